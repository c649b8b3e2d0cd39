/*
 * Lists the goods of one order in a ListView and decides, row by row, which service-guarantee
 * badge and which after-sales button to show. Visibility combines item fields (serviceguarantee,
 * isreturn, issupportreturn) with the constructor's isHelper, flag and order state. A tap on the
 * after-sales button is refused on the day of payment, as judged from returnGoodsDetail's pay
 * time. Otherwise the tap branches on isreturn: code 1 hands off to ConsumerOrderDetails, code 2
 * opens a message dialog, and code 3 opens the refund records for this order and inventory id.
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
import android.widget.Toast;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.ui.order.ConsumerOrderDetails;
import com.caltevex.sysj.ui.order.RefundRecorde;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private List<GoodsList> goodsListList;
    private Context context;
    private boolean isHelper;
    /**
     * Gates both the guarantee badges and the after-sales button; when false, neither can be
     * shown.
     */
    private boolean flag;
    /**
     * Order state: 4 or above, together with flag, can show the button, and 8 has its own rule
     * below.
     */
    private int state;
    /**
     * Read only inside the click handler, for the pay time and the order number, so it must be
     * non-null before a button is tapped.
     */
    private ReturnGoodsDetail returnGoodsDetail;

    public GoodsAdapter(boolean isHelper, boolean flag, Context context, int state, List<GoodsList> goodsListList, ReturnGoodsDetail returnGoodsDetail) {
        this.context = context;
        this.state = state;
        this.goodsListList = goodsListList;
        this.returnGoodsDetail = returnGoodsDetail;
        this.flag = flag;
        this.isHelper=isHelper;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = View.inflate(context, R.layout.order_goods_item, null);

        TextView commision = ViewHolder.get(view, R.id.txt_order_commision);
        TextView sevenView = ViewHolder.get(view, R.id.txt_goods_seven);
        TextView noReasonView = ViewHolder.get(view, R.id.txt_goods_seven_noreason);
        // The null check comes before the comparisons. With flag true, a serviceguarantee of 1
        // shows the no-reason badge and 2 shows the seven-day badge; with flag false, neither
        // badge appears.
        if (goodsListList.get(position).getServiceguarantee() != null) {
            if (goodsListList.get(position).getServiceguarantee() == 1&&flag == true) {
                noReasonView.setVisibility(View.VISIBLE);
            } else if (goodsListList.get(position).getServiceguarantee() == 2&&flag == true) {
                sevenView.setVisibility(View.VISIBLE);
            }

        }

        final GoodsList goodsList = goodsListList.get(position);
        TextView skuView = ViewHolder.get(view, R.id.order_sku_values);
        if (!TextUtils.isEmpty(goodsList.getSkuvalues())) {
            skuView.setText(goodsList.getSkuvalues());
        }
        TextView service = ViewHolder.get(view, R.id.btn_order_customer_service);
        LinearLayout layout = ViewHolder.get(view, R.id.layout_commision);
        ImageView imageGoods = ViewHolder.get(view, R.id.img_order_goods);
        TextView nameView = ViewHolder.get(view, R.id.txt_order_name);
        TextView priceView = ViewHolder.get(view, R.id.txt_order_price);
        TextView numView = ViewHolder.get(view, R.id.txt_order_num);

        // Commission and price arrive as strings and go through Double.parseDouble; null or empty
        // shows ¥0.0, and a non-numeric string throws NumberFormatException.
        if(!TextUtils.isEmpty(goodsList.getCommission())){
            commision.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goodsList.getCommission())));
        }else{
            commision.setText("¥0.0");
        }
        if(!TextUtils.isEmpty(goodsList.getImg())){
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(), imageGoods, UIUtils.getDisplayImageSquare());
        }
        nameView.setText(goodsList.getName());
        if(!TextUtils.isEmpty(goodsList.getPrice())){
            priceView.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        }else{
            priceView.setText("¥0.0");
        }
        numView.setText("x"+goodsList.getAmount());

        // isreturn 3 styles the button red with the view-after-sales label; every other value uses
        // black with the apply label.
        if (goodsListList.get(position).getIsreturn()==3) {
            service.setText("查看售后");
            //noinspection deprecation
            service.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coners_red));
            service.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            service.setText("申请售后");
            //noinspection deprecation
            service.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coners_black));
            service.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }
        // In helper mode the commission block shows and this branch never shows the button.
        // Otherwise the button needs state of at least 4, flag true, state not 8, and a non-null,
        // non-zero issupportreturn. For example, state 5 with flag true and issupportreturn 1
        // shows it.
        if (isHelper) {
            layout.setVisibility(View.VISIBLE);
        } else {

            if (state >= 4 && flag) {
                if(state != 8 ){
                    if(goodsList.getIssupportreturn() != null && goodsList.getIssupportreturn() != 0 ){
                        service.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // This check runs after the helper branch, so even in helper mode a state-8 order shows
        // the button when the item already has after-sales (isreturn 3).
        if (state == 8&&goodsList.getIsreturn()==3) {
            service.setVisibility(View.VISIBLE);
        }

        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Today and the pay time are both formatted with getStringDate3 before they are
                // compared. A "Q" result shows the same-day toast and stops before any isreturn
                // branch.
                String today = DateFormat.getStringDate3(System.currentTimeMillis());
                if(DateFormat.checkValidDataShowTimeFlag(DateFormat.getStringDate3(returnGoodsDetail.getPaytime()),today).equals("Q")){
                    Toast.makeText(context,"当天不可退款退货",Toast.LENGTH_LONG).show();
                    return;
                }

                // isreturn 1 calls into the static ConsumerOrderDetails instance with the item id
                // and goods id, and any isreturn other than 1–3 does nothing.
                if (goodsListList.get(position).getIsreturn() == 1) {
                    ConsumerOrderDetails.getInstance().isExpire(goodsListList.get(position).getId(), goodsListList.get(position).getGoodsid());
                }else if(goodsListList.get(position).getIsreturn()==2){
                    context.startActivity(new Intent(context, DialogActivity.class).putExtra("istitle",false).putExtra("msg","商品正在售后中，请到售后列表查看").putExtra("isScanner",true));
                }else if(goodsListList.get(position).getIsreturn()==3){
                    context.startActivity(new Intent(context, RefundRecorde.class).putExtra("orderno", returnGoodsDetail.getOrderno()).putExtra("inventoryID", goodsListList.get(position).getInventoryid()));
                }
            }
        });


        return view;
    }


}
