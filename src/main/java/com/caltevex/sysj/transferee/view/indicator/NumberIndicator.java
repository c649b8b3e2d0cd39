/*
 * Follows one pager through a page-change listener and rewrites its text on each selection.
 */
package com.caltevex.sysj.transferee.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/** The page shown and the number of pages of the pager, as "3/10". */
public class NumberIndicator extends TextView {
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            show(position);
        }
    };

    public NumberIndicator(Context context) {
        this(context, null);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(16);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(listener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(listener);
        // The text is set once here, because no selection event fires for the page already on
        // screen.
        show(pager.getCurrentItem());
    }

    private void show(int position) {
        // The count is read on every change, so it follows the adapter; with no adapter or no
        // pages the text is empty. Position 0 of 4 gives 1/4.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        setText(count == 0 ? "" : (position + 1) + "/" + count);
    }
}
