/*
 * Checks that wrapText breaks at the given separator character and at a pixel width. Also checks
 * that draw covers a whole 320 by 240 area with the given colour.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RenderBufferTest {

    @Test
    public void wrapTextBreaksAtTheSegmentationCharacterAndAtTheWidth() throws Exception {
        TestContext.make();
        Font font = Font.getDefaultFont();
        // Two separators in a row give an empty line between "ab" and "cd".
        assertArrayEquals(new String[] {"ab", "", "cd"}, RenderBuffer.wrapText("ab||cd", 1000, font, '|'));
        assertArrayEquals(new String[] {"aaa", "aaa", "a"},
                RenderBuffer.wrapText("aaaaaaa", font.stringWidth("aaa"), font, '|'));
    }

    @Test
    public void drawFillsAWholeScreenInFourStrips() throws Exception {
        TestContext.make();
        Image screen = Image.createImage(320, 240);
        int[] colors = {0xff123456, 0xff654321};  // The second one refills the buffer.
        for (int c = 0; c < colors.length; c++) {
            RenderBuffer.draw(screen.getGraphics(), colors[c], 0, 0, 320, 240);
            int[] rgb = new int[320 * 240];
            screen.getRGB(rgb, 0, 320, 0, 0, 320, 240);
            for (int i = 0; i < rgb.length; i++) {
                // Only the RGB bits are compared; alpha is masked off on both sides.
                assertEquals(colors[c] & 0xffffff, rgb[i] & 0xffffff);
            }
        }
    }
}
