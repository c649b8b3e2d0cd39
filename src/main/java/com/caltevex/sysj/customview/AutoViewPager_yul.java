package com.caltevex.sysj.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the full-screen picture viewer. Zoomable pictures inside it take multi-touch
 * gestures that a plain ViewPager mistakes for a broken pointer stream; such events are dropped
 * instead of crashing the viewer.
 */
public class AutoViewPager_yul extends ViewPager {

    public AutoViewPager_yul(Context context) {
        super(context);
    }

    public AutoViewPager_yul(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
