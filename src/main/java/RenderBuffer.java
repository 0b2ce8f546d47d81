/*
 * Fills rectangles with a single ARGB colour by drawing a shared int array with Graphics.drawRGB,
 * and also splits text into display lines for a given font. The array covers the screen width by a
 * quarter of the screen height. draw refills it only when the requested colour differs from
 * GameCanvas.fillColor, and updates that field afterwards, so the field must always match the
 * array's current colour. Areas taller than the array are drawn as four equal strips plus a
 * remainder, each read from the start of the array. wrapText does not use the buffer and returns a
 * new array of lines on each call.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A buffer of one colour for filling screen areas.
 * It holds a quarter of the screen height; larger areas are drawn in four strips.
 */
public final class RenderBuffer  {
    
    /**
     * Read once when the class is initialised, so the buffer takes the GameCanvas screen size at
     * that moment. GameCanvas must therefore hold the real size before RenderBuffer is first used.
     */
    private static int BUFFER_WIDTH = GameCanvas.screenWidth;
    private static int BUFFER_HEIGHT = GameCanvas.screenHeight;
    
    /**
     * Holds BUFFER_WIDTH * (BUFFER_HEIGHT / 4) ints; for a 320 by 240 screen that is 320 * 60 =
     * 19200.
     */
    private static int buffer[] = new int[BUFFER_WIDTH * (BUFFER_HEIGHT >> 2)];

    /**
     * Draws a cw by ch area at (cx, cy). drawRGB is called with processAlpha true, so the colour's
     * top byte sets its transparency. Each strip reads its rows from index 0 with scan length cw,
     * so cw * (ch >> 2) must not exceed the buffer length, which holds for areas within the screen
     * size.
     */
    public static void draw(Graphics g, int color, int cx, int cy, int cw, int ch) {
        boolean quadruple = false;

        int targetHeight = BUFFER_HEIGHT >> 2;
        // Strips are used when a full-width area is taller than the buffer's rows, or when the
        // area has more pixels than the buffer. Example: a 320 by 240 area on a 320 by 240 screen
        // has 240 rows against 60, so it is drawn as four 60-row strips.
        if ((ch > targetHeight && cw == BUFFER_WIDTH) || (cw * ch > buffer.length)) {
            quadruple = true;
        }
         
        // Set the entire buffer to a colour, using unrolled loops.
        if (GameCanvas.fillColor != color) {
            // The fill is split into blocks of 1000, then 100, then 10, then single ints, so each
            // index below n is written exactly once. Example: for n = 19234, thousands = 19 fills
            // 0 to 18999, hundreds = 19200 fills up to 19199, tens = 19230 fills up to 19229, and
            // the last loop writes 19230 to 19233.
            int n = buffer.length;
            int thousands = buffer.length / 1000;
            // The body adds 900 to q and the loop header adds 100 more. Each pass therefore fills
            // 1000 ints in ten 100-int blocks, ending at thousands * 1000.
            for (int q = 0; q < thousands * 1000; q += 100) {
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);

                q += 100;
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);

                q += 100;
                fillPixels(q, color);
                q += 100;
                fillPixels(q, color);

            }
            // Largest multiple of 100 not above n, counted from thousands * 1000; the gap below it
            // is filled 100 ints at a time.
            int hundreds = thousands * 1000 + (n - thousands * 1000) / 100 * 100;
            for (int q = thousands * 1000; q < hundreds; q += 100) {
                fillPixels(q, color);
            }
            // Largest multiple of 10 not above n, counted from hundreds; fewer than 10 ints remain
            // after it.
            int tens = hundreds + (n - hundreds) / 10 * 10;
            for (int q = hundreds; q < tens; q += 10) {
                int offset = q;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;

                offset++;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;

                offset++;
                buffer[offset] = color;
                offset++;
                buffer[offset] = color;
            }
            for (int q = tens; q < n; q++) {
                buffer[q] = color;
            }
            // Recording the colour lets the next call with the same colour skip the whole fill.
            GameCanvas.fillColor = color;
        }

        if (quadruple) {
            for (int i = 0; i < 4; i++) {
                // Strip i starts (ch >> 2) * i rows below cy. Example: ch = 243 gives four 60-row
                // strips at cy, cy + 60, cy + 120 and cy + 180, then a 3-row strip at cy + 240.
                g.drawRGB(buffer, 0, cw, cx, cy + (ch >> 2) * i, cw, ch >> 2, true);
            }
            // The rows left below the four strips when ch is not a multiple of four.
            g.drawRGB(buffer, 0, cw, cx, cy + (ch >> 2) * 4, cw, ch & 3, true);
        } else {
            // One draw is enough when the area fits in the buffer.
            g.drawRGB(buffer, 0, cw, cx, cy, cw, ch, true);
        }

    }

    // Sets 100 consecutive pixels starting at offset.
    private static void fillPixels(int offset, int color) {
        // The caller must keep offset + 99 below buffer.length. draw only passes block starts
        // whose block ends at or before the last full thousand of the fill.
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;

        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
        offset++;
        buffer[offset] = color;
    }
        
    // Splits text into lines at the segmentation character or where a line gets wider than maxWidth.
    public static String[] wrapText(String text, int maxWidth, Font font, char segmentationChar) {
        // lineCount is reset here and raised once per pass of the outer loop, including passes
        // that emit empty lines.
        lineCount = 0;

        Vector wrappedLines = new Vector();

        int indexPointer = 0;       // Pointer for all the characters.
        int lengthOfText = text.length();

        // Each pass emits one line and moves indexPointer past it. Example with '|' as the
        // segmentation character: "ab||cd" gives "ab" (the pointer skips the first '|' to 3), then
        // "" for the second '|', then "cd" from the tail. Empty text gives an empty array, and a
        // segmentation character at the very end adds no trailing empty line.
        while (indexPointer < lengthOfText) {
            lineCount++;

            // An empty line.
            if (text.charAt(indexPointer) == segmentationChar) {
                wrappedLines.addElement("");
                indexPointer++;
                continue;
            }

            boolean wasWrapped = false;
            // The scan starts at i = 1, so the first character of a line is never tested against
            // maxWidth. Every non-empty line therefore holds at least one character, even if that
            // character alone is wider than maxWidth.
            for (int i = 1; (indexPointer + i) < lengthOfText; i++) {
                // Break at the segmentation character and skip it.
                if (text.charAt(indexPointer + i) == segmentationChar) {
                    wrappedLines.addElement(text.substring(indexPointer, indexPointer + i));
                    indexPointer += i + 1;
                    wasWrapped = true;
                    break;
                }

                // Break before the character that would exceed maxWidth.
                else if (font.charsWidth(text.toCharArray(), indexPointer, i + 1) > maxWidth) {
                    wrappedLines.addElement(text.substring(indexPointer, indexPointer + i));
                    indexPointer += i;
                    wasWrapped = true;
                    break;
                }
            }

            // Check whether the string was wrapped or not.
            if (!wasWrapped) {
                // Wrap the rest.
                wrappedLines.addElement(text.substring(indexPointer));
                // The inner loop reached the end of the text without breaking, so the remainder is
                // the last line and the outer loop ends.
                break;
            }
        } // end of while.

        // Build the array.
        int size = wrappedLines.size();
        // Copies the collected lines, in order, into an array sized to fit.
        String[] lines = new String[size];
        for (int i = 0; i < size; i++) {
            lines[i] = (String)wrappedLines.elementAt(i);
        }
        return lines;
    }
    /**
     * Number of outer-loop passes in the most recent wrapText call.
     */
    private static int lineCount;
}
