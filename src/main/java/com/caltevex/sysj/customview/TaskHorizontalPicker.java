/*
 * Fills a horizontal scroll view with a single row of text items, built from the entries attribute
 * or from the default list. A tap on an item highlights it and reports its index. setSelectedItem
 * only recolours the items and does not call the listener.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of values to pick one from, sliding sideways when they do not fit (the reward of a task).
 * The values are the layout's android:entries, or no reward and 5 to 25 yuan in steps of 5. The
 * picked value is highlighted and its position goes to the listener.
 */
public class TaskHorizontalPicker extends HorizontalScrollView {
    private static final CharSequence[] DEFAULT_VALUES = {"无", "5元", "10元", "15元", "20元", "25元"};
    private static final int SELECTED_COLOR = Color.parseColor("#E8453C");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private final LinearLayout row;
    private OnItemSelected listener;
    /**
     * Index of the highlighted item; it is kept across setValues while it is still in range.
     */
    private int selectedItem = 0;

    public interface OnItemSelected {
        void onItemSelected(int index);
    }

    public TaskHorizontalPicker(Context context) {
        this(context, null);
    }

    public TaskHorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        CharSequence[] values = null;
        if (attrs != null) {
            // Reads android:entries; when the attribute is missing, getTextArray gives null and
            // the defaults are used.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            values = a.getTextArray(0);
            a.recycle();
        }
        setValues(values != null ? values : DEFAULT_VALUES);
    }

    public void setValues(CharSequence[] values) {
        row.removeAllViews();
        // 14 dp in pixels is the side padding, and half of it goes above and below.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < values.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(values[i]);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights first and then notifies, so the listener sees the row already
                    // updated.
                    setSelectedItem(index);
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
            row.addView(item);
        }
        // Keeps the earlier pick when it still exists, otherwise takes the last item: pick 4 with
        // three new values gives 2. With no values the index is -1 and nothing is highlighted.
        setSelectedItem(Math.min(selectedItem, values.length - 1));
    }

    /**
     * The index is not checked; one outside the items leaves all of them in the normal colour.
     */
    public void setSelectedItem(int index) {
        selectedItem = index;
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        this.listener = listener;
    }
}
