/*
 * Shows GetCollectionByMyShop records in like_item rows with an avatar, a nickname and a formatted
 * creation time. A tap on a row passes that item's appmyshopid and userid to getMyShopStatus on
 * CollectionShop's shared instance. The caller's list is kept by reference, and clear and addMore
 * change it without notifying the adapter.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GetCollectionByMyShop;
import com.caltevex.sysj.ui.center.CollectionShop;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class CollectionMyShopAdapter extends BaseAdapter {
    private Context context;
    private List<GetCollectionByMyShop> getCollectionByMyShopList;
    private int state;

    public CollectionMyShopAdapter(Context context, int state, List<GetCollectionByMyShop> getCollectionByMyShopList) {
        this.context = context;
        this.state = state;
        this.getCollectionByMyShopList = getCollectionByMyShopList;
    }

    @Override
    public int getCount() {
        return getCollectionByMyShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCollectionByMyShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.like_item, null);
        final GetCollectionByMyShop getCollectionByMyShop = getCollectionByMyShopList.get(position);
        CircleImageView shopIcon = ViewHolder.get(view, R.id.img_collection_list_shop);
        TextView shopName = ViewHolder.get(view, R.id.txt_collection_people_name);
        TextView collectionTime = ViewHolder.get(view, R.id.txt_collection_list_time);

        // Only a non-empty head image path is loaded, through the app's image loader with the head
        // display options; otherwise the freshly inflated CircleImageView keeps its layout
        // default.
        if (!TextUtils.isEmpty(getCollectionByMyShop.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getCollectionByMyShop.getHeadimg(), shopIcon, UIUtils.getDisplayImageHead());
        }
        shopName.setText(getCollectionByMyShop.getNickname());
        // Long.valueOf turns createdate into the Long that DateFormat.getStringDate formats for
        // display.
        collectionTime.setText(DateFormat.getStringDate(Long.valueOf(getCollectionByMyShop.getCreatedate())));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//条目点击
                // Reads the item at this position from the list at tap time rather than the record
                // captured above, so it uses whatever the list holds at that index when the row is
                // tapped.
                CollectionShop.getInstance().getMyShopStatus(getCollectionByMyShopList.get(position).getAppmyshopid(), getCollectionByMyShopList.get(position).getUserid());
            }
        });
        return view;
    }

    public void clear() {
        // Empties the caller's list in place; the adapter is not notified.
        getCollectionByMyShopList.clear();
    }

    public void addMore(List<GetCollectionByMyShop> list) {
        // Appends in order, duplicates included; the caller must call notifyDataSetChanged
        // afterwards.
        for (GetCollectionByMyShop shop : list) {
            getCollectionByMyShopList.add(shop);
        }
    }

    public List<GetCollectionByMyShop> getList() {
        return getCollectionByMyShopList;
    }
}
