/*
 * Checks how ScoreStore keeps the best score. A second save replaces the first, the store holds
 * the number as decimal text with its sign, and a store that does not exist reads as null.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ScoreStoreTest {

    @Test
    public void aNegativeBestIsKeptAsTextAndAMissingStoreReadsAsNull() throws Exception {
        TestContext.make();
        ScoreStore scores = new ScoreStore();
        scores.openBest();
        scores.saveBest(-120);
        scores.saveBest(-35);  // Overwrites record 1.
        assertEquals(-35, scores.loadBest());
        assertArrayEquals("-35".getBytes(), ScoreStore.readStore("best"));
        assertNull(ScoreStore.readStore("no such store"));
        scores.closeBest();
    }
}
