/*
 * Shows one shop's return-goods order as a single card. The constructor sums the commission over
 * every good once. getView then fills the shop header, the money rows and a nested goods list, all
 * from the same ReturnGoodsDetail. The commission total is the only value computed ahead of time,
 * and getView reads it to build the helper payout line. The nested list goes to
 * GoodsAdapterByRunser along with the state, position and helper flag passed in here.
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
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

/**
 * 订单的商品
 */
public class OrderGoodsAdapterByRuser extends BaseAdapter {
    private int state;
    private ReturnGoodsDetail returnGoodsDetail;
    private Context context;
    /**
     * Sum of commission times amount over the goods list, built once in the constructor and only
     * read afterwards by getView.
     */
    private Double totalCommision = 0.0;// 商品佣金
    private boolean isHelper;
    private int positons;

    public OrderGoodsAdapterByRuser(Context context, int state, int positon, ReturnGoodsDetail returnGoodsDetail,
                                    boolean isHelper) {
        this.isHelper = isHelper;
        this.context = context;
        this.state = state;
        this.positons = positon;
        this.returnGoodsDetail = returnGoodsDetail;
        // Each commission string goes through Double.parseDouble, so a null or non-numeric value
        // throws and stops construction. Example: commission "1.5" with amount 2 and "0.5" with
        // amount 4 give 3.0 + 2.0 = 5.0. An empty goods list leaves 0.0.
        for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
            totalCommision += Double.parseDouble(returnGoodsDetail.getGoodslist().get(i).getCommission())
                    * returnGoodsDetail.getGoodslist().get(i).getAmount();
        }

    }

    @Override
    public int getCount() {
        // The whole order is one card, so the adapter reports a single row and getView does not
        // look at position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A fresh layout is inflated on every call, so each lookup below works on new views.
        view = View.inflate(context, R.layout.order_goods, null);

        LinearLayout layout_order_helper_botom = ViewHolder.get(view, R.id.layout_order_helper_botom);
        TextView txt_order_helper_money = ViewHolder.get(view, R.id.txt_order_helper_money);
        ImageView img_order_busines_logo = ViewHolder.get(view, R.id.img_order_busines_logo);

        TextView txt_shopcart_title_name = ViewHolder.get(view, R.id.txt_shopcart_title_name);
        TextView txt_order_freight = ViewHolder.get(view, R.id.txt_order_freight);
        TextView txt_order_runercost = ViewHolder.get(view, R.id.txt_order_runercost);
        // Logo and shop name are only set when non-empty; otherwise those views keep what the
        // layout defines.
        if (!TextUtils.isEmpty(returnGoodsDetail.getLogo())) {
            App.getInstance()
                    .getImageLoader()
                    .displayImage(returnGoodsDetail.getLogo(), img_order_busines_logo,
                            UIUtils.getDisplayImageShop());
        }
        if (!TextUtils.isEmpty(returnGoodsDetail.getName())) {
            txt_shopcart_title_name.setText(returnGoodsDetail.getName());
        }
        TextView txt_order_total_money = ViewHolder.get(view, R.id.txt_order_total_money);
        // The runner cost is shown as the raw string after ¥, without the CommonUtils.getDouble
        // step that freight and total use. An empty value shows ¥0.00.
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())) {
            txt_order_runercost.setText("¥" + returnGoodsDetail.getTotalrunnercost());
        } else {
            txt_order_runercost.setText("¥0.00");
        }
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalfreight())) {
            txt_order_freight.setText("¥"
                    + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(returnGoodsDetail.getTotalfreight()))));
        } else {
            txt_order_freight.setText("¥0.00");
        }
        returnGoodsDetail.getConsumptiontype();
        // Like freight, an empty totalprice shows ¥0.00. A non-numeric value throws here.
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalprice())) {
            txt_order_total_money.setText("¥"
                    + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(returnGoodsDetail.getTotalprice()))));
        } else {
            txt_order_total_money.setText("¥0.00");
        }
        // Helper payout is the commission total plus the runner cost when one is present. For
        // example, 5.0 + "3" gives 8.0 before formatting. Without a runner cost, only the
        // commission total is shown. A non-numeric runner cost throws here.
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())) {
            txt_order_helper_money.setText("¥"
                    + CommonUtils.getDouble(Double.valueOf(totalCommision.doubleValue()
                    + Double.parseDouble(returnGoodsDetail.getTotalrunnercost()))));
        } else {
            txt_order_helper_money.setText("¥" + CommonUtils.getDouble(totalCommision));
        }
        ExpandListView lv_order_goods = ViewHolder.get(view, R.id.lv_order_goods);
        // The nested goods list gets the same goods this card summed, plus the detail object and
        // its user id.
        GoodsAdapterByRunser adapter = new GoodsAdapterByRunser(context, state, positons,
                returnGoodsDetail.getGoodslist(), isHelper, returnGoodsDetail, returnGoodsDetail.getUserid());
        lv_order_goods.setAdapter(adapter);
        TextView order_deliveries = ViewHolder.get(view, R.id.order_deliveries);
        LinearLayout layout_sure_revice = ViewHolder.get(view, R.id.layout_sure_revice);
        LinearLayout layout_make_money = ViewHolder.get(view, R.id.layout_make_money);
        LinearLayout layout_make_money1 = ViewHolder.get(view, R.id.layout_make_money1);
        // Only the make-money section stays visible; the confirm-receipt section and the second
        // make-money section are hidden in this view.
        layout_make_money1.setVisibility(View.GONE);
        layout_sure_revice.setVisibility(View.GONE);
        layout_make_money.setVisibility(View.VISIBLE);

        return view;
    }

}
