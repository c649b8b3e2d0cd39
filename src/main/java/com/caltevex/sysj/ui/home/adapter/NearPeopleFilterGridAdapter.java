/*
 * Binds FilterGridData entries to a grid of filter cells laid out three per row, drawing divider
 * lines and a selection style chosen by flag. A cell click makes that cell the only tagged entry
 * and toggles its checked state. For flag 1 it then pushes the whole list to the NearShopFilter
 * singleton; for flag 0 it sets the submit TextView's text. The list is shared by reference, so
 * the caller reads the updated tags and checked values from its own list.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.FilterGridData;
import com.caltevex.sysj.ui.home.NearShopFilter;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class NearPeopleFilterGridAdapter extends BaseAdapter {

    private Context context;
    private List<FilterGridData> filterGridDataList;
    private TextView mTextSubmit;
    /**
     * With 1 a check mark shows checked cells, and with 0 the tagged cell is highlighted. Other
     * values draw only the dividers.
     */
    private int flag;

    public NearPeopleFilterGridAdapter(Context context, List<FilterGridData> filterGridDataList, int flag) {
        this.context = context;
        this.filterGridDataList = filterGridDataList;
        this.flag = flag;
    }

    /**
     * Needed when flag is 0, because the click handler writes to mTextSubmit.
     */
    public NearPeopleFilterGridAdapter(Context context, List<FilterGridData> filterGridDataList, int flag, TextView mTextSubmit) {
        this.context = context;
        this.filterGridDataList = filterGridDataList;
        this.flag = flag;
        this.mTextSubmit = mTextSubmit;
    }

    @Override
    public int getCount() {
        return filterGridDataList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated every time, so every visibility below is set in both branches.
        final View view = LayoutInflater.from(context).inflate(R.layout.near_people_list_grid_item, null);
        final FilterGridData filterGridData = filterGridDataList.get(position);
        ImageView img_shop_filter = ViewHolder.get(view, R.id.img_shop_filter);
        View vertical_view = ViewHolder.get(view, R.id.vertical_view_near_people_filter);
        View plat_view = ViewHolder.get(view, R.id.plat_view_near_people_filter);
        TextView txt_filter_value = ViewHolder.get(view, R.id.txt_filter_people_value);
        txt_filter_value.setText(filterGridData.getValues());
        // Hides the right divider on the last cell of each row of three: for position 5, (5+1)%3
        // is 0.
        if ((position + 1) % 3 == 0) {
            vertical_view.setVisibility(View.GONE);
        } else {
            vertical_view.setVisibility(View.VISIBLE);
        }
        // The entry's own isLastColums flag, not its position, decides whether the bottom line is
        // hidden.
        if (filterGridData.isLastColums()) {
            plat_view.setVisibility(View.GONE);
        } else {
            plat_view.setVisibility(View.VISIBLE);
        }


        if (flag == 1) {//过滤的下拉格子
            if (filterGridData.isChecked()) {
                img_shop_filter.setVisibility(View.VISIBLE);
            } else {
                img_shop_filter.setVisibility(View.GONE);
            }

        }

        if (flag == 0) {
            // Only the last clicked cell has a tag equal to its position, because a click sets
            // every other tag to -1.
            if (filterGridData.getTag() == position) {
                txt_filter_value.setBackgroundColor(context.getResources().getColor(R.color.red));
                txt_filter_value.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                txt_filter_value.setBackgroundColor(context.getResources().getColor(R.color.white));
                txt_filter_value.setTextColor(context.getResources().getColor(R.color.text_light_gray_color));
            }
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag reset gives one selected cell, while checked is toggled only on the
                // clicked entry, so several cells can stay checked at once in flag 1 mode.
                for (int i = 0; i < filterGridDataList.size(); i++) {
                    filterGridDataList.get(i).setTag(-1);
                }
                filterGridDataList.get(position).setTag(position);

                if (filterGridDataList.get(position).isChecked()) {
                    filterGridDataList.get(position).setChecked(false);
                } else {
                    filterGridDataList.get(position).setChecked(true);
                }
                if (flag == 1) {//如果是过滤的话
                    NearShopFilter.getInstance().notifyText(filterGridDataList);
                } else if (flag == 0) {
                    mTextSubmit.setText("确定");
                }

                // The redraw rebinds every cell, applying the new tags and checks.
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
