/*
 * Scrolls a Scenery straight down until it reports a wrap. Then it checks the rebuilt left row:
 * trees spaced 100 apart, ending 100 above the right row's first tree, starting above the screen,
 * with their size kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SceneryTest {

    @Test
    public void rowIsRebuiltAboveTheOtherRowOnceItsFirstTreePasses480() throws Exception {
        TestContext.make();
        Scenery scenery = new Scenery();
        int steps = 0;
        while (!scenery.wrapped) {
            // No sideways scroll is given, so only the y positions change.
            scenery.update(0, 5);
            steps++;
        }
        // The left row's first tree starts at -300; the test looks one step ahead: -300 + 156 * 5 + 5 > 480.
        assertEquals(156, steps);
        Tree[] left = scenery.leftTrees;
        assertEquals(scenery.rightTrees[0].getY() - 100, left[left.length - 1].getY());
        for (int i = 0; i < left.length - 1; i++) {
            assertEquals(100, left[i + 1].getY() - left[i].getY());
        }
        assertTrue(left[0].getY() < 0);
        // Rebuilt trees keep their size.
        assertEquals(18, left[0].bounds.width);
        assertEquals(32, left[0].bounds.height);
    }
}
