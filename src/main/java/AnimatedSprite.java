import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one frame sheet through a SpriteSheet. Only row 0 of the image array is ever filled or
 * drawn.
 */
public class AnimatedSprite extends Scene// 这个类是输出到屏幕上的动画，包括里面的静态图片
{
    private Image[][] imageFrames = new Image[1][1]; // 这个二维数组是放图片的
    private SpriteSheet animation = new SpriteSheet(); // 这个是放关键帧的

    public AnimatedSprite(Image image, int width, int height, SpriteSheet animation)
    {
        imageFrames[0][0] = image;
        super.bounds.width = width;
        super.bounds.height = height;
        this.animation = animation;
    }

    public AnimatedSprite() {
    }

    public final boolean collidesWith(int x, int y, int width, int height, Scene other, int offsetX,
                                      int offsetY, int otherWidth, int otherHeight)
    {
        // The other scene's box is offset by offsetX in X, starts 40 above its Y, and is otherWidth
        // wide and a fixed 20 tall.
        if (super.bounds.intersects(x, y, width, height, other.getX() + offsetX, other.getY() - 40, otherWidth, 20))
        {
            return true;
        }
        return false;
    }

    public void release() // 释放资源
    {
        animation = null;
        imageFrames[0][0] = null;
    }

    public final void draw(Graphics g)//绘制方法
    {
        if (!GameCanvas.paused && !GameCanvas.halted) // 如果是暂停状态的话，就停止播放动画
        {
            advanceFrame(animation); // 这一句是处理关键帧播放逻辑的
        }
        // Each sequence row holds pairs: the even index is the frame id and the odd index is the
        // hold count. For example, step 2 reads index 4 and index 5.
        animation.draw(g, imageFrames[0], getX(), getY(), animation.sequences[animation.currentSequence][animation.currentStep << 1], false, false);
    }

    public final void drawWithState(Graphics g, boolean mirror, boolean handled, boolean reset) // 按状态绘制，mirror表示是否翻转，handled未使用
    {
        if (!GameCanvas.paused && !GameCanvas.halted)
        {
            if (reset) // 这个如果是真的，就播放第0个序列
            {
                animation.currentSequence = 0; // 切换到第0个序列
                advanceFrame(animation);
            } else
            {
                // The step is not reset or advanced here, so sequence 1 stays frozen at
                // whatever step sequence 0 reached.
                animation.currentSequence = 1;
            }
        }
        animation.draw(g, imageFrames[0], getX(), getY(), animation.sequences[animation.currentSequence][animation.currentStep << 1], mirror, false);
    }

    // 动画播放歩骤函数，这个函数的目的就是根据你传进来的关键帧数据，播放有顺序的逐帧图片，用来达到视觉效果
    private static void advanceFrame(SpriteSheet animation)
    {
        // A frame is shown for hold+1 calls. With a hold of 3, the frame is shown for 4 draws.
        if (animation.holdCount < animation.sequences[animation.currentSequence][(animation.currentStep << 1) + 1]) // 当前帧还没停留够就继续计数
        {
            animation.holdCount++;
            return;
        }
        animation.holdCount = 0;
        animation.currentStep++;
        if (animation.currentStep >= animation.sequenceLengths[animation.currentSequence])// 播放到当前序列末尾
        {
            animation.currentStep = 0; // 回到序列第一帧
            // This end-of-loop flag is never cleared here; callers must clear it.
            animation.looped = true;
        }
    }
}
