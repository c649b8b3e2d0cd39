/*
 * Binds a list of GetCollectionByShop records to shop_item rows. getView inflates a new row for
 * each call and fills it from the record at that position. It loads the shop picture and logo
 * through Glide with one shared RequestOptions, and wires a tap that opens BusinessActivity for
 * that shop. The adapter keeps the caller's list by reference, so clear, addMore and getList all
 * act on it directly. Neither clear nor addMore calls notifyDataSetChanged, so the caller must
 * notify after changing data.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetCollectionByShop;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {
    private Context context;
    private List<GetCollectionByShop> getCollectionByShopList;
    /**
     * Built once in the constructor and applied to both Glide loads, so the shop picture and the
     * logo share the shop_open placeholder and error image and cache all resources on disk.
     */
    private final RequestOptions options;

    public BusinessAdapter(Context context, List<GetCollectionByShop> getCollectionByShopList) {
        this.context = context;
        this.getCollectionByShopList = getCollectionByShopList;
        options = new RequestOptions()
                .placeholder(R.drawable.shop_open)//加载之时的图案
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存一切资源
                .error(R.drawable.shop_open);//出错图片展示
    }

    @Override
    public int getCount() {
        // The row count follows the live list, so items removed by clear or added by addMore show
        // up only after the adapter is notified.
        return getCollectionByShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCollectionByShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the visibility settings below always start
        // from the layout's defaults.
        View view = View.inflate(context, R.layout.shop_item, null);
        final GetCollectionByShop getCollectionByShop = getCollectionByShopList.get(position);

        ImageView imgShop = ViewHolder.get(view, R.id.img_shop);
        ImageView nearShopHead = ViewHolder.get(view, R.id.near_shop_head);
        TextView nearShopName = ViewHolder.get(view, R.id.near_shop_name);
        TextView txtGoodsNum = ViewHolder.get(view, R.id.txt_goods_num);
        TextView txtCategory = ViewHolder.get(view, R.id.txt_category);
        ImageView imageSmallRedPackage = ViewHolder.get(view, R.id.image_small_red_package);
        TextView tvHelpPinPolite = ViewHolder.get(view, R.id.tv_help_pin_polite);
        TextView tvCanhelpPin = ViewHolder.get(view, R.id.tv_canhelp_pin);
        TextView tvHelpPinFull = ViewHolder.get(view, R.id.tv_help_pin_full);
        TextView tvIshelpPin = ViewHolder.get(view, R.id.tv_ishelp_pin);

        // Each helptype value from 1 to 4 makes exactly one of the four help views visible, and
        // value 1 also shows the red-package image; any other value changes no visibility and
        // leaves the layout defaults.
        if (getCollectionByShop.getHelptype() == 1) {
            imageSmallRedPackage.setVisibility(View.VISIBLE);
            tvHelpPinPolite.setVisibility(View.VISIBLE);
            tvCanhelpPin.setVisibility(View.GONE);
            tvHelpPinFull.setVisibility(View.GONE);
            tvIshelpPin.setVisibility(View.GONE);
        } else if (getCollectionByShop.getHelptype() == 2) {
            imageSmallRedPackage.setVisibility(View.GONE);
            tvHelpPinPolite.setVisibility(View.GONE);
            tvCanhelpPin.setVisibility(View.VISIBLE);
            tvHelpPinFull.setVisibility(View.GONE);
            tvIshelpPin.setVisibility(View.GONE);
        } else if (getCollectionByShop.getHelptype() == 3) {
            imageSmallRedPackage.setVisibility(View.GONE);
            tvHelpPinPolite.setVisibility(View.GONE);
            tvCanhelpPin.setVisibility(View.GONE);
            tvHelpPinFull.setVisibility(View.VISIBLE);
            tvIshelpPin.setVisibility(View.GONE);
        } else if (getCollectionByShop.getHelptype() == 4) {
            imageSmallRedPackage.setVisibility(View.GONE);
            tvHelpPinPolite.setVisibility(View.GONE);
            tvCanhelpPin.setVisibility(View.GONE);
            tvHelpPinFull.setVisibility(View.GONE);
            tvIshelpPin.setVisibility(View.VISIBLE);
        }
        //商铺展示图
        Glide.with(context)
                .load(getCollectionByShop.getImgpath())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imgShop);
        //店铺头像
        Glide.with(context)
                .load(getCollectionByShop.getLogo())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(nearShopHead);

        // Concatenating with an empty string gives the text form of the goods count, so setText
        // receives a CharSequence.
        txtGoodsNum.setText(getCollectionByShop.getGoods() + "");//商品数量
        nearShopName.setText(getCollectionByShop.getName());//店铺名称
        txtCategory.setText(getCollectionByShop.getCategory());//店铺分类

        // The record was captured as final, so the tap opens the shop bound to this row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//条目点击
                // The shopid extra carries the record's id, and the flag extra is always true from
                // this adapter.
                context.startActivity(new Intent(context, BusinessActivity.class)
                        .putExtra("shopid", getCollectionByShop.getId())
                        .putExtra("flag", true));
            }
        });

        //设置imageview的布局参数
        imgShop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW - CommonUtils.dip2px(context, 20), App.screenW / 2 - CommonUtils.dip2px(context, 10)));
        // Just before returning, the shop image is given a fixed box. Its width is screenW minus
        // dip2px(20) and its height is screenW / 2 (integer division) minus dip2px(10). For
        // example, with screenW 1080 and dip2px giving 60 and 30, the image is 1020 by 510 pixels.
        return view;
    }

    public void clear() {
        // Empties the caller's list in place without notifying the adapter.
        getCollectionByShopList.clear();
    }

    public void addMore(List<GetCollectionByShop> list) {
        // Appends each element in order, duplicates included; nothing is notified, so the caller
        // must call notifyDataSetChanged.
        for (GetCollectionByShop shop : list) {
            getCollectionByShopList.add(shop);
        }
    }

    public List<GetCollectionByShop> getList() {
        // Returns the live backing list, not a copy, so changes made to it alter what the adapter
        // shows.
        return getCollectionByShopList;
    }
}
