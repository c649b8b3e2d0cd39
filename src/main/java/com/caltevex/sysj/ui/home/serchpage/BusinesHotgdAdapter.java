/*
 * Fills a grid of hot goods cards from a list of GetHotGoods, inflating a fresh near_up_item view
 * for every position. Each card shows a square image, the name, the price, an optional
 * struck-through original price, and delivery labels chosen by logistics type. Tapping the card
 * opens GoodsDetailsActivity with one of two sets of extras depending on isorder. The cart button
 * passes the goods id to BusinessActivity.mBusinessActivity.getGoodsByid.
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
import com.caltevex.sysj.entity.GetHotGoods;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class BusinesHotgdAdapter extends BaseAdapter {

    private Context context;
    private List<GetHotGoods> getHotGoodsList;
    private boolean isorder;
    private int myshopid; // 我的商店id
    GetNearUserInfo getNearUserInfo;

    /**
     * Parameter order differs from BusinesNeargdAdapter, where the user info comes before
     * myshopid. The list is stored by reference, so the caller's later changes show after a
     * data-set change.
     */
    public BusinesHotgdAdapter(boolean isorder, int myshopid, GetNearUserInfo getNearUserInfo, Context context, List<GetHotGoods> getHotGoodsList) {

        this.context = context;
        this.getHotGoodsList = getHotGoodsList;
        this.getNearUserInfo = getNearUserInfo;
        this.isorder = isorder;
        this.myshopid = myshopid;
    }

    @Override
    public int getCount() {
        return getHotGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getHotGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new view on every call and never reuses convertView. A card therefore starts
        // from the layout defaults, and an image from another row cannot carry over.
        View view = LayoutInflater.from(context).inflate(R.layout.near_up_item, null);
        final GetHotGoods getHotGood = getHotGoodsList.get(position);

        RoundRectImageView iv_business = ViewHolder.get(view, R.id.iv_business);
        // Square side is half the screen width minus 30 pixels. For example, with screenW 1080
        // each side is 510.
        iv_business.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 30, App.screenW / 2 - 30));

        TextView txt_busines_name = ViewHolder.get(view, R.id.txt_busines_name);
        TextView txt_busines_price = ViewHolder.get(view, R.id.txt_busines_price);

        ImageButton imageButton_Shoppingcart = ViewHolder.get(view, R.id.imageButton_Shoppingcart);// 加入购物车按钮

        TextView tv_logistics = ViewHolder.get(view, R.id.tv_logistics);// 快递配送
        TextView tv_distance = ViewHolder.get(view, R.id.tv_distance);

        DecimalFormat df = new DecimalFormat("#.0");

        // Type 1 shows only the courier label, 2 only the distance label, and 3 both. Any other
        // value leaves both labels as the layout defines them.
        if (getHotGood.getLogisticstype() == 1) {
            tv_logistics.setVisibility(View.VISIBLE);
            tv_distance.setVisibility(View.GONE);
        } else if (getHotGood.getLogisticstype() == 2) {
            tv_logistics.setVisibility(View.GONE);
            tv_distance.setVisibility(View.VISIBLE);
            if (getHotGood.getGooddistance() < 1000) {
                tv_distance.setText("到店");
            } else {
                tv_distance.setText("到店");
            }
        } else if (getHotGood.getLogisticstype() == 3) {
            tv_logistics.setVisibility(View.VISIBLE);
            tv_distance.setVisibility(View.VISIBLE);
            if (getHotGood.getGooddistance() < 1000) {
                tv_distance.setText("到店");
            } else {
                tv_distance.setText("到店");
            }
        }

        TextView text_strikethrough = ViewHolder.get(view, R.id.text_strikethrough);// 原价

        double costprice = getHotGoodsList.get(position).getCostprice();
        // The original price appears only when it is positive. Zero or a negative cost price hides
        // the field.
        if (costprice > 0) {

            text_strikethrough.setVisibility(View.VISIBLE);
            text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice) + "");
            // 原价显示删除线
            text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            text_strikethrough.setVisibility(View.GONE);
        }
        // 填充元素
        if (!TextUtils.isEmpty(getHotGoodsList.get(position).getImg()))
            App.getInstance().getImageLoader().displayImage(getHotGoodsList.get(position).getImg(), iv_business, UIUtils.getDisplayImageRectangle());

        txt_busines_name.setText(getHotGoodsList.get(position).getName());
        txt_busines_price.setText("¥" + CommonUtils.getDouble(getHotGoodsList.get(position).getPrice()));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without isorder, only typeid "2", the id, isorder and myshopid are sent. With
                // isorder, typeid "1" is sent, plus the static MyStoreSelfDetail.userid, the user
                // info and blank name fields.
                if (!isorder) {
                    context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("goodsid", getHotGoodsList.get(position).getId() + "").putExtra("isorder", false).putExtra("myshopid", myshopid));
                } else {
                    context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("goodsid", getHotGoodsList.get(position).getId() + "").putExtra("userid", MyStoreSelfDetail.userid).putExtra("isorder", isorder).putExtra("myshopid", myshopid).putExtra("isWays", false).putExtra("nickname", "").putExtra("user", getNearUserInfo).putExtra("hxacount", "").putExtra("headimg", "")

                    );
                }
            }
        });

        imageButton_Shoppingcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("dianji事件");
                Log.i("goodsid", getHotGoodsList.get(position).getId() + "");
                // The id is sent as a string built from getId, through the static activity
                // reference.
                BusinessActivity.mBusinessActivity.getGoodsByid(getHotGoodsList.get(position).getId() + "");
            }
        });

        return view;
    }

}
