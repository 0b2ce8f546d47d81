/*
 * Tests AnimatedSprite in two ways: how its collision test judges boxes against a Tree, and how
 * drawing moves the SpriteSheet it shares through its steps. The pause test also shows that
 * GameCanvas.paused, a static flag, freezes that stepping. The sheet helper loads a SpriteSheet
 * from a classpath resource, and SpriteSheetTest reuses it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AnimatedSpriteTest {

    static SpriteSheet sheet(String name) {
        SpriteSheet sheet = new SpriteSheet();
        sheet.load(new DataInputStream(AnimatedSpriteTest.class.getResourceAsStream(name)));
        return sheet;
    }

    @Test
    public void collidesWithOverlappingBoxesOnly() {
        AnimatedSprite sprite = new AnimatedSprite();
        // The tree's box is (100 + 10, 200 - 40) and 30 by 20.
        Tree tree = new Tree(100, 200, 30, 46);
        // The sprite box spans x 120 to 144 and y 150 to 182, and the tree box spans x 110 to 140
        // and y 160 to 180, so they overlap.
        assertTrue(sprite.collidesWith(120, 150, 24, 32, tree, 10, 0, 30, 0));
        // This box starts at y 180, exactly where the tree box ends, so touching edges count as no
        // hit.
        assertFalse(sprite.collidesWith(120, 180, 24, 32, tree, 10, 0, 30, 0));
        // This box spans x 70 to 110 and only meets the tree box's left edge at 110.
        assertFalse(sprite.collidesWith(70, 150, 40, 32, tree, 10, 0, 30, 0));
    }

    @Test
    public void aFrameIsHeldForItsHoldPlusOneDrawsAndPauseFreezesIt() throws Exception {
        // Images need the emulator context, so it is made before any image is created.
        TestContext.make();
        SpriteSheet sheet = sheet("/tanshezhu.bin");  // Every step holds 2.
        AnimatedSprite sprite = new AnimatedSprite(Image.createImage("/zhu.png"), 24, 32, sheet);
        Graphics g = Image.createImage(320, 240).getGraphics();
        sprite.draw(g);
        sprite.draw(g);
        // After two draws the hold of 2 is not yet used up, so the first step is still showing.
        assertEquals(0, sheet.currentStep);
        sprite.draw(g);
        assertEquals(1, sheet.currentStep);

        // The flag is static and shared by every test, so the finally block restores it even if a
        // draw throws.
        GameCanvas.paused = true;
        try {
            for (int i = 0; i < 5; i++) {
                sprite.draw(g);
            }
        } finally {
            GameCanvas.paused = false;
        }
        assertEquals(1, sheet.currentStep);
        // Draws made while paused leave the step where it was, and the hold count stays at zero.
        assertEquals(0, sheet.holdCount);

        sprite.draw(g);
        sprite.draw(g);
        sprite.draw(g);
        assertEquals(0, sheet.currentStep);
        // Three more draws finish step 1 and wrap back to step 0, which shows the played sequence
        // has two steps.
        assertTrue(sheet.looped);
    }
}
