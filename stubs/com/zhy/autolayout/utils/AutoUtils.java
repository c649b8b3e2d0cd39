// Replacement for AutoLayout (com.zhy.autolayout.utils): scales a view that no auto layout
// inflated (e.g. a list item) from design pixels to this screen; see AutoLayoutHelper.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    /** Marks a view whose sizes were scaled, so they are not scaled twice. */
    private static final int SCALED_TAG = 0x7f3a7a01;

    /** Scales the view's width, height, margins, paddings and text size, all taken as design pixels. */
    public static void autoSize(View view) {
        if (view.getTag(SCALED_TAG) != null) {
            return;
        }
        view.setTag(SCALED_TAG, Boolean.TRUE);
        AutoLayoutHelper.init(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = AutoLayoutHelper.x(lp.width);
            }
            if (lp.height > 0) {
                lp.height = AutoLayoutHelper.y(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(AutoLayoutHelper.x(m.leftMargin), AutoLayoutHelper.y(m.topMargin),
                        AutoLayoutHelper.x(m.rightMargin), AutoLayoutHelper.y(m.bottomMargin));
            }
        }
        view.setPadding(AutoLayoutHelper.x(view.getPaddingLeft()), AutoLayoutHelper.y(view.getPaddingTop()),
                AutoLayoutHelper.x(view.getPaddingRight()), AutoLayoutHelper.y(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutHelper.y(text.getTextSize()));
        }
    }
}
