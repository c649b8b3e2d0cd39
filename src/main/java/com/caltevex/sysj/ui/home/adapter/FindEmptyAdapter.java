/*
 * Always reports exactly one disabled row inflated from the empty-state layout, so a list switched
 * to this adapter shows that message and ignores taps on it.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltevex.sysj.R;

/**
 * Stands in for the feed's adapter when a filter finds nothing: a single row that says so.
 */
public class FindEmptyAdapter extends BaseAdapter {

    private Context context;

    public FindEmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No data stands behind the single row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled, so the lone row neither highlights nor delivers item clicks.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.find_empty_item, null);
        }
        return convertView;
    }
}
