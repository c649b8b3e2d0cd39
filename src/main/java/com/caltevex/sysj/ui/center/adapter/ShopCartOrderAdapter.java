/*
 * Lists the shops of an order being placed. Each row shows the logo, name, delivery type, address,
 * freight, item count and total, plus a nested list filled by ShopCartOrderGoodsAdapter. When the
 * adapter is built with the activity, the comment flag and both date and time strings, each row
 * also shows a remark field and a time picker popup. Their results are kept in fields that the
 * caller reads through getEditResult and getTvDataTimeResult. The last row swaps the per-shop
 * bottom bar for the order bottom bar.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CustomPopWindow;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ShopCartOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Comma-separated option strings: date fills the first wheel of the time picker and time fills
     * the second.
     */
    private String time,date;
    private WheelView minuteWheelView;
    private WheelView hourWheelView;
    private CustomPopWindow customPopWindow;
    private ShopCartOrderGoodsAdapter adapter;
    private List<ShopList> goodsListList;
    /**
     * Activity whose decor view anchors the time picker popup. The four-argument constructor
     * leaves it null, and that hides the remark section in every row.
     */
    private ShopCartOrderMake shopCart;
    private int smallNum;
    private Double smallPrice;
    private String tvDataTimeResult;
    private View mView;
    private Boolean isHaveComment;
    private String editResult;
    private boolean isTask;
    private String taskMode;

    /**
     * Leaves shopCart, isHaveComment, date and time unset, so rows show no remark or time picker.
     */
    public ShopCartOrderAdapter(Context context,
                                List<ShopList> goodsListList, boolean isTask, String taskMode) {
        this.context = context;
        this.goodsListList = goodsListList;
        this.isTask = isTask;
        this.taskMode = taskMode;

    }

    public ShopCartOrderAdapter(Context context, List<ShopList> goodsListList,
                                boolean isTask, String taskMode, ShopCartOrderMake shopCart,
                                Boolean isHaveComment,String date,String time) {
        this.context = context;
        this.goodsListList = goodsListList;
        this.isTask = isTask;
        this.taskMode = taskMode;
        this.shopCart = shopCart;
        this.isHaveComment = isHaveComment;
        this.date = date;
        this.time = time;
    }


    /**
     * Replaces the backing list; rows already on screen change only when the list view rebuilds
     * them.
     */
    public void setGoodsListList(List<ShopList> goodsListList) {
        this.goodsListList = goodsListList;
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
        // Inflates a fresh row on every call and ignores convertView, so listeners and text from
        // one position never leak into another.
        View itemView = View.inflate(context, R.layout.shop_cart_info_item, null);
        ImageView logoView = ViewHolder.get(itemView, R.id.img_order_busines_logo);
        TextView chosenNumView = ViewHolder.get(itemView, R.id.txt_shopcart_chosenum);
        TextView priceView = ViewHolder.get(itemView, R.id.txt_shopcart_choseprice);
        LinearLayout layout = ViewHolder.get(itemView, R.id.layout_make_busines);
        LinearLayout layout1 = ViewHolder.get(itemView,
                R.id.layout_shopcart_botom);
        LinearLayout layout2 = ViewHolder
                .get(itemView, R.id.layout_botom_ordermake);
        // Both branches set visibility explicitly, so only the last row shows the order bottom bar
        // and all others show the per-shop bar.
        if (position == getCount() - 1) {
            layout2.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
        } else {
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);

        }
        /** 配送方式 */
        TextView sendTypeView = ViewHolder.get(itemView, R.id.txt_sendtype);
        /** 商家地址 */
        TextView addressView = ViewHolder.get(itemView,
                R.id.txt_shopcart_chosenum11);
        /** 每个商品的数量 */
        TextView chosenNum1View = ViewHolder.get(itemView,
                R.id.txt_shopcart_chosenum1);
        /** 运费 */
        final TextView freightView = ViewHolder.get(itemView, R.id.yunfeiTvId);
        // A non-empty freight string must hold "￥" followed by a number; the part after the first
        // "￥" is trimmed and formatted to two decimals, so "￥5" becomes "￥5.00". A null or empty
        // value shows "￥0.00".
        if(goodsListList.get(position).getYunfei() != null
                && !goodsListList.get(position).getYunfei().equals("")){
            String fixed = "";
            DecimalFormat df = new DecimalFormat("######0.00");
            fixed += df.format(Double.valueOf(goodsListList.get(position).getYunfei().split("￥")[1].trim()));
            freightView.setText("￥"+fixed);
        }else{
            freightView.setText("￥0.00");
        }
        
        addressView.setText("商家地址: " + goodsListList.get(position).getAddress());
        ImageView rightArrowView = ViewHolder.get(itemView,
                R.id.img_order_make_right);
        ShopList shopList = goodsListList.get(position);
        // With no delivery type only a hint is set and the store section keeps its layout default;
        // "上门消费" shows the store section and any other name hides it.
        if (TextUtils.isEmpty(shopList.getTypeName())) {
            sendTypeView.setHint("请选择配送方式");
        } else {
            sendTypeView.setText(shopList.getTypeName());
            if (shopList.getTypeName().equals("上门消费"))
                layout.setVisibility(View.VISIBLE);
            else {
                layout.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(shopList.getLogo())) {
            App.getInstance().getImageLoader()
                    .displayImage(shopList.getLogo(), logoView, UIUtils.getDisplayImageShop());
        }
        LogTool.i("isTask" + isTask);
        TextView textView = ViewHolder.get(itemView,
                R.id.txt_shopcart_title_name);
        textView.setText(shopList.getName());
        adapter = new ShopCartOrderGoodsAdapter(context, shopList.getGoodslist());
        ListView mListView = ViewHolder.get(itemView, R.id.lv_shop_cart_goods);
        mListView.setAdapter(adapter);
        // The count is reset per row because the fields are shared by all rows; goods of 2 and 3
        // pieces show "共5件商品".
        smallNum = 0;
        smallPrice = 0.0;
        for (int i = 0; i < goodsListList.get(position).getGoodslist().size(); i++) {
            smallNum += goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
            smallPrice += Double
                    .parseDouble(goodsListList.get(position).getGoodslist().get(i).getPrice())
                    * goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
        }
        chosenNumView.setText("共" + smallNum + "件商品");
        // Adds the shop's total to the freight parsed back from freightView, so a total of "30"
        // with "￥5.00" passes 35.0 to CommonUtils.getDouble. The freight text was set above with a
        // "￥" prefix, which the split relies on.
        priceView.setText("￥"+CommonUtils.getDouble(Double.parseDouble(shopList.getTotalPrices())  + Double.parseDouble(freightView.getText().toString().split("￥")[1].trim())));
        final LinearLayout ll_comment = (LinearLayout)ViewHolder.get(itemView,R.id.ll_comment);
        // The remark and time section needs the activity, a true comment flag and both option
        // strings; missing any of them hides it.
        if(shopCart!=null && isHaveComment && date!=null && time!=null) {
            ll_comment.setVisibility(View.VISIBLE);
            if (ll_comment.getVisibility() == View.VISIBLE) {
                final EditText ed = (EditText) ViewHolder.get(itemView, R.id.affiliate_txt_remark);
                // Each edit stores the whole field text in editResult. That single field is shared
                // by all rows, so it holds whichever row's remark changed last.
                ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String result = s.toString();
                        setEditResult(result);
                    }
                });
                final LinearLayout ll_text_datatime_right = (LinearLayout) ViewHolder.get(itemView, R.id.ll_text_datatime_right);
                final TextView tvDataTime = (TextView) ViewHolder.get(itemView, R.id.text_datatime);
                // throttleFirst keeps only the first tap in each one-second window, so rapid taps
                // open one popup instead of several.
                RxView.clicks(ll_text_datatime_right)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                //初始化PopupWindow
                                mView = LayoutInflater.from(context).inflate(R.layout.shop_cart_popup, null);
                                // The popup and both wheels are created anew on each accepted tap
                                // and stored in fields, so the latest popup replaces earlier
                                // references.
                                hourWheelView = (WheelView) mView.findViewById(R.id.hour_wheelview);
                                hourWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
                                hourWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
                                hourWheelView.setWheelData(createHours()); // 数据集合

                                // One style object is shared by both wheels, so changing it here
                                // affects both.
                                final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
                                style.selectedTextColor = Color.parseColor("#0288ce");
                                style.textColor = Color.GRAY;
                                style.selectedTextSize = 20;
                                hourWheelView.setStyle(style);
                                minuteWheelView = (WheelView) mView.findViewById(R.id.minute_wheelview);
                                minuteWheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
                                minuteWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤

                                minuteWheelView.setWheelData(createMinutes()); // 数据集合

                                minuteWheelView.setStyle(style);
                                Button btnSubmit = (Button) mView.findViewById(R.id.btnSubmit);
                                Button btnCancel = (Button) mView.findViewById(R.id.btnCancel);
                                // The popup is shown at the bottom of the activity window; touches
                                // outside do not dismiss it, so only the two buttons close it.
                                customPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                        .setView(mView)
                                        .setOutsideTouchable(true)
                                        .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                                        .setFocusable(true)
                                        .enableOutsideTouchableDissmiss(false)//点击外部是否消失
                                        .create()
                                        .showAtLocation(shopCart.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                btnSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Joins the two selections with a space: date "Mon,Tue"
                                        // and time "09:00,10:00" with Tue and 10:00 selected give
                                        // "Tue 10:00". The same text is saved for the caller,
                                        // shared across rows like editResult.
                                        tvDataTime.setText(hourWheelView.getSelectionItem().toString() + " " + minuteWheelView.getSelectionItem().toString());
                                        setTvDataTimeResult(tvDataTime.getText().toString());
                                        customPopWindow.dissmiss();
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        customPopWindow.dissmiss();
                                    }
                                });

                            }
                        });
            }
        }else{
            ll_comment.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Empties the list passed in by the caller, not a copy; the view refreshes only once the
     * caller notifies the adapter.
     */
    public void clear() {
        goodsListList.clear();
    }

    /**
     * Appends to the same caller-owned list in order and leaves notifying the adapter to the
     * caller.
     */
    public void addMore(List<ShopList> list) {
        for (ShopList shop : list) {
            goodsListList.add(shop);
        }
    }

    /**
     * Splits date on commas into the first wheel's items; null or empty gives an empty list.
     * String.split drops trailing empty parts, so "a,b," gives [a, b], while "a,,b" keeps an empty
     * middle item.
     */
    private ArrayList<String> createHours() {
        ArrayList<String> result = new ArrayList<String>();

        if (date != null && date.length() > 0) {
            //若日子不为null
            String[] dataTime = date.split(",");

            if (dataTime.length > 0) {
                for (int i = 0; i < dataTime.length; i++) {
                    result.add(dataTime[i]);
                }
            }
        }
        return result;
    }

    /**
     * Same splitting as createHours, applied to time for the second wheel.
     */
    private ArrayList<String> createMinutes() {
        ArrayList<String> result = new ArrayList<String>();

        if (time != null && time.length() > 0) {
            //若时间不为null
            String[] dataTime = time.split(",");

            if (dataTime.length > 0) {
                for (int i = 0; i < dataTime.length; i++) {
                    result.add(dataTime[i]);
                }
            }
        }
        return result;
    }

    public void setHaveComment(Boolean haveComment) {
        isHaveComment = haveComment;
    }

    public Boolean getHaveComment() {
        return isHaveComment;
    }

    /**
     * Null until a remark has been typed in any row.
     */
    public String getEditResult() {
        return editResult;
    }

    public void setEditResult(String result) {
        this.editResult = result;
    }

    /**
     * Null until the popup's submit button has been pressed.
     */
    public String getTvDataTimeResult() {
        return tvDataTimeResult;
    }

    public void setTvDataTimeResult(String tvDataTimeResult) {
        this.tvDataTimeResult = tvDataTimeResult;
    }
}
