/*
 * Drives the auto-advance with one Runnable on a main-thread Handler. startAutoScroll sets the
 * flag and posts it, each run turns a page and posts itself again, and stopAutoScroll clears the
 * flag and removes the post. schedule always removes any pending post first, so at most one is
 * queued. A touch marks the pager as held, which makes scrollOnce skip its turn, and lifting the
 * finger restarts the full interval. Detaching removes the post and attaching reschedules it, but
 * only while the flag is set.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns to the next page by itself (banners): every few seconds after
 * startAutoScroll, back to the first page after the last. A finger on the pager pauses it.
 */
public class AutoViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 3000;
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll = false;
    private boolean touching = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable still runs while the pager is touched; scrollOnce then skips the turn, and the
     * next run is posted anyway.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            schedule();
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (autoScroll) {
            handler.postDelayed(next, interval);
        }
    }

    /** Turns one page on, from the last page back to the first. */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || touching) {
            return;
        }
        int count = adapter.getCount();
        // With zero or one page there is nothing to turn to, but the runnable keeps rescheduling
        // itself.
        if (count <= 1) {
            return;
        }
        int nextItem = getCurrentItem() + 1;
        // The wrap to the first page jumps without animation, while other turns animate. E.g. with
        // 4 pages on item 3, nextItem is 4, so item 0 shows at once.
        if (nextItem >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Restarting the delay here gives a full interval after the finger lifts. ACTION_DOWN
            // removes no post, so a turn that falls due mid-touch is only skipped.
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }
}
