/*
 * Renders one shop's order as a single list row: logo and name, freight, runner cost, total price,
 * a nested goods list and, for helper orders, the helper earnings. The earnings start from a
 * commission total computed once in the constructor from the goods list, with the runner cost
 * added at bind time. Tapping the shop header opens BusinessActivity with that shop's id.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

public class OrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private int state;
    /**
     * This holds the sum of commission × amount over all goods. It is fixed at construction, so
     * later changes to the goods list are not reflected.
     */
    private Double totalCommision = 0.0;
    private int positons;
    private ReturnGoodsDetail returnGoodsDetail;
    private boolean isHelper;

    public OrderGoodsAdapter(Context context, int state, int positons, ReturnGoodsDetail returnGoodsDetail, boolean isHelper) {
        this.context = context;
        this.state = state;
        this.positons = positons;
        this.returnGoodsDetail = returnGoodsDetail;
        // Each commission must be a parseable decimal string, or Double.parseDouble throws.
        // Example: commission "1.5" with amount 2 plus commission "2" with amount 1 gives 3.0 +
        // 2.0 = 5.0.
        for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
            totalCommision = totalCommision + Double.parseDouble(returnGoodsDetail.getGoodslist().get(i).getCommission()) * returnGoodsDetail.getGoodslist().get(i).getAmount();
        }
        this.isHelper = isHelper;
    }

    @Override
    public int getCount() {

        // There is always exactly one row, the whole order, and position is not used to select
        // data.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.order_goods, null);
        ImageView imageView2 = ViewHolder.get(view, R.id.img_order_busines_right);
        imageView2.setVisibility(View.VISIBLE);

        LinearLayout layout_topbusines_logo = ViewHolder.get(view, R.id.layout_busines_top);
        layout_topbusines_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", returnGoodsDetail.getShopid()));
            }
        });
        LinearLayout layout_order_helper_botom = ViewHolder.get(view, R.id.layout_order_helper_botom);
        if (isHelper) {
            layout_order_helper_botom.setVisibility(View.VISIBLE);
        }
        TextView txt_order_helpr_money = ViewHolder.get(view, R.id.txt_order_helper_money);
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())) {
            // The runner cost is added when present. Example: a commission total of 5.0 plus a
            // runner cost of "3" gives 8.0, formatted by CommonUtils.getDouble.
            txt_order_helpr_money.setText("¥" + CommonUtils.getDouble(totalCommision + Double.parseDouble(returnGoodsDetail.getTotalrunnercost())));
        } else {
            txt_order_helpr_money.setText("¥" + CommonUtils.getDouble(totalCommision));
        }


        ImageView imageView = ViewHolder.get(view, R.id.img_order_busines_logo);
        TextView shopname = ViewHolder.get(view, R.id.txt_shopcart_title_name);
        TextView txt_freight = ViewHolder.get(view, R.id.txt_order_freight);
        TextView txt_runercost = ViewHolder.get(view, R.id.txt_order_runercost);
        if (!TextUtils.isEmpty(returnGoodsDetail.getLogo())) {
            App.getInstance().getImageLoader().displayImage(returnGoodsDetail.getLogo(), imageView, UIUtils.getDisplayImageShop());
        }
        shopname.setText(returnGoodsDetail.getName());
        TextView goods_total_money = ViewHolder.get(view, R.id.txt_order_total_money);
        // Freight above zero shows the formatted amount; zero, negative or empty freight shows the
        // free-shipping label.
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalfreight())) {
            Double d = Double.parseDouble(returnGoodsDetail.getTotalfreight());
            if (d > 0.0) {
                txt_freight.setText("¥" + CommonUtils.getDouble(d));
            } else {
                txt_freight.setText("包邮");
            }
        } else {
            txt_freight.setText("包邮");
        }
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())) {
            txt_runercost.setText("¥" + CommonUtils.getDouble(Double.parseDouble(returnGoodsDetail.getTotalrunnercost())));
        } else {
            // The fallbacks differ: an empty runner cost shows two decimals, while an empty total
            // price shows one.
            txt_runercost.setText("¥0.00");
        }
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalprice())) {

            goods_total_money.setText("¥" + CommonUtils.getDouble(Double.parseDouble(returnGoodsDetail.getTotalprice())));
        } else {
            goods_total_money.setText("¥0.0");
        }
        ExpandListView listView = ViewHolder.get(view, R.id.lv_order_goods);

        // The nested adapter gets the same isHelper flag, the same state and the whole detail, so
        // goods rows render in the same mode as this header.
        listView.setAdapter(new GoodsAdapter(isHelper, true, context, state, returnGoodsDetail.getGoodslist(), returnGoodsDetail));
        TextView txt_deliveries = ViewHolder.get(view, R.id.order_deliveries);
        LinearLayout layout_sure_revice = ViewHolder.get(view, R.id.layout_sure_revice);
        LinearLayout layout_make_money = ViewHolder.get(view, R.id.layout_make_money);
        LinearLayout layout_make_money1 = ViewHolder.get(view, R.id.layout_make_money1);

        // These visibilities are fixed whatever state is: the receive-confirm layout and
        // layout_make_money1 are hidden, and layout_make_money is shown.
        layout_make_money1.setVisibility(View.GONE);
        layout_sure_revice.setVisibility(View.GONE);
        layout_make_money.setVisibility(View.VISIBLE);

        return view;
    }
}
