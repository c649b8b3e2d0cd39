/*
 * Binds a list of buyer orders to RecyclerView rows, each showing an item count, a nickname, a
 * total price, a nested goods list and a status label with an optional action button. The
 * constructor and addMore precompute per-order goods quantities into nums, kept index-aligned with
 * the order list, and onBindViewHolder reads them by position. Binding maps the order status and
 * delivery mode to label text and button visibility. The button's click handler then dispatches on
 * status to agree to the bounty, pay, confirm receipt or evaluate. Paying and confirming receipt
 * may pass a ChatOrderCardData, built by getHXMessageChatOrderCardData, as a JSON Intent extra.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetBuyOrder;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.ui.order.EvaluationListActivity;
import com.caltevex.sysj.ui.order.OrderInfoAcitivity;
import com.caltevex.sysj.ui.order.OrderReciveNumber;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PayOrder;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConsumerOrderAdapter extends RecyclerView.Adapter{
    private List<GetBuyOrder> getBuyOrderList;
    private Context context;
    /**
     * Total goods quantity per order, at the same index as getBuyOrderList; it has to be rebuilt
     * whenever the list grows, which addMore does.
     */
    private List<Integer> nums;
    private int state;
    /**
     * Passed unchanged to every row's GoodsAdapter.
     */
    private int type;
    /**
     * Sets the isbuyer flag of the chat card data ("0" when true, "1" otherwise) and is forwarded
     * to GoodsAdapter and the receipt-number screen.
     */
    private boolean isHelper;
    private boolean flag;
    private ReturnGoodsDetail returnGoodsDetail;

    public ConsumerOrderAdapter(Context context, int state, int type, List<GetBuyOrder> getBuyOrderList, boolean ishelper) {
        this.context = context;
        this.state = state;
        this.type = type;
        this.getBuyOrderList = getBuyOrderList;
        isHelper = ishelper;
        nums = new ArrayList<Integer>();
        // Sums goods amounts per order, so an order whose goods have amounts 2 and 3 stores 5;
        // every order's goods list must be non-null here.
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder order = getBuyOrderList.get(i);
            int num = 0;
            for (int j = 0; j < order.getGoodslist().size(); j++) {
                num += order.getGoodslist().get(j).getAmount();
            }
            nums.add(num);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view  =  LayoutInflater.from(context).inflate(R.layout.order_item,parent,false);
        return new PersonViewHolder(view);
    }

    /**
     * Builds the card sent to checkout or receipt screens from the order's goods. A price that
     * fails to parse ends the method with an exception, which every caller catches, leaving its
     * card null.
     */
    private ChatOrderCardData getHXMessageChatOrderCardData(List<GoodsList> list, GetBuyOrder order) throws Exception {
        ChatOrderCardData cardData = new ChatOrderCardData();
        ChatOrderCardData orderData = new ChatOrderCardData();
        double totalPrice = 0;
        double totalCommission = 0;
        String sendName = "";
        String skuValue = "";
        String img = "";
        String goodsName = "";
        // Name, SKU values and image are always taken from the first goods item, so the card
        // headline shows only that item.
        for (int i = 0; i < list.size(); i++) {
            sendName += list.get(i).getName();
            goodsName = list.get(0).getName();
            skuValue = list.get(0).getSkuvalues();
            img = list.get(0).getImg();
            try {
                // With App.isDingDan the commission is per unit, so "1.5" with amount 2 adds 3.0;
                // otherwise it adds 1.5. A commission that fails to parse is logged and skipped
                // for that item only.
                if (App.isDingDan) {
                    totalCommission = totalCommission + Double.parseDouble(list.get(i).getCommission()) * list.get(i).getAmount();
                } else {
                    totalCommission = totalCommission + Double.parseDouble(list.get(i).getCommission());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Prices are summed without multiplying by amount, so prices "10" and "4.5" give 14.5
            // whatever the quantities.
            totalPrice += Double.parseDouble(list.get(i).getPrice());
        }
        orderData.setHxacount(order.getHxaccount());
        orderData.setDistributionMode(order.getConsumptiontype());
        orderData.setName(goodsName);
        orderData.setSkuValues(skuValue);
        orderData.setImg(img);
        orderData.setOrderno(order.getOrderno());
        orderData.setType(1);
        orderData.setTotalcommission(totalCommission);
        orderData.setTotalprice(totalPrice);
        if (isHelper) {
            orderData.setIsbuyer("0");
        } else {
            orderData.setIsbuyer("1");
        }
        // One GoodsArray per goods item; numeric ids and amounts become strings by concatenation
        // with "".
        ArrayList<GoodsArray> goodsArraysList = new ArrayList<GoodsArray>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GoodsArray array = new GoodsArray();
                array.setName(list.get(i).getName());
                array.setGoodid(list.get(i).getGoodsid() + "");
                array.setImg(list.get(i).getImg());
                array.setGoodsnum(list.get(i).getAmount() + "");
                array.setSkuvalues(list.get(i).getSkuvalues());
                array.setSkuid(list.get(i).getInventoryid() + "");
                array.setPrice(list.get(i).getPrice());
                goodsArraysList.add(array);
            }
        }
        orderData.setGoodsArray(goodsArraysList);
        return orderData;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonViewHolder personHolder = (PersonViewHolder) holder;
        final GetBuyOrder getBuyOrder = getBuyOrderList.get(position);
        // Label reads "N items in total, sum (incl. postage and bounty):" using the precomputed
        // count for this position.
        personHolder.mTextNum.setText("共" + String.valueOf(nums.get(position)) + "件商品 合计(含邮费与赏金):");
        // Only the first row hides its top border.
        if (position == 0) {
            personHolder.border.setVisibility(View.GONE);
        } else {
            personHolder.border.setVisibility(View.VISIBLE);
        }
        // Reset on every bind because holders are recycled between rows.
        personHolder.addEvaluation.setTextColor(context.getResources().getColor(R.color.red));
        // The action button is shown for statuses 2, 3, 5 and 6 and hidden for 1, 4, 7, 8 and 9;
        // the button text set here must match the action chosen for the same status in the click
        // handler below.
        switch (getBuyOrder.getOrderstatus()) {
            case 1:
                personHolder.order_state.setText("等待" + App.CITYHELP + "确认");
                personHolder.order_button.setVisibility(View.GONE);
                break;
            case 2:
                personHolder.order_button.setVisibility(View.VISIBLE);
                personHolder.order_state.setText("等待消费者确认赏金");
                personHolder.addEvaluation.setText("同意赏金");
                break;
            case 3:
                personHolder.order_button.setVisibility(View.VISIBLE);
                personHolder.order_state.setText("等待付款");
                personHolder.addEvaluation.setText("付款");
                break;
            case 4:
                // Delivery mode 1 waits for the helper's delivery; mode 2 and any other mode wait
                // for the merchant to ship.
                if (getBuyOrder.getConsumptiontype() == 2) {
                    personHolder.order_state.setText("等待商家发货");
                } else if (getBuyOrder.getConsumptiontype() == 1) {
                    personHolder.order_state.setText("等待" + App.CITYHELP + "送货");
                } else {
                    personHolder.order_state.setText("等待商家发货");
                }
                personHolder.order_button.setVisibility(View.GONE);
                break;
            case 5:
                // Modes 1, 2 and 3 map to "helper delivering", "awaiting receipt" and "awaiting
                // on-site consumption"; the button text is "confirm receipt" in each case.
                switch (getBuyOrder.getConsumptiontype()) {
                    case 1:
                        personHolder.order_state.setText(App.CITYHELP + "正在送货");
                        break;
                    case 2:
                        personHolder.order_state.setText("等待收货");
                        break;
                    case 3:
                        personHolder.order_state.setText("等待上门消费");
                        break;
                }
                personHolder.addEvaluation.setText("确认收货");
                personHolder.order_button.setVisibility(View.VISIBLE);
                break;
            case 6:
                flag = true;
                personHolder.order_button.setVisibility(View.VISIBLE);
                personHolder.order_state.setText("等待消费者评价");
                personHolder.addEvaluation.setText("评价");
                break;
            case 7:
                flag = true;
                personHolder.order_button.setVisibility(View.GONE);
                personHolder.order_state.setText("交易成功");
                break;
            case 8:
                personHolder.order_button.setVisibility(View.GONE);
                personHolder.order_state.setText("交易关闭");
                break;
            case 9:
                personHolder.order_state.setText("退货退款");
                personHolder.order_button.setVisibility(View.GONE);
                break;
        }
        // A new GoodsAdapter is created on each bind, so the nested list always reflects this
        // row's goods.
        personHolder.mListView.setAdapter(new GoodsAdapter(isHelper, false, context, type, getBuyOrder.getGoodslist(), returnGoodsDetail));
        personHolder.mTextNickName.setText(getBuyOrder.getNickname());
        // totalprice must parse as a double, or binding throws NumberFormatException.
        personHolder.mTextMoney.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getBuyOrder.getTotalprice())));
        personHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Opens the order of this row, not of the tapped goods item
                OrderInfoAcitivity.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(), getBuyOrderList.get(position).getConsumptiontype(), getBuyOrderList.get(position).getOrderno(), getBuyOrderList.get(position).getReturngoodsid());
            }
        });
        // Tapping anywhere on the row opens the same order details as tapping a goods item.
        personHolder.ConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoAcitivity.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(), getBuyOrderList.get(position).getConsumptiontype(), getBuyOrderList.get(position).getOrderno(), getBuyOrderList.get(position).getReturngoodsid());
            }
        });
        // Dispatches on the status captured at bind time, while most branches reread the order at
        // position when clicked.
        personHolder.addEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (getBuyOrder.getOrderstatus()) {
                    case 2:
                        // Status 2: agrees to the bounty for this order.
                        OrderInfoAcitivity.getInstance().sureMoney(getBuyOrderList.get(position).getOrderno(), new Handler(), 1);
                        break;
                    case 3:
                        String name = "";
                        // Goods names are joined without a separator, so "Tea" and "Cup" give
                        // "TeaCup".
                        for (int i = 0; i < getBuyOrderList.get(position).getGoodslist().size(); i++) {
                            name = name + getBuyOrderList.get(position).getGoodslist().get(i).getName();
                        }
                        final Intent intent = new Intent(context, CheckoutCounter.class).putExtra("orderno", getBuyOrderList.get(position).getOrderno())
                                .putExtra("totalprice", getBuyOrderList.get(position).getTotalprice())
                                .putExtra("haxcount", getBuyOrderList.get(position).getHxaccount()).
                                        putExtra("goodsName", name);
                        // The card JSON is attached only with App.isDingDan; if building it
                        // failed, Gson serializes the null card as "null".
                        if (App.isDingDan) {
                            ChatOrderCardData orderData = null;
                            try {
                                orderData = getHXMessageChatOrderCardData(getBuyOrder.getGoodslist(), getBuyOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            String json = gson.toJson(orderData);
                            intent.putExtra("chatOrderCardDataSendForPay", json);
                        }
                        // Checks the payment state first: only results "0" or "3" open the
                        // checkout, and any other result shows an "order already paid" toast.
                        PayOrder.checkPayOrder(getBuyOrderList.get(position).getOrderno(), new PayOrder.OnFetchDataListener() {
                            @Override
                            public void onFetch(String result) {
                                Log.i("ConsumerOrderAdapter", result);
                                if (result.equals("0") || result.equals("3")) {
                                    context.startActivity(intent);
                                } else {
                                    ToastUtils.makeText(App.getInstance(), "订单已支付");
                                }
                            }
                        });
                        break;
                    case 5:
                        // Mode 3 confirms by a receipt number: the receipt-number screen gets code
                        // type 3, the pay order number and the card JSON.
                        if (getBuyOrder.getConsumptiontype() == 3) {
                            String orderJson = "";
                            ChatOrderCardData orderData = null;
                            try {
                                orderData = getHXMessageChatOrderCardData(getBuyOrder.getGoodslist(), getBuyOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            orderJson = gson.toJson(orderData);
                            context.startActivity(new Intent(context, OrderReciveNumber.class).putExtra("orderno", getBuyOrder.getOrderno())
                                    .putExtra("codetype", 3)
                                    .putExtra("ishelper", isHelper).
                                            putExtra("szxOrderId", getBuyOrder.getPayorderno())
                                    .putExtra("myData", orderJson)
                                    .putExtra("haxcount", getBuyOrder.getHxaccount()));
                        } else {
                            // App.isKuanJia selects the showPassWord overload that also takes the
                            // card data and chat account.
                            if (App.isKuanJia) {
                                ChatOrderCardData orderData = null;
                                try {
                                    orderData = getHXMessageChatOrderCardData(getBuyOrder.getGoodslist(), getBuyOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                OrderInfoAcitivity.getInstance().showPassWord(context, getBuyOrderList.get(position).getOrderno(), new Handler(), 1, getBuyOrderList.get(position).getPayorderno(), orderData, getBuyOrder.getHxaccount());
                            } else {
                                OrderInfoAcitivity.getInstance().showPassWord(context, getBuyOrderList.get(position).getOrderno(), new Handler(), 1, getBuyOrderList.get(position).getPayorderno());
                            }
                        }
                        break;
                    case 6:
                        // Status 6: opens the evaluation list for this order number.
                        context.startActivity(new Intent(context, EvaluationListActivity.class)
                                .putExtra("orderno", getBuyOrderList.get(position).getOrderno()));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the order list, while nums is refreshed separately in the constructor
        // and addMore.
        return getBuyOrderList.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder{
       TextView mTextNum;//共--件商品
       ExpandListView mListView;//商品
       TextView mTextNickName;//名字
       TextView mTextMoney;//钱
       TextView order_state;//改变的订单状态
       LinearLayout order_button;//按钮布局
       Button addEvaluation;//添加评价
        View border;//边界
        LinearLayout ConvertView;

        /**
         * Looks up every child view once, so binding only sets values on stored references.
         */
        public PersonViewHolder(View ConvertView) {
            super(ConvertView);
            mTextNum=(TextView) ViewHolder.get(ConvertView, R.id.txt_order_all_num);//共--件商品
            mListView=(ExpandListView) ViewHolder.get(ConvertView, R.id.order_goods);//商品
            mTextNickName =(TextView) ViewHolder.get(ConvertView, R.id.tv_order_username);//名字
            mTextMoney=(TextView)ViewHolder.get(ConvertView,R.id.txt_order_money);
            order_state=(TextView)ViewHolder.get(ConvertView,R.id.tv_order_state);//改变的订单状态
            order_button=(LinearLayout)ViewHolder.get(ConvertView,R.id.ll_order_button);
            addEvaluation=(Button)ViewHolder.get(ConvertView,R.id.btn_additional_evaluation);
            border=ViewHolder.get(ConvertView,R.id.view_border);
            this.ConvertView=(LinearLayout)ViewHolder.get(ConvertView,R.id.layout_order_convertview);

        }



    }

    /**
     * Empties the order list in place; nums is rebuilt on the next addMore.
     */
    public void clear(){
        getBuyOrderList.clear();
    }

    /**
     * Appends the new orders, then recomputes nums for the whole list from scratch and refreshes
     * every row, so earlier counts stay aligned with their positions.
     */
    public void addMore(List<GetBuyOrder> list){
        for(GetBuyOrder order:list){
            getBuyOrderList.add(order);
        }

        nums = new ArrayList<Integer>();
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder order = getBuyOrderList.get(i);
            int num = 0;
            for (int j = 0; j < order.getGoodslist().size(); j++) {
                num += order.getGoodslist().get(j).getAmount();
            }
            nums.add(num);
        }
        notifyDataSetChanged();

    }

}
