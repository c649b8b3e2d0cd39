/*
 * Binds a row of square product thumbnails with prices for one shopping cart. Each thumbnail's
 * size is derived from the screen width and is fixed when a holder is created, using the adapter's
 * num and width fields. Binding then loads the image and price for the position. Tapping any
 * thumbnail opens ShopCartInfoActivity for the whole cart, passing the cart's user id and flag.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetShopCart;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.ui.center.ShopCartInfoActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.List;

import org.apache.http.util.TextUtils;

public class gridImageRecyclerAdapter extends RecyclerView.Adapter<gridImageRecyclerAdapter.ViewHolder>  {
    public  int width;
    /**
     * Holds only the most recently inflated item view, since every onCreateViewHolder call
     * overwrites it.
     */
    private View convertView;
    public Context context;
    GetShopCart getShopCart;
    public  List<GoodsList> goodsListList;
    /**
     * Item-count threshold used by ViewHolder to pick its size formula; a value of 4 or more also
     * subtracts a quarter of width from each side.
     */
    public  int num;
    public gridImageRecyclerAdapter(Context context,GetShopCart getShopCart,int width,List<GoodsList> goodsListList,int num) {
        this.context = context;
        this.width = width;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
    }

    @Override
    public gridImageRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root drops the layout params of the item's root view, so
        // RecyclerView gives the item default params instead.
        convertView = LayoutInflater.from(context).inflate(R.layout.gd_shop_cart_item, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(gridImageRecyclerAdapter.ViewHolder viewHolder, int i) {
        // An empty URI cancels any pending load for this view and shows the empty-URI image.
        App.getInstance().getImageLoader().displayImage(goodsListList.get(i).getImg(),viewHolder.mImage,UIUtils.getDisplayImageSquare());

        // This TextUtils is the Apache one. isEmpty is true for null or "".
        // An empty price leaves the text as it was. A non-empty price must parse as a double.
        if (!TextUtils.isEmpty(goodsListList.get(i).getPrice())) {
            viewHolder.mTextPrice.setText("¥"+ CommonUtils.getDouble(Double.parseDouble(goodsListList.get(i).getPrice())));
        }
        viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every thumbnail opens the same cart screen, and a tap does nothing when no cart
                // object was supplied.
                if (getShopCart != null) {
                    context.startActivity(new Intent(context, ShopCartInfoActivity.class).putExtra("userid",getShopCart.getUserid()).putExtra("state", getShopCart.getIsflag()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsListList.size();
    }

    /**
     * It is an inner class, not a static one, so it reads num, width and context from its adapter
     * when it is constructed; later changes to those fields do not resize existing holders.
     */
    public  class ViewHolder extends  RecyclerView.ViewHolder {
        ImageView mImage;
        TextView  mTextPrice;
        View      shadow,heng;
        public ImageView item_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            item_tv  = (ImageView) itemView.findViewById(R.id.item_recycler_imageId);
            mImage   = (ImageView) itemView.findViewById(R.id.img_shop_cart_gdadapter);
            mTextPrice = (TextView) itemView.findViewById(R.id.txt_shop_cart_price);
            shadow = itemView.findViewById(R.id.view_shop_cart_shoadow);
            heng =itemView.findViewById(R.id.viewheng);
            // Example with screenW 1080, width 120 and dip2px returning 45 for 15: 1080/4 - 120/4
            // - 45 = 270 - 30 - 45 = 195 px square. Below 4, with dip2px returning 36 for 12: 270
            // - 36 = 234 px. Integer division truncates each quarter.
            if (num >= 4) {
                mImage.setLayoutParams(new FrameLayout.LayoutParams(App.screenW /4 - width/4- CommonUtils.dip2px(context, 15), App.screenW /4 - width/4 - CommonUtils.dip2px(context, 15)));
                // The shadow view gets the same square size as the image.
                shadow.setLayoutParams(new FrameLayout.LayoutParams(App.screenW /4 - width/4 - CommonUtils.dip2px(context, 15), App.screenW /4 - width/4- CommonUtils.dip2px(context, 15)));
            } else {
                mImage.setLayoutParams(new FrameLayout.LayoutParams(App.screenW /4 - CommonUtils.dip2px(context, 12), App.screenW /4 -  CommonUtils.dip2px(context, 12)));
                shadow.setLayoutParams(new FrameLayout.LayoutParams(App.screenW /4 - CommonUtils.dip2px(context, 12), App.screenW /4 -  CommonUtils.dip2px(context, 12)));
            }
        }
    }
}
