// Part of the replacement for AutoLayout (com.zhy.autolayout.utils): scales sizes given in pixels
// of the design (meta-data "design_width" / "design_height" of the app's manifest) to this
// screen; without those meta-data the design is the screen itself and nothing changes. Info keeps
// the sizes of one child that its layout file gave in pixels ("96px") and scales them once.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AutoLayoutHelper {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String[] NAMES = {"layout_width", "layout_height", "layout_margin", "layout_marginLeft",
            "layout_marginTop", "layout_marginRight", "layout_marginBottom", "padding", "paddingLeft",
            "paddingTop", "paddingRight", "paddingBottom", "textSize"};

    private static float ratioX;
    private static float ratioY;

    public static final class Info {
        private final float[] px = new float[NAMES.length];
        private boolean applied;

        public Info(Context context, AttributeSet attrs) {
            init(context);
            for (int i = 0; i < NAMES.length; i++) {
                String value = attrs == null ? null : attrs.getAttributeValue(ANDROID, NAMES[i]);
                px[i] = value != null && value.endsWith("px") ? Float.parseFloat(value.substring(0, value.length() - 2)) : -1;
            }
        }

        /** Scales the pixel sizes of child, the first time it is measured. */
        public void apply(View child) {
            if (applied) {
                return;
            }
            applied = true;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (px[0] >= 0) {
                lp.width = x(px[0]);
            }
            if (px[1] >= 0) {
                lp.height = y(px[1]);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.leftMargin = pick(3, 2, true, m.leftMargin);
                m.topMargin = pick(4, 2, false, m.topMargin);
                m.rightMargin = pick(5, 2, true, m.rightMargin);
                m.bottomMargin = pick(6, 2, false, m.bottomMargin);
            }
            child.setPadding(pick(8, 7, true, child.getPaddingLeft()), pick(9, 7, false, child.getPaddingTop()),
                    pick(10, 7, true, child.getPaddingRight()), pick(11, 7, false, child.getPaddingBottom()));
            if (px[12] >= 0 && child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, y(px[12]));
            }
        }

        /** The scaled value of attribute i, else of the shorthand attribute all, else current. */
        private int pick(int i, int all, boolean across, int current) {
            int index = px[i] >= 0 ? i : px[all] >= 0 ? all : -1;
            if (index < 0) {
                return current;
            }
            return across ? x(px[index]) : y(px[index]);
        }
    }

    /** Design pixels across to screen pixels. */
    static int x(float px) {
        return Math.round(px * ratioX);
    }

    /** Design pixels down to screen pixels. */
    static int y(float px) {
        return Math.round(px * ratioY);
    }

    static synchronized void init(Context context) {
        if (ratioX > 0) {
            return;
        }
        ratioX = 1;
        ratioY = 1;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getInt("design_width") > 0 && meta.getInt("design_height") > 0) {
                ratioX = (float) metrics.widthPixels / meta.getInt("design_width");
                ratioY = (float) metrics.heightPixels / meta.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always there.
        }
    }
}
