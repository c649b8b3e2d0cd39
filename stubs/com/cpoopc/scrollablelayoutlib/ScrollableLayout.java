// Replacement for ScrollableLayout (com.cpoopc.scrollablelayoutlib): a vertical layout whose first
// child is a header that scrolls away before the content below it scrolls, and comes back when the
// content (the helper's current scrollable view) is at its top. The content gets the layout's full
// height once the header is gone.
package com.cpoopc.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper;
    private final int touchSlop;
    private int maxY;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean movedHeader;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, new ScrollableHelper());
    }

    /** For a layout that keeps its scrollable view through a helper of its own kind. */
    protected ScrollableLayout(Context context, AttributeSet attrs, ScrollableHelper helper) {
        super(context, attrs);
        this.helper = helper;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = getChildAt(0).getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                movedHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && helper.isTop()))) {
                    scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + Math.round(dy))));
                    movedHeader = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (movedHeader) {
                    // The press moved the header: the children must not take it as a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
