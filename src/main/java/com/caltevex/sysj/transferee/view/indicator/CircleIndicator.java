/*
 * Builds one dot view per page when given a pager, then repaints every dot on each page selection,
 * so only the selected position shows white.
 */
package com.caltevex.sysj.transferee.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** One dot per page of the pager; the dot of the page shown is white, the others grey. */
public class CircleIndicator extends LinearLayout {
    private ViewPager viewPager;
    /**
     * Held in a field so the same instance can later be removed from a previous pager.
     */
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager stops it from repainting these dots after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(listener);
        }
        viewPager = pager;
        removeAllViews();
        // The count is read only here, so pages added to the adapter later get no dot until
        // setViewPager is called again.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Six density-independent pixels. At density 2.0 that is 12 px, and the half-size margins
        // give 6 px on each side, so dots sit 12 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        pager.addOnPageChangeListener(listener);
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position outside the dots, such as -1, leaves every dot grey.
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
