/*
 * Binds a caller-owned list of NearShopEntity into shop_item rows and reuses rows through a
 * private holder of cached views. For each row it sets the help-type badge views, loads the shop
 * image and logo with Glide, formats the distance in metres or kilometres, and fills name,
 * category and goods count. A tap stores the shop id in PrefUtils and opens BusinessActivity.
 * clear and addMore change the same list object the caller passed in, so the caller sees those
 * changes and must refresh the adapter itself.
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
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PrefUtils;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    private List<NearShopEntity> listNearShop;
    /**
     * Built once in the constructor and reused by every getView call; options serves the large
     * shop image and options2 the small logo, and they differ only in their placeholder and error
     * drawables.
     */
    private final RequestOptions options;
    private final RequestOptions options2;
    private boolean isNearShop = false;

    public ShopAdapter(Context context, List<NearShopEntity> listNearShop, boolean isNearShop) {
        this.context = context;
        this.listNearShop = listNearShop;
        this.isNearShop = isNearShop;
        options = new RequestOptions()
                .placeholder(R.drawable.default_shop)//加载成功前显示的图片
                .error(R.drawable.default_shop)//加载失败后显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .dontAnimate();// 禁止动画，直接显示图片
        options2 = new RequestOptions()
                .placeholder(R.drawable.default_square)
                //加载成功前显示的图片
                .error(R.drawable.default_square)
                //加载失败后显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                //缓存全尺寸
                .dontAnimate();// 禁止动画，直接显示图片
    }

    @Override
    public int getCount() {
        return listNearShop.size();
    }

    @Override
    public Object getItem(int position) {
        return listNearShop.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fetched before the reuse branch so the new-row and reused-row paths bind the same
        // entity; the click listener captures it as final.
        final NearShopEntity nearShop = listNearShop.get(position);
        // A null convertView means there is no row to reuse: inflate shop_item, look up every
        // child view once and keep the holder as the row's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.shop_item, null);
            holder.mTextDistance = (TextView) convertView.findViewById(R.id.near_shop_distance);
            holder.mLayoutBckground = (LinearLayout) convertView.findViewById(R.id.layout_near_shop);
            holder.mTextcategory = (TextView) convertView.findViewById(R.id.txt_category);
            holder.mTextName = (TextView) convertView.findViewById(R.id.near_shop_name);
            holder.mTextShopNum = (TextView) convertView.findViewById(R.id.txt_goods_num);
            holder.mImgShop = (RoundRectImageView) convertView.findViewById(R.id.img_shop);
            holder.logo = (ImageView) convertView.findViewById(R.id.near_shop_head);
            holder.mLayoutHead = (LinearLayout) convertView.findViewById(R.id.layout_near_shop_head);
            holder.mImageHelpPin = (ImageView) convertView.findViewById(R.id.image_small_red_package);
            holder.mTextHelpPinPolite = (TextView) convertView.findViewById(R.id.tv_help_pin_polite);
            holder.mTextCanHelpPin = (TextView) convertView.findViewById(R.id.tv_canhelp_pin);
            holder.mTextHelpPinFull = (TextView) convertView.findViewById(R.id.tv_help_pin_full);
            holder.mTextIsHelpPin = (TextView) convertView.findViewById(R.id.tv_ishelp_pin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each helptype sets all five badge views, because a recycled row may still show another
        // shop's badges. Type 1 is the only one that shows two views, the image and the polite
        // text; a type outside 1 to 4 shows none.
        if (nearShop.getHelptype() == 1) {
            holder.mImageHelpPin.setVisibility(View.VISIBLE);
            holder.mTextHelpPinPolite.setVisibility(View.VISIBLE);
            holder.mTextCanHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinFull.setVisibility(View.GONE);
            holder.mTextIsHelpPin.setVisibility(View.GONE);
        } else if (nearShop.getHelptype() == 2) {
            holder.mImageHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinPolite.setVisibility(View.GONE);
            holder.mTextCanHelpPin.setVisibility(View.VISIBLE);
            holder.mTextHelpPinFull.setVisibility(View.GONE);
            holder.mTextIsHelpPin.setVisibility(View.GONE);
        } else if(nearShop.getHelptype() == 3) {
            holder.mImageHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinPolite.setVisibility(View.GONE);
            holder.mTextCanHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinFull.setVisibility(View.VISIBLE);
            holder.mTextIsHelpPin.setVisibility(View.GONE);
        } else if(nearShop.getHelptype() == 4) {
            holder.mImageHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinPolite.setVisibility(View.GONE);
            holder.mTextCanHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinFull.setVisibility(View.GONE);
            holder.mTextIsHelpPin.setVisibility(View.VISIBLE);
        } else {
            holder.mImageHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinPolite.setVisibility(View.GONE);
            holder.mTextCanHelpPin.setVisibility(View.GONE);
            holder.mTextHelpPinFull.setVisibility(View.GONE);
            holder.mTextIsHelpPin.setVisibility(View.GONE);
        }

        // Glide ties each request to its target view, so starting a load into a reused ImageView
        // replaces that view's earlier request and an old shop's picture does not land in the new
        // row.
        Glide.with(context)
                .load(nearShop.getImgpath())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.mImgShop);
        Glide.with(context)
                .load(nearShop.getLogo())
                .apply(options2)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.logo);
        // Below 1000 the value is shown as whole metres, truncated by the int cast, so 850.7
        // becomes "850米  "; from 1000 up it is divided by 1000 and passed to
        // CommonUtils.getDouble, so 2500 is shown from 2.5 with the kilometre unit.
        double distance = nearShop.getDistance();
        if (distance < (double) 1000) {
            holder.mTextDistance.setText((int) distance + "米  ");
        } else {
            holder.mTextDistance.setText(CommonUtils.getDouble(distance / 1000) + "公里  ");
        }
        // Concatenating with an empty string turns non-String values into text, and a null becomes
        // the text "null" rather than an exception.
        holder.mTextName.setText("" + nearShop.getName());
        holder.mTextcategory.setText("" + nearShop.getCategory());
        holder.mTextShopNum.setText("" + nearShop.getGoods());
        // A new listener is set on every bind because the row may be reused; the captured nearShop
        // is always the entity for the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written to PrefUtils as a String before startActivity, so it is
                // already stored when BusinessActivity is launched.
                PrefUtils.getInstance().setPeopleShopid("" + nearShop.getId());
                // isred is true only when both HB_id and HB_type are non-null; the other extras
                // (shopid, flag false, recruitmentId, helptype, ishaveshop) are the same in both
                // branches.
                if (nearShop.getHB_id() != null && nearShop.getHB_type() != null){
                    context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", nearShop.getId()).putExtra("flag",false).putExtra("isred",true).putExtra("recruitmentId",nearShop.getRecruitmentId()).putExtra("helptype",nearShop.getHelptype()).putExtra("ishaveshop",nearShop.getIshaveshop()));
                }else{
                    context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", nearShop.getId()).putExtra("flag",false).putExtra("isred",false).putExtra("recruitmentId",nearShop.getRecruitmentId()).putExtra("helptype",nearShop.getHelptype()).putExtra("ishaveshop",nearShop.getIshaveshop()));
                }
            }
        });

        // The picture size is recomputed on every bind from the global screen width: the width is
        // App.screenW minus dip2px(21), and the height is half of screenW minus dip2px(11). For
        // example, with screenW 1080 and dip2px returning 63 and 33, the image is 1017 by 507
        // pixels.
        holder.mImgShop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW - CommonUtils.dip2px(context, 21), App.screenW / 2 - CommonUtils.dip2px(context, 11)));
        return convertView;
    }

    /**
     * Empties the caller's list in place; the adapter does not notify its view, so callers call
     * notifyDataSetChanged afterwards.
     */
    public void clear() {
        listNearShop.clear();
    }

    /**
     * Appends each entry in order to the shared list and keeps duplicates; a null argument throws
     * NullPointerException. The new rows appear only after notifyDataSetChanged.
     */
    public void addMore(List<NearShopEntity> list) {
        for (NearShopEntity nShop : list) {
            listNearShop.add(nShop);
        }
    }

    /**
     * Per-row cache of child views, created once for each inflated row and stored in its tag; the
     * last five fields are the views the help-type branch shows and hides.
     */
    private class ViewHolder {
        LinearLayout mLayoutBckground;
        RoundRectImageView mImgShop;
        TextView mTextName;
        TextView mTextShopNum;
        TextView mTextDistance;
        TextView mTextcategory;
        ImageView logo;
        LinearLayout mLayoutHead;
        ImageView mImageHelpPin;
        TextView mTextHelpPinPolite;
        TextView mTextCanHelpPin;
        TextView mTextHelpPinFull;
        TextView mTextIsHelpPin;
    }
}
