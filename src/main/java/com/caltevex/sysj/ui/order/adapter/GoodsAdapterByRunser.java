/*
 * Shows the goods of an order as plain ListView rows with no buttons or tap handling. Each getView
 * call inflates a fresh order_goods_item_byrun row and fills in the SKU, commission, image, name,
 * price and quantity from the GoodsList at that position. The constructor's extra arguments are
 * only stored, and getView reads none of them.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class GoodsAdapterByRunser extends BaseAdapter {
    private List<GoodsList> goodsListList;
    private Context context;
    private boolean isHelper;
    private int state,positions,ruserid;
    private ReturnGoodsDetail returnGoodsDetail;

    public GoodsAdapterByRunser(Context context, int state, int positions,List<GoodsList> goodsListList, boolean isHelper, ReturnGoodsDetail returnGoodsDetail,int ruserid) {
        this.context = context;
        this.state = state;
        this.positions=positions;
        this.goodsListList = goodsListList;
        this.isHelper = isHelper;
        this.returnGoodsDetail = returnGoodsDetail;
        this.ruserid = ruserid;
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
        // The id is just the position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so each row starts from the layout's defaults.
        View view = View.inflate(context, R.layout.order_goods_item_byrun, null);

        TextView commision = ViewHolder.get(view, R.id.txt_order_commision);

        final GoodsList goodsList = goodsListList.get(position);
        TextView skuView = ViewHolder.get(view, R.id.order_sku_values);
        // The SKU text is written only when non-empty; otherwise the layout's default stays.
        if (!TextUtils.isEmpty(goodsList.getSkuvalues())) {
            skuView.setText(goodsList.getSkuvalues());
        }

        LinearLayout layout = ViewHolder.get(view, R.id.layout_commision);
        ImageView imageGoods = ViewHolder.get(view, R.id.img_order_goods);
        TextView nameView = ViewHolder.get(view, R.id.txt_order_name);
        TextView priceView = ViewHolder.get(view, R.id.txt_order_price);
        TextView numView = ViewHolder.get(view, R.id.txt_order_num);

        // A commission of "12.5" is parsed and then formatted by CommonUtils.getDouble; null or
        // empty shows ¥0.0, and a non-numeric string throws NumberFormatException.
        if(!TextUtils.isEmpty(goodsList.getCommission())){
            commision.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goodsList.getCommission())));
        }else{
            commision.setText("¥0.0");
        }
        // Without an image URL the image view keeps the inflated layout's default.
        if(!TextUtils.isEmpty(goodsList.getImg())){
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(), imageGoods, UIUtils.getDisplayImageSquare());
        }

        nameView.setText(goodsList.getName());
        // Price follows the same rule as commission, including the ¥0.0 fallback for null or
        // empty.
        if(!TextUtils.isEmpty(goodsList.getPrice())){
            priceView.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        }else{
            priceView.setText("¥0.0");
        }
        // Quantity gets an x prefix, so an amount of 2 shows as "x2".
        numView.setText("x"+goodsList.getAmount());

        return view;
    }


}
