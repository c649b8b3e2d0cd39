/*
 * Gathers popup settings through a nested builder and only then turns them into one PopupWindow,
 * so create() must run before either show method, and setView should come first since the content
 * view goes straight into the PopupWindow constructor. Showing may lower the alpha of the host
 * activity's window, and closing by either path sets that alpha back to 1. The wrapper is itself
 * the PopupWindow's dismiss listener, so a close the platform starts, such as an outside touch,
 * restores the window just as dissmiss() does.
 */
package com.caltevex.sysj.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built step by step (red packet, time picker, share sheets): its view, whether it takes
 * the focus, whether a touch outside closes it, and whether the screen behind it darkens.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    /**
     * Only an Activity context can be darkened; with any other context the dark settings are
     * ignored.
     */
    private final Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mTouchOutsideDismiss = true;
    private boolean mBackgroundDark = false;
    private float mBackgroundDarkAlpha = 0.7f;
    /**
     * -1 marks no custom animation, which leaves the PopupWindow's default in place.
     */
    private int mAnimationStyle = -1;
    private PopupWindow mPopupWindow;
    /**
     * Set only when the background was darkened, so onDismiss restores the alpha only for a window
     * it changed.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow pop;

        public PopupWindowBuilder(Context context) {
            // The constructor is private, so this builder is the only way to get an instance.
            pop = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            pop.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            pop.mWidth = width;
            pop.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            pop.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            pop.mOutsideTouchable = touchable;
            return this;
        }

        /** Whether a touch outside the popup closes it. */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            pop.mTouchOutsideDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            pop.mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            pop.mBackgroundDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            pop.mAnimationStyle = animationStyle;
            return this;
        }

        public CustomPopWindow create() {
            pop.build();
            return pop;
        }
    }

    private void build() {
        // The content view, size and focus flag are fixed here, so builder calls made after
        // create() take effect only if create() runs again and builds a new PopupWindow.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusable);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // A background drawable, even a transparent one, is what lets PopupWindow see touches
        // outside its bounds on older platform versions; with it in place, mOutsideTouchable
        // decides whether those touches close the popup.
        if (mTouchOutsideDismiss) {
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        } else {
            // This branch turns focus on whatever setFocusable chose, turns outside touches off
            // and drops the background, so a touch outside does not close the popup.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(null);
        }
        mPopupWindow.setOnDismissListener(this);
    }

    private void darkenBackground() {
        // Example: an alpha of 0.7 makes the whole activity window 70% opaque while the popup
        // shows, and FLAG_DIM_BEHIND is added as well.
        if (mBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBackgroundDarkAlpha;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // Darkening comes before showing, so the change is already in place when the popup
        // appears.
        darkenBackground();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        darkenBackground();
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /** Closes the popup. */
    public void dissmiss() {
        // Restores the window alpha first; the dismiss below then runs only if onDismiss has not
        // already closed the popup.
        onDismiss();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** Called when the popup closes: the screen behind it gets its brightness back. */
    @Override
    public void onDismiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.setAttributes(params);
        }
        // Guarded by isShowing because this method runs both from dissmiss() and as the listener
        // of the PopupWindow's own dismiss.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
