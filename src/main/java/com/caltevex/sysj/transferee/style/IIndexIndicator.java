package com.caltevex.sysj.transferee.style;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

/**
 * 自定义图片下标指示器
 **/
public interface IIndexIndicator {

  /**
   * 绑定到显示的页面布局里面
   */
  void attach(FrameLayout parent);

  /**
   * 显示和ViewPage绑定的展示效果
   *
   * @param viewPager 与指示器绑定的ViewPager
   */
  void onShow(ViewPager viewPager);

  /**
   * 当前的指示器，在展示图片的过程中隐藏掉
   */
  void onHide();

  /**
   * 当前的指示器废弃时调用，把它从父布局中移除
   */
  void onRemove();
}
