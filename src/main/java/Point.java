/**
 * Holds an x and y integer pair, set by the constructor.
 */
public final class Point
{

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    int x;
    int y;
}
