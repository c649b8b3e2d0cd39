/*
 * Supplies a fixed nine-cell menu for a GridView. Each cell is a center_menu_item whose caption
 * and icon are chosen by position. Each cell is sized to one third of the grid's current width and
 * height.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ViewHolder;

public class CenterMenuAdapter extends BaseAdapter {
    private Context context;
    private GridView mGridView;

    public CenterMenuAdapter(Context context, GridView mGridView) {
        this.context = context;
        this.mGridView = mGridView;
    }

    @Override
    public int getCount() {
        // Always nine entries, which the switch in getView covers as positions 0 to 8.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.center_menu_item, null);
        // Cell size depends on the grid's size at the moment getView runs, so the grid must
        // already be laid out; before layout, getWidth and getHeight return 0 and the cells get
        // zero size. Integer division drops remainders: a 1000 by 900 grid gives cells of 333 by
        // 300.
        itemView.setLayoutParams(new AbsListView.LayoutParams((mGridView.getWidth() / 3), (mGridView.getHeight() / 3)));
        TextView name = ViewHolder.get(itemView, R.id.center_menu_name);
        ImageView img = ViewHolder.get(itemView, R.id.center_menu_img);

        // Positions 0 to 8 map in order to shopping cart, orders, wallet, who viewed me,
        // favourites, add friend, scan, settings and feedback.
        switch (position) {
            case 0:
                name.setText("购物车");
                img.setImageResource(R.drawable.center_shop_cart);
                break;
            case 1:
                name.setText("订单");
                img.setImageResource(R.drawable.center_order);
                break;
            case 2:
                name.setText("钱包");
                img.setImageResource(R.drawable.center_wallet);
                break;
            case 3:
                name.setText("谁看过我");
                img.setImageResource(R.drawable.center_see_me);
                break;
            case 4:
                name.setText("收藏");
                img.setImageResource(R.drawable.center_collection);
                break;
            case 5:
                name.setText("加好友");
                img.setImageResource(R.drawable.center_add_friend);
                break;
            case 6:
                name.setText("扫一扫");
                img.setImageResource(R.drawable.center_scan_code);
                break;
            case 7:
                name.setText("设置");
                img.setImageResource(R.drawable.center_setting);
                break;
            case 8:
                name.setText("我要吐槽");
                img.setImageResource(R.drawable.center_feedback);
                break;
        }
        return itemView;
    }
}
