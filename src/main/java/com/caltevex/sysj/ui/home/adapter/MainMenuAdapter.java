/*
 * Fills each menu cell with the icon and name of one MenuItemView and shades the cells at odd
 * positions gray.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.MenuItemView;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {

    public List<MenuItemView> menus;
    private Context context;

    public MainMenuAdapter(Context context, List<MenuItemView> menus) {
        this.menus = menus;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuItemView getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }


    /**
     * Inflates a new main_menu_item on every call and ignores contentView, so no cell carries a
     * background from an earlier one.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        contentView = LayoutInflater.from(context).inflate(
                R.layout.main_menu_item, null);

        LinearLayout ll_main_menu = ViewHolder.get(contentView, R.id.ll_main_menu);
        ImageView menu_img = (ImageView) contentView.findViewById(R.id.main_menu_img);
        TextView menu_text = (TextView) contentView.findViewById(R.id.main_menu_tv);
        menu_img.setVisibility(View.VISIBLE);
        menu_img.setImageResource(getItem(position).getResId());
        menu_text.setText(getItem(position).getName());

        // Positions 1, 3, 5 and so on get the gray background. Even positions keep the layout's
        // own background.
        if (position % 2 != 0) {
            ll_main_menu.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return contentView;
    }

}
