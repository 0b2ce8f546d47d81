/*
 * Plays two animations for an overlay: an effect read from tanshezhu.bin with frames from zhu.png,
 * and a result read from xiaoguo.bin with frames from xiaoguo.png. Both sheets and their frame
 * slots are static, so every instance shares them; the (x, y) constructor loads them and release
 * clears them for all. The state byte links the parts: update and drawEffect pick the effect
 * sequence from it, updateResult moves it on when drawResult reports that the result sequence
 * wrapped, and each draw method advances one tick before drawing. The (x, y) constructor must run
 * before any update or draw call.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EffectOverlay extends AnimatedSprite
{
    /**
     * Static, so a load by any instance replaces the sheet for all instances.
     */
    private static SpriteSheet effectAnim;
    private static Image[][] effectFrames = new Image[1][1];
    private static SpriteSheet resultAnim;
    private static Image[][] resultFrames = new Image[1][1];

    public int offsetX;
    public int offsetY;
    public int ticks;
    public int delay;
    public int frame;
    public int score, combo, stage;
    public boolean paused;
    public boolean done;
    /**
     * Stays -1 until the (x, y) constructor sets 1; updateResult moves it between values as result
     * sequences wrap.
     */
    public byte state = -1;
    /**
     * In drawEffect, 1 passes true for the first draw flag, and 1 and 2 both make state 2 show
     * sequence 5.
     */
    public byte mode;

    public EffectOverlay()
    {
        offsetX = 0;
        offsetY = 0;
        ticks = 0;
        delay = 0;
        frame = 0;
        score = 0;
        combo = 0;
        stage = 3;
        paused = false;
        done = false;
        mode = 0;
    }

    public EffectOverlay(int x, int y)
    {
        offsetX = 0;
        offsetY = 0;
        ticks = 0;
        delay = 0;
        frame = 0;
        score = 0;
        combo = 0;
        stage = 3;
        paused = false;
        done = false;
        mode = 0;
        setPosition(x, y);
        DataInputStream dataInputStream;
        effectAnim = new SpriteSheet();
        InputStream stream = getClass().getResourceAsStream("/tanshezhu.bin");
        dataInputStream = new DataInputStream(stream);
        effectAnim.load(dataInputStream);
        effectFrames[0][0] = loadImage("/zhu.png");
        resetAnimation(effectAnim, 0);

        resultAnim = new SpriteSheet();
        stream = getClass().getResourceAsStream("/xiaoguo.bin");
        dataInputStream = new DataInputStream(stream);
        resultAnim.load(dataInputStream);
        resultFrames[0][0] = loadImage("/xiaoguo.png");
        state = 1;
    }

    /**
     * Maps the state to an effect sequence: 3, 4 and 7 restart sequence 3; 5, 6 and 10 restart
     * sequence 6; 1 and 11 restart sequence 0; 2 switches by score and keeps the step; 8 and 9
     * change nothing; any other value, including the initial -1, only prints a message.
     * resetAnimation rewinds step and hold, so each call in a restarting state starts that
     * sequence again from its first step.
     */
    public final void update(int score)
    {
        switch (state)
        {
            default:
                System.out.println("outside");
                break;
            case 2:
                updateByScore(score);
                break;

            case 3:
                resetAnimation(effectAnim, 3);
                break;

            case 4:
                resetAnimation(effectAnim, 3);
                break;

            case 7:
                resetAnimation(effectAnim, 3);
                break;

            case 5:
                resetAnimation(effectAnim, 6);
                break;

            case 6:
                resetAnimation(effectAnim, 6);
                break;

            case 8:
                break;

            case 9:
                break;

            case 10:
                resetAnimation(effectAnim, 6);
                break;
            case 1:
            case 11:
                resetAnimation(effectAnim, 0);
                break;
        }
    }

    /**
     * Returns the named image, or on any exception prints the trace and returns a new 2 by 2
     * mutable image, so a missing file still yields something drawable.
     */
    private static Image loadImage(String s)
    {
        Image image = null;
        try
        {
            image = Image.createImage(s);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            image =Image.createImage(2, 2);
        }
        return image;
    }

    /**
     * Overrides the inherited release and clears the static sheets and frames shared by every
     * instance, not only this one; any later update or draw needs a new (x, y) instance first.
     */
    public final void release()
    {
        effectAnim = null;
        resultAnim = null;
        effectFrames[0][0] = null;
        resultFrames[0][0] = null;
    }

    /**
     * Every range selects sequence 1, so any score from 0 up switches to it, e.g. 600 lands in the
     * 550 to 870 range; a negative score matches no range and leaves the sequence unchanged.
     */
    private static void updateByScore(int score)
    {
        if (score >= 1204)
        {
            setSequence(effectAnim, 1);
        }
        if (score < 1204 && score >= 1001)
        {
            setSequence(effectAnim, 1);
        }
        if (score < 1001 && score >= 871)
        {
            setSequence(effectAnim, 1);
        }
        if (score < 871 && score >= 550)
        {
            setSequence(effectAnim, 1);
        }
        if (score < 550 && score >= 306)
        {
            setSequence(effectAnim, 1);
        }
        if (score < 306 && score >= 0)
        {
            setSequence(effectAnim, 1);
        }
    }

    // 绘制火花效果动画
    public final void drawEffect(Graphics g, int score)
    {
        // 根据模式选择动画序列
        if (mode == 1 || mode == 2)
        {

            if (state == 2)
                setSequence(effectAnim, 5);
        }
        else if (state == 2)
        {
            updateByScore(score);
        }

        // While paused or halted the step is frozen, but the current frame is still drawn.
        if (!GameCanvas.paused && !GameCanvas.halted) {
            advanceFrame(effectAnim);
        }
        if (mode == 1)
        {
            effectAnim.draw(g, effectFrames[0], getX(), getY(), effectAnim.sequences[effectAnim.currentSequence][effectAnim.currentStep << 1], true, false);
        } else if (mode == 2)
        {
            effectAnim.draw(g, effectFrames[0], getX(), getY(), effectAnim.sequences[effectAnim.currentSequence][effectAnim.currentStep << 1], false, false);
        } else
        {
            effectAnim.draw(g, effectFrames[0], getX(), getY(), effectAnim.sequences[effectAnim.currentSequence][effectAnim.currentStep << 1], false, false);
        }
    }

    // 更新绘制成绩界面的动画
    public final void updateResult()
    {
        // The checks run in this order within one call, so a state set by one check is seen by the
        // later ones. States 7, 4 and 3 keep choosing result sequence 1, 2 or 0 until drawResult
        // sets looped, then return to state 2. setSequence clears looped on every call, so a wrap
        // counts only if drawResult sets it between two calls here.
        if (state == 7)
        {
            if (resultAnim.looped)
            {
                resultAnim.looped = false; // 重置结束标记
                state = 2;
            }
            setSequence(resultAnim, 1);
        }
        if (state == 4)
        {
            if (resultAnim.looped)
            {
                resultAnim.looped = false; // 重置结束标记
                state = 2;
            }
            setSequence(resultAnim, 2);
        }
        if (state == 5)
        {
            if (resultAnim.looped)
            {
                // resetAnimation clears looped, so the state 6 check below waits for sequence 3 to
                // wrap once before moving to state 8.
                resetAnimation(resultAnim, 3);
                state = 6;
            }
        }
        if (state == 6 && resultAnim.looped)
        {
            resultAnim.looped = false;
            state = 8;
        }
        if (state == 3)
        {
            if (resultAnim.looped)
            {
                resultAnim.looped = false;
                state = 2;
            }
            setSequence(resultAnim, 0);
        }
    }

    /**
     * Static, acting on the shared result sheet: it restarts the given sequence from step 0 with
     * looped cleared. It needs resultAnim loaded by an (x, y) instance.
     */
    public static void playSequence(int index)
    {
        resetAnimation(resultAnim, index);
    }

    // 绘制结算信息的动画效果
    public final void drawResult(Graphics g)
    {
        if (!GameCanvas.paused && !GameCanvas.halted) {
            // setSequence switches sequences without resetting the step. A step past the
            // new sequence's end is therefore rewound before it is used as an index.
            if (resultAnim.currentStep >= resultAnim.sequenceLengths[resultAnim.currentSequence]) {
                resultAnim.currentStep = 0;
                resultAnim.holdCount = 0;
            }
            if (resultAnim.holdCount < resultAnim.sequences[resultAnim.currentSequence][(resultAnim.currentStep << 1) + 1]) {
                resultAnim.holdCount++;
            } else {
                resultAnim.holdCount = 0;
                resultAnim.currentStep++;
                if (resultAnim.currentStep >= resultAnim.sequenceLengths[resultAnim.currentSequence]) {
                    resultAnim.currentStep = 0;
                    resultAnim.looped = true;
                }
            }
        }
        resultAnim.draw(g, resultFrames[0], getX(), getY(), resultAnim.sequences[resultAnim.currentSequence][resultAnim.currentStep << 1], false, false);
    }

    /**
     * Each call either adds one to holdCount or, once holdCount reaches the hold value at the odd
     * index, moves to the next step and wraps to step 0 at the sequence end, setting looped. With
     * a hold value of 2, holdCount goes 0, 1, 2 and the fourth call advances, so each step is
     * drawn on three ticks.
     */
    private static void advanceFrame(SpriteSheet animation)
    {
        if (animation.holdCount < animation.sequences[animation.currentSequence][(animation.currentStep << 1) + 1])
        {
            animation.holdCount++;
            return;
        }
        animation.holdCount = 0;
        animation.currentStep++;
        if (animation.currentStep >= animation.sequenceLengths[animation.currentSequence])
        {
            animation.currentStep = 0;
            animation.looped = true;
        }
    }

    private static void resetAnimation(SpriteSheet animation, int sequence)
    {
        animation.currentSequence = sequence;
        animation.holdCount = 0;
        animation.currentStep = 0;
        animation.looped = false;
    }

    /**
     * Switches the sequence but keeps the current step and hold count.
     */
    private static void setSequence(SpriteSheet animation, int sequence)
    {
        // Clearing looped means updateResult reacts only to a wrap that happens after this switch.
        animation.currentSequence = sequence;
        animation.looped = false;
    }

}
