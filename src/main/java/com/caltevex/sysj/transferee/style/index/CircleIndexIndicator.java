/*
 * Index indicator that adds a CircleIndicator at the bottom centre of a FrameLayout and binds it
 * to a ViewPager. attach must run before onShow, which uses the view directly. onHide and onRemove
 * return quietly if attach has not run.
 */
package com.caltevex.sysj.transferee.style.index;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caltevex.sysj.transferee.style.IIndexIndicator;
import com.caltevex.sysj.transferee.view.indicator.CircleIndicator;

public class CircleIndexIndicator implements IIndexIndicator {

  private CircleIndicator circleIndicator;

  @Override public void attach(FrameLayout parent) {
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            48);
    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    layoutParams.bottomMargin = 10;
    circleIndicator = new CircleIndicator(parent.getContext());
    circleIndicator.setGravity(Gravity.CENTER_VERTICAL);
    circleIndicator.setLayoutParams(layoutParams);
    parent.addView(circleIndicator);
  }

  @Override public void onShow(ViewPager pager) {
    circleIndicator.setVisibility(View.VISIBLE);
    circleIndicator.setViewPager(pager);
  }

  @Override public void onHide() {
    if (circleIndicator == null) return;
    circleIndicator.setVisibility(View.GONE);
  }

  @Override public void onRemove() {
    if (circleIndicator == null) return;
    // Once the view is removed its parent is null, so a second onRemove does nothing.
    ViewGroup view = (ViewGroup) circleIndicator.getParent();
    if (view != null) {
      view.removeView(circleIndicator);
    }
  }
}
