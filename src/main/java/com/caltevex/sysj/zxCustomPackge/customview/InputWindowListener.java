package com.caltevex.sysj.zxCustomPackge.customview;

/**
 * 软键盘弹出、收起的通知（IMMListenerRelativeLayout）
 */
public interface InputWindowListener {
    /** 软键盘弹出 */
    void show();

    /** 软键盘收起 */
    void hidden();
}
