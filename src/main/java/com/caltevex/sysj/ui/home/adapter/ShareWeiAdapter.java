/*
 * Fixed two-entry share menu: positions 0 and 1 each pair a built-in icon with its label and are
 * drawn into the same share_item row layout that ShareAdapter uses. Only the context is supplied
 * by the caller.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ViewHolder;

public class ShareWeiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept parallel with text, so index i of both arrays describes the same entry; getCount reads
     * only this array, so both must keep the same length.
     */
    private int[] resId = new int[]{R.drawable.shareweixin, R.drawable.shareweixinpy};
    private String[] text = new String[]{"微信","朋友圈"};
    public ShareWeiAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return resId.length;
    }

    @Override
    public Object getItem(int position) {
        return resId[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView  = View.inflate(context, R.layout.share_item,null);
        TextView share_name = ViewHolder.get(convertView,R.id.share_name);
        ImageView share_logo = ViewHolder.get(convertView,R.id.share_logo);
        share_name.setText(text[position]);
        share_logo.setImageResource(resId[position]);
        return convertView;
    }
}
