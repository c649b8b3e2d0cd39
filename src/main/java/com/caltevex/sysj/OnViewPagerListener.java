package com.caltevex.sysj;

/**
 * Callbacks from a paging view: initial data ready, a page released, and a page selected.
 */
public interface OnViewPagerListener {

    /**
     * 初始化数据响应完成
     */
    void onInitComplete();

    /**
     * 页面释放
     *
     * @param isNext   是否为下一页
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 页面选中
     *
     * @param position 位置
     * @param isNext   是否为下一页
     */
    void onPageSelected(int position, boolean isNext);
}
