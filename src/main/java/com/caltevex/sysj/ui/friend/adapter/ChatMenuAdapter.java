/*
 * Supplies the chat attachment menu cells: each position shows the icon and label at the same
 * index of two fixed four-entry arrays. The count comes from the constructor, not from the arrays.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ViewHolder;

/**
 * 聊天菜单Adapter
 */
public class ChatMenuAdapter extends BaseAdapter {
    private Context context;

    public ChatMenuAdapter(Context context, int size) {
        this.context = context;
        // size must be at most 4, since getView indexes resId and name by position.
        this.size = size;
    }

    private int size;
    /**
     * Parallel to name: the same index gives a cell's icon and its label.
     */
    private int[] resId = {R.drawable.chat_send_pic_selector, R.drawable.chat_send_photo_selector, R.drawable.chat_send_card_selector, R.drawable.chat_send_location_selector};
    private String[] name = {"照片", "相机", "名片", "定位"};

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is the item; there is no backing data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.chat_menu_item, null);
        ImageView imageView = (ImageView) ViewHolder.get(view,R.id.chat_menu_img);
        TextView textView = (TextView) ViewHolder.get(view,R.id.chat_menu_name);
        textView.setText(name[position]);
        imageView.setImageResource(resId[position]);
        return view;
    }
}
