import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class EffectOverlayTest {

    // Draws the result animation until the pig leaves the given state; returns the draws it took.
    private static int playUntilNot(EffectOverlay pig, int state, Graphics g) {
        int draws = 0;
        while (pig.state == state && draws < 100) {
            pig.drawResult(g);
            draws++;
            pig.updateResult();
        }
        return draws;
    }

    @Test
    public void resultAnimationGoesFromCrashTo6Then8AndOtherStatesBackTo2() throws Exception {
        TestContext.make();
        Graphics g = Image.createImage(320, 240).getGraphics();
        EffectOverlay pig = new EffectOverlay(160, 220);
        pig.updateResult();
        assertEquals(1, pig.state);

        pig.state = 5;
        pig.update(0);
        // Two steps held 5 draws each make a loop of 12 draws.
        assertEquals(12, playUntilNot(pig, 5, g));
        assertEquals(6, pig.state);
        assertEquals(12, playUntilNot(pig, 6, g));
        assertEquals(8, pig.state);
        pig.updateResult();
        assertEquals(8, pig.state);

        pig.state = 3;
        assertEquals(12, playUntilNot(pig, 3, g));
        assertEquals(2, pig.state);
    }
}
