/*
 * Grid adapter that shows either nearby shops or nearby goods, chosen by the status given at
 * construction. Status 1 selects the shop list, 2 the goods list, and any other value shows no
 * rows. Each cell gets an image slot sized from the screen width, a name, a line with distance and
 * time since the last sale, and either a goods count or a price. clear, addMore and addMore2
 * change the stored lists in place.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {

    private List<ShopList> shopLists;
    private List<GoodsList> goodsLists;
    private Context context;
    private int status;

    /**
     * Keeps the given list references, so clear and the add methods also change the caller's
     * lists.
     */
    public BrandListAdapter(Context context, int status, List<ShopList> shopLists, List<GoodsList> goodsLists) {

        this.context = context;
        this.status = status;
        this.shopLists = shopLists;
        this.goodsLists = goodsLists;
    }

    @Override
    public int getCount() {
        // Only the list that status selects is counted, so the other list is never read here.
        if (status == 1) {
            return shopLists.size();
        } else if (status == 2) {
            return goodsLists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId below returns 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh cell on every call instead of reusing convertView, so no text or
        // visibility carries over from another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.brand_serch_grid_item, null);
        RoundRectImageView mImg = ViewHolder.get(convertView, R.id.img_brand_serch);
        // Height is half the screen width minus 30 px (a 1080 px wide screen gives 510 px); width
        // fills the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                App.screenW / 2 - 30);
        mImg.setLayoutParams(layoutParams);
        TextView mName, mDistance, mAction, mNum;
        mName = ViewHolder.get(convertView, R.id.txt_brand_serch_name);
        mDistance = ViewHolder.get(convertView, R.id.txt_brand_serch_distance);
        mAction = ViewHolder.get(convertView, R.id.txt_brand_serch_action);
        mNum = ViewHolder.get(convertView, R.id.txt_brand_serch_num);
        switch (status) {
            case 1:
                mDistance.setVisibility(View.VISIBLE);
                ShopList shopList = shopLists.get(position);
                mName.setText(shopList.getName());
                // Milliseconds between now and the shop's last time, formatted by
                // DateFormat.formatDuring.
                long saleTime = System.currentTimeMillis() - shopList.getLasttime();
                double shopDistance = shopList.getDistance();
                // Under 1000 m the distance is cut to whole metres, so 850.7 shows as 850m.
                // Otherwise it is divided by 1000 and formatted by CommonUtils.getDouble, so 2500
                // is passed as 2.5 with a km suffix.
                if (shopDistance < 1000) {
                    mDistance.setText("距离" + (int) shopDistance + "m");
                    mAction.setText((int) shopDistance + "m " + DateFormat.formatDuring(saleTime) + "有一笔交易");
                } else {
                    mDistance.setText("距离" + CommonUtils.getDouble(shopList.getDistance() / 1000) + "km");
                    mAction.setText(CommonUtils.getDouble(shopList.getDistance() / 1000) +
                            "km " + DateFormat.formatDuring(saleTime) + "有一笔交易");
                }
                // A null goods count shows as 0.
                if (shopList.getGoodscount() != null) {
                    mNum.setText("商品总数 " + shopList.getGoodscount());
                } else {
                    mNum.setText("商品总数 0");
                }
                break;
            case 2:
                // Goods cells hide the separate distance field; their distance appears only in the
                // action line.
                mDistance.setVisibility(View.GONE);
                GoodsList goodsList = goodsLists.get(position);
                mName.setText(goodsList.getName());
                long goodsSaleTime = System.currentTimeMillis() - goodsList.getSaletime();
                double goodsDistance = goodsList.getDistance();
                if (goodsDistance < 1000) {
                    mAction.setText((int) goodsDistance + "m " + DateFormat.formatDuring(goodsSaleTime) + "有一笔交易");
                } else {
                    mAction.setText(CommonUtils.getDouble(goodsDistance / 1000) +
                            "km " + DateFormat.formatDuring(goodsSaleTime) + "有一笔交易");
                }
                // A null or empty price skips this, leaving the field with whatever text the
                // freshly inflated layout holds.
                if (!TextUtils.isEmpty(goodsList.getPrice())) {
                    mNum.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
                }
                break;
        }

        return convertView;
    }

    public void clear() {
        // Any status other than 1 clears the goods list.
        if (status == 1) {
            shopLists.clear();
        } else {
            goodsLists.clear();
        }
    }

    /**
     * Appends in the given order. A BaseAdapter's grid shows the new rows only after
     * notifyDataSetChanged.
     */
    public void addMore(List<ShopList> list) {
        for (ShopList s : list) {
            shopLists.add(s);
        }
    }

    public void addMore2(List<GoodsList> list) {
        for (GoodsList s : list) {
            goodsLists.add(s);
        }
    }
}
