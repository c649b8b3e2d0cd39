/*
 * Renders a negotiation timeline, one row per TimeLinkRecordData, showing the time, the acting
 * side, the status text and any complaint evidence. The acting side, consumer or merchant, is
 * derived from linetype, linestatus and createrole in a fixed order of checks, where later checks
 * override earlier ones. That derived side feeds the evidence header and the judgement text. The
 * first and last rows hide their outer connector views, and only the last row can carry a closing
 * summary with a refund amount.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.TimeLinkRecordData;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ListNegotiateAdapter extends BaseAdapter {
    private Context context;
    /**
     * roal and createRoal are fields shared across getView calls, not locals. A call overwrites
     * them only in the branches that match, so a record that matches no branch reuses the labels
     * of the previously bound row, and they stay null until some row sets them.
     */
    private String roal;
    private String createRoal;
    private List<TimeLinkRecordData> timeLinkRecordDataList;

    public ListNegotiateAdapter(Context context, List<TimeLinkRecordData> timeLinkRecordDataList) {
        this.context = context;
        this.timeLinkRecordDataList = timeLinkRecordDataList;
    }

    @Override
    public int getCount() {
        return timeLinkRecordDataList.size();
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
        TimeLinkRecordData timeLinkRecordData = timeLinkRecordDataList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.list_negotiate_detail_item, null);
        View view_top = ViewHolder.get(view, R.id.view_list_negotiate_top);
        View view_top2 = ViewHolder.get(view, R.id.view_list_negotiate_top2);
        LinearLayout layout_head = ViewHolder.get(view, R.id.layout_order_detail_head);
        LinearLayout layout_bott1 = ViewHolder.get(view, R.id.layout_link_record_botom1);
        LinearLayout layout_bott2 = ViewHolder.get(view, R.id.layout_link_record_botom2);
        TextView txt_1 = ViewHolder.get(view, R.id.txt_link_record_1);
        TextView txt_2 = ViewHolder.get(view, R.id.txt_link_record_2);
        TextView txt_3 = ViewHolder.get(view, R.id.txt_link_record_3);
        TextView txt_res = ViewHolder.get(view, R.id.txt_link_record_result);

        // The first row hides its upper connector and the last row hides its lower one, so the
        // timeline line starts and ends at the outer records.
        if (position == 0) {
            view_top.setVisibility(View.INVISIBLE);
        }
        ExpandGridView gridView = ViewHolder.get(view, R.id.grid_order_detail_top);
        TextView txt_detail_head = ViewHolder.get(view, R.id.txt_order_detail_head_box_top);
        TextView txt_detail_head_1 = ViewHolder.get(view, R.id.txt_order_detail_head_box_1);
        TextView txt_detail_head_2 = ViewHolder.get(view, R.id.txt_order_detail_head_box_2);
        TextView txt_link_time = ViewHolder.get(view, R.id.txt_link_record_time);
        TextView txt_link_roal = ViewHolder.get(view, R.id.txt_link_record_roal);
        TextView txt_link_status = ViewHolder.get(view, R.id.txt_link_record_status);
        TextView txt_returnAmount = ViewHolder.get(view, R.id.txt_gegotiate_detail_returnAmmount);
        // statustime must be a numeric string; Long.valueOf throws NumberFormatException for
        // anything else.
        txt_link_time.setText(DateFormat.getStringDate(Long.valueOf(timeLinkRecordData.getStatustime())));
        LogTool.i("linetype----" + timeLinkRecordData.getLinetype());
        LogTool.i("linestatus----" + timeLinkRecordData.getLinestatus());
        // For linetype 1 the side is inferred from linestatus. Statuses 1, 3, 10, 11, 16 and 18
        // are labeled consumer in yellow, and every other status is labeled merchant in blue.
        if (timeLinkRecordData.getLinetype() == 1) {
            if (timeLinkRecordData.getLinestatus() == 1 || timeLinkRecordData.getLinestatus() == 3 || timeLinkRecordData.getLinestatus() == 10
                    || timeLinkRecordData.getLinestatus() == 11 || timeLinkRecordData.getLinestatus() == 16 || timeLinkRecordData.getLinestatus() == 18) {
                createRoal = "消费者";
                roal = "消费者：";
                txt_link_roal.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));

            } else {
                createRoal = "商家";
                roal = "商家：";
                txt_link_roal.setTextColor(context.getResources().getColor(R.color.blue_lern_more));

            }

        } else if (timeLinkRecordData.getLinetype() == 2) {
            // For linetype 2 the side comes from createrole. 1 means merchant and also hides
            // txt_2, and 8 means consumer. Any other value leaves the labels from an earlier row.
            if (timeLinkRecordData.getCreaterole() == 1) {
                createRoal = "商家";
                roal = "商家：";
                txt_link_roal.setTextColor(context.getResources().getColor(R.color.blue_lern_more));
                txt_2.setVisibility(View.GONE);
            } else if (timeLinkRecordData.getCreaterole() == 8) {
                createRoal = "消费者";
                roal = "消费者：";
                txt_link_roal.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));
            }
        }
        //手动取消订单的时候 创建和操作者不一样
        if (timeLinkRecordData.getLinetype() == 1 && timeLinkRecordData.getLinestatus() == 14) {
            if (timeLinkRecordData.getCreaterole() == 8) {
                createRoal = "消费者";
                roal = "消费者：";
                txt_link_roal.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));

            } else if (timeLinkRecordData.getCreaterole() == 1) {
                createRoal = "商家";
                roal = "商家：";
                txt_link_roal.setTextColor(context.getResources().getColor(R.color.blue_lern_more));

            }
        }
        txt_link_roal.setText(roal);
        txt_link_status.setText(timeLinkRecordData.getStatusexplain());
        // Each evidence source is enough on its own to show the shared header and head layout: a
        // reason name, a message, a linetype-2 status-2 explanation, or images. The header text is
        // the same in every case.
        if (!TextUtils.isEmpty(timeLinkRecordData.getReasonName())) {
            txt_detail_head.setVisibility(View.VISIBLE);
            txt_detail_head.setText(createRoal + " " + "投诉凭证" + "\n");
            layout_head.setVisibility(View.VISIBLE);
            txt_detail_head_1.setText("投诉理由：" + timeLinkRecordData.getReasonName());
        }
        if (!TextUtils.isEmpty(timeLinkRecordData.getMessage())) {
            txt_detail_head.setVisibility(View.VISIBLE);
            txt_detail_head.setText(createRoal + " " + "投诉凭证" + "\n");
            layout_head.setVisibility(View.VISIBLE);
            txt_detail_head_2.setText("投诉原因：" + timeLinkRecordData.getMessage());
        }
        //  处理方--->说明
        if (timeLinkRecordData.getLinetype() == 2 && !TextUtils.isEmpty(timeLinkRecordData.getContradictMessage()) && timeLinkRecordData.getLinestatus() == 2) {
            txt_detail_head.setVisibility(View.VISIBLE);
            txt_detail_head.setText(createRoal + " " + "投诉凭证" + "\n");
            layout_head.setVisibility(View.VISIBLE);
            txt_detail_head_1.setText("投诉说明：" + timeLinkRecordData.getContradictMessage());
            txt_detail_head_2.setVisibility(View.GONE);
        }
        if (timeLinkRecordData.getImages() != null && timeLinkRecordData.getImages().size() > 0) {
            txt_detail_head.setVisibility(View.VISIBLE);
            txt_detail_head.setText(createRoal + " " + "投诉凭证" + "\n");
            layout_head.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            // The cell size is computed in integer arithmetic as screenW / 3 - 80. For example, a
            // screenW of 1080 gives 360 - 80 = 280.
            gridView.setAdapter(new RefundImageAdapter(context, timeLinkRecordData.getImages(), (App.screenW / 3 - 80)));
        }
        // 处理方----> 处理说明
        if (timeLinkRecordData.getLinetype() == 2 && (timeLinkRecordData.getLinestatus() == 3 || timeLinkRecordData.getLinestatus() == 4)) {
            txt_link_roal.setVisibility(View.GONE);
            layout_head.setVisibility(View.GONE);
            layout_bott1.setVisibility(View.VISIBLE);
            txt_link_status.setTextColor(context.getResources().getColor(R.color.goods_green));
            txt_3.setText("处理说明：" + timeLinkRecordData.getJudgereason());
            txt_1.setText("处理结果：" + createRoal + "责任");
            // The refund amount appears only when it is present and the record was created by
            // createrole 1.
            if (timeLinkRecordData.getRealityrefundamount() != null && timeLinkRecordData.getCreaterole() == 1) {
                txt_returnAmount.setText("退款金额：¥" + CommonUtils.getDouble(timeLinkRecordData.getRealityrefundamount()));
                layout_bott2.setVisibility(View.VISIBLE);
            }

        }
        String text = "";
        // Only the last record gets a closing summary, and only when linetype is 1 and
        // customeruserisvalid is non-null.
        if (position == getCount() - 1) {
            //最后状态处理结果
            view_top2.setVisibility(View.INVISIBLE);
            if (timeLinkRecordData.getLinetype() == 1) {
                if (timeLinkRecordData.getCustomeruserisvalid() != null) {
                    // customeruserisvalid 1 gives the consumer-cancel text whatever the status.
                    // Otherwise the status picks the text, and a status with no case, such as 5,
                    // leaves the text empty so no summary appears.
                    if (timeLinkRecordData.getCustomeruserisvalid() == 1) {
                        //消费者处理
                        text = "消费者取消售后，售后关闭";
                    } else {
                        switch (timeLinkRecordData.getLinestatus()) {
                            case 4:
                                text = "商家已收货售后完成。";
                                break;
                            case 17:
                                text = "商家向消费者退货退款。";
                                break;
                            case 18:
                                text = "商家向消费者退货退款。";
                                break;
                            case 15:
                                text = "商家向消费者退货退款。";
                                break;
                            case 7:
                                text = "商家全额退款。";
                                break;

                            case 8:
                                text = "商家同意部分退款。";
                                break;

                            case 10:
                                text = "商家同意部分退款。";
                                break;
                            case 19:
                                text = "商家超时退款。";
                                break;
                            case 14:
                                //手动取消
                                text = "售后取消。";
                                break;
                            case 16:
                                //超时关闭
                                text = "消费者超时取消";
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(text)) {
                        if (timeLinkRecordData.getRealityrefundamount() != null) {
                            // When an amount is present, statuses 4, 7, 8, 10, 15, 17, 18 and 19
                            // replace the case text with the generic refund line and print the
                            // amount. Statuses 14 and 16 keep their text and leave the amount view
                            // untouched. Example: status 7 with an amount shows the refund line
                            // plus the amount.
                            if (timeLinkRecordData.getLinestatus() == 17 || timeLinkRecordData.getLinestatus() == 18 || timeLinkRecordData.getLinestatus() == 15 || timeLinkRecordData.getLinestatus() == 7 || timeLinkRecordData.getLinestatus() == 8 || timeLinkRecordData.getLinestatus() == 10 || timeLinkRecordData.getLinestatus() == 4 || timeLinkRecordData.getLinestatus() == 19) {
                                text = "商家向消费者退款";
                                txt_returnAmount.setText("退款金额：¥" + CommonUtils.getDouble(timeLinkRecordData.getRealityrefundamount()));
                            }

                        } else {
                            // Without an amount, the amount view is hidden but the summary text is
                            // still shown.
                            txt_returnAmount.setVisibility(View.GONE);
                        }
                        layout_bott2.setVisibility(View.VISIBLE);
                        txt_res.setText(text);
                        // On the last row the summary replaces the evidence block.
                        layout_head.setVisibility(View.GONE);
                    }

                }
            }
        }
        return view;

    }
}
