/*
 * Detects keyboard show and hide from height changes of this layout and reports them to a single
 * InputWindowListener.
 */
package com.caltevex.sysj.zxCustomPackge.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能知道软键盘弹出和收起的 RelativeLayout：窗口随键盘调整大小时，
 * 高度变小（超过 100px）为弹出，变回来为收起。
 */
public class IMMListenerRelativeLayout extends RelativeLayout {
    /**
     * The threshold is in raw pixels, not dp; height changes of 100 px or less are ignored.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 100;
    private InputWindowListener listener;

    public IMMListenerRelativeLayout(Context context) {
        super(context);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(InputWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped when there is no listener, on the first layout (old height 0), and when the
        // width changed too, as on rotation, which is not a keyboard change.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // Example: a drop from 1800 to 1100 px is 700, reported as show; the reverse change is
        // reported as hidden.
        if (oldh - h > MIN_KEYBOARD_HEIGHT) {
            listener.show();
        } else if (h - oldh > MIN_KEYBOARD_HEIGHT) {
            listener.hidden();
        }
    }
}
