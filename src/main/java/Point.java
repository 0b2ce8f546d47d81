/**
 * A mutable integer pair with package-visible fields.
 */
public final class Point
{

    public Point(int i, int j)
    {
        x = i;
        y = j;
    }

    int x;
    int y;
}
