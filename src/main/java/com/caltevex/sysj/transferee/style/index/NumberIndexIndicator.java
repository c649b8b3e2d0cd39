/*
 * Index indicator that adds a NumberIndicator to the bottom-right corner of a FrameLayout and
 * binds it to a ViewPager. attach must run before onShow, which uses the view directly. onHide and
 * onRemove return quietly if attach has not run.
 */
package com.caltevex.sysj.transferee.style.index;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltevex.sysj.transferee.style.IIndexIndicator;
import com.caltevex.sysj.transferee.view.indicator.NumberIndicator;

public class NumberIndexIndicator implements IIndexIndicator {
  private NumberIndicator numberIndicator;

  @Override public void attach(FrameLayout parent) {
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    // Sits 30 pixels in from the bottom and right edges; layout params take raw pixels, not dp.
    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    layoutParams.bottomMargin = 30;
    layoutParams.rightMargin = 30;
    numberIndicator = new NumberIndicator(parent.getContext());
    numberIndicator.setLayoutParams(layoutParams);
    parent.addView(numberIndicator);
  }

  @Override public void onShow(ViewPager pager) {
    numberIndicator.setVisibility(View.VISIBLE);
    numberIndicator.setViewPager(pager);
  }

  @Override public void onHide() {
    if (numberIndicator == null) return;
    numberIndicator.setVisibility(View.GONE);
  }

  @Override public void onRemove() {
    if (numberIndicator == null) return;
    // Once the view is removed its parent is null, so a second onRemove does nothing. The field
    // still holds the view, even though it is no longer in any layout.
    ViewGroup view = (ViewGroup) numberIndicator.getParent();
    if (view != null) {
      view.removeView(numberIndicator);
    }
  }
}
