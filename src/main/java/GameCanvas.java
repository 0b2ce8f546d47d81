import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The screen that runs the game: the scrolling scenery, the pig, the score, the ready and game-over screens.
public final class GameCanvas extends Canvas implements Runnable {

    static int screenWidth = 320;
    static int screenHeight = 240;
    static boolean paused = false;   // Toggled by '*'.
    static boolean halted = false;   // True while the screen is hidden.
    static int fillColor;            // The colour RenderBuffer's buffer holds.

    private static final int STEP = 5;        // Scroll per step, and score per step.
    private static final int STEER = 4;       // Sideways scroll per step while an arrow is held.
    private static final int PIG_WIDTH = 24;  // The pig stands on its position, centred.
    private static final int PIG_HEIGHT = 32;
    private static final int PANEL = 0x80000000;  // Translucent black.

    Scenery scenery;
    EffectOverlay pig;
    int score;
    private int steer;
    private boolean running;
    private boolean recorded;  // The game over of this flight is counted and saved.
    private int best;          // The stored best scores: read at start, kept when saved.
    private int bestFinal;

    StageInfo stage = new StageInfo("/stage.bin");
    ScoreStore scores = new ScoreStore();
    ProgressCounter flights;   // The flights of a series.

    public GameCanvas() {
        setFullScreenMode(true);
        scores.openBest();
        scores.openBestScore();
        best = scores.loadBest();
        bestFinal = scores.loadBestScore();
        String[] labels = {stage.getSegment(0), stage.getSegment(1), stage.getSegment(2)};
        flights = new ProgressCounter("flights", (byte) 3, (byte) 0, labels);
        flights.load();
        newFlight();
    }

    // A fresh scenery and the pig ready at the bottom centre.
    private void newFlight() {
        scenery = new Scenery();
        pig = new EffectOverlay(screenWidth >> 1, screenHeight - 20);
        score = 0;
        recorded = false;
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            if (!paused && !halted) {
                step();
            }
            repaint();
            long wait = 50 - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
        pig.release();
        scores.closeBest();
        scores.closeBestScore();
        TszMidlet.exit();
    }

    // One step of the game.
    void step() {
        if (pig.state == 2) {
            scenery.update(steer, STEP);
            score += STEP;
            if (hitsTree(scenery.leftTrees, scenery.treeImage) || hitsTree(scenery.rightTrees, scenery.treeImage)
                    || hitsTree(scenery.leftTreeShadows, scenery.tree1Image)
                    || hitsTree(scenery.rightTreeShadows, scenery.tree1Image)) {
                pig.state = 5;
                pig.update(score);
            }
        }
        pig.updateResult();
        if (pig.state == 8 && !recorded) {
            recorded = true;
            gameOver();
        }
    }

    // Saves a new best score and counts the flight; a complete series saves its final flight's best.
    private void gameOver() {
        if (score > best) {
            best = score;
            scores.saveBest(score);
        }
        if (flights.increment()) {
            if (score > bestFinal) {
                bestFinal = score;
                scores.saveBestScore(score);
            }
            flights.reset();
        }
    }

    // The pig's box against each tree's box, which collidesWith takes 40 above the tree's foot.
    private boolean hitsTree(Tree[] trees, Image image) {
        for (int i = 0; i < trees.length; i++) {
            if (pig.collidesWith(pig.getX() - (PIG_WIDTH >> 1), pig.getY() - PIG_HEIGHT, PIG_WIDTH, PIG_HEIGHT,
                    trees[i], 0, 0, image.getWidth(), 0)) {
                return true;
            }
        }
        return false;
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == KEY_STAR) {
            paused = !paused;
            return;
        }
        if (keyCode == KEY_POUND) {
            running = false;
            return;
        }
        int action = getGameAction(keyCode);
        if (action == FIRE) {
            if (pig.state == 1) {
                pig.state = 2;
                pig.update(score);
            } else if (pig.state == 8) {
                newFlight();
            }
        } else if (action == LEFT) {
            steer = STEER;
            pig.mode = 1;
        } else if (action == RIGHT) {
            steer = -STEER;
            pig.mode = 2;
        }
    }

    protected void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == LEFT || action == RIGHT) {
            steer = 0;
            pig.mode = 0;
        }
    }

    protected void hideNotify() {
        halted = true;
    }

    protected void showNotify() {
        halted = false;
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(scenery.bgImage, scenery.offsetX1, scenery.offsetY1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(scenery.bgImage, scenery.offsetX2, scenery.offsetY2, Graphics.TOP | Graphics.LEFT);
        // A tree stands on its position.
        drawTrees(g, scenery.leftTrees, scenery.treeImage);
        drawTrees(g, scenery.rightTrees, scenery.treeImage);
        drawTrees(g, scenery.leftTreeShadows, scenery.tree1Image);
        drawTrees(g, scenery.rightTreeShadows, scenery.tree1Image);
        pig.drawEffect(g, score);
        if (pig.state == 5 || pig.state == 6) {
            pig.drawResult(g);
        }
        g.setColor(0xffffff);
        g.drawString(String.valueOf(score), 4, 4, Graphics.TOP | Graphics.LEFT);
        if (pig.state == 1) {
            g.setColor(0);
            int y = drawText(g, stage.getTitle(), 30);
            y = drawText(g, stage.getCaption(), y);
            y = drawText(g, stage.getHintLine(), y + 10);
            y = drawText(g, "Best: " + best, y + 10);
            drawText(g, flights.labels[flights.count], y);
        } else if (pig.state == 8) {
            RenderBuffer.draw(g, PANEL, 0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            int y = drawText(g, "Score: " + score, 50);
            y = drawText(g, "Best: " + best, y);
            y = drawText(g, "Best final flight: " + bestFinal, y);
            drawText(g, stage.getDetailLine(), y + 10);
        }
        if (paused) {
            RenderBuffer.draw(g, PANEL, 0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            drawText(g, "PAUSED", screenHeight >> 1);
        }
    }

    // Draws the text centred from y down, wrapped to the screen width; returns the y below it.
    private static int drawText(Graphics g, String text, int y) {
        Font font = g.getFont();
        String[] lines = RenderBuffer.wrapText(text, screenWidth - 8, font, '\n');
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight();
        }
        return y;
    }

    private static void drawTrees(Graphics g, Tree[] trees, Image image) {
        for (int i = 0; i < trees.length; i++) {
            g.drawImage(image, trees[i].getX(), trees[i].getY(), Graphics.BOTTOM | Graphics.LEFT);
        }
    }
}
