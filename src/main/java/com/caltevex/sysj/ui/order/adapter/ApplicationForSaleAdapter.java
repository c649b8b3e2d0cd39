/*
 * Feeds a two-row list of after-sales choices: position 0 is return goods with a refund and
 * position 1 is refund only. Each row gets its icon and text from its position, not from a backing
 * data list. The constructor sets comeTheDoor once from the goods info's consumption type. Tapping
 * a row starts SubmitAfterSales with the goods info, the tapped position as the chosen type,
 * comeTheDoor, and the chat order card serialized to JSON.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.ApplyReturnGoodsInfo;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.ui.order.SubmitAfterSales;
import com.caltevex.sysj.utils.ViewHolder;

public class ApplicationForSaleAdapter extends BaseAdapter {
    private Context context;
    private ChatOrderCardData chatOrderCardData;
    /**
     * True only when the consumption type is 3; for any other type it stays false.
     */
    boolean comeTheDoor = false;
    private ApplyReturnGoodsInfo getGoodsInfo;

    public ApplicationForSaleAdapter(final Context context, ApplyReturnGoodsInfo getGoodsInfo,ChatOrderCardData chatOrderCardData) {
        this.context = context;
        this.getGoodsInfo = getGoodsInfo;
        this.chatOrderCardData = chatOrderCardData;
        if(getGoodsInfo.getConsumptiontype() == 3){
            comeTheDoor = true;
        }
    }

    @Override
    public int getCount() {
        // The count is fixed at two, which matches the two positions that getView fills in.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // No items back the rows, so getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1.加载布局
        convertView = LayoutInflater.from(context).inflate(R.layout.application_for_sale_item, null);
        ImageView iv = ViewHolder.get(convertView, R.id.iv_app_sale);
        TextView tvTitle = ViewHolder.get(convertView, R.id.txt_app_sale_name);
        TextView tvMsg = ViewHolder.get(convertView, R.id.txt_app_sale_type);
        if (position == 0) {
            iv.setImageResource(R.drawable.return_goods);
            tvTitle.setText("申请退货退款");
            tvMsg.setText("我已收到货，需要退换已收到的货物");
        } else if (position == 1) {
            iv.setImageResource(R.drawable.return_money);
            tvTitle.setText("申请仅退款");
            tvMsg.setText("我未收到货，或已收到货但无需退货建议在与商家协商协商同意前提下申请");
        }

        // 2.添加点击事件

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen tells the two choices apart by the "position" extra (0 or
                // 1), and the chat order card arrives as a fastjson string under "hxData".
                context.startActivity(new Intent(context,SubmitAfterSales.class)
                        .putExtra("data",getGoodsInfo)
                        .putExtra("position",position)
                        .putExtra("comeTheDoor",comeTheDoor)
                        .putExtra("hxData", JSONObject.toJSONString(chatOrderCardData)));
            }
        });
        return convertView;
    }
}
