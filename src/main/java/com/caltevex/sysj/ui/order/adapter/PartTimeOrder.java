/*
 * Lists part-time helper orders in a RecyclerView, one card per GetBuyOrder. Each card has a
 * nested goods list, a status line and an action button. The constructor and addMore both
 * precompute nums, the total item count per order, which stays index-aligned with getBuyOrderList
 * so onBindViewHolder can read it by position. Binding maps orderstatus and consumptiontype to
 * status text and decides whether the button row shows. Taps on the card or its goods open order
 * details, while the button confirms the order or opens evaluation depending on status.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.GetBuyOrder;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.ui.order.HelperEvaluationListActivity;
import com.caltevex.sysj.ui.order.OrderInfoAcitivityByRuser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职中心
 */
public class PartTimeOrder extends RecyclerView.Adapter {
    private Context context;
    private String state;
    private List<GetBuyOrder> getBuyOrderList;
    /**
     * Per-order sum of goods amounts, at the same index as getBuyOrderList. Whenever the list
     * grows, nums has to be rebuilt or nums.get(position) falls out of step.
     */
    private List<Integer> nums;
    private int type;
    private ReturnGoodsDetail returnGoodsDetail;
    private boolean isHelper;

    public PartTimeOrder(Context context, String state, int type, List<GetBuyOrder> getBuyOrderList, boolean isHelper) {
        this.context = context;
        this.state = state;
        this.type = type;
        this.getBuyOrderList = getBuyOrderList;
        this.isHelper = isHelper;
        nums = new ArrayList<>();
        // Example: an order with goods amounts 2 and 3 stores 5, shown as 共5件商品. An order with no
        // goods stores 0.
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder getBuyOrder = getBuyOrderList.get(i);
            int n = 0;
            for (int j = 0; j < getBuyOrder.getGoodslist().size(); j++) {
                n += getBuyOrder.getGoodslist().get(j).getAmount();
            }
            nums.add(n);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_item_byrun, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonViewHolder mViewHolder = (PersonViewHolder) holder;
        final GetBuyOrder getBuyOrder = getBuyOrderList.get(position);
        mViewHolder.addEvaluation.setTextColor(context.getResources().getColor(R.color.red));
        mViewHolder.mTextNum.setText("共" + String.valueOf(nums.get(position)) + "件商品 合计(含邮费与赏金):");
        // A new goods adapter is built on each bind from this order's goods list, so a recycled
        // holder shows only the current order's goods.
        GoodsAdapterByRunser adapter = new GoodsAdapterByRunser(context, type, 1, getBuyOrder.getGoodslist(), isHelper,
                returnGoodsDetail, 0);
        mViewHolder.mListView.setAdapter(adapter);
        // Only the first card hides its top border, which separates cards without a line above the
        // first one.
        if (position == 0) {
            mViewHolder.border.setVisibility(View.GONE);
        } else {
            mViewHolder.border.setVisibility(View.VISIBLE);
        }
        {
            // The button row is shown only for status 1 (confirm) and status 6 (evaluate), the
            // same two cases the button's click handler acts on. Statuses outside 1 to 8 set
            // nothing here, so text and visibility stay as the recycled holder left them.
            switch (getBuyOrder.getOrderstatus()) {
                case 1:// 表示等待跑腿确认
                    mViewHolder.order_state.setText("等待" + App.CITYHELP + "确认");
                    mViewHolder.addEvaluation.setText("确认订单");
                    mViewHolder.order_button.setVisibility(View.VISIBLE);
                    break;
                case 2:// 表示等待赏金确认
                    mViewHolder.order_state.setText("等待消费者确认赏金");
                    mViewHolder.order_button.setVisibility(View.GONE);
                    break;
                case 3:// 表示等待消费者付款
                    mViewHolder.order_state.setText("等待消费者付款");
                    mViewHolder.addEvaluation.setText("付款");
                    mViewHolder.order_button.setVisibility(View.GONE);
                    break;
                case 4:// 等待取货
                    mViewHolder.order_button.setVisibility(View.GONE);
                    // For status 4 the text depends on consumption type: 2 means waiting for the
                    // merchant to ship, and 1 means waiting for pickup. Other types leave the text
                    // unchanged.
                    if (getBuyOrder.getConsumptiontype() == 2) {
                        mViewHolder.order_state.setText("等待商家发货");

                    } else {
                        if (getBuyOrder.getConsumptiontype() == 1) {
                            mViewHolder.order_state.setText("等待" + App.CITYHELP + "取货");
                        }
                    }
                    break;
                case 5:// 等待送货
                    mViewHolder.order_button.setVisibility(View.GONE);
                    // Status 5 likewise branches on consumption types 1, 2 and 3; any other type
                    // keeps the previous text.
                    switch (getBuyOrder.getConsumptiontype()) {
                        case 1:
                            mViewHolder.order_state.setText(App.CITYHELP + "正在送货");
                            break;
                        case 2:
                            mViewHolder.order_state.setText("等待消费者收货");
                            break;
                        case 3:
                            mViewHolder.order_state.setText("等待消费者上门消费");
                            break;
                    }
                    break;
                case 6:// 等待评价
                    mViewHolder.order_state.setText("等待" + App.CITYHELP + "评价");
                    mViewHolder.addEvaluation.setText("评价");
                    mViewHolder.order_button.setVisibility(View.VISIBLE);
                    break;
                case 7:// 交易成功
                    mViewHolder.order_button.setVisibility(View.GONE);
                    mViewHolder.order_state.setText("交易成功");
                    break;
                case 8:// 交易关闭
                    mViewHolder.order_button.setVisibility(View.GONE);
                    mViewHolder.order_state.setText("交易关闭");
                    break;
            }
            // Type 6 hides the action button itself, whatever the order's status.
            if (type == 6) {
                mViewHolder.addEvaluation.setVisibility(View.GONE);
            }
        }
        mViewHolder.mTextNickName.setText(getBuyOrder.getNickname());
        // totalprice goes through Double.parseDouble, so an empty, null or non-numeric value
        // throws during binding.
        mViewHolder.mTextMoney.setText("¥"
                + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getBuyOrder.getTotalprice()))));
        // The goods list and the whole card open the same order details. Both pass the status,
        // consumption type, order number and return-goods id of the order at the bound position.
        mViewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                OrderInfoAcitivityByRuser.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(),
                        getBuyOrderList.get(position).getConsumptiontype(), getBuyOrderList.get(position).getOrderno(), getBuyOrderList.get(position).getReturngoodsid());
            }
        });
        mViewHolder.ConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoAcitivityByRuser.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(),
                        getBuyOrderList.get(position).getConsumptiontype(), getBuyOrderList.get(position).getOrderno(), getBuyOrderList.get(position).getReturngoodsid());
            }
        });
        mViewHolder.addEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the status read at bind time. Status 1 confirms the order through
                // sureOrder with a new Handler and 1. Status 6 opens the evaluation list with the
                // order number under "orderno". Other statuses do nothing.
                switch (getBuyOrder.getOrderstatus()) {
                    case 1:// 等待确认

                        OrderInfoAcitivityByRuser.getInstance().sureOrder(getBuyOrderList.get(position).getOrderno(),
                                new Handler(), 1);
                        break;
                    case 6:// 等待评价
                        context.startActivity(new Intent(context, HelperEvaluationListActivity.class)
                                .putExtra("orderno", getBuyOrderList.get(position).getOrderno()));
                        break;

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getBuyOrderList.size();
    }


    /**
     * Empties the shared list; nums and the displayed rows are rebuilt by the next addMore.
     */
    public void clear() {
        getBuyOrderList.clear();
    }

    /**
     * Appends the new orders, then rebuilds nums over the whole list so its indexes match again
     * before notifyDataSetChanged redraws. Example: two existing orders plus one new one give a
     * nums of size 3.
     */
    public void addMore(List<GetBuyOrder> list) {
        for (GetBuyOrder o : list) {
            getBuyOrderList.add(o);
        }
        nums = new ArrayList<>();
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder getBuyOrder = getBuyOrderList.get(i);
            int n = 0;
            for (int j = 0; j < getBuyOrder.getGoodslist().size(); j++) {
                n += getBuyOrder.getGoodslist().get(j).getAmount();
            }
            nums.add(n);
        }
        notifyDataSetChanged();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {
        View border;
        /**
         * 店铺名称
         */
        TextView mTextNickName;
        /**
         * 共XX件商品 合计(含邮费与赏金):
         */
        TextView mTextNum;
        /**
         * ¥XX
         */
        TextView mTextMoney;
        /**
         * 订单状态
         */
        TextView order_state;
        /**
         * 订单按钮
         */
        LinearLayout order_button;
        /**
         * 中间店铺商品
         */
        ExpandListView mListView;
        /**
         * 追加评论
         */
        Button addEvaluation;
        /**
         * Root layout of the card; clicking it opens the order details.
         */
        LinearLayout ConvertView;

        public PersonViewHolder(View view) {
            super(view);
            border = ViewHolder.get(view, R.id.view_border1);
            mTextNum = ViewHolder.get(view, R.id.txt_num_order_byrun);
            mTextMoney = ViewHolder.get(view, R.id.txt_order_money);
            mListView = ViewHolder.get(view, R.id.order_goods);
            mTextNickName = ViewHolder.get(view, R.id.tv_order_username);
            order_state = ViewHolder.get(view, R.id.tv_order_state);
            order_button = ViewHolder.get(view, R.id.ll_order_button);
            addEvaluation = ViewHolder.get(view, R.id.btn_additional_evaluation);
            ConvertView = ViewHolder.get(view, R.id.layout_part_time_convertivew);
        }

    }
}
