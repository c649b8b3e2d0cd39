package com.caltevex.sysj.transferee.style;

import android.widget.FrameLayout;

/**
 * 自定义图片加载进度
 */
public interface IProgressIndicator {

  /**
   * 增加到指定父视图布局
   */
  void attach(int position, FrameLayout parent);

  /**
   * 开始执行进度任务
   */
  void onStart(int position);

  /**
   * 进度正在执行中
   */
  void onProgress(int position, int progress);

  /**
   * 进度结束
   */
  void onFinish(int position);

  /**
   * 执行过程中隐藏掉
   */
  void hideView(int position);
}
