/*
 * Shows after-sales (refund and return) records in a RecyclerView, one row per GetRefund.
 * onCreateViewHolder inflates a row and PersonViewHolder looks up its child views once;
 * onBindViewHolder then fills those views from the record at that position. Binding also picks a
 * status label from the record's flags and codes, and sets a tap handler that opens the
 * return-goods detail screen. The adapter keeps the very list the caller passed in, and clear and
 * addMore change that list in place, so the caller and the adapter always share one data set.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetRefund;
import com.caltevex.sysj.ui.order.ActivityReturnGoodsDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ConsumerSalesAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The same list object the caller handed to the constructor; clear and addMore change it
     * directly rather than replacing it.
     */
    private List<GetRefund> getRefundList;
    /**
     * When true, each row shows its commission block, and the flag is passed on to the detail
     * screen when a row is tapped.
     */
    private boolean isHelper;

    public ConsumerSalesAdapter(Context context, List<GetRefund> getRefundList, boolean isHelper) {
        this.context = context;
        this.isHelper = isHelper;
        this.getRefundList = getRefundList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row keep its layout params while the
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_for_refund_item, parent, false);
        return new PersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but PersonViewHolder
        // instances.
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        final GetRefund getRefund = getRefundList.get(position);
        viewHolder.mTextNmae.setText(getRefund.getNickname());

        // The bottom section is hidden on every row of this list.
        viewHolder.mLayoutBotom.setVisibility(View.GONE);
        //对状态进行赋值
        if (position == 0) {
            viewHolder.border.setVisibility(View.GONE);
        } else {
            viewHolder.border.setVisibility(View.VISIBLE);
        }
        // Status has a fixed priority: a customeruserisvalid of 1 shows the closed label whatever
        // the other codes say; otherwise a non-null complaint id lets cstatus decide; only without
        // a complaint does status decide. For example, customeruserisvalid 1 with status 4 still
        // shows the closed label.
        if (getRefund.getCustomeruserisvalid()==1){
            viewHolder.mTextStatus.setText("售后申请已关闭");
        }else {
            if (getRefund.getComplaintsid() != null) {
                // cstatus 1 splits on type: type 1 shows the merchant-refused-goods label and type
                // 2 the waiting-for-platform label. Any other type, or a cstatus outside 1–4,
                // calls setText on nothing.
                switch (getRefund.getCstatus()) {
                    case 1:
                        if (getRefund.getType() == 1) {
                            viewHolder.mTextStatus.setText("商家拒收货物");
                        } else if (getRefund.getType() == 2) {
                            viewHolder.mTextStatus.setText("等待平台处理投诉");
                        }
                        break;
                    case 2:
                        viewHolder.mTextStatus.setText("等待平台处理投诉");
                        break;
                    case 3:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 4:
                        viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                }
            } else {
                // Several codes share one label: 7, 8, 10 and 13 all show refund success, 11, 14
                // and 16 show closed, and 4, 15, 17 and 18 show return-and-refund success. A
                // status outside 1–19 sets no text.
                switch (getRefund.getStatus()) {
                    case 1:
                        viewHolder.mTextStatus.setText("等待商家处理中");
                        break;
                    case 2:
                        viewHolder.mTextStatus.setText("商家同意退货退款");
                        break;
                    case 3:
                        viewHolder.mTextStatus.setText("等待商家确认收货");
                        break;
                    case 4:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 5:
                        viewHolder.mTextStatus.setText("商家拒收货物");
                        break;
                    case 6:
                        viewHolder.mTextStatus.setText("商家拒绝退货退款");
                        break;
                    case 7:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 8:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 9:
                        viewHolder.mTextStatus.setText("商家修改退款金额");
                        break;
                    case 10:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 11:
                        viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                    case 12:
                        viewHolder.mTextStatus.setText("商家拒绝退款");
                        break;
                    case 13:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 14:
                        viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                    case 15:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 16:
                        viewHolder.mTextStatus.setText("售后申请已关闭");//售后申请已关闭
                        break;
                    case 17:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 18:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 19:
                        viewHolder.mTextStatus.setText("商家超时退款");
                        break;
                }
            }
        }
        // Commission text is written for every row, but it is visible only when isHelper is true.
        viewHolder.mTextComision.setText("¥"+getRefund.getCommission());
        if(isHelper){
            viewHolder.mLayoutCommision.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mLayoutCommision.setVisibility(View.GONE);
        }

        // Without an image URL the drawable is cleared, so a recycled holder does not keep the
        // previous row's picture.
        if(!TextUtils.isEmpty(getRefund.getImg())){
            App.getInstance().getImageLoader().displayImage(getRefund.getImg(),viewHolder.mImageGoods, UIUtils.getDisplayImageSquare());
        } else {
            viewHolder.mImageGoods.setImageDrawable(null);
        }
        viewHolder.mTextName.setText(getRefund.getName());

        // Price text is written only when the record has a price.
        if(getRefund.getPrice()!=null){
            viewHolder.mTextPrice.setText("¥"+ CommonUtils.getDouble(getRefund.getPrice()));
        }
        viewHolder.mTextNum.setText("x"+getRefund.getAmount());

        if(!TextUtils.isEmpty(getRefund.getSkuvalues())){
            viewHolder.mTextSku.setText(getRefund.getSkuvalues());
        }
        // getRefund is final, so the listener captures this row's record; each rebind replaces the
        // listener with one for the new record.
        viewHolder.CovertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the record's returngoodsid and the adapter-wide isHelper
                // flag as extras.
                context.startActivity(new Intent(context, ActivityReturnGoodsDetail.class).putExtra("returngoodsid", getRefund.getReturngoodsid()).putExtra("isHelper", isHelper));
            }
        });

    }

    @Override
    public int getItemCount() {
        return getRefundList.size();
    }
    /**
     * The list is emptied without a notify call, so the RecyclerView shows no change until a
     * notify follows, for example through addMore.
     */
    public void clear(){
        //清空所有数据

        getRefundList.clear();
    }
    /**
     * Appends items in their given order and then does one full refresh. An empty list still
     * triggers the refresh, and a null list throws NullPointerException in the loop.
     */
    public void addMore(List<GetRefund> list){

        //追加数据并刷新列表
        for (GetRefund refund:list) {

            getRefundList.add(refund);
        }

        notifyDataSetChanged();
    }
    /**
     * Caches the child views of one inflated row so that binding does not search the view tree
     * again.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView mTextComision;
        TextView service;
        TextView mTextSku;
        LinearLayout mLayoutCommision;
        ImageView mImageGoods;
        TextView mTextName;
        TextView mTextPrice;
        TextView mTextNum;
        TextView mTextStatus;   //退款的状态
        TextView mTextNmae;   //店家的名字
        LinearLayout CovertView;    //点击进入退货详情

        LinearLayout mLayoutBotom;   //底部布局
        View border;    //做首部控件的判断


        public PersonViewHolder( View itemView) {
            super(itemView);

            mTextComision = ViewHolder.get(itemView,R.id.txt_order_commision);
            service = ViewHolder.get(itemView,R.id.btn_order_customer_service);
            mTextSku = ViewHolder.get(itemView,R.id.order_sku_values);
            mLayoutCommision = ViewHolder.get(itemView,R.id.layout_commision);
            mImageGoods = ViewHolder.get(itemView,R.id.img_order_goods);
            mTextName = ViewHolder.get(itemView,R.id.txt_order_name);
            mTextPrice = ViewHolder.get(itemView,R.id.txt_order_price);
            mTextNum = ViewHolder.get(itemView,R.id.txt_order_num);
            mTextStatus = ViewHolder.get(itemView,R.id.txt_refund_status);
            mTextNmae = ViewHolder.get(itemView,R.id.txt_refund_name);
            mLayoutBotom = ViewHolder.get(itemView,R.id.layout_order_botom1);
            border = ViewHolder.get(itemView,R.id.view_border);
            CovertView = ViewHolder.get(itemView,R.id.layout_consumersales_convertview);


        }
    }

}
