/*
 * Fills a grid of a shop's new goods from a list of GetMyShopNewGoods, inflating a fresh
 * near_up_item view for every position. The rendering and navigation match BusinesHotgdAdapter: a
 * square image, name, price, an optional struck-through original price, and delivery labels picked
 * by logistics type. A tap on the card opens GoodsDetailsActivity with extras that depend on
 * isorder. The cart button passes the goods id to BusinessActivity.mBusinessActivity.getGoodsByid.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class BusinesNeargdAdapter extends BaseAdapter {

    private Context context;
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    boolean isorder;
    private int myshopid; // 我的商店id
    GetNearUserInfo getNearUserInfo;

    /**
     * Parameter order is isorder, user info, myshopid, context and list, which differs from
     * BusinesHotgdAdapter. The list is kept by reference, not copied.
     */
    public BusinesNeargdAdapter(boolean isorder, GetNearUserInfo getNearUserInfo, int myshopid, Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList) {

        this.context = context;
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.myshopid = myshopid;

    }

    @Override
    public int getCount() {
        return getMyShopNewGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyShopNewGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new card is inflated for each position without reusing convertView, so earlier rows
        // leave no visibility, image or text state behind.
        View view = LayoutInflater.from(context).inflate(R.layout.near_up_item, null);
        final GetMyShopNewGoods getMyShopNewGood = getMyShopNewGoodsList.get(position);

        RoundRectImageView iv_business = ViewHolder.get(view, R.id.iv_business);
        // Each card image is a square of half the screen width minus 30 pixels. For example, a
        // 720-wide screen gives 330.
        iv_business.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 30, App.screenW / 2 - 30));

        TextView txt_busines_name = ViewHolder.get(view, R.id.txt_busines_name);// 名称

        TextView txt_busines_price = ViewHolder.get(view, R.id.txt_busines_price);// 价格

        ImageButton imageButton_Shoppingcart = ViewHolder.get(view, R.id.imageButton_Shoppingcart);// 加入购物车按钮

        TextView tv_logistics = ViewHolder.get(view, R.id.tv_logistics);// 快递配送
        TextView tv_distance = ViewHolder.get(view, R.id.tv_distance);

        DecimalFormat df = new DecimalFormat("#.0");

        // Logistics type 1 shows the courier label only, 2 the distance label only, and 3 both.
        // Other values keep the layout defaults.
        if (getMyShopNewGood.getLogisticstype() == 1) {
            tv_logistics.setVisibility(View.VISIBLE);
            tv_distance.setVisibility(View.GONE);
        } else if (getMyShopNewGood.getLogisticstype() == 2) {
            tv_logistics.setVisibility(View.GONE);
            tv_distance.setVisibility(View.VISIBLE);
            if (getMyShopNewGood.getGooddistance() < 1000) {
                tv_distance.setText("到店");
            } else {
                tv_distance.setText("到店");
            }
        } else if (getMyShopNewGood.getLogisticstype() == 3) {
            tv_logistics.setVisibility(View.VISIBLE);
            tv_distance.setVisibility(View.VISIBLE);
            if (getMyShopNewGood.getGooddistance() < 1000) {
                tv_distance.setText("到店");
            } else {
                tv_distance.setText("到店");
            }
        }

        TextView text_strikethrough = ViewHolder.get(view, R.id.text_strikethrough);// 原价

        double costprice = getMyShopNewGoodsList.get(position).getCostprice();
        // A positive cost price shows as the original price with a strike-through, and the
        // existing paint flags are kept by OR-ing in the new one. Otherwise the field is hidden.
        if (costprice > 0) {

            text_strikethrough.setVisibility(View.VISIBLE);
            text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice) + "");
            // 原价显示删除线
            text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            text_strikethrough.setVisibility(View.GONE);
        }

        // 填充元素

        if (!TextUtils.isEmpty(getMyShopNewGoodsList.get(position).getImg()))
            App.getInstance().getImageLoader().displayImage(getMyShopNewGoodsList.get(position).getImg(), iv_business, UIUtils.getDisplayImageRectangle());
        txt_busines_name.setText(getMyShopNewGoodsList.get(position).getName());
        txt_busines_price.setText("¥" + CommonUtils.getDouble(getMyShopNewGoodsList.get(position).getPrice()));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With isorder false, the details screen receives typeid "2" and a minimal set of
                // extras. With isorder true, it receives typeid "1", the static
                // MyStoreSelfDetail.userid, the user info and empty name, account and head-image
                // strings.
                if (!isorder) {
                    context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("goodsid", getMyShopNewGoodsList.get(position).getId() + "").putExtra("isorder", false).putExtra("myshopid", myshopid));
                } else {
                    context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("goodsid", getMyShopNewGoodsList.get(position).getId() + "").putExtra("userid", MyStoreSelfDetail.userid).putExtra("isorder", isorder).putExtra("myshopid", myshopid).putExtra("isWays", false).putExtra("nickname", "").putExtra("user", getNearUserInfo).putExtra("hxacount", "").putExtra("headimg", ""));
                }

            }
        });

        imageButton_Shoppingcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("dianji事件店铺中的购物车");
                Log.i("goodsid", getMyShopNewGoodsList.get(position).getId() + "");
                // The item's id, turned into a string, goes to getGoodsByid on the activity held
                // in the static BusinessActivity.mBusinessActivity field.
                BusinessActivity.mBusinessActivity.getGoodsByid(getMyShopNewGoodsList.get(position).getId() + "");
            }
        });

        return view;
    }
}
