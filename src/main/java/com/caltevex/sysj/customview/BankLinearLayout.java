/*
 * Keeps the tallest bottom edge seen in layout as the height without a keyboard and compares each
 * new layout's bottom with it. The first layout records that height and reports INIT. A smaller
 * bottom later reports SHOW, and a return to the recorded height after SHOW reports HIDE. The
 * listener must be set before the first layout to hear INIT.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the bank list screen. It tells when the soft keyboard opens or closes, seen by the
 * layout's height shrinking or growing back (the window resizes for the keyboard). Vertical
 * unless the layout says otherwise.
 */
public class BankLinearLayout extends LinearLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_INIT = -1;

    private boolean mHasInit = false;
    private boolean mHasKeyboard = false;
    private int mHeight;
    private onKybdsChangeListener mListener;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public BankLinearLayout(Context context) {
        this(context, null);
    }

    public BankLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical is set only when the XML gives no android:orientation, so an explicit one is
        // kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            // Taking the maximum lets the keyboard-free height grow, e.g. when the window gets
            // taller, but never shrink.
            mHeight = Math.max(mHeight, b);
        }
        // SHOW is reported on every layout while the bottom stays below the maximum, not just the
        // first; e.g. with a maximum of 1800, each pass at b = 1100 reports SHOW. On the first
        // layout the two are equal, so SHOW is not reported.
        if (mHasInit && mHeight > b) {
            mHasKeyboard = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        // HIDE needs a SHOW first, so an unchanged layout after INIT reports nothing.
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }
}
