package com.caltevex.sysj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The emoji grid of the chat screen: a grid that shows all its cells (it measures as tall as
 * its content), so that the pages of the emoji pager do not scroll on their own.
 */
public class ExpandSmileGridView extends GridView {

    public ExpandSmileGridView(Context context) {
        super(context);
    }

    public ExpandSmileGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandSmileGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
