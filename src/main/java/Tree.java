/**
 * A tree or a tree's shadow of the scrolling scenery.
 */
public final class Tree extends Scene
{
    public Tree(int x, int y, int width, int height)
    {
        setPosition(x, y);
        bounds.width = width;
        bounds.height = height;
    }

    // Moves the tree by the scroll increments.
    public final void update(int incrementX, int incrementY)
    {
        setPosition(getX() + incrementX, getY() + incrementY);
    }
}
