/**
 * Anything placed on the screen: its bounds hold its position and size.
 */
public class Scene
{
    protected Rectangle bounds = new Rectangle();

    public final int getX()
    {
        return bounds.x;
    }

    public final int getY()
    {
        return bounds.y;
    }

    public final void setPosition(int x, int y)
    {
        bounds.x = x;
        bounds.y = y;
    }
}
