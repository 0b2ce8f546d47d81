/*
 * Keeps a vertically scrolling background and four rows of trees: two rows of trees and two rows
 * of larger shadow trees, each shadow pairOffset to the right of its tree. The constructor loads
 * images, turns the x, y layout tables into point vectors with resetLayout, then builds the tree
 * arrays from those vectors with buildObjects. update must only run after that, since it reads
 * element 0 of each row. Each update moves both background offsets and every tree by the same
 * increments. It rebuilds a row above the other once that row's topmost tree has scrolled past y
 * 480, using random sideways shifts.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Scrolling scenery of tree rows and their shadows.
public final class Scenery extends Scene {

    /**
     * Source of the sideways shifts used when rows are rebuilt.
     */
    private Random random;
    public Tree[] leftTrees;        // Left trees.
    public Tree[] leftTreeShadows;  // Left trees' shadows.
    public Tree[] rightTrees;       // Right trees.
    public Tree[] rightTreeShadows; // Right trees' shadows.

    public int screenWidth  = 320;
    private int screenHeight = 240;

    /**
     * Additional constants
     */
    private int pairOffset = 300;  // Pair difference between two trees (shadow one and real one).
    /**
     * Background icons
     */
    Image bgImage       = null;
    Image treeImage     = null;
    Image tree1Image    = null;

    /**
     * Scenery offset
     */
    public int offsetY1 = 0;                // The two images in scenery are offset, so that we can offset one.
    /**
     * Starts one screen height above offsetY1, so the two background copies stack vertically.
     */
    public int offsetY2 = -screenHeight;    // The other one comes in from behind it when it runs off-screen.
    public int offsetX1 = 0;
    public int offsetX2 = 0;

    /*
     * Layout points
     */
    private Vector leftPoints;
    private Vector rightPoints;
    Vector cloudPoints;
    /**
     * One x, y pair per tree. The left row runs from y -300 down to 600 in steps of 100 and the
     * right row from -1300 to -400, so the right row ends 100 above the left row's topmost tree.
     * Index 0 is the topmost tree of each row.
     */
    private int treeLayout[][] = {

    {-40, -300, -60, -200, -50, -100, -60, 0, -50, 100, -60, 200, -60, 300, -40, 400, -60, 500, -40, 600},
    {-50, -1300, -60, -1200, -40, -1100, -40, -1000, -60, -900, -50, -800, -40, -700, -60, -600, -50, -500, -50, -400}
    };
    /**
     * Five x, y pairs that resetLayout turns into cloudPoints.
     */
    private int cloudLayout[] = {

    60, 200, 60, 50, 60, -200, 60, -350, 60, -460,};
    /**
     * Scratch values shared by the rebuild loops in update; after a rebuild they hold the last
     * tree placed.
     */
    private int nextX = 0, nextY = 0;
    private byte shift = 0;

    /**
     * True after the left rows were rebuilt last, false after the right rows.
     */
    public boolean wrapped = false;

    public Scenery() {
        bgImage     = loadImage("/bg.png");
        treeImage   = loadImage("/tree.png");
        tree1Image  = loadImage("/tree1.png");
        
        // Initalise the layout.
        random = new Random();
        leftPoints = new Vector();
        rightPoints = new Vector();
        cloudPoints = new Vector();
        // Must run before buildObjects, which sizes the tree arrays from the point vectors. With
        // empty vectors the arrays would be empty and update would fail on index 0.
        resetLayout();
        buildObjects();
        new EffectOverlay(this.screenWidth >> 1, (this.screenHeight >> 1) + 150);
    }
    
    public final void resetLayout() {
        fillPoints(cloudLayout, cloudPoints);
        fillPoints(treeLayout[0], leftPoints);
        fillPoints(treeLayout[1], rightPoints);
    }
    
    /**
     * Reads layoutSource as x, y pairs and replaces the vector's contents with one Point per pair.
     * An odd length would make layoutSource[i + 1] run past the end.
     */
    private static void fillPoints(int[] layoutSource, Vector outputPoints) {
        outputPoints.removeAllElements();
        for (int i = 0; i < layoutSource.length; i++) {
            if (i % 2 == 0) {
                outputPoints.addElement(new Point(layoutSource[i], layoutSource[i + 1]));
            }
        }
    }

    // Update the scenery scroll values then move the trees.
    public final void update(int incrementX, int incrementY) {
        // Move the background offset values accordingly.
        this.offsetX1 += incrementX;
        this.offsetX2 += incrementX;
        this.offsetY1 += incrementY;
        this.offsetY2 += incrementY;

        // The test adds incrementY again to the already moved offset, so a copy moves up one step
        // before it reaches screenHeight. It is placed relative to the other copy. Example: with
        // screenHeight 240 and incrementY 4, offsetY1 at 236 and offsetY2 at -4 give offsetY1 = -4
        // + 4 - 240 = -240, and its x offset restarts at 0.
        if (offsetY1 + incrementY >= this.screenHeight) {
            offsetY1 = offsetY2 + incrementY - screenHeight;
            offsetX1 = 0;
        }
        if (offsetY2 + incrementY >= this.screenHeight) {
            offsetY2 = offsetY1 + incrementY - screenHeight;
            offsetX2 = 0;
        }

        // Move the trees.
        for (int i = 0; i < this.leftTrees.length; i++) {
            this.leftTrees[i].update(incrementX, incrementY);
        }
        for (int i = 0; i < this.rightTrees.length; i++) {
            this.rightTrees[i].update(incrementX, incrementY);
        }
        for (int i = 0; i < this.leftTreeShadows.length; i++) {
            this.leftTreeShadows[i].update(incrementX, incrementY);
        }
        for (int i = 0; i < this.rightTreeShadows.length; i++) {
            this.rightTreeShadows[i].update(incrementX, incrementY);
        }

        // Once the first tree of a row passes the bottom, the row is rebuilt
        // upwards, starting above the first tree of the other row.
        
        // Rebuild the left rows.
        int firstTreeY = this.leftTrees[0].getY() + incrementY;
        // Index 0 is the topmost tree, so once it passes y 480 the whole row has. The same
        // one-step look-ahead by incrementY applies.
        if (firstTreeY > 480) {

            this.wrapped = true;

            // Rebuilds from the last index down. The last tree goes 100 above the right row's
            // topmost tree and each earlier tree 100 above the next, so index 0 is topmost again.
            // With 10 trees the row spans 900 pixels, and each tree gets its own randomOffset
            // shift in x.
            for (int i = this.leftTrees.length - 1; i >= 0; i--) {
                if (i == this.leftTrees.length - 1) {
                    this.shift = randomOffset();
                    this.nextX = this.rightTrees[0].getX() + shift;
                    this.nextY = this.rightTrees[0].getY() - 100;
                    this.leftTrees[i] = new Tree(this.nextX, this.nextY, 18, 32);
                } else {
                    this.shift = randomOffset();
                    this.nextX = this.leftTrees[i + 1].getX() + shift;
                    this.nextY = this.leftTrees[i + 1].getY() - 100;

                    this.leftTrees[i] = new Tree(this.nextX, this.nextY, 18, 32);
                }
            }
            // Shadows follow the same pattern, but their y comes from the shadow rows. Every
            // shadow except the last takes its x from the left tree at i + 1 plus pairOffset.
            for (int i = this.leftTreeShadows.length - 1; i >= 0; i--) {
                if (i == this.leftTreeShadows.length - 1) {
                    this.shift = randomOffset();
                    this.nextX = this.rightTreeShadows[0].getX() + shift;
                    this.nextY = this.rightTreeShadows[0].getY() - 100;
                    this.leftTreeShadows[i] = new Tree(this.nextX, this.nextY, 30, 46);
                } else {
                    this.shift = randomOffset();
                    this.nextX = this.leftTrees[i + 1].getX() + pairOffset + shift;
                    this.nextY = this.leftTreeShadows[i + 1].getY() - 100;
                    this.leftTreeShadows[i] = new Tree(this.nextX, this.nextY, 30, 46);
                }
            }
        }

        // Rebuild the right rows.
        firstTreeY = this.rightTrees[0].getY() + incrementY;
        // Checked after the left rebuild. When both rows pass on the same update, the right row is
        // placed above the newly rebuilt left row.
        if (firstTreeY > 480) {

            this.wrapped = false;

            for (int i = this.rightTrees.length - 1; i >= 0; i--) {
                if (i == this.rightTrees.length - 1) {
                    this.shift = randomOffset();
                    this.nextX = this.leftTrees[0].getX() + shift;
                    this.nextY = this.leftTrees[0].getY() - 100;
                    this.rightTrees[i] = new Tree(this.nextX, this.nextY, 18, 32);
                } else {
                    this.shift = randomOffset();
                    this.nextX = this.rightTrees[i + 1].getX() + shift;
                    this.nextY = this.rightTrees[i + 1].getY() - 100;
                    this.rightTrees[i] = new Tree(this.nextX, this.nextY, 18, 32);
                }
            }


            for (int i = this.rightTreeShadows
                    .length - 1; i >= 0; i--) {
                if (i == this.rightTreeShadows.length - 1) {
                    this.shift = randomOffset();
                    this.nextX = this.leftTreeShadows[0].getX() + shift;
                    this.nextY = this.leftTreeShadows[0].getY() - 100;
                    this.rightTreeShadows[i] = new Tree(this.nextX, this.nextY, 30, 46);
                } else {
                    this.shift = randomOffset();
                    this.nextX = this.rightTrees[i + 1].getX() + pairOffset + shift;
                    this.nextY = this.rightTreeShadows[i + 1].getY() - 100;
                    this.rightTreeShadows[i] = new Tree(this.nextX, this.nextY, 30, 46);
                }
            }
        }


    }
    /**
     * Reused holder for the point being read in buildObjects.
     */
    private Point tmpPoint;
    // Build scenery objects (trees, shadows).

    private void buildObjects() {
        // Build left trees and shadow trees.
        this.leftTrees = new Tree[leftPoints.size()];
        this.leftTreeShadows = new Tree[leftPoints.size()];
        // Each tree and its shadow come from one point; the shadow is pairOffset to the right and
        // larger, 30 by 46 against 18 by 32.
        for (int i = 0; i < this.leftTrees.length; i++) {
            tmpPoint = (Point)leftPoints.elementAt(i);
            this.leftTrees[i] = new Tree(tmpPoint.x, tmpPoint.y, 18, 32);
            this.leftTreeShadows[i] = new Tree(tmpPoint.x + pairOffset, tmpPoint.y, 30, 46);
        }
        
        // Build right trees and shadow trees.
        this.rightTrees = new Tree[rightPoints.size()];
        this.rightTreeShadows = new Tree[rightPoints.size()];
        for (int i = 0; i < this.rightTrees.length; i++) {
            tmpPoint = (Point)rightPoints.elementAt(i);
            this.rightTrees[i] = new Tree(tmpPoint.x, tmpPoint.y, 18, 32);
            this.rightTreeShadows[i] = new Tree(tmpPoint.x + pairOffset, tmpPoint.y, 30, 46);
        }

    }
     
    /**
     * On failure, prints the error and returns a blank 2 by 2 mutable image, so callers get an
     * image rather than null.
     */
    private static Image loadImage(String imageName) {
        try {
            return Image.createImage(imageName);
        } catch (Exception e) {
            e.printStackTrace();
            return Image.createImage(2, 2);
        }
    }

    /**
     * Math.abs of nextInt() % 100 keeps r within 0 to 99, so one of the five branches always
     * applies. A shift of 0 is the most likely and ±20 the least likely.
     */
    private byte randomOffset() {
        int randomRange = 100;
        byte r = (byte)Math.abs(this.random.nextInt() % randomRange);
        byte elevation = 0;
        if (r < 40) {
            elevation = 0; // 0  - 40
        } else if (r < 40 + 20) {
            elevation = 10;// 40 - 60
        } else if (r < 40 + 40) {
            elevation = -10; // 60 - 80
        } else if (r < 40 + 50) {
            elevation = 20;  // 80 - 90
        } else if (r < 40 + 60) {
            elevation = -20; // 90 - 100
        }

        return elevation;
    }

    
} // end class.
