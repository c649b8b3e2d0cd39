/*
 * Shows one order's details, either to the buyer or to the helper who serves it, by fetching the
 * order from the server by order number and rebuilding the screen from its status and consumption
 * type. onCreate picks the endpoint from isHelper and posts a delayed load to the shared Handler.
 * getOrderDetail parses the reply into returnGoodsDetail, and setData lays out the views, starts
 * any countdown and builds the chat card that the click handlers pass to other screens.
 * Confirmation dialogs and password entry come back through onActivityResult, which posts Handler
 * messages or calls sureDelivery. Countdown ticks run as PAYMENT_TIME and MOMENT_SCROLL messages
 * one second apart while scrollerBle is true, and a page refresh clears that flag before it
 * reloads.
 */
package com.caltevex.sysj.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetReturnDetailDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.ui.order.adapter.OrderGoodsAdapter;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.ui.wallet.ResetLoginPassword;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 消费者、帮人订单详情
 */
public class ConsumerOrderDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the newest activity in onCreate and returned by getInstance, so other classes can
     * reach the live screen; it is null until the first onCreate.
     */
    private static ConsumerOrderDetails instance;
    /**
     * Read and reset only in onResume, where a true value makes the page reload once; nothing in
     * this class sets it to true.
     */
    public static boolean isChangeStauts = false;
    /**
     * Taken from the "isHelper" intent extra; it selects the endpoint and some wording, and in
     * setData it hides the whole bottom action bar.
     */
    private boolean isHelper = false;//是否是帮人
    private LinearLayout mLayoutAddress, mLayoutAdress, mLayoutBtom, mLayoutOrderDetail, mLayoutComeAddress, mLayoutShopTel, mLayoutFreight;
    private TextView mTextAddressType, mTextComeTel, mTextAdressName,
            mTextAdressUserName, mTextAdressTel, mTextBotom1, mTextBotom2, mTextOrderBottomInfo, mTextUserName, mTextUserChat, mTextFlag,
            mTextRedBoxTop, mTextTopLight, mTextReasonCacel, mTextcomeInfo;
    private ImageView mImageFlag, mImageAdressRight, mImageAddressLeft, mImageUserHead;
    private ListView mListGoods;
    private ScrollView mScroview;
    private TextView topMemo;
    /**
     * These codes serve two roles: they are Handler message types and request codes for
     * startActivityForResult. CANCLE_ORDER and DELAY_RECEIVING do both, so a confirmed dialog
     * result is reposted as the Handler message with the same value. DELIVERY equals the literal 3
     * tested in onActivityResult.
     */
    private final int DISIMISS = 0, GET_ORDER_DATA = 1, CANCLE_ORDER = 2, DELIVERY = 3,
            PAYMENT_TIME = 4, MOMENT_SCROLL = 5, PASSWORD = 6, SHOW_NOMAL_MES = 7, SHOW_SUCCESS_MES = 8,
            REFRESH_PAGE = 9, DELAY_RECEIVING = 10;
    private TextView mTextFreightCompany, mTextFreightCompanyNo, mTextComeAddress;
    private ProgressDialog pd;
    /**
     * Copied from returnGoodsDetail in setData; setData and onClick both switch on them, so clicks
     * before the first load see 0 and match no case.
     */
    private int orderstatus, consumptiontype;
    /**
     * headMemoFront and headMemoBack wrap the countdown HTML built by getDate. haxcount is the
     * chat account of the other party, taken from getHxaccount. headMemoFront is not reset between
     * loads, so a state that leaves it untouched keeps the earlier text.
     */
    private String headMemoFront = "", headMemoBack, bottomInfo, orderno, haxcount;
    /**
     * Remaining seconds of the running countdown; each PAYMENT_TIME tick shows it and then lowers
     * it by one.
     */
    private long moments;
    /**
     * Built in setData with the same basic fields as chatOrderCardDataSendHx. It lacks the buyer
     * flag, total price, goods list and summed commission.
     */
    public ChatOrderCardData chatOrderCardData;
    /**
     * The card that is sent in chat messages and passed to checkout, after-sales and code screens.
     * cancelOrder and sendShouHuoMessage change this same instance in place, and setData replaces
     * it on each load.
     */
    private ChatOrderCardData chatOrderCardDataSendHx;
    private GoodsArray goodsArray;
    private ReturnGoodsDetail returnGoodsDetail;
    private String goodsName = "";
    /**
     * Rebuilt from the goods list on every setData and attached to chatOrderCardDataSendHx.
     */
    private ArrayList<GoodsArray> goodsArraysList;
    /**
     * Plain password from the PasswordWindow result; sureDelivery sends only its uppercased MD5.
     */
    private String passwords = "";
    /**
     * Endpoint chosen once in onCreate: the seller-side order query for helpers, the buyer query
     * otherwise.
     */
    private String url = "";
    private boolean hideChat = false;
    /**
     * Gate for the countdown chain. setData sets it to true. setDefautPage and onResume's reload
     * set it to false, so pending ticks stop posting new ones until fresh data is laid out.
     */
    private boolean scrollerBle = true;
    /**
     * Set only when the waiting-payment countdown reaches zero; a successful cancelOrder then
     * shows the "order closed" dialog once and clears it.
     */
    private boolean BcancelOrder = false;
    /**
     * Request code for the password entry that confirms receipt; its result is handled like
     * PASSWORD and calls sureDelivery.
     */
    private final int SURE_MONEY = 20;
    /**
     * Filled only in the payment branch of onClick when App.isDingDan is set, and passed whole to
     * CheckoutCounter; the activity finishes right after.
     */
    private ArrayList<ChatOrderCardData> chatOrderCardDataList = new ArrayList<>();

    /**
     * May return null before any instance has run onCreate.
     */
    public static ConsumerOrderDetails getInstance() {
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CANCLE_ORDER) {
                pd.setMessage("正在取消...");
                pd.show();
                handler.sendEmptyMessageDelayed(CANCLE_ORDER, 1000);
            }
            if (requestCode == 3) {
                startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码"), PASSWORD);
            }
            if (requestCode == PASSWORD) {
                passwords = data.getStringExtra("password");
                sureDelivery();
            }
            if (requestCode == DELAY_RECEIVING) {
                pd.setMessage("请稍等...");
                pd.show();
                handler.sendEmptyMessageDelayed(DELAY_RECEIVING, 1000);
            }

            if (requestCode == SURE_MONEY) {
                passwords = data.getStringExtra("password");
                sureDelivery();
                LogTool.d("我们的", "偷吻值的");

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_order_detail_top_red_corners://查看消费码或核销码
                // Types 1 and 2 open the code screen with codetype 2. Type 3 uses codetype 3 and
                // also passes the serialized chat card and the chat account. The red box is only
                // made visible by setData, so returnGoodsDetail is loaded by the time this runs.
                switch (consumptiontype) {
                    case 1:
                        startActivity(new Intent(ConsumerOrderDetails.this, OrderReciveNumber.class)
                                .putExtra("orderno", orderno).putExtra("codetype", 2)
                                .putExtra("ishelper", isHelper)
                                .putExtra("szxOrderId", returnGoodsDetail.getPayorderno())
                        );
                        break;
                    case 2:
                        startActivity(new Intent(ConsumerOrderDetails.this, OrderReciveNumber.class)
                                .putExtra("orderno", orderno).putExtra("codetype", 2)
                                .putExtra("ishelper", isHelper)
                                .putExtra("szxOrderId", returnGoodsDetail.getPayorderno())
                        );
                        break;
                    case 3:
                        // Gson turns the card into a JSON string so it can travel as a plain
                        // String extra.
                        String myData = new Gson().toJson(chatOrderCardDataSendHx);//把实体类转换成json
                        startActivity(new Intent(ConsumerOrderDetails.this, OrderReciveNumber.class)
                                .putExtra("orderno", orderno).putExtra("codetype", 3)
                                .putExtra("ishelper", isHelper)
                                .putExtra("szxOrderId", returnGoodsDetail.getPayorderno())
                                .putExtra("myData", myData)
                                .putExtra("haxcount", haxcount)
                        );
                        break;
                }
                break;
            case R.id.layout_consumer_order_detail_shop_tel:
                // Opens the dialer with the shop number filled in, and only once details are
                // loaded and a number exists; ACTION_DIAL does not place the call itself.
                if (returnGoodsDetail != null && !TextUtils.isEmpty(returnGoodsDetail.getShoptel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + returnGoodsDetail.getShoptel());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.txt_consumer_order_chat://联系消费者或帮人
                // The "ISHXLN" preference gates chat. When it is false, the user gets a notice and
                // a fresh chat login is started instead. When haxcount is empty, nothing happens.
                // Otherwise the order card is sent first and then the chat screen opens for that
                // account.
                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                    if (!TextUtils.isEmpty(haxcount)) {
                        if (isHelper) {
                            App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardDataSendHx);
                        } else {
                            App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardDataSendHx);
                        }

                        startActivity(new Intent(ConsumerOrderDetails.this, ChatActivity.class).putExtra("userId", haxcount));
                    }
                } else {
                    ToastUtils.makeText(ConsumerOrderDetails.this, "通讯系统维护中");
                    LoginActivity.loginHx();
                }
                break;
            case R.id.txt_consumer_order_detail_botom2:
                // Actions of the right-hand bottom button, chosen by the order status loaded in
                // setData.
                switch (orderstatus) {
                    case 2://同意赏金
                        // Hands this activity's handler and the order number to
                        // OrderInfoAcitivity's sureMoney together with the constant 2; what it
                        // posts back is decided there.
                        OrderInfoAcitivity.getInstance().sureMoney(orderno, handler, 2);
                        break;
                    case 3://付款
                        try {
                            // With App.isDingDan set, checkout also receives sMoney and a list
                            // holding the chat card. In both cases the total price must already be
                            // loaded.
                            if (App.isDingDan) {
                                chatOrderCardDataList.add(chatOrderCardDataSendHx);
                                startActivity(new Intent(ConsumerOrderDetails.this, CheckoutCounter.class).putExtra("orderno", orderno)
                                        .putExtra("totalprice", returnGoodsDetail.getTotalprice())
                                        .putExtra("haxcount", haxcount)
                                        .putExtra("goodsName", goodsName)
                                        .putExtra("sMoney", returnGoodsDetail.getTotalprice())
                                        .putExtra("chatOrderCardDataList", chatOrderCardDataList)
                                );
                            } else {
                                startActivity(new Intent(ConsumerOrderDetails.this, CheckoutCounter.class).putExtra("orderno", orderno)
                                        .putExtra("totalprice", returnGoodsDetail.getTotalprice())
                                        .putExtra("haxcount", haxcount)
                                        .putExtra("goodsName", goodsName)
                                );
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the screen closes even when building the
                        // checkout intent threw.
                        finish();
                        break;
                    case 4://发货中(帮人的快递，系统的物流)
                        // isDay is computed in setData from the payment date; while it is true,
                        // the refund request is refused with a toast.
                        if (isDay) {
                            Toast.makeText(this, "当天不可退货退款", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(ConsumerOrderDetails.this, SubmitAfterSales.class)
                                .putExtra("orderno", orderno)
                                .putExtra("allReturn", true)
                                .putExtra("hxData", JSONObject.toJSONString(chatOrderCardDataSendHx))
                        );
                        break;
                    case 5://确认收货
                        // For type 3 orders the button labelled for confirming receipt opens the
                        // consumption-code screen instead and skips the password flow.
                        if (returnGoodsDetail.getConsumptiontype() == 3) {//单配送查看消费码
                            String myData = new Gson().toJson(chatOrderCardDataSendHx);
                            startActivity(new Intent(ConsumerOrderDetails.this, OrderReciveNumber.class)
                                    .putExtra("orderno", orderno).putExtra("codetype", 3)
                                    .putExtra("ishelper", isHelper)
                                    .putExtra("szxOrderId", returnGoodsDetail.getPayorderno())
                                    .putExtra("myData", myData)
                                    .putExtra("haxcount", haxcount)
                            );
                            break;
                        }
                        // A reset-password flag of "1" sends the user to set a password first.
                        // Otherwise the password prompt opens under SURE_MONEY, and
                        // onActivityResult then calls sureDelivery.
                        if (PrefUtils.getInstance().getResetPaw().equals("1")) {//需要先设置密码
                            startActivity(new Intent(ConsumerOrderDetails.this, ResetLoginPassword.class)
                                    .putExtra("isNew", true)
                                    .putExtra("flag", 2)
                            );
                            break;
                        }
                        startActivityForResult(new Intent(ConsumerOrderDetails.this, PasswordWindow.class)
                                .putExtra("title", "请输入支付密码"), SURE_MONEY);
                        break;
                    case 6://评价
                        // Raises OrderMain's static change flag before leaving for the evaluation
                        // list.
                        OrderMain.isChange = true;
                        startActivity(new Intent(ConsumerOrderDetails.this, EvaluationListActivity.class).putExtra("orderno", orderno));
                        break;
                }
                break;
            case R.id.txt_consumer_order_detail_botom1:
                // This same-day check covers every left-button action below, including cancelling
                // and viewing evaluations.
                if (isDay) {
                    Toast.makeText(this, "当天不可退款退货", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (orderstatus) {
                    // Statuses 1, 2, 3 and 6 all ask for confirmation under CANCLE_ORDER; on OK,
                    // onActivityResult posts the delayed cancelOrder.
                    case 1://等待确认
                        startActivityForResult(new Intent(ConsumerOrderDetails.this, DialogActivity.class)
                                        .putExtra("title", "提示")
                                        .putExtra("msg", "确认取消订单?")
                                , CANCLE_ORDER);
                        break;
                    case 2://已修改赏金
                        startActivityForResult(new Intent(ConsumerOrderDetails.this, DialogActivity.class)
                                        .putExtra("title", "提示")
                                        .putExtra("msg", "确认取消订单?")
                                , CANCLE_ORDER);
                        break;
                    case 3://等待付款
                        startActivityForResult(new Intent(ConsumerOrderDetails.this, DialogActivity.class)
                                        .putExtra("title", "提示")
                                        .putExtra("msg", "确认取消订单?")
                                , CANCLE_ORDER);
                        break;
                    case 5://待收货
                        switch (consumptiontype) {
                            case 2://整配送
                                // The delay length from getDelayday is shown in red through the
                                // dialog's HTML message. A confirmed result comes back as
                                // DELAY_RECEIVING.
                                String message = "确认延迟收货后，收货时间将延迟<font color=#ff0000>" + returnGoodsDetail.getDelayday() + "</font>天。如果在延长时间结束后，" +
                                        "没有“确认收货”也没有”申请售后“，系统将自动确认收货。";
                                startActivityForResult(
                                        new Intent(ConsumerOrderDetails.this, DialogActivity.class)
                                                .putExtra("title", "延迟收货")
                                                .putExtra("msg", message)
                                                .putExtra("isBlue", true)
                                        , DELAY_RECEIVING
                                );
                                break;
                            case 3://单配送
                                // For type 3 orders that are waiting for receipt, the left button
                                // starts a full after-sales request and passes the chat card as
                                // JSON.
                                startActivity(new Intent(ConsumerOrderDetails.this, SubmitAfterSales.class)
                                        .putExtra("orderno", orderno)
                                        .putExtra("allReturn", true)  //单配送
                                        .putExtra("hxData", JSONObject.toJSONString(chatOrderCardDataSendHx))
                                );
                                break;
                        }
                        break;
                    case 6://待评论
                        startActivityForResult(new Intent(ConsumerOrderDetails.this, DialogActivity.class)
                                        .putExtra("title", "提示")
                                        .putExtra("msg", "确认取消订单?")
                                , CANCLE_ORDER);
                        break;
                    case 7://交易成功
                        // For completed orders the left button opens the evaluation list of this
                        // order.
                        startActivity(new Intent(ConsumerOrderDetails.this, EvaluationListActivity.class).putExtra("orderno", orderno));
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_order_detail);
        instance = this;
        initTitle();
        setBaseTitle("订单详情");
        orderno = getIntent().getExtras().getString("orderno");
        isHelper = getIntent().getExtras().getBoolean("isHelper");
        hideChat = getIntent().getExtras().getBoolean("hideChat", false);//是否隐藏聊天入口
        if (isHelper) {//是帮人
            url = Urls.GET_SELL_BUYORDER_BYORDERNO;
        } else {//是消费者
            url = Urls.GET_BUYORDER_BYORDERNO;
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        initView();
        // Shows the dialog and posts GET_ORDER_DATA after 1000 ms, which calls getOrderDetail from
        // the Handler on the main thread.
        getOrderDelate("请稍等...", SHOW_NOMAL_MES);
    }

    /**
     * True when setData finds that the payment date and today compare as "Q"; it stays false until
     * the first load, so early clicks are not blocked.
     */
    boolean isDay = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isChangeStauts) { //是否更改
            isChangeStauts = false; //重置
            scrollerBle = false;
            getOrderDelate("请稍等", REFRESH_PAGE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending delayed load, cancel and countdown tick so none of them runs against
        // a destroyed activity; HTTP callbacks already in flight are not affected.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each accepted opt shows the progress dialog with the message and posts a message after 1000
     * ms. SHOW_NOMAL_MES leads to a plain load. SHOW_SUCCESS_MES and REFRESH_PAGE both lead to a
     * full reset and reload. Any other opt value does nothing.
     */
    public void getOrderDelate(String message, int opt) {
        switch (opt) {
            case SHOW_NOMAL_MES:
                pd.setMessage(message);
                pd.show();
                handler.sendEmptyMessageDelayed(GET_ORDER_DATA, 1000);
                break;
            case SHOW_SUCCESS_MES:
                pd.setMessage(message);
                pd.show();
                handler.sendEmptyMessageDelayed(REFRESH_PAGE, 1000);
                break;
            case REFRESH_PAGE:
                pd.setMessage(message);
                pd.show();
                handler.sendEmptyMessageDelayed(REFRESH_PAGE, 1000);
                break;
        }
    }

    /**
     * Restores the baseline visibility before a reload. setData only changes the views that the
     * current state needs, so views from an earlier state would otherwise stay as they were. It
     * also clears scrollerBle to stop the countdown chain.
     */
    public void setDefautPage() {
        mLayoutBtom.setVisibility(View.VISIBLE);
        mTextBotom1.setVisibility(View.VISIBLE);
        mTextBotom2.setVisibility(View.VISIBLE);
        mLayoutAddress.setVisibility(View.VISIBLE);
        mTextRedBoxTop.setVisibility(View.GONE);
        mLayoutComeAddress.setVisibility(View.GONE);
        mTextTopLight.setVisibility(View.GONE);
        mLayoutFreight.setVisibility(View.GONE);
        scrollerBle = false;
    }

    /**
     * Binds the views and their listeners. The chat label gets its listener later in setData, so
     * it does nothing until data has loaded.
     */
    public void initView() {
        mLayoutAddress = (LinearLayout) findViewById(R.id.layout_order_address);//收货地址头部
        mLayoutAddress.setVisibility(View.VISIBLE);
        mTextComeAddress = (TextView) findViewById(R.id.txt_order_detail_come_address);
        mTextComeTel = (TextView) findViewById(R.id.txt_order_detail_come_tel);
        mTextcomeInfo = (TextView) findViewById(R.id.txt_order_detail_come_info);
        mLayoutComeAddress = (LinearLayout) findViewById(R.id.layout_come_address);
        mTextTopLight = (TextView) findViewById(R.id.txt_order_detail_top_light);
        mTextAddressType = (TextView) findViewById(R.id.txt_address_type);
        mImageAddressLeft = (ImageView) findViewById(R.id.img_adress_left);
        mImageAddressLeft.setVisibility(View.GONE);
        mTextRedBoxTop = (TextView) findViewById(R.id.txt_order_detail_top_red_corners);
        mTextRedBoxTop.setOnClickListener(this);
        mTextReasonCacel = (TextView) findViewById(R.id.txt_order_detail_reason_cancel);
        mTextFreightCompany = (TextView) findViewById(R.id.txt_order_detail_freight_company);
        mTextFreightCompanyNo = (TextView) findViewById(R.id.txt_order_detail_freight_company_no);
        topMemo = (TextView) findViewById(R.id.clock_consumer_order_detail);
        mLayoutBtom = (LinearLayout) findViewById(R.id.layout_consumer_order_detail_botom);
        mTextBotom1 = (TextView) findViewById(R.id.txt_consumer_order_detail_botom1);
        mTextBotom2 = (TextView) findViewById(R.id.txt_consumer_order_detail_botom2);
        mTextBotom1.setOnClickListener(this);
        mTextBotom2.setOnClickListener(this);
        mTextOrderBottomInfo = (TextView) findViewById(R.id.txt_order_detail_info);
        mLayoutShopTel = (LinearLayout) findViewById(R.id.layout_consumer_order_detail_shop_tel);
        mLayoutShopTel.setOnClickListener(this);
        mListGoods = (ListView) findViewById(R.id.list_consumer_order_detail);
        mTextAdressName = (TextView) findViewById(R.id.txt_default_address_name);
        mTextAdressUserName = (TextView) findViewById(R.id.txt_default_name);
        mTextAdressTel = (TextView) findViewById(R.id.txt_default_tel);
        mLayoutOrderDetail = (LinearLayout) findViewById(R.id.layout_consumer_order_detail);
        mImageUserHead = (ImageView) findViewById(R.id.img_consumer_order_detail_user_head);
        mTextUserName = (TextView) findViewById(R.id.txt_consumer_order_user_name);
        mTextUserChat = (TextView) findViewById(R.id.txt_consumer_order_chat);
        mScroview = (ScrollView) findViewById(R.id.scro_consumer_order_detail);
        mLayoutAdress = (LinearLayout) findViewById(R.id.layout_adress);
        mLayoutAdress.setVisibility(View.VISIBLE);
        mImageFlag = (ImageView) findViewById(R.id.img_consumer_order_detail_head_flag);
        mTextFlag = (TextView) findViewById(R.id.txt_consumer_order_detail_head_flag);
        mImageAdressRight = (ImageView) findViewById(R.id.img_order_right);
        mImageAdressRight.setVisibility(View.GONE);
        mLayoutFreight = (LinearLayout) findViewById(R.id.layout_freight);//物流layout

    }

    /**
     * 计算时间
     *
     * @param moment 剩余秒数
     * @return 倒计时的html文本
     */
    public String getDate(long moment) {
        long second = moment%60;
        long minute = (moment%3600)/60;
        long hour = (moment%86400)/3600;
        long day = moment/86400;
        return headMemoFront + "<font color=#ff0000 size='10sp'>" + day + "</font>天<font color=#ff0000 size='10sp'>"
                + hour + "</font>小时<font color=#ff0000 size='10sp'>" + minute + "</font>分<font color=#ff0000 size='10sp'>"
                + second + "</font>秒" + headMemoBack;
    }

    /**
     * 加载数据接口
     */
    public void setData() {
        // Nothing is laid out when the parse gave no detail, so the views keep the default state
        // from setDefautPage or initView.
        if (returnGoodsDetail == null) {
            return;
        }
        // Re-enables the countdown chain that a refresh cleared; the states below that post
        // PAYMENT_TIME depend on this.
        scrollerBle = true;
        // Default footer with order and payment numbers and times; some statuses below overwrite
        // it, and it is shown only after the switch.
        bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n" + "付款编号：" + returnGoodsDetail.getPayorderno() + "\n" +
                "订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate())) + "\n" + "付款时间：" +
                DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getPaytime()));

        //判断是不是在一天之内
       String payDate = DateFormat.getStringDate3(returnGoodsDetail.getPaytime());
       String today = DateFormat.getStringDate3(System.currentTimeMillis());
        String re = DateFormat.checkValidDataShowTimeFlag(payDate, today);
        // A "Q" result from comparing the payment day with today sets isDay, which onClick uses to
        // refuse refund and cancel actions; any other result clears it on every load.
        if (re.equals("Q")) {
            Log.e("zhixing","1");
            isDay = true;
        }else{
            Log.e("zhixing","2");

            isDay = false;
        }

        // topMemo starts hidden on each load; only the states that have a countdown or a notice
        // show it again.
        topMemo.setVisibility(View.GONE);
        mLayoutOrderDetail.setVisibility(View.VISIBLE);
        // Keeps status, type and chat account in fields because onClick and the countdown need
        // them after this method returns.
        orderstatus = returnGoodsDetail.getOrderstatus();
        consumptiontype = returnGoodsDetail.getConsumptiontype();
        haxcount = returnGoodsDetail.getHxaccount();
        mTextAdressTel.setText("" + returnGoodsDetail.getTel());
        mTextAdressUserName.setText(returnGoodsDetail.getUsername());
        mTextAdressName.setText(returnGoodsDetail.getAddress());
        // The chat entry becomes clickable only here, after data exists.
        mTextUserChat.setOnClickListener(this);
        if (isHelper) {
            mTextUserChat.setText("联系消费者");
        }
        mTextUserName.setText(returnGoodsDetail.getNickname());
        // The head image loads only for a non-empty URL; otherwise the view keeps its current
        // image.
        if (!TextUtils.isEmpty(returnGoodsDetail.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(
                    returnGoodsDetail.getHeadimg(), mImageUserHead, UIUtils.getDisplayImageHead());
        }
        // Freight company and number are set only when present, so on a refresh an empty value
        // leaves the earlier text in place.
        if (!TextUtils.isEmpty(returnGoodsDetail.getFreightcompany())) {
            mTextFreightCompany.setText("物流公司：" + returnGoodsDetail.getFreightcompany());
        }
        if (!TextUtils.isEmpty(returnGoodsDetail.getFreightcompanyno())) {
            mTextFreightCompanyNo.setText("物流编号：" + returnGoodsDetail.getFreightcompanyno());
        }
        // Each case sets the status icon, label and button texts. Later code can still override
        // the left button and the whole bottom bar.
        switch (orderstatus) {
            case 1://等待确认
                mImageFlag.setImageResource(R.drawable.helper_img1);
                mTextFlag.setText("等待" + App.CITYHELP + "确认");
                mTextBotom1.setText("取消订单");
                // An order waiting for confirmation offers only cancellation, so the right button
                // is hidden.
                mTextBotom2.setVisibility(View.GONE);
                break;
            case 2://已修改赏金
                mImageFlag.setImageResource(R.drawable.look_profit);
                mTextFlag.setText(App.CITYHELP + "已修改赏金");
                mTextBotom1.setText("取消订单");
                mTextBotom2.setText("同意赏金");
                break;
            case 3://等待付款
                // Waiting for payment starts a countdown from getPaymentTime, in seconds as
                // getDate expects. When it ends, the Handler cancels the order itself. The footer
                // is replaced with a version that has no payment fields.
                if (isHelper) {
                    headMemoFront = "若消费者在";
                } else {
                    headMemoFront = "若在";
                }
                headMemoBack = "后未付款,该笔订单将被关闭";
                mImageFlag.setImageResource(R.drawable.order_state_5);
                if (isHelper) {
                    mTextFlag.setText("等待消费者付款");
                } else {
                    mTextFlag.setText("等待付款");
                }
                mTextBotom1.setText("取消订单");
                mTextBotom2.setText("付款");
                topMemo.setVisibility(View.VISIBLE);
                moments = returnGoodsDetail.getPaymentTime();
                handler.sendEmptyMessage(PAYMENT_TIME);
                bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n" + "订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate()));
                // Pickup-type orders show the shop phone and address instead of the delivery
                // address. The countdown prefix is overwritten here whether or not the viewer is
                // the helper.
                switch (consumptiontype) {
                    case 3://单配送
                        headMemoFront = "若消费者在";
                        mTextTopLight.setVisibility(View.VISIBLE);
                        mTextTopLight.setText("付款后将获得消费码，使用消费码前往商家取货地点取货。");
                        mLayoutComeAddress.setVisibility(View.VISIBLE);
                        mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
                        mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
                        // The note appears only for face-to-face payment (1) with a non-empty
                        // note. An isfacepay value other than 0 or 1 leaves the note's visibility
                        // unchanged.
                        if (returnGoodsDetail.getIsfacepay() == 1) {//判断是否是面对面支付
                            if ("".equals(returnGoodsDetail.getNote())) {
                                mTextcomeInfo.setVisibility(View.GONE);
                            } else {
                                mTextcomeInfo.setVisibility(View.VISIBLE);
                                mTextcomeInfo.setText(returnGoodsDetail.getNote());
                            }
                        } else if (returnGoodsDetail.getIsfacepay() == 0) {
                            mTextcomeInfo.setVisibility(View.GONE);
                        }
                        mLayoutAddress.setVisibility(View.GONE);
                        break;
                }
                break;
            case 4://发货中(帮人的快递，系统的物流)
                mImageFlag.setImageResource(R.drawable.order_state_1);
                // Type 1 only changes the label. Type 2 runs a shipping deadline countdown from
                // getDeliverGoodsTime and keeps whatever headMemoFront holds.
                switch (consumptiontype) {
                    case 1:
                        mTextFlag.setText("等待" + App.CITYHELP + "送货");
                        break;
                    case 2://整配送
                        mTextFlag.setText("等待商家发货");
                        topMemo.setVisibility(View.VISIBLE);
                        headMemoBack = "后若未发货订单将被取消<br/>支付金额将返还到你的账户";
                        moments = returnGoodsDetail.getDeliverGoodsTime();
                        handler.sendEmptyMessage(PAYMENT_TIME);
                        break;
                }
                // While an order is shipping, the left button is hidden and the right button
                // offers a refund unless a customer-service case is open (iscustomerservice 1).
                mTextBotom1.setVisibility(View.GONE);
                mTextBotom2.setText("申请退款");
                if (returnGoodsDetail.getIscustomerservice() == 1) {
                    mTextBotom2.setVisibility(View.GONE);
                } else {
                    mTextBotom2.setVisibility(View.VISIBLE);
                }
                break;
            case 5://待收货
                // Orders waiting for receipt always show topMemo. Only type 2 runs the
                // confirm-receipt countdown from getConfirmTime, while type 3 puts fixed text into
                // topMemo instead.
                mImageFlag.setImageResource(R.drawable.order_state_1);
                topMemo.setVisibility(View.VISIBLE);
                switch (consumptiontype) {
                    case 1:
                        mTextFlag.setText(App.CITYHELP + "正在送货");
                        mTextBotom1.setVisibility(View.GONE);
                        break;
                    case 2://整配送
                        if (isHelper) {
                            mTextFlag.setText("等待消费者收货");
                        } else {
                            mTextFlag.setText("等待收货");
                        }
                        mLayoutFreight.setVisibility(View.VISIBLE);
                        headMemoFront = "你还有";
                        headMemoBack = "来完成确认收货操作。如果期间你没有“确认收货”，也没有“申请售后”，系统将自动确认收货，同时货款也会支付给商家。";
                        moments = returnGoodsDetail.getConfirmTime();
                        // The type 2 footer also lists the delivery time; it replaces the default
                        // built at the top.
                        bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n" + "付款编号：" + returnGoodsDetail.getPayorderno() + "\n" +
                                "订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate())) + "\n" + "付款时间：" +
                                DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getPaytime())) + "\n" + "发货时间：" +
                                DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getDeliverytime()));
                        mTextTopLight.setVisibility(View.VISIBLE);
                        mTextTopLight.setText("若在离收货截止时间3天后还未收到货，你可以进行延迟收货操作。");
                        mTextBotom1.setText("延迟收货");

                        // Starts the confirm-receipt countdown right away; later ticks come every
                        // second through MOMENT_SCROLL.
                        handler.sendEmptyMessage(PAYMENT_TIME);
                        break;
                    case 3://单配送
                        // Only the buyer gets the red box that opens the consumption code; the
                        // helper sees plain waiting text.
                        if (isHelper) {
                            mTextFlag.setText("等待消费者上门消费");
                            topMemo.setText("消费者已付款，等待上门消费。");
                        } else {
                            mTextFlag.setText("等待上门消费");
                            mTextRedBoxTop.setVisibility(View.VISIBLE);
                            mTextRedBoxTop.setText("查看消费码");
                            topMemo.setText("请尽快前往商家处进行消费。");
                        }
                        mLayoutComeAddress.setVisibility(View.VISIBLE);
                        mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
                        mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
                        mLayoutAddress.setVisibility(View.GONE);
                        mTextBotom1.setText("申请退款");
                        // The refund action is hidden while a customer-service case is open
                        // (iscustomerservice 1).
                        if (returnGoodsDetail.getIscustomerservice() == 1) {
                            mTextBotom1.setVisibility(View.GONE);
                        } else {
                            mTextBotom1.setVisibility(View.VISIBLE);
                        }
                        if (returnGoodsDetail != null) { //判断下面是否面对面支付
                            if (returnGoodsDetail.getIsfacepay() == 1) {
                                if ("".equals(returnGoodsDetail.getNote())) {
                                    mTextcomeInfo.setVisibility(View.GONE);
                                } else {
                                    mTextcomeInfo.setVisibility(View.VISIBLE);
                                    mTextcomeInfo.setText(returnGoodsDetail.getNote());
                                }
                            } else if (returnGoodsDetail.getIsfacepay() == 0) {
                                mTextcomeInfo.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                // Set for every type of an order waiting for receipt; for type 3 the click opens
                // the consumption code instead of confirming.
                mTextBotom2.setText("确认收货");
                break;
            case 6://等待评论
                // Orders waiting for evaluation offer only the evaluate action on the right
                // button.
                mImageFlag.setImageResource(R.drawable.salor_evaluation);
                mTextFlag.setText("等待消费者评价");
                mTextBotom1.setVisibility(View.GONE);
                mTextBotom2.setText("评价");
                switch (consumptiontype) {
                    case 2://全配送
                        topMemo.setVisibility(View.VISIBLE);
                        topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功,已将款项付给商家。</font>"));
                        mLayoutFreight.setVisibility(View.VISIBLE);
                        break;
                    case 3://单配送
                        topMemo.setVisibility(View.VISIBLE);
                        topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功,消费者已成功提货。</font>"));
                        mLayoutComeAddress.setVisibility(View.VISIBLE);
                        mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
                        mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
                        mLayoutAddress.setVisibility(View.GONE);

                        if (returnGoodsDetail != null) {//判断下面是否面对面支付
                            if (returnGoodsDetail.getIsfacepay() == 1) {
                                if ("".equals(returnGoodsDetail.getNote())) {
                                    mTextcomeInfo.setVisibility(View.GONE);
                                } else {
                                    mTextcomeInfo.setVisibility(View.VISIBLE);
                                    mTextcomeInfo.setText(returnGoodsDetail.getNote());
                                }
                            } else if (returnGoodsDetail.getIsfacepay() == 0) {
                                mTextcomeInfo.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                break;
            case 7://交易完成
                // Completed orders offer "view evaluation" on the left. For face-to-face payment
                // (isfacepay 1) the whole bottom bar is hidden and the notice says online
                // after-sales is not available.
                mImageFlag.setImageResource(R.drawable.order_state_success);
                mTextFlag.setText("交易成功");
                mTextBotom1.setText("查看评价");
                mTextBotom2.setVisibility(View.GONE);

                topMemo.setVisibility(View.VISIBLE);
                switch (consumptiontype) {
                    case 2://全配送
                        mLayoutFreight.setVisibility(View.VISIBLE);
                        if (returnGoodsDetail != null) {
                            if (returnGoodsDetail.getIsfacepay() == 1) {
                                topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，已通过面对面付款功能支付。该订单不支持线上售后退货退款。</font>"));
                                mLayoutBtom.setVisibility(View.GONE);
                            } else if (returnGoodsDetail.getIsfacepay() == 0) {
                                topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，已将款项付给商家。</font>"));
                            }
                        }
                        break;
                    case 3://单配送
                        mLayoutComeAddress.setVisibility(View.VISIBLE);
                        mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
                        mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
                        mLayoutAddress.setVisibility(View.GONE);
                        if (returnGoodsDetail != null) {//判断下面是否面对面支付
                            if (returnGoodsDetail.getIsfacepay() == 1) {
                                if ("".equals(returnGoodsDetail.getNote())) {
                                    mTextcomeInfo.setVisibility(View.GONE);
                                } else {
                                    mTextcomeInfo.setVisibility(View.VISIBLE);
                                    mTextcomeInfo.setText(returnGoodsDetail.getNote());
                                }
                                topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，已通过面对面付款功能支付。该订单不支持线上售后退货退款。</font>"));
                                mLayoutBtom.setVisibility(View.GONE);
                            } else if (returnGoodsDetail.getIsfacepay() == 0) {
                                mTextcomeInfo.setVisibility(View.GONE);
                                topMemo.setText(Html.fromHtml("<font color=#505050 size='12sp'>订单交易成功，消费者已成功提货。</font>"));
                            }
                        }
                        break;
                }
                break;
            case 8://订单关闭
                // Closed orders show the closing time from getEndtime in the footer and hide every
                // action.
                bottomInfo = "订单编号：" + returnGoodsDetail.getOrderno() + "\n" + "订单创建时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getCreatedate())) + "\n" +
                        "订单关闭时间：" + DateFormat.getStringDate(Long.valueOf(returnGoodsDetail.getEndtime()));
                mImageFlag.setImageResource(R.drawable.order_state_close);
                mTextFlag.setText("交易关闭");
                mLayoutBtom.setVisibility(View.GONE);
                switch (consumptiontype) {
                    case 3://单配送
                        mLayoutComeAddress.setVisibility(View.VISIBLE);
                        mTextComeTel.setText("商家电话：" + returnGoodsDetail.getShoptel());
                        mTextComeAddress.setText("消费地址：" + returnGoodsDetail.getShopaddress());
                        mLayoutAddress.setVisibility(View.GONE);
                        if (returnGoodsDetail != null) {//判断下面是否面对面支付
                            if (returnGoodsDetail.getIsfacepay() == 1) {
                                if ("".equals(returnGoodsDetail.getNote())) {
                                    mTextcomeInfo.setVisibility(View.GONE);
                                } else {
                                    mTextcomeInfo.setVisibility(View.VISIBLE);
                                    mTextcomeInfo.setText(returnGoodsDetail.getNote());
                                }
                            } else if (returnGoodsDetail.getIsfacepay() == 0) {
                                mTextcomeInfo.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                break;
        }
        // Applied after the switch so that footers set for a single status take the place of the
        // default one.
        mTextOrderBottomInfo.setText(bottomInfo);
        // A new adapter is made on each load from the current status and detail, with the fixed
        // value 0 as its third argument.
        mListGoods.setAdapter(new OrderGoodsAdapter(this, orderstatus, 0, returnGoodsDetail, isHelper));
        LogTool.i("moments---" + moments);
        LogTool.i("status---" + returnGoodsDetail.getStatus());
        LogTool.i("type----" + returnGoodsDetail.getConsumptiontype());
        //待收货的整配送订单:剩余时间不足3天且未延迟过时才显示延迟收货
        if (orderstatus == 5 && returnGoodsDetail.getConsumptiontype() == 2) {
            if (moments < (259200)) {
                //moment单位是秒,3天 = 86400*3,3天 = 259200
                LogTool.i("delaytakegoods---" + returnGoodsDetail.getDelaytakegoods());
                if (returnGoodsDetail.getDelaytakegoods() == null || returnGoodsDetail.getDelaytakegoods() == 0) {//未延迟
                    mTextBotom1.setVisibility(View.VISIBLE);
                } else {
                    mTextBotom1.setVisibility(View.GONE);
                }
            } else {
                mTextBotom1.setVisibility(View.GONE);
            }
        }
        LogTool.i("isHelper---" + isHelper);
        // Helpers never see the action buttons, whatever the status set above.
        if (isHelper) {
            mLayoutBtom.setVisibility(View.GONE);
        }
        // Callers can pass hideChat to remove the chat entry.
        if (hideChat) {
            mTextUserChat.setVisibility(View.GONE);
        }
        //发送数据到hx
        String img = "";
        String hrName = "";
        String skuValues = "";
        goodsName = "";
        // goodsName joins every item name with no separator. hrName, skuValues and img always take
        // the first item. With an empty list all of them stay "".
        for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
            goodsName += returnGoodsDetail.getGoodslist().get(i).getName();
            hrName = returnGoodsDetail.getGoodslist().get(0).getName();
            skuValues = returnGoodsDetail.getGoodslist().get(0).getSkuvalues();
            img = returnGoodsDetail.getGoodslist().get(0).getImg();
        }
        // Built from the same values as chatOrderCardDataSendHx but without the buyer flag, total
        // price, goods list or summed commission.
        chatOrderCardData = new ChatOrderCardData();
        chatOrderCardData.setHxacount(returnGoodsDetail.getHxaccount());
        chatOrderCardData.setDistributionMode(returnGoodsDetail.getConsumptiontype());
        chatOrderCardData.setName(hrName);
        chatOrderCardData.setSkuValues(skuValues);
        chatOrderCardData.setImg(img);
        chatOrderCardData.setOrderno(orderno);
        // The card's state is the label text just shown, so the chat card uses the same wording as
        // the screen.
        chatOrderCardData.setOrderstate(mTextFlag.getText().toString());
        chatOrderCardData.setConsumptiontype(returnGoodsDetail.getConsumptiontype());
        chatOrderCardData.setType(1);
        // Double.parseDouble needs numeric strings here; a null or non-numeric total price or
        // commission throws and stops setData at this point.
        chatOrderCardData.setPrice(Double.parseDouble(returnGoodsDetail.getTotalprice()));
        chatOrderCardData.setCommission(Double.parseDouble(returnGoodsDetail.getTotalcommission()));


        chatOrderCardDataSendHx = new ChatOrderCardData();
        chatOrderCardDataSendHx.setHxacount(returnGoodsDetail.getHxaccount());
        chatOrderCardDataSendHx.setDistributionMode(returnGoodsDetail.getConsumptiontype());
        chatOrderCardDataSendHx.setName(hrName);
        chatOrderCardDataSendHx.setSkuValues(skuValues);
        chatOrderCardDataSendHx.setImg(img);
        chatOrderCardDataSendHx.setOrderno(orderno);
        chatOrderCardDataSendHx.setOrderstate(mTextFlag.getText().toString());
        chatOrderCardDataSendHx.setConsumptiontype(returnGoodsDetail.getConsumptiontype());
        chatOrderCardDataSendHx.setType(1);
        chatOrderCardDataSendHx.setPrice(Double.parseDouble(returnGoodsDetail.getTotalprice()));
        chatOrderCardDataSendHx.setCommission(Double.parseDouble(returnGoodsDetail.getTotalcommission()));//总佣金
        chatOrderCardDataSendHx.setTotalprice(Double.parseDouble(returnGoodsDetail.getTotalprice()));
        // Marks which side is sending: "0" for the helper, "1" for the buyer.
        if (isHelper) {
            chatOrderCardDataSendHx.setIsbuyer("0");
        } else {
            chatOrderCardDataSendHx.setIsbuyer("1");
        }
        //传集合
        goodsArraysList = new ArrayList<>();
        if (returnGoodsDetail.getGoodslist() != null) {
            // For example, items of 2 × 1.5 and 1 × 0.25 give commission 3.25. An item whose
            // values cannot be converted is left out of the sum but is still added to the list.
            double commission = 0;
            for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
                goodsArray = new GoodsArray();
                goodsArray.setName(returnGoodsDetail.getGoodslist().get(i).getName());
                goodsArray.setGoodid("" + returnGoodsDetail.getGoodslist().get(i).getGoodsid());
                goodsArray.setImg(returnGoodsDetail.getGoodslist().get(i).getImg());
                goodsArray.setGoodsnum("" + returnGoodsDetail.getGoodslist().get(i).getAmount());
                goodsArray.setSkuvalues(returnGoodsDetail.getGoodslist().get(i).getSkuvalues());
                goodsArray.setSkuid("" + returnGoodsDetail.getGoodslist().get(i).getInventoryid());
                goodsArray.setPrice(returnGoodsDetail.getGoodslist().get(i).getPrice());
                goodsArray.setCommission(returnGoodsDetail.getGoodslist().get(i).getCommission());
                try {
                    int num = Integer.valueOf(returnGoodsDetail.getGoodslist().get(i).getAmount());
                    double unitCommission = Double.valueOf(returnGoodsDetail.getGoodslist().get(i).getCommission());
                    commission += (num * unitCommission);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goodsArraysList.add(goodsArray);
            }
            try {
                // Rounds to two decimals and parses back into a double; for example, 3.256 becomes
                // "3.26" and then 3.26. If that fails, the card's total commission stays unset.
                DecimalFormat df = new DecimalFormat("######0.00");
                String comm = df.format(commission) + "";
                chatOrderCardDataSendHx.setTotalcommission(Double.valueOf(comm));
            } catch (Exception e) {
                e.printStackTrace();
            }


            chatOrderCardDataSendHx.setGoodsArray(goodsArraysList);
        }
        // With App.isHelperShow on, a helper also loses the delivery-address block.
        if (isHelper && App.isHelperShow) {
            mLayoutAddress.setVisibility(View.GONE);
        }
    }


    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        // Posts the order number to the endpoint chosen in onCreate. loopj delivers the callbacks
        // on the thread that made the request, which is the main thread here because the Handler
        // calls this method, and setData needs that to touch views.
        RequestParams rp = new RequestParams();
        rp.put("orderno", "" + orderno);
        Http.post(App.getInstance(), url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                GetReturnDetailDao getReturnDetailDao = new GetReturnDetailDao();
                LogTool.i("查询消费者订单详情" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer stateCode = stateParser.parseJSON(response);
                    // Code 100 lays out the page and hides the dialog after 500 ms through
                    // DISIMISS, which also scrolls back to the top. Code 120 only asks App for a
                    // new key and does not retry, and 101 shows the server's error text.
                    if (stateCode == 100) {//成功
                        returnGoodsDetail = getReturnDetailDao.parseJSON(response);
                        setData();
                        handler.sendEmptyMessageDelayed(DISIMISS, 500);
                    } else if (stateCode == 120) {//秘钥过期
                        App.getInstance().getKey();
                        handler.sendEmptyMessageDelayed(DISIMISS, 500);
                    } else if (stateCode == 101) {//返回错误信息
                        handler.sendEmptyMessageDelayed(DISIMISS, 500);
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ConsumerOrderDetails.this, errorParser.parseJSON(response));
                    } else {//状态码返回错误
                        handler.sendEmptyMessageDelayed(DISIMISS, 500);
                        ToastUtils.makeTextError(ConsumerOrderDetails.this);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessageDelayed(DISIMISS, 500);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                // A network failure only hides the dialog; the page keeps its earlier content and
                // the view does not scroll.
                pdDismis();
            }
        });
    }

    /**
     * 申请售后是否过期
     */
    public void isExpire(final int orderlistId, int goodsId) {
        // Asks the server whether after-sales is still allowed for one item of this order, then
        // opens either the application form or the expired notice. No progress dialog is shown.
        RequestParams rp = new RequestParams();
        rp.put("orderno", orderno);
        rp.put("goodsid", "" + goodsId);

        Http.post(App.getInstance(), Urls.Refundflag, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("确认收货isExpire" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer stateCode = stateParser.parseJSON(response);
                    if (stateCode == 100) {//成功
                        // "data" is read with getString, which also returns a nested object as its
                        // JSON text, and is then parsed again to reach szxResultsign.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        String jsonData = jsonObject.getString("data");
                        jsonObject = new org.json.JSONObject(jsonData);
                        String szxResultsign = jsonObject.getString("szxResultsign");
                        // Only the exact string "0" counts as still open; any other value opens
                        // the expired screen.
                        if (szxResultsign.equals("0")) { //没过期
                            startActivity(new Intent(ConsumerOrderDetails.this, ApplicationForSale.class).putExtra("orderlistId", orderlistId)
                                    .putExtra("hxData", JSONObject.toJSONString(chatOrderCardDataSendHx))
                            );
                        } else {//过期
                            Intent intent = new Intent(ConsumerOrderDetails.this, outdayAfterSales.class);
                            startActivity(intent);
                        }
                    } else if (stateCode == 120) {//秘钥过期
                        App.getInstance().getKey();
                    } else if (stateCode == 101) {//返回错误信息
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ConsumerOrderDetails.this, errorParser.parseJSON(response));
                    } else {//状态码返回错误
                        ToastUtils.makeTextError(ConsumerOrderDetails.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(ConsumerOrderDetails.this.getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                ToastUtils.makeText(ConsumerOrderDetails.this, "连接超时");
            }
        });
    }

    /**
     * 确认收货
     */
    public void sureDelivery() {
        // Needs returnGoodsDetail to be loaded for the payment order number. The password is sent
        // only as an uppercased MD5 hash, along with the stored key from PrefUtils.
        pd.setMessage("请稍等...");
        pd.show();
        RequestParams rp = new RequestParams();
        rp.put("orderno", orderno);
        rp.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
        rp.put("szxOrderId", returnGoodsDetail.getPayorderno());
        rp.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(App.getInstance(), Urls.SURE_DELIVERY, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("确认收货sureDelivery" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer stateCode = stateParser.parseJSON(response);
                    // On success the order list is flagged for reload, and the buyer's chat card
                    // is sent when App.isDingDan is set. Two delayed reloads are queued. pdDismis
                    // then hides the dialog those calls just showed, while the queued REFRESH_PAGE
                    // messages still run after about one second.
                    if (stateCode == 100) {//成功
                        OrderMain.isChange = true;
                        getOrderDelate("收货成功", SHOW_SUCCESS_MES);

                        if (App.isDingDan) {
                            sendShouHuoMessage(chatOrderCardDataSendHx);
                        }
                        LogTool.d("收货成功", "试一试数据");
                        getOrderDelate("请稍等", REFRESH_PAGE);
                        pdDismis();
                    } else if (stateCode == 120) {//秘钥过期
                        pdDismis();
                        App.getInstance().getKey();
                    } else if (stateCode == 101) {//返回错误信息
                        pdDismis();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ConsumerOrderDetails.this, errorParser.parseJSON(response));
                    } else {//状态码返回错误
                        ToastUtils.makeTextError(ConsumerOrderDetails.this.getApplicationContext());
                        pdDismis();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdDismis();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                pdDismis();
            }
        });
    }

    /**
     * 发送确认收货的卡片信息
     *
     * @param data 订单卡片数据
     */
    private void sendShouHuoMessage(ChatOrderCardData data) {
        new ChatOrderCardData();
        LogTool.d("极客时代", data.getOrderstate());
        // Overwrites the state of the card that was passed in, which is the shared instance, so
        // later sends use this text until setData builds a new card.
        data.setOrderstate("嘿!买家已经收货啦");
        App.getInstance().sendText(haxcount, "订单消息", 2, data);

    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // The countdown expiry path calls this without showing the dialog first, so it shows one
        // itself when pd exists.
        if (pd != null) {
            pd.setMessage("正在取消...");
            pd.show();
        }
        RequestParams rp = new RequestParams();
        rp.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.CANNCEL_ORDER, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("取消订单" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer stateCode = stateParser.parseJSON(response);
                    if (stateCode == 100) {//成功
                        // A close caused by the countdown reaching zero also tells the user why
                        // the order was closed.
                        if (BcancelOrder) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ConsumerOrderDetails.this);
                            builder.setMessage("由于长时间未操作，订单已关闭");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", null);
                            builder.create().show();
                            BcancelOrder = false;
                        }
                        OrderMain.isChange = true;
                        getOrderDelate("取消成功", SHOW_SUCCESS_MES);
                        pdDismis();
                        // Type 5 marks the card as a cancellation before it is sent; the reload
                        // that follows builds a new card with type 1.
                        chatOrderCardDataSendHx.setType(5);
                        App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardDataSendHx);//发送订单信息给hx
                    } else if (stateCode == 120) {//秘钥过期
                        App.getInstance().getKey();
                        pdDismis();
                    } else if (stateCode == 101) {//返回错误信息
                        pdDismis();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ConsumerOrderDetails.this, errorParser.parseJSON(response));
                    } else {//状态码返回错误
                        pdDismis();
                        ToastUtils.makeTextError(ConsumerOrderDetails.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(ConsumerOrderDetails.this.getApplicationContext());
                    pdDismis();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 延迟收货
     */
    public void delayReceiveGoods() {
        // No dialog is shown here because onActivityResult already showed "please wait" before
        // posting DELAY_RECEIVING.
        RequestParams rp = new RequestParams();
        rp.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.UPDATE_DELAY_TAKE_GOODS, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("延迟收货" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer stateCode = stateParser.parseJSON(response);
                    if (stateCode == 100) {//成功
                        // Success leaves the dialog up with the new message and posts
                        // REFRESH_PAGE, which resets and reloads the page; every other result
                        // closes it through DISIMISS.
                        getOrderDelate("延迟成功", SHOW_SUCCESS_MES);
                    } else if (stateCode == 120) {//秘钥过期
                        App.getInstance().getKey();
                        handler.sendEmptyMessage(DISIMISS);
                    } else if (stateCode == 101) {//返回错误信息
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ConsumerOrderDetails.this, errorParser.parseJSON(response));
                        handler.sendEmptyMessage(DISIMISS);
                    } else {//状态码返回错误
                        ToastUtils.makeTextError(ConsumerOrderDetails.this.getApplicationContext());
                        handler.sendEmptyMessage(DISIMISS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DISIMISS);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 消失提示框
     */
    public void pdDismis() {
        // Null-safe, so the async callbacks can call it whatever the dialog state.
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Created as a field, so it is bound to the main looper of the activity that owns it. It holds
     * an implicit reference to the activity, and onDestroy removes its pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISIMISS:
                    pdDismis();
                    mScroview.smoothScrollTo(0, 0);
                    break;
                case GET_ORDER_DATA:
                    getOrderDetail();
                    break;
                case CANCLE_ORDER:
                    cancelOrder();
                    break;
                // One tick of the countdown. At zero or below, only an unpaid order (status 3) is
                // cancelled, and the chain stops in every status. While scrollerBle is on, the
                // remaining time is shown and the next tick is queued unless getIsAftermarket is
                // 1. The decrement always runs. For example, with moments 2 the tick shows 2 s and
                // leaves 1. One second later it shows 1 s and leaves 0, and the next tick cancels
                // a status-3 order.
                case PAYMENT_TIME:
                    if (moments <= 0) {
                        if (orderstatus == 3) {//等待付款
                            BcancelOrder = true;
                            cancelOrder();
                        }
                    } else {
                        if (scrollerBle) {
                            topMemo.setText(Html.fromHtml(getDate(moments)));
                            if (returnGoodsDetail != null && returnGoodsDetail.getIsAftermarket() == 1) {
                            } else {
                                handler.sendEmptyMessage(MOMENT_SCROLL);
                            }
                        }
                    }
                    moments--;
                    break;
                case MOMENT_SCROLL:
                    // Checks the flag again so a refresh that lands between the two messages stops
                    // the chain instead of posting another tick.
                    if (scrollerBle) {
                        handler.sendEmptyMessageDelayed(PAYMENT_TIME, 1000);
                    }
                    break;
                case REFRESH_PAGE:
                    // Resets visibility before fetching, so the new setData starts from the
                    // baseline layout rather than the previous state's.
                    setDefautPage();
                    getOrderDetail();
                    break;
                case DELAY_RECEIVING:
                    delayReceiveGoods();
                    break;
            }
        }
    };

}
