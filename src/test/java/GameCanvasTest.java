/*
 * Drives GameCanvas through whole flights. A launched pig is steered into the trees until state 8,
 * the score then stops, and FIRE starts a fresh flight. Other tests check that game over saves the
 * best score through ScoreStore. They also check that the third counted flight stores the
 * final-flight best and resets the series. The first test runs the canvas's own 50 ms loop thread.
 * The others call step and paint directly on canvases whose loop is never started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameCanvasTest {

    @Test
    public void flightLaunchesScrollsCrashesIntoATreeAndEndsAtGameOver() throws Exception {
        TestContext.make();
        TszMidlet midlet = new TszMidlet();  // Builds the canvas and starts its loop.
        // The canvas is kept in a private field of TszMidlet, so it is read by reflection.
        Field field = TszMidlet.class.getDeclaredField("screen");
        field.setAccessible(true);
        GameCanvas canvas = (GameCanvas) field.get(midlet);
        Graphics g = Image.createImage(320, 240).getGraphics();
        try {
            // State 1 is the ready pig; keyPressed moves it to 2 only from there.
            assertEquals(1, canvas.pig.state);
            canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            assertEquals(2, canvas.pig.state);
            // Steer left until the left row of trees meets the pig.
            canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
            boolean crashed = false;
            // A deadline of 20 seconds keeps the test from hanging if the pig never reaches game
            // over.
            long end = System.currentTimeMillis() + 20000;
            while (canvas.pig.state != 8 && System.currentTimeMillis() < end) {
                // State 5 lasts only while the crash plays, so it is sampled on every pass of the
                // poll.
                crashed |= canvas.pig.state == 5;
                // Paint is called by hand so that drawResult runs during states 5 and 6.
                canvas.paint(g);
                Thread.sleep(20);
            }
            canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
            assertTrue(crashed);
            assertEquals(8, canvas.pig.state);
            // The first left tree started at (-40, -300): the trees scrolled down and, steered, right.
            Tree first = canvas.scenery.leftTrees[0];
            // Steering left sets a positive scroll of 4, so the trees move right as they scroll
            // down.
            assertTrue(first.getY() > -300 && first.getX() > -40);
            int score = canvas.score;
            assertTrue(score > 0);
            Thread.sleep(200);
            // Once the pig leaves state 2, step adds no more score, even though the loop thread
            // keeps running.
            assertEquals(score, canvas.score);

            Scenery old = canvas.scenery;
            // FIRE at state 8 calls newFlight, which builds a new Scenery and pig and sets the
            // score to 0.
            canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            assertEquals(1, canvas.pig.state);
            assertEquals(0, canvas.score);
            assertNotSame(old, canvas.scenery);
        } finally {
            // KEY_POUND stops the loop, which then releases the pig, closes both stores and exits
            // the MIDlet.
            canvas.keyPressed(Canvas.KEY_POUND);
            Thread.sleep(300);  // The loop ends and releases the pig.
        }
    }

    // Launches the ready pig and steers it into the left trees; steps and paints until game over.
    private static int fly(GameCanvas canvas, Graphics g) {
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        // There is a cap of 500 steps in case the pig never crashes.
        for (int i = 0; i < 500 && canvas.pig.state != 8; i++) {
            canvas.step();
            canvas.paint(g);
        }
        canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
        assertEquals(8, canvas.pig.state);
        return canvas.score;
    }

    @Test
    public void aFlightsScoreBecomesTheBestThatANewCanvasReads() throws Exception {
        TestContext.make();
        Graphics g = Image.createImage(320, 240).getGraphics();
        ScoreStore stored = new ScoreStore();
        stored.openBest();
        // The best score is seeded at 0, so any positive score from the flight becomes the new
        // best.
        stored.saveBest(0);
        GameCanvas canvas = new GameCanvas();
        int score = fly(canvas, g);
        assertTrue(score > 0);
        assertEquals(score, new GameCanvas().scores.loadBest());
    }

    @Test
    public void theThirdFlightsScoreGoesToTheFinalFlightBestAndTheSeriesStartsAgain() throws Exception {
        TestContext.make();
        Graphics g = Image.createImage(320, 240).getGraphics();
        ScoreStore stored = new ScoreStore();
        stored.openBestScore();
        stored.saveBestScore(0);
        GameCanvas canvas = new GameCanvas();
        // Record stores live in memory for the whole JVM, so the series count left by earlier
        // tests is cleared.
        canvas.flights.reset();
        fly(canvas, g);
        // An extra step in state 8 is not counted again, because recorded is already set.
        canvas.step();  // Game over is counted once.
        assertEquals(1, canvas.flights.count);
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        fly(canvas, g);
        assertEquals(2, canvas.flights.count);
        // The first two increments do not complete the series, so the final-flight best stays at
        // its seed.
        assertEquals(0, canvas.scores.loadBestScore());
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        int score = fly(canvas, g);
        assertEquals(score, canvas.scores.loadBestScore());
        // The third increment completes the series of 3, which saves the score and resets the
        // count.
        assertEquals(0, canvas.flights.count);
    }
}
