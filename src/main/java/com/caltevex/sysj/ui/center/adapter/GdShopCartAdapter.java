/*
 * Shows product thumbnails with prices for a shopping-cart strip. Tile size is worked out from the
 * screen width, a width value passed in, and the item count num.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class GdShopCartAdapter extends BaseAdapter {
    private Context context;
    private int width;
    private List<GoodsList> goodsListList;
    /**
     * num decides the tile formula in getView: 4 or more uses the narrower size. It is fixed at
     * construction and is separate from the list size.
     */
    private int num;

    public GdShopCartAdapter(Context context, int width, List<GoodsList> goodsListList, int num) {
        this.context = context;
        this.width = width;
        this.goodsListList = goodsListList;
        this.num = num;

    }

    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is inflated on every call, so no image or price from another row can
        // carry over.
        convertView= LayoutInflater.from(context).inflate(R.layout.gd_shop_cart_item, null);
        GoodsList gooddata = goodsListList.get(position);

        ImageView imageView= (ImageView) ViewHolder.get(convertView, R.id.img_shop_cart_gdadapter);
        TextView textView= (TextView) ViewHolder.get(convertView, R.id.txt_shop_cart_price);
        View view=ViewHolder.get(convertView, R.id.view_shop_cart_shoadow);
        //按商品数量动态设置控件大小
        if(num>=4){
            imageView.setLayoutParams(new FrameLayout.LayoutParams(App.screenW/4-width/4-CommonUtils.dip2px(context, 15),App.screenW/4-width/4-CommonUtils.dip2px(context, 15)));
            view.setLayoutParams(new FrameLayout.LayoutParams(App.screenW/4-width/4-CommonUtils.dip2px(context, 15),App.screenW/4-width/4-CommonUtils.dip2px(context, 15)));
        }else{
            imageView.setLayoutParams(new FrameLayout.LayoutParams(App.screenW/4-CommonUtils.dip2px(context, 12),App.screenW/4-CommonUtils.dip2px(context, 12)));
            view.setLayoutParams(new FrameLayout.LayoutParams(App.screenW/4-CommonUtils.dip2px(context, 12),App.screenW/4-CommonUtils.dip2px(context, 12)));
        }

        if(!TextUtils.isEmpty(gooddata.getImg())){
            //加载图片

            App.getInstance().getImageLoader().displayImage(gooddata.getImg(),imageView,UIUtils.getDisplayImageSquare());
        }
        if(!TextUtils.isEmpty(gooddata.getPrice())){
            // A price that Double.parseDouble cannot read throws NumberFormatException; an empty
            // price leaves the text as the layout sets it.
            textView.setText("¥" + CommonUtils.getDouble(Double.parseDouble(gooddata.getPrice())));


        }
        return convertView;
    }
}
