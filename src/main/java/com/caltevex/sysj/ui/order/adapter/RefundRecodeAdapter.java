/*
 * Lists the refund or return records of an order, one row per RefoundRecordData. Each row has a
 * formatted creation time, a status text and a status icon. getView maps the numeric status to a
 * fixed text and drawable. A tap on any row opens the return-goods detail screen for that record's
 * id.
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

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.RefoundRecordData;
import com.caltevex.sysj.ui.order.ActivityReturnGoodsDetail;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class RefundRecodeAdapter extends BaseAdapter {
    private Context context;
    private List<RefoundRecordData> refoundRecordDatas;

    public RefundRecodeAdapter(Context context, List<RefoundRecordData> refoundRecordDatas) {
        this.context = context;
        this.refoundRecordDatas = refoundRecordDatas;
    }

    @Override
    public int getCount() {
        return refoundRecordDatas.size();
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
        RefoundRecordData data = refoundRecordDatas.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.refund_recode_item, null);
        TextView txt_refound_record_flag = ViewHolder.get(view, R.id.txt_refound_record_flag);
        TextView txt_refound_record_time = ViewHolder.get(view, R.id.txt_refound_record_time);
        ImageView img_refound_record_flag = ViewHolder.get(view, R.id.img_refound_record_flag);
        // createdate goes through Long.valueOf before DateFormat.getStringDate formats it for
        // display.
        txt_refound_record_time.setText(DateFormat.getStringDate(Long.valueOf(data.getCreatedate())));
        // Statuses 1 to 19 each set a text and an icon, and several share one outcome. For
        // example, 4, 15, 17 and 18 all show 退货退款成功 with the success icon, and 11, 14 and 16 all
        // show the closed text. Any other status leaves the layout's default text and icon.
        switch (data.getStatus()) {
            case 1:
                txt_refound_record_flag.setText("等待商家处理中");
                img_refound_record_flag.setImageResource(R.drawable.order_state_1);
                break;
            // Statuses 2 and 3 share the order_state_2 icon, while their texts differ.
            case 2:
                txt_refound_record_flag.setText("商家同意退货退款");
                img_refound_record_flag.setImageResource(R.drawable.order_state_2);
                break;
            case 3:
                txt_refound_record_flag.setText("等待商家确认收货");
                img_refound_record_flag.setImageResource(R.drawable.order_state_2);
                break;
            case 4:
                txt_refound_record_flag.setText("退货退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 5:
                txt_refound_record_flag.setText("商家拒收货物");
                img_refound_record_flag.setImageResource(R.drawable.order_state_3);
                break;
            case 6:
                txt_refound_record_flag.setText("商家拒绝退货退款");
                img_refound_record_flag.setImageResource(R.drawable.order_state_error);
                break;
            // Statuses 7, 8, 10 and 13 all show 退款成功 with the success icon.
            case 7:
                txt_refound_record_flag.setText("退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 8:
                txt_refound_record_flag.setText("退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 9:
                txt_refound_record_flag.setText("商家修改退款金额");
                img_refound_record_flag.setImageResource(R.drawable.order_state_4);
                break;
            case 10:
                txt_refound_record_flag.setText("退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 11:
                txt_refound_record_flag.setText("售后申请已关闭");
                img_refound_record_flag.setImageResource(R.drawable.order_state_close);
                break;
            case 12:
                txt_refound_record_flag.setText("商家拒绝退款");
                img_refound_record_flag.setImageResource(R.drawable.order_state_error);
                break;
            case 13:
                txt_refound_record_flag.setText("退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 14:
                txt_refound_record_flag.setText("售后申请已关闭");
                img_refound_record_flag.setImageResource(R.drawable.order_state_close);
                break;
            case 15:
                txt_refound_record_flag.setText("退货退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 16:
                txt_refound_record_flag.setText("售后申请已关闭");
                img_refound_record_flag.setImageResource(R.drawable.order_state_close);
                break;
            case 17:
                txt_refound_record_flag.setText("退货退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            case 18:
                txt_refound_record_flag.setText("退货退款成功");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
            // Status 19 shows a timeout refund text but uses the success icon, like the completed
            // cases.
            case 19:
                txt_refound_record_flag.setText("商家超时退款");
                img_refound_record_flag.setImageResource(R.drawable.order_state_success);
                break;
        }

        // The listener looks the record up again by the captured position and passes its
        // returngoodsid under the "returngoodsid" extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityReturnGoodsDetail.class)
                        .putExtra("returngoodsid", refoundRecordDatas.get(position).getReturngoodsid()));
            }
        });
        return view;
    }
}
