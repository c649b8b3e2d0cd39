/*
 * Builds its own content in code: a horizontal layout holding two equal-width lists, parents on
 * the left and children on the right. The child list's adapter is backed by the children field,
 * which a click on a parent refills before notifying the adapter. Picking an item ends in select,
 * which tells the listener and then dismisses.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level menu (shop categories): the parents on the left, the children of the chosen parent
 * on the right. Choosing a child, or a parent without children, tells the listener and closes
 * the menu.
 */
public class MenuPopWindow extends PopupWindow {
    private final Context context;
    private final ArrayList<MenuItem> menuItems;
    /**
     * Owned by childAdapter as its data, so it must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<MenuItem> children = new ArrayList<MenuItem>();
    private final ArrayAdapter<MenuItem> childAdapter;
    private MenuViewOnSelectListener listener;

    public MenuPopWindow(Context context, ArrayList<MenuItem> menuItems) {
        super(context);
        this.context = context;
        this.menuItems = menuItems;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the display height in pixels; for example, 1920 gives 960.
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);

        ListView parentList = new ListView(context);
        parentList.setBackgroundColor(Color.parseColor("#F2F2F2"));
        parentList.setAdapter(textAdapter(menuItems));
        ListView childList = new ListView(context);
        childAdapter = textAdapter(children);
        childList.setAdapter(childAdapter);
        // Zero width with weight 1 on both lists splits the width in half.
        root.addView(parentList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(childList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);

        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes menuItems directly, since the parent adapter shows that
                // same list.
                MenuItem item = MenuPopWindow.this.menuItems.get(position);
                // A null or empty child list counts as a leaf and selects at once; otherwise the
                // right list is refilled and nothing is selected yet.
                if (item.getChilds() == null || item.getChilds().isEmpty()) {
                    select(item);
                } else {
                    children.clear();
                    children.addAll(item.getChilds());
                    childAdapter.notifyDataSetChanged();
                }
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(children.get(position));
            }
        });
    }

    /**
     * simple_list_item_1 is a single TextView, so the cast holds; the name replaces the toString
     * text that ArrayAdapter would show.
     */
    private ArrayAdapter<MenuItem> textAdapter(List<MenuItem> items) {
        return new ArrayAdapter<MenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setText(getItem(position).getName());
                text.setTextSize(14);
                text.setGravity(Gravity.CENTER_VERTICAL);
                return text;
            }
        };
    }

    private void select(MenuItem item) {
        // With no listener set the choice is dropped, but the menu still closes.
        if (listener != null) {
            listener.getValue(item);
        }
        dismiss();
    }

    public void setMenuViewOnSelectListener(MenuViewOnSelectListener listener) {
        this.listener = listener;
    }
}
