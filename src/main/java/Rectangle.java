/**
 * A mutable rectangle with package-visible fields: the position and the size of a Scene.
 */
public final class Rectangle
{
    int x;
    int y;
    int width;
    int height;

    // Tells whether the box (x1, y1, w1, h1) overlaps the box (x2, y2, w2, h2).
    public final boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }
}
