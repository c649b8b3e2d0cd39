/*
 * Keeps the open or closed state as mExpanded plus the view's visibility, which is GONE when
 * closed so layouts give the drawer no space. The animated variants wrap open and close with a
 * TranslateAnimation that slide builds for the current direction. Closing waits for the animation
 * to end before hiding. The drawer starts open.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A drawer that slides its content in and out (the filter panels under the search bars). It
 * slides from the top by default; setDirection picks another edge. Closed, it takes no room.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {
    /**
     * Any other value passed to setDirection behaves as top to bottom.
     */
    public static final int ORIENTATION_TOP_TO_BOTTOM = 0;
    public static final int ORIENTATION_BOTTOM_TO_TOP = 1;
    public static final int ORIENTATION_LEFT_TO_RIGHT = 2;
    public static final int ORIENTATION_RIGHT_TO_LEFT = 3;
    /**
     * Length of each slide in milliseconds.
     */
    private static final long DURATION = 250;

    private int mDirection = ORIENTATION_TOP_TO_BOTTOM;
    /**
     * True from the start, matching a drawer that is visible on first layout.
     */
    private boolean mExpanded = true;

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public boolean isOpened() {
        return mExpanded;
    }

    public void open() {
        mExpanded = true;
        setVisibility(View.VISIBLE);
    }

    public void close() {
        mExpanded = false;
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (mExpanded) {
            close();
        } else {
            open();
        }
    }

    /** Slides the content in from its edge. */
    public void animateOpen() {
        // Made visible first so the slide-in has something to draw.
        open();
        startAnimation(slide(true));
    }

    /** Slides the content out to its edge, then takes it away. */
    public void animateClose() {
        // The view stays visible, and isOpened still returns true, until the slide-out ends.
        Animation out = slide(false);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(out);
    }

    /**
     * Offsets are fractions of the view's own size. Example, top to bottom: dy is -1, so opening
     * runs from one full height above to 0 and closing runs from 0 to one height above. The other
     * edges use +1 or -1 on the matching axis.
     */
    private Animation slide(boolean in) {
        float dx = 0;
        float dy = 0;
        switch (mDirection) {
            case ORIENTATION_BOTTOM_TO_TOP:
                dy = 1;
                break;
            case ORIENTATION_LEFT_TO_RIGHT:
                dx = -1;
                break;
            case ORIENTATION_RIGHT_TO_LEFT:
                dx = 1;
                break;
            default:
                dy = -1;
        }
        TranslateAnimation animation = in
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, dy, Animation.RELATIVE_TO_SELF, 0)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dx,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dy);
        animation.setDuration(DURATION);
        return animation;
    }
}
