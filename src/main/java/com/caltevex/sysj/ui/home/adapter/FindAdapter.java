package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.BeanTestT;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * The sections of the "find what you like" feed as a plain list: each row shows the section's
 * title and subtitle in the colours the server gives them.
 */
public class FindAdapter extends BaseAdapter {

    private Context context;
    private List<BeanTestT.CommonEntity> list;

    public FindAdapter(Context context, List<BeanTestT.CommonEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.find_item, null);
        }
        BeanTestT.CommonEntity entity = list.get(position);
        TextView title = ViewHolder.get(convertView, R.id.txt_find_title);
        TextView subtitle = ViewHolder.get(convertView, R.id.txt_find_subtitle);
        title.setText(entity.getTitle());
        subtitle.setText(entity.getSubtitle());
        setColor(title, entity.getTitlecolor());
        setColor(subtitle, entity.getSubtitlecolor());
        return convertView;
    }

    /** Applies a colour such as "#ff3300"; an empty or malformed one keeps the layout's colour. */
    private static void setColor(TextView view, String color) {
        ColorStateList layoutColors = (ColorStateList) view.getTag(view.getId());
        if (layoutColors == null) {
            layoutColors = view.getTextColors();
            view.setTag(view.getId(), layoutColors);
        }
        view.setTextColor(layoutColors);
        if (TextUtils.isEmpty(color)) return;
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Empties the list before a reload. The caller notifies the list. */
    public void clear() {
        list.clear();
    }
}
