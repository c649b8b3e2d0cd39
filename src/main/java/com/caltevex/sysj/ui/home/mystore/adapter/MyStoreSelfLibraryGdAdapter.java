/*
 * Lists warehouse goods in one of two item layouts and either opens or assigns a product when an
 * item is tapped. With siChangeOveral true, each item is a horizontal row whose image loads
 * through Glide with the shared options. Otherwise it is a grid cell sized from the screen width
 * and loaded through the app's image loader. A tap either hands the goods id to the shelf-setting
 * screen and closes goods search, or opens goods details, adding the user when isorder is set. The
 * constructor keeps the caller's list reference, which clear and addMore change in place.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.SetShopShowGoods;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class MyStoreSelfLibraryGdAdapter extends BaseAdapter {
    private Context context;
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Selects the layout in getView: true for the horizontal row, false for the grid cell.
     */
    private boolean siChangeOveral;
    /**
     * When true, a tap assigns the goods to the shelf instead of opening its details.
     */
    private boolean flag;
    /**
     * Glide options used only by the horizontal layout: default_square as placeholder while
     * loading, and every disk cache strategy.
     */
    private final RequestOptions options;
    private GetNearUserInfo getNearUserInfo;
    /**
     * When true, the details screen also receives getNearUserInfo as the "user" extra.
     */
    private boolean isorder;

    public MyStoreSelfLibraryGdAdapter(GetNearUserInfo getNearUserInfo, boolean isorder, Context context, boolean
            siChangeOveral, List<GetMyWareHouse> getMyWareHouseList, boolean flag) {
        this.context = context;
        this.siChangeOveral = siChangeOveral;
        this.getMyWareHouseList = getMyWareHouseList;
        this.flag = flag;
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;
        options = new RequestOptions()
                .placeholder(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return getMyWareHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyWareHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate = null;
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);
        if (siChangeOveral) {
            inflate = LayoutInflater.from(context).inflate(R.layout.mystore_gd_horizontal, null);
            ImageView image = ViewHolder.get(inflate, R.id.img_chanle);
            TextView chanle_name = ViewHolder.get(inflate, R.id.txt_chanle_name);
            TextView chanle_price = ViewHolder.get(inflate, R.id.txt_chanle_price);
            if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
                Glide.with(context).load(getMyWareHouse.getImg()).apply(options).into(image);
            }
            chanle_name.setText(getMyWareHouse.getName());
            // The price is a string parsed with Double.parseDouble, so a null or non-numeric price
            // throws before the row is returned.
            chanle_price.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getMyWareHouse.getPrice())));
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.main_goods_item, null);
            View view_main_serch_top = ViewHolder.get(inflate, R.id.view_main_serch_top);
            // Only the last item shows the top spacer view.
            if (position == getCount() || position == getCount() - 1) {
                view_main_serch_top.setVisibility(View.VISIBLE);
            }
            TextView name = ViewHolder.get(inflate, R.id.txt_collection_goods_name);
            TextView price = ViewHolder.get(inflate, R.id.txt_collection_goods_price);
            RoundRectImageView iv_library = ViewHolder.get(inflate, R.id.iv_library);
            // Image height is half the screen width minus 35 pixels; for example, a 1080-wide
            // screen gives 505.
            iv_library.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App
                    .screenW / 2 - 35));
            if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
                App.getInstance().getImageLoader().displayImage(getMyWareHouse.getImg(),
                        iv_library, UIUtils.getDisplayImageSquare());
            }
            name.setText(getMyWareHouse.getName());
            price.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getMyWareHouse.getPrice())));
        }

        /**
         * 跳转到商品详情
         */
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 如果是货架设置，点击商品后，跳转到货架
                 */
                if (flag) {
                    // Passes the goods id to the shelf-setting screen, then finishes the goods
                    // search screen through its static instance.
                    SetShopShowGoods.getInstance().alertSetShowGoods(getMyWareHouse.getId());
                    MainGoodsSearch.getInstance().finish();
                } else {
                    LogTool.i("isorder" + isorder);
                    if (isorder) {
                        // The id goes out as a string extra "goodsid". "isorder" is always sent,
                        // and "user" only on this branch.
                        context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goodsid", ""
                                + getMyWareHouseList.get(position).getId()).putExtra("isorder", isorder).putExtra
                                ("user", getNearUserInfo));
                    } else {
                        context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goodsid", ""
                                + getMyWareHouseList.get(position).getId()).putExtra("isorder", isorder));
                    }
                }
            }
        });
        return inflate;
    }

    /**
     * Empties the shared list without calling notifyDataSetChanged, so the caller has to refresh
     * the view.
     */
    public void clear() {
        getMyWareHouseList.clear();
    }

    /**
     * Appends each item to the same list in order, also without notifying the view.
     */
    public void addMore(List<GetMyWareHouse> getMyWareHouseList) {
        for (GetMyWareHouse getMyWareHouse : getMyWareHouseList) {
            this.getMyWareHouseList.add(getMyWareHouse);
        }
    }
}
