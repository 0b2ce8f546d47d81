/*
 * Loads the shipped pig sheet and checks the count and lengths of its sequences. Then it draws one
 * frame plain and mirrored, from the sheet and from a one-part sheet built by hand. Pixels at the
 * frame's corners and just outside it show where it lands.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteSheetTest {

    @Test
    public void loadsTheShippedPigAndDrawsItStandingOnItsPosition() throws Exception {
        TestContext.make();
        SpriteSheet sheet = AnimatedSpriteTest.sheet("/tanshezhu.bin");
        assertEquals(7, sheet.sequences.length);
        assertEquals(2, sheet.sequenceLengths[5]);
        Image[] images = {Image.createImage("/zhu.png")};
        // The pig's colour is taken from the top-left pixel of its image and is matched against
        // the screen below.
        int pig = pixel(images[0], 0, 0);

        // The same frame as one part with its own flip bits set for both axes.
        byte[] bytes = {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 24, 32, 0, 1, 1, 0, 0, 3, -12, -32, 0, 0};
        SpriteSheet flippedPart = new SpriteSheet();
        flippedPart.load(new DataInputStream(new ByteArrayInputStream(bytes)));

        // Passes 0 and 1 draw the shipped frame plain and mirrored; passes 2 and 3 draw the
        // hand-built part the same two ways.
        for (int mirror = 0; mirror < 4; mirror++) {
            Image screen = Image.createImage(320, 240);
            Graphics g = screen.getGraphics();
            if (mirror < 2) {
                sheet.draw(g, images, 100, 100, sheet.sequences[0][0], mirror == 1, false);
            } else {
                flippedPart.draw(g, images, 100, 100, 0, mirror == 3, false);
            }
            // The 24 by 32 frame is centred on x and ends at y, mirrored or not.
            assertEquals(pig, pixel(screen, 88, 68));
            // Drawn at (100, 100), the frame covers x 88 to 111 and y 68 to 99, because 100 - 24 /
            // 2 = 88 and 100 - 32 = 68.
            assertEquals(pig, pixel(screen, 111, 99));
            // A new mutable Image starts white, so pixels just outside the frame must still be
            // white.
            assertEquals(0xffffff, pixel(screen, 87, 99));
            assertEquals(0xffffff, pixel(screen, 112, 68));
            assertEquals(0xffffff, pixel(screen, 100, 100));
        }
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so that only the colour is compared.
        return rgb[0] & 0xffffff;
    }
}
