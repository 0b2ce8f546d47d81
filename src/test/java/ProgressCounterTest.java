/*
 * Checks that ProgressCounter keeps its count in a store named "counted". A second counter with
 * that name loads the saved count, and reset clears it for every counter with that name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProgressCounterTest {

    @Test
    public void theCountSurvivesLoadAndResetClearsIt() throws Exception {
        TestContext.make();
        String[] labels = {"a", "b", "c"};
        ProgressCounter counter = new ProgressCounter("counted", (byte) 3, (byte) 0, labels);
        // The test clears first, so counts from earlier runs in this JVM do not matter.
        counter.reset();
        assertFalse(counter.increment());
        assertFalse(counter.increment());

        ProgressCounter again = new ProgressCounter("counted", (byte) 3, (byte) 0, labels);
        again.load();
        assertEquals(2, again.count);
        // Going from 2 to 3 reaches the limit passed to the constructor, so increment reports
        // true.
        assertTrue(again.increment());
        again.reset();

        counter.load();
        assertEquals(0, counter.count);
    }
}
