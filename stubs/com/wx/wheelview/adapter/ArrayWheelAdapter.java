// Replacement for WheelView (com.wx.wheelview.adapter): shows each item of a wheel as its text.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** The row showing item (null: an empty row above the first or below the last item). */
    public View getView(T item, View convertView) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(item == null ? "" : item.toString());
        return text;
    }
}
