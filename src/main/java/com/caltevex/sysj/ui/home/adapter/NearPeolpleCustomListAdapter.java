/*
 * Builds one row per FilterListData. Each row shows the item's value as a title above a nested
 * ExpandGridView. The grid's cells come from a NearPeopleFilterGridAdapter built over that row's
 * own grid data.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.FilterListData;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class NearPeolpleCustomListAdapter extends BaseAdapter {

    private Context context;
    private List<FilterListData> filterListDataList;
    /**
     * Null when the two-argument constructor is used. It is passed unchanged to every nested grid
     * adapter.
     */
    private TextView mTextSubmit;

    public NearPeolpleCustomListAdapter(Context context, List<FilterListData> filterListDataList) {
        this.context = context;
        this.filterListDataList = filterListDataList;
    }

    public NearPeolpleCustomListAdapter(Context context, List<FilterListData> filterListDataList, TextView mTextSubmit) {
        this.context = context;
        this.filterListDataList = filterListDataList;
        this.mTextSubmit = mTextSubmit;
    }

    @Override
    public int getCount() {
        return filterListDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each nested grid is given a new adapter each
        // time.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.near_people_custom_list_item, null);
        FilterListData filterListData = filterListDataList.get(position);
        ExpandGridView mNearPeopleExpandGridView = ViewHolder.get(contentView, R.id.near_people_grid_filter);
        TextView txt_name = ViewHolder.get(contentView,R.id.txt_filter_people_name);
        txt_name.setText(filterListData.getValue());
        // Only the row whose value is 是否是 followed by App.CITYHELP gets three columns, and other
        // rows keep the layout's column count. A null value throws NullPointerException here.
        if (filterListData.getValue().equals("是否是" + App.CITYHELP)) {
            ExpandGridView mExpandGridView = (ExpandGridView) contentView.findViewById(R.id.near_people_grid_filter);
            mExpandGridView.setNumColumns(3);
        }
        mNearPeopleExpandGridView.setAdapter(new NearPeopleFilterGridAdapter(context, filterListDataList.get(position).getFilterGridDataList(), 0, mTextSubmit));
        return contentView;
    }
}
