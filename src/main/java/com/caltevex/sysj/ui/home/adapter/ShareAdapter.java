/*
 * Binds a share menu: each position pairs an icon resource from resId with the label at the same
 * index in text, and draws both into a share_item row. The row count comes from resId alone, so
 * text must hold at least as many entries as resId.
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

public class ShareAdapter extends BaseAdapter {
    private Context context;
    private int[] resId;
    private String[] text;
    public ShareAdapter(Context context, int[] resId, String[] text){
        this.context = context;
        this.resId = resId;
        this.text = text;
    }
    @Override
    public int getCount() {
        // The count follows resId only; a text array shorter than resId makes getView throw
        // ArrayIndexOutOfBoundsException for the extra positions.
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
