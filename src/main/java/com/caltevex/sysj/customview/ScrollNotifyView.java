/*
 * Passes every change of the scroll position on to one optional listener, after ScrollView has
 * handled it itself.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports each scroll (pages whose title bar fades in as the header scrolls
 * away).
 */
public class ScrollNotifyView extends ScrollView {
    private OnScrollViewListener mListener;

    public interface OnScrollViewListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets in pixels, and oldl and oldt
         * the previous ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollNotifyView(Context context) {
        super(context);
    }

    public ScrollNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set the scroll only moves the view; a later set replaces the earlier
        // listener.
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
