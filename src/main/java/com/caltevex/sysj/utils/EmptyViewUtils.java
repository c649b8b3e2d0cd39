package com.caltevex.sysj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "no data" hint of the search and ranking lists. It is laid over the screen's content (or
 * the fragment's root view) and taken away when data arrives.
 */
public class EmptyViewUtils {
    private static final String TAG = "empty_view_utils";
    public static final String TEXT = "暂无数据";

    /** Shows the hint over the fragment's root view (which must be a ViewGroup). */
    public static void showNoDataEmpty(View root) {
        if (root instanceof ViewGroup) {
            show((ViewGroup) root);
        }
    }

    public static void showNoDataEmptyActivity(Activity activity) {
        show((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static void showDataActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View hint = content.findViewWithTag(TAG);
        if (hint != null) {
            hint.setVisibility(View.GONE);
        }
    }

    private static void show(ViewGroup parent) {
        View hint = parent.findViewWithTag(TAG);
        if (hint == null) {
            TextView text = new TextView(parent.getContext());
            text.setTag(TAG);
            text.setText(TEXT);
            text.setTextColor(Color.parseColor("#999999"));
            text.setTextSize(15);
            text.setGravity(Gravity.CENTER);
            if (parent instanceof FrameLayout) {
                parent.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                parent.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            hint = text;
        }
        hint.setVisibility(View.VISIBLE);
        hint.bringToFront();
    }
}
