/*
 * Runs a checkout screen: it reads one or several order numbers from the launching intent, shows
 * the amount and wallet balance, and pays by wallet balance (surePayWays 1), quick-pay card (2),
 * Alipay (4) or WeChat (5). The confirm button sends each method through its own first step
 * (password prompt, card picker, WeChat login) into surePay. The reply to surePay picks a hand-off
 * to the UnifyPay plugin, an Alipay link or a WeChat mini program, or finishes through sureOrder,
 * sometimes after SMS verification. Hand-offs set checkPay so that onResume queries the payment
 * state. Success paths end in afterPay, which sends an order chat card and schedules the
 * red-packet check or the face-pay result screen.
 */
package com.caltevex.sysj.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.BankCard;
import com.caltevex.sysj.entity.BankCardList;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.entity.MakeOrder;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.BanCardDao;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.FaceResultPayActivity;
import com.caltevex.sysj.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.ui.home.mystore.GuidePage;
import com.caltevex.sysj.ui.wallet.ResetLoginPassword;
import com.caltevex.sysj.ui.wallet.WalletSetPayPwd;
import com.caltevex.sysj.ui.wallet.WalletSetPayPwdQuickly;
import com.caltevex.sysj.utils.ButtonUtils;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;
import com.caltevex.sysj.utils.alipay.PayResult;
import com.caltevex.sysj.utils.alipay.SignUtils;
import com.caltevex.sysj.wxapi.Constants;
import com.caltevex.sysj.wxapi.WeiXin;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.customview.MoodPopupWindow;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 收银台
 */
public class CheckoutCounter extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the running screen by intView and cleared by setInstance; getInstance hands it out,
     * and creatJson reads szxOrderId through it rather than through this.
     */
    private static CheckoutCounter instance;
    private TextView mTextType, mTextBalance /*账户余额*/, mTextPrice, /*支付金额*/
            mTextCheckout;
    public static int type = 0;
    private MakeOrder makeOrder;
    private LinearLayout mLayoutBack, mLayoutPayItem /*付款方式*/, mLayoutOpenWallete,    //是否开通钱包
            mLayoutBalance /*余额支付*/, mLayoutQuick /*快捷支付*/, mLayoutMark /*支付成功后遮罩*/;
    private ImageView mImageBalance, mImageQuick, mImageMark /*支付成功*/;
    private PopupWindow popupWindow;
    public String totalprice;
    public String sType;
    public String orderno;
    private LayoutInflater inflater;
    /**
     * Stays null until getWalletBalance succeeds; while it is null the insufficient-balance check
     * on the confirm button is skipped and the password prompt opens directly.
     */
    private Double balance;
    private static final String TAG = "CheckoutCounter";
    private String goodsName = "";
    /**
     * Lists the payable order numbers, one per row, through SimpleAdapters.
     */
    private ExpandListView mTextOrderno /*订单号*/;
    /**
     * Raw list of order number strings filled by intView, either the non-runner orders of a
     * multi-order payment or the single orderno, and shared with the list adapter.
     */
    private List orderArray;
    /**
     * Request code for PasswordWindow; its OK result carries the entered password back into
     * onActivityResult.
     */
    private final int PASSWORDS = 4;
    private MoodPopupWindow mPopWindow;
    /**
     * Card list from getCard; null until the first successful query, and showFilter turns a null
     * value into a single empty row.
     */
    private BankCard bankCard;
    /**
     * Card picker created by showFilter; its OK button and onPause close it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Sent as szxUUIDRndTime by sendSms.
     */
    public String szxRandomcode;
    /**
     * Passed to sureOrder on the direct wallet path, together with szxOrderId.
     */
    public String szxTime;
    /**
     * Static quick-pay card number: sent as quicknum when surePayWays is 2, and the card picker's
     * OK button opens the password prompt only when it is non-empty.
     */
    public static String szxQuickNumerical;
    /**
     * Payment serial number taken from merOrderId in the surePay reply; reused for state queries,
     * for the red-packet preference and for the face-pay result screen.
     */
    public String szxOrderId;
    /**
     * Amount text shown on screen and copied into every order card in afterPay; in the
     * single-order case intView formats totalprice into it, in the multi-order case it comes
     * straight from the sMoney extra.
     */
    private String sMoney;
    /**
     * Plain password; surePay sends its uppercase MD5. Third-party methods fill in a fixed
     * six-digit value, and the direct wallet path clears it once the server has accepted the
     * submit.
     */
    public String passwords = "";
    /**
     * pd is recreated by each request method, so a later request replaces the dialog that an
     * earlier callback will dismiss; pd1 belongs to the SMS path and pd2 to the balance query.
     */
    public ProgressDialog pd, pd1, pd2;
    /**
     * Set by reset(); afterwards a password result no longer triggers surePay, and surePay skips
     * opening the SMS dialog.
     */
    private boolean isReset = false;
    /**
     * True when the intent carries a MakeOrder holding several orders; it selects the multi-order
     * branches of intView and afterPay.
     */
    private boolean flag = false;

    /**
     * Also changes back handling: a task asks for confirmation and cancels its order, anything
     * else just finishes; a task keeps runner orders in the payable list.
     */
    private boolean isTask = false;    //判断是否是跑腿任务，true是跑腿任务， false不是任务
    /**
     * Set from outside this class; when true and the wallet is active, onResume switches back to
     * the payment layout and reloads the balance.
     */
    public boolean onresum = false;
    /**
     * Goods rows from the chat; afterPay copies them into GoodsArray entries, and the face-pay
     * path reads the total commission from the first row.
     */
    private ArrayList<ChatOrderCardData> chatOrderCardDataList; //聊天信息返回的商品集合列表
    /**
     * Shops with their goods; afterPay sums commission over it and looks up goods images by goods
     * id.
     */
    private ArrayList<ShopList> shopListList;
    private GoodsArray goodsArray;
    private List<GoodsArray> goodsArraysList; //商品列表数组集合
    /**
     * Card that afterPay fills and sends as the order chat message.
     */
    private ChatOrderCardData chatOrderCardData; //订单卡片
    private ImageView mImageWechat, /*微信支付*/
            mImageAlipay/*支付宝支付*/;
    private LinearLayout mLayoutWechatpay, mLayoutAlipay;
    /**
     * Selected method code, default 4 (Alipay): 1 balance, 2 quick card, 4 Alipay, 5 WeChat;
     * surePay maps 4 and 5 to paytype 44 and 55.
     */
    private int surePayWays = 4;
    /**
     * Chat account that afterPay sends the order card to.
     */
    private String haxcount;
    /**
     * WeChat API handle created and registered in intView; toWXLogin depends on it.
     */
    private IWXAPI iwxapi;
    Intent intent;
    public boolean isCheckPay = false;

    @Override
    public void onClick(View v) {
        // Dispatches taps on the back button, the confirm button, the four method rows, the card
        // picker's OK button and the manual state query button.
        switch (v.getId()) {
            case R.id.title_back:
                // Tasks confirm first: DialogActivity returns under request code 100, and an OK
                // result makes onActivityResult cancel the order.
                if (isTask) {
                    startActivityForResult(new Intent(CheckoutCounter.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "付款未完成，是否取消"), 100);
                } else {
                    finish();
                }
                break;
            case R.id.txt_check_counter:
                // Reset-password flag from preferences; when it is null the confirm tap does
                // nothing at all.
                sType = PrefUtils.getInstance().getResetPaw();
                if (sType != null) {
                    // Drops a second tap that comes too soon, so one tap starts at most one
                    // payment.
                    if (ButtonUtils.isFastDoubleClick())
                        return;

                    switch (surePayWays) {
                        case 2:  //快捷支付
                            // Fetches the saved cards and opens the picker; the password prompt
                            // follows only after a card is chosen there.
                            getCard();
                            break;
                        case 1:      //余额支付
                            // Value "1" sends the user to set a new login password before any
                            // balance payment.
                            if (sType.equals("1")) {
                                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
                            } else {
                                // Activation value 1 is the same state in which intView shows the
                                // open-wallet layout, so the user is sent to quick wallet setup
                                // instead of paying.
                                if (PrefUtils.getInstance().getIsActivation() == 1) {
                                    if (GuidePage.getInstance() != null)
                                        GuidePage.setInstance();
                                    startActivity(new Intent(this, WalletSetPayPwdQuickly.class));
                                } else {
                                    // Example: balance 12.5 and totalprice "30.0" give 12.5 <
                                    // 30.0, so the toast appears and no prompt opens; parseDouble
                                    // runs only when balance is non-null.
                                    if (balance != null && balance < Double.parseDouble(totalprice)) {
                                        ToastUtils.makeText(this, "余额不足");
                                        return;
                                    }
                                    // IsFacePay is forwarded to the prompt; the entered password
                                    // comes back under PASSWORDS and goes to surePay.
                                    startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码").putExtra("IsFacePay", IsFacePay), PASSWORDS);
                                }
                            }
                            break;

                        case 4:          //支付宝支付
                            // Third-party methods need no wallet password, but surePay hashes one
                            // in every case, so a fixed value is filled in.
                            passwords = "000000";
                            surePay();
                            break;
                        case 5:         //微信支付
                            passwords = "000000";
                            // WeChat first needs the user's openid: the login reply arrives as a
                            // WeiXin event, getAccessToken swaps the code for an openid and then
                            // calls surePay.
                            toWXLogin();
                            break;
                    }
                }
                break;
            case R.id.kon:

                // Closes the current progress dialog and queries the state of the last third-party
                // payment with return data "1000", using the state endpoint of the selected
                // method.
                pd.dismiss();
                if (surePayWays == 4) {
                    thirdPartyPayState(szxOrderId, "1000", Urls.AliPayState);
                } else if (surePayWays == 5) {
                    thirdPartyPayState(szxOrderId, "1000", Urls.WechatState);
                }
                break;


            case R.id.layout_banlance_pay:      //余额支付
                // Selecting a method shows only its own tick image and re-enables the confirm
                // button; the balance row also reloads the balance for the insufficient-funds
                // check.
                surePayWays = 1;
                mImageQuick.setVisibility(View.INVISIBLE);
                mImageAlipay.setVisibility(View.INVISIBLE);
                mImageBalance.setVisibility(View.VISIBLE);
                mImageWechat.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                getWalletBalance();
                break;
            case R.id.txt_select_ok:
                // Opens the password prompt only when a card number has been picked; the popup is
                // closed in both cases.
                if (!TextUtils.isEmpty(szxQuickNumerical)) {
                    startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码"), PASSWORDS);
                }
                mPopupWindow.dismiss();
                break;

            case R.id.layout_queckly_pay:       //快捷支付
                // Quick card payment only records the choice here; the card itself is picked after
                // the confirm tap.
                surePayWays = 2;
                mImageQuick.setVisibility(View.VISIBLE);
                mImageWechat.setVisibility(View.INVISIBLE);
                mImageBalance.setVisibility(View.INVISIBLE);
                mImageAlipay.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                break;

            case R.id.layout_AliPay:      //支付宝支付
                surePayWays = 4;
                mImageAlipay.setVisibility(View.VISIBLE);
                mImageBalance.setVisibility(View.INVISIBLE);
                mImageWechat.setVisibility(View.INVISIBLE);
                mImageQuick.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                break;
            case R.id.layout_weChat_pay: //微信支付
                surePayWays = 5;
                mImageAlipay.setVisibility(View.INVISIBLE);
                mImageBalance.setVisibility(View.INVISIBLE);
                mImageWechat.setVisibility(View.VISIBLE);
                mImageQuick.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));

                break;

        }
    }

    /**
     * Asks the WeChat app for user authorization; the reply comes back as a WeiXin event handled
     * in onEventMainThread.
     */
    private void toWXLogin() {
        // Without the app installed the request cannot be delivered, so a toast ends the flow.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.makeText(this, "你的设备未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is the current time in milliseconds, so each request carries a different
        // value.
        req.state = String.valueOf(System.currentTimeMillis());
        iwxapi.sendReq(req);
    }

    /**
     * Submits again with isReset set, which from then on stops password results from
     * auto-submitting and skips the SMS dialog after surePay.
     */
    public void reset() {
        isReset = true;
        surePay();
    }

    @Override
    @Subscribe
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_counter);
        App.getInstance().addBuyActivity(this);
        // Registration is undone in onDestroy; onEventMainThread receives WeChat login results
        // through it.
        EventBus.getDefault().register(this);
        if (WalletSetPayPwd.getInstance() != null)
            WalletSetPayPwd.getInstance().setInstance();
        if (GuidePage.getInstance() != null)
            GuidePage.setInstance();
        try {
            // Chat goods, shop list and chat account are optional; a missing extras bundle throws
            // here, is logged, and the screen still starts.
            chatOrderCardDataList = getIntent().getExtras().getParcelableArrayList("chatOrderCardDataList");
            shopListList = getIntent().getExtras().getParcelableArrayList("shopListList");
            haxcount = getIntent().getExtras().getString("haxcount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // checkPay starts at 0 so onResume does not query a payment state before any hand-off;
            // an exception from intView is only logged, which can leave later views unset.
            checkPay = 0;
            intView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CheckoutCounter setInstance() {
        // Nulls the static instance so getInstance returns null until the next intView runs; the
        // method returns null in every case.
        instance = null;
        return null;
    }

    /**
     * code and paycode come from the surePay reply, openid from the WeChat token exchange, and
     * talkType from the payment state query for the face-pay result screen.
     */
    String code;
    String paycode;
    String openid;
    String talkType;

    public void intView() throws Exception {
        // Published first so creatJson can read szxOrderId through getInstance.
        instance = this;
        orderArray = new ArrayList();
        // afterPay compares IsFacePay with "yes" to pick the face-to-face path; the value is also
        // forwarded to the password prompt.
        IsFacePay = getIntent().getExtras().getString("isFacePay");
        sMoney = getIntent().getExtras().getString("sMoney");
        flag = getIntent().getExtras().getBoolean("flag", false);
        isTask = getIntent().getExtras().getBoolean("isTask", false);
        // Resets OrderMain.isChange; afterPay sets it true once a payment has gone through.
        OrderMain.isChange = false;
        // Creates and registers the WeChat API handle that toWXLogin uses.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");//注册APPID到微信
        double totalRunnerCost = 0;
        boolean isRunnerOrder = false;
        // Multi-order case: runner orders (consumption type 1) are left out of the payable list
        // unless this is a task. Example: orders A 20.00 type 0, B 15.00 type 1, C 5.50 type 0,
        // not a task, give orderno "A,C", totalprice "25.5", runner cost 15.0 and the runner
        // notice.
        if (flag) {
            makeOrder = getIntent().getParcelableExtra("orderMakeList");
            StringBuffer b = new StringBuffer();
            double allordercost = 0;
            for (int y = 0; y < makeOrder.getOrderDataList().size(); y++) {
                if (makeOrder.getOrderDataList().get(y).getConsumptiontype() == 1 && !isTask) {
                    isRunnerOrder = true;
                    totalRunnerCost += Double.parseDouble(makeOrder.getOrderDataList().get(y).getTotalprice());
                } else {
                    b.append(makeOrder.getOrderDataList().get(y).getOrderno() + ",");
                    allordercost += Double.parseDouble(makeOrder.getOrderDataList().get(y).getTotalprice());
                    orderArray.add(makeOrder.getOrderDataList().get(y).getOrderno());
                }

                // Collects goods names of every order, runner ones included, each followed by a
                // comma, e.g. "Tea,Cup,".
                for (int m = 0; m < makeOrder.getOrderDataList().get(y).getGoodsname().size(); m++) {
                    goodsName = goodsName + makeOrder.getOrderDataList().get(y).getGoodsname().get(m) + ",";
                }

            }
            // Double-to-string concatenation, so 25.5 becomes "25.5" and 30.0 becomes "30.0".
            totalprice = allordercost + "";
            // Drops the trailing comma of the joined order numbers, e.g. "A,C," becomes "A,C".
            orderno = b.toString().substring(0, b.length() - 1);
        } else {
            // Single-order case: number, price and goods name come as plain extras; the price is
            // formatted to two decimals, e.g. "12.5" shows as "12.50".
            orderno = getIntent().getStringExtra("orderno");
            totalprice = getIntent().getStringExtra("totalprice");
            goodsName = getIntent().getStringExtra("goodsName");
            orderArray.add(orderno);
            sMoney = (new DecimalFormat("######0.00")).format(Double.valueOf(totalprice)) + "";
        }

        // Runner orders cannot be paid here; the notice shows their total cost and tells the user
        // to pay from the order list once the runner fee is confirmed.
        if (isRunnerOrder) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("title", "你有一笔" + App.CITYHELP + "送货的订单总结额为").putExtra("msg", App.CITYHELP + "r送货订单不能直接付款，需要在我的订单中待" + App.CITYHELP + "确认跑路费后，方可付款。").putExtra("orderMake", true).putExtra("totalrunnercost", totalRunnerCost));
        }

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        mLayoutPayItem = (LinearLayout) findViewById(R.id.layout_pay_item);
        mTextType = (TextView) findViewById(R.id.txt_pay_type);
        mLayoutOpenWallete = (LinearLayout) findViewById(R.id.layout_no_open_wallet);
        mLayoutBack = (LinearLayout) findViewById(R.id.title_back);
        mLayoutBack.setOnClickListener(this);
        mTextCheckout = (TextView) findViewById(R.id.txt_check_counter);
        mTextCheckout.setOnClickListener(this);
        mTextCheckout.setEnabled(true);
        mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
        mLayoutBalance = (LinearLayout) findViewById(R.id.layout_banlance_pay);

        mLayoutQuick = (LinearLayout) findViewById(R.id.layout_queckly_pay);
        mLayoutAlipay = (LinearLayout) findViewById(R.id.layout_AliPay);
        mLayoutWechatpay = (LinearLayout) findViewById(R.id.layout_weChat_pay);

        mLayoutWechatpay.setOnClickListener(this);
        mLayoutAlipay.setOnClickListener(this);

        mLayoutBalance.setOnClickListener(this);
        mLayoutQuick.setOnClickListener(this);
        mImageBalance = (ImageView) findViewById(R.id.img_balance);
        mImageQuick = (ImageView) findViewById(R.id.img_quicly);
        mLayoutMark = (LinearLayout) findViewById(R.id.layout_mark);

        mTextBalance = (TextView) findViewById(R.id.counter_balance);
        mTextOrderno = (ExpandListView) findViewById(R.id.tv_counter_orderno);
        // The adapter shares orderArray, which is already complete at this point.
        mTextOrderno.setAdapter(new SimpleAdapters(this, orderArray));
        mTextPrice = (TextView) findViewById(R.id.tv_counter_price);
        mImageMark = (ImageView) findViewById(R.id.img_mark);
        mImageAlipay = (ImageView) findViewById(R.id.img_Ali);
        mImageWechat = (ImageView) findViewById(R.id.img_wechat);

        mTextPrice.setText(sMoney);
        // Activation value 1 hides the payment rows and turns the button into an open-wallet
        // action; otherwise the payment order is requested, which then loads the balance, and the
        // quick-pay status decides whether the card row shows.
        if (PrefUtils.getInstance().getIsActivation() == 1) {
            mTextType.setVisibility(View.GONE);
            mLayoutOpenWallete.setVisibility(View.VISIBLE);
            mLayoutPayItem.setVisibility(View.GONE);
            mTextCheckout.setEnabled(true);
            mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
            mTextCheckout.setText("开通钱包");

        } else {
            getPayOrder(orderno);
            fungetOpenQuick();
        }
    }

    @Override
    protected void onResume() {
        // When onresum has been set and the wallet is active, the payment layout comes back and
        // the balance is reloaded.
        if (PrefUtils.getInstance().getIsActivation() != 1) {
            if (onresum) {
                mTextType.setVisibility(View.VISIBLE);
                mLayoutOpenWallete.setVisibility(View.GONE);
                mLayoutPayItem.setVisibility(View.VISIBLE);
                mTextCheckout.setText("确认支付");
                getWalletBalance();
            }

        }
        // checkPay is 1 after a hand-off to UnifyPay or the WeChat mini program, so returning here
        // queries the state at Urls.AliPayState with return data "1"; thirdPartyPayState resets it
        // to 0 once the server answers with 100.
        if (checkPay == 1) {
            thirdPartyPayState(szxOrderId, "1", Urls.AliPayState);
        }
        super.onResume();

    }

    public static CheckoutCounter getInstance() {
        return instance;
    }

    /**
     * 选择快捷支付银行卡的popWindow
     */
    private void showFilter() {
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView txt_filter_type = (TextView) view.findViewById(R.id.txt_filter_type);
        TextView txt_select_ok = (TextView) view.findViewById(R.id.txt_select_ok);
        txt_select_ok.setOnClickListener(this);
        txt_filter_type.setText("选择快捷支付银行卡");
        ListView lv = (ListView) view.findViewById(R.id.lv_order_logistics);
        List<Logistics> logisticsList = new ArrayList<>();
        // Without card data the list holds one empty row; with n cards it holds n card rows plus
        // one empty row at the end, e.g. 2 cards give 3 rows.
        if (null == bankCard) {
            Logistics l = new Logistics();
            l.setName("");
            logisticsList.add(l);
        } else {
            for (int i = 0; i < bankCard.getMoneyBankCard().size() + 1; i++) {
                Logistics l = new Logistics();
                if (i >= bankCard.getMoneyBankCard().size()) {
                    l.setName("");
                } else {
                    BankCardList card = bankCard.getMoneyBankCard().get(i);
                    //参数中添加的是银行后面4位，以及银行卡类型
                    l.setName(card.getPrisBankName() + " " + card.getPrisBankCardType() + "(" + card.getPrisBankLastFour() + ")");
                    // Keeps the card's quick-pay number on the row next to its label.
                    l.setSzxQuickNumerical(card.getPrisQuickNumerical());
                }
                // Every row, the empty one included, gets the same price of 20.00.
                l.setPrice(20.00);
                logisticsList.add(l);
            }
        }
        SubmitOrderWindowAdapter adapter = new SubmitOrderWindowAdapter(this, logisticsList, 0);
        lv.setAdapter(adapter);

        // Half the screen height minus 100 pixels tall, full width, and focusable so it takes
        // touches.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 2 - 100, true);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen under the popup to 20% opacity; the dismiss listener restores full
        // opacity.
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //弹出窗体可点击
        mPopupWindow.showAtLocation(txt_select_ok, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the card picker when the screen leaves the foreground so the popup window is not
        // left attached.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * acticity返回值的监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // OK results come from three requests: PASSWORDS (password prompt), 1 (SMS dialog) and 100
        // (cancel confirmation).
        if (resultCode == RESULT_OK) {
            if (requestCode == PASSWORDS) {
                // Stores the password and submits, unless reset() has taken over.
                passwords = intent.getStringExtra("password");
                if (!isReset)
                    surePay();
            }

            if (requestCode == 1) {
                // The SMS code goes to sendSms; pd1 stays visible until sureOrder or afterPay
                // dismisses it.
                pd1 = new ProgressDialog(this);
                pd1.setMessage("正在支付...");
                pd1.setCancelable(true);
                pd1.show();
                String smsRandom = intent.getExtras().getString("smsRandom");
                intent.getExtras().getString("szxRandomUUid");
                sendSms(smsRandom);
            }
            if (requestCode == 100) {
                // The user confirmed cancelling an unfinished task payment.
                cancelOrder(orderno);
            }

        } else {
            //云闪付支付结果
            String msg = "";
            Log.d("ddebug", "---onActivityResult---");
            // Non-OK results are read as UnifyPay plugin results; without data the method returns
            // quietly.
            if (intent == null) {
                return;
            }
            // Maps pay_result case-insensitively to success, fail or cancel; any other value
            // yields an empty toast text.
            String str = intent.getExtras().getString("pay_result");
            /** 支付成功 */
            if (str.equalsIgnoreCase("success")) {
                msg = "云闪付支付成功";
            }
            /** 支付失败 */
            else if (str.equalsIgnoreCase("fail")) {
                msg = "云闪付支付失败！";
            }
            /** 用户取消了支付 */
            else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了云闪付支付";
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 确认付款
     */
    public void surePay() {

        // The progress dialog stays up through the server call and, on the direct wallet path,
        // through sureOrder.
        pd = new ProgressDialog(this);
        pd.setMessage("正在支付...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        // The password travels as its uppercase MD5 hex string.
        params.put("paypassword", "" + CommonUtils.md5(passwords).toUpperCase());
        // Device MAC and IMEI go along; concatenating with "" turns a null result into the text
        // "null".
        params.put("phonemac", "" + CommonUtils.getLocalMacAddress(this));
        params.put("phoneimei", "" + CommonUtils.getIMEI(this));
        String url;
        // Maps the method to paytype and endpoint: 4 sends "44" and 5 sends "55" plus the openid,
        // both to SUBMIT_ORDER_ALIPAY; 1 and 2 send their own code to SUBMIT_ORDER.
        if (surePayWays == 4) {
            params.put("paytype", "44");
            url = Urls.SUBMIT_ORDER_ALIPAY;
        } else if (surePayWays == 5) {
            params.put("paytype", "55");
            params.put("sOpenid", openid);
            url = Urls.SUBMIT_ORDER_ALIPAY;
        } else {
            params.put("paytype", surePayWays + "");
            url = Urls.SUBMIT_ORDER;
        }
        // The card number is sent only for quick payment, an empty value otherwise.
        if (surePayWays == 2)
            params.put("quicknum", szxQuickNumerical + "");
        else params.put("quicknum", "");

        Http.post(App.getInstance(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String retrunData = new String(bytes);
                LogTool.i("确认付款" + retrunData);
                Log.e("retrunData", retrunData);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(retrunData);
                    // Server state codes used across this class: 100 success, 120 expired key
                    // (App.getKey is called), 101 error with a message; here 102 goes straight to
                    // afterPay, which dismisses pd itself.
                    if (state == 100) {
                        pd.dismiss();
                        // data holds JSON text whose result field is itself JSON text, so it is
                        // parsed twice; result gives merOrderId and payCode, data gives code.
                        String data = new JSONObject(retrunData).getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        //支付状态
                        String sPayState = dataObject.getString("result");
                        JSONObject resultObject = new JSONObject(sPayState);
                        code = dataObject.getString("code");
                        //订单号
                        szxOrderId = resultObject.getString("merOrderId");
                        paycode = resultObject.getString("payCode");

                        // WeChat: code "100" sends payCode to the UnifyPay plugin on channel 01;
                        // code "0000" opens a WeChat mini program page with the payment fields in
                        // its path. Both set checkPay so onResume queries the result.
                        if (surePayWays == 5) {
                            if ("100".equals(code)) {//不跳转小程序，通过UnifyPayPlugin发起支付
                                checkPay = 1;
                                UnifyPayRequest msg = new UnifyPayRequest();
                                msg.payChannel = "01";//微信支付，固定写法
                                msg.payData = paycode;//这个参数是后台返回回来的
                                Log.e("payData", paycode);//这个参数是后台返回回来的
                                UnifyPayPlugin.getInstance(CheckoutCounter.this).sendPayRequest(msg);
                            } else if ("0000".equals(code)) {//使用微信小程序跳转支付，跳转的是一个微信小程序界面
                                String pcode = resultObject.getString("payCode");
                                JSONObject payCodeObject = new JSONObject(pcode);
                                // Each payment field from payCode is passed through
                                // TvContract.Programs.Genres.encode before being joined into the
                                // path's query string.
                                String path = "pages/logs/logs?" + "timeStamp=" + TvContract.Programs.Genres.encode(payCodeObject.getString("timeStamp"))
                                        + "&nonceStr=" + TvContract.Programs.Genres.encode(payCodeObject.getString("nonceStr"))
                                        + "&package=" + TvContract.Programs.Genres.encode(payCodeObject.getString("package"))
                                        + "&signType=" + TvContract.Programs.Genres.encode(payCodeObject.getString("signType"))
                                        + "&paySign=" + TvContract.Programs.Genres.encode(payCodeObject.getString("paySign"));


                                IWXAPI iWXApi = WXAPIFactory.createWXAPI(CheckoutCounter.this, "YOUR_WECHAT_APP_ID");// APPID是微信开发平台上注册时生成的id
                                checkPay = 1;

                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                                req.path = path; //拉起小程序页面的可带参路径
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                iWXApi.sendReq(req);
                            }

                        } else if (surePayWays == 4) {
                            // Alipay: code "0000" opens the Alipay scheme link with payCode as
                            // qrcode; code "100" hands payCode to the UnifyPay plugin on channel
                            // 04 and sets checkPay.
                            if ("0000".equals(code)) { //跳转支付宝付款码界面

                                String alipayqrcode = "alipays://platformapi/startapp?saId=10000007&qrcode=" + paycode;
                                Intent intentAlipay = new Intent();
                                intentAlipay.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(alipayqrcode);
                                intentAlipay.setData(uri);
                                startActivity(intentAlipay);//跳转到支付宝扫码付款页
                            } else if ("100".equals(code)) { //不跳转支付宝付款码界面，通过UnifyPayPlugin发起支付
                                checkPay = 1;
                                UnifyPayRequest msg = new UnifyPayRequest();
                                msg.payChannel = "04";//支付渠道
                                msg.payData = paycode;//这个参数是后台返回回来的
                                UnifyPayPlugin.getInstance(CheckoutCounter.this).sendPayRequest(msg);
                            }
                        } else {
                            // Wallet methods: reset flag "0" confirms at once through sureOrder
                            // with the dialog still shown; any other value closes the dialog and
                            // opens the SMS code dialog under request code 1, unless reset() is
                            // active.
                            if (sType.equals("0")) {
                                LogTool.i("szxOrderId" + szxOrderId + "   szxTime" + szxTime);
                                pd.setMessage("正在支付...");
                                // The plain password is cleared once the server has accepted the
                                // submit.
                                passwords = "";
                                sureOrder(szxOrderId, szxTime);      //确定支付
                            } else {
                                pd.dismiss();
                                if (!isReset)
                                    startActivityForResult(new Intent(CheckoutCounter.this, DialogActivity.class).putExtra("isSms", true), 1);
                            }
                        }
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(CheckoutCounter.this, parser.parseJSON(retrunData));
                    } else if (state == 102) {
                        afterPay();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (Exception e) {
                    // A parse failure, including a missing field, only closes the dialog; the user
                    // sees no message.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A network failure closes the dialog and shows the generic error toast.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }

        });
    }

    /**
     * 获取用户余额
     */
    public void getWalletBalance() {

        pd2 = new ProgressDialog(this);
        pd2.setMessage("请稍等...");
        pd2.setCancelable(true); // 设置进度条是否可以按退回键取消
        RequestParams params = new RequestParams();
        // The balance is looked up by the stored inventory key.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());      //帮我id
        Http.post(App.getInstance(), Urls.WALLET_BALANCE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String retrunData = new String(bytes);
                LogTool.i("获取余额--》" + retrunData);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(retrunData);

                    if (state == 100) {
                        pd2.dismiss();
                        JSONObject object  = new JSONObject(retrunData);
                        JSONObject dataObject = object.getJSONObject("data");
                        // Stores the balance for the confirm check and shows it with two decimals,
                        // e.g. 7.5 as "7.50".
                        balance = dataObject.getDouble("balance"); //账户余额
                        try {
                            String f = (new DecimalFormat("######0.00")).format(Double.valueOf(balance)) + "";
                            mTextBalance.setText(f + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (state == 120) {
                        pd2.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd2.dismiss();
                        ErrorParser parser  = new ErrorParser();
                        ToastUtils.makeText(CheckoutCounter.this, parser.parseJSON(retrunData));
                    } else {
                        pd2.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (Exception e) {
                    pd2.dismiss();

                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 发送短信验证码
     */
    public void sendSms(String sms) {
        // Verifies the SMS code for the current payment serial; on state 100 the reply's order id
        // and time go to sureOrder, which ends the flow and closes pd1.
        RequestParams params = new RequestParams();
        params.put("szxPayHelpMeId", PrefUtils.getInstance().getInventeryKey());      //帮我id
        params.put("szxUUIDRndTime", szxRandomcode);
        params.put("szxOrderId", szxOrderId);
        params.put("szxSMSRandom", sms);
        params.put("nzxPayHelpMeType", "1");      //商家类型
        Http.post(App.getInstance(), Urls.VERIFY_PAY_SMS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);


                String sms = new String(bytes);
                LogTool.i("获取短信验证--》" + sms);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(sms);

                    if (state == 100) {
                        JSONObject object  = new JSONObject(sms);

                        JSONObject dataObject = object.getJSONObject("data");

                        String orderId = dataObject.getString("szxOrderID");
                        String time = dataObject.getString("szxTime");
                        sureOrder(orderId, time);
                    } else if (state == 120) {
                        // Expired key: a new key is requested and the user has to confirm again.
                        App.getInstance().getKey();
                        pd1.dismiss();
                    } else if (state == 101) {
                        pd1.dismiss();
                        ErrorParser parser  = new ErrorParser();

                        ToastUtils.makeText(CheckoutCounter.this, parser.parseJSON(sms));
                    } else {
                        pd1.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    pd1.dismiss();

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 第三方支付完成后的回调
     *
     * @param szxOrderPayNum
     * @param szxReturnData
     */
    public void thirdPartyPayState(String szxOrderPayNum, String szxReturnData, String url) {
        // Debounced, so a second query right after another is dropped without a request.
        if (ButtonUtils.isFastDoubleClick())
            return;
        pd = new ProgressDialog(this);
        pd.setMessage("正在查询支付中...");
        pd.setCancelable(true); // 设置进度条是否可以按退回键取消
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxOrderPayNum", szxOrderPayNum);      //支付流水号
        // szxReturnData is a short marker ("1" from onResume, "1000" from the manual button) or
        // the JSON built by creatJson.
        params.put("szxReturnData", szxReturnData);     //第三方回调
        LogTool.i("开始请求111111111");
        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String state = new String(bytes);
                LogTool.i("开始请求222222222");
                LogTool.i("支付回调数据--》" + state);
                StateParser sp = new StateParser();
                try {
                    Integer result = sp.parseJSON(state);

                    if (result == 100) {
                        // Any answer with state 100 clears checkPay, so onResume stops querying
                        // even when the payment failed.
                        checkPay = 0;
                        JSONObject object  = new JSONObject(state);
                        pd.dismiss();
                        JSONObject dataObject = object.getJSONObject("data");
                        String szxAppPayData = dataObject.getString("szxAppPayData");//支付回调标志
                        // talkType is kept for the face-pay result screen opened by the handler.
                        talkType = dataObject.getString("szxAppPayTalkType");//聊天类型
                        // szxAppPayData "0" means paid and runs afterPay; "1" and "2" show a retry
                        // toast; pd is already dismissed before this check, so any other value
                        // just ends quietly.
                        if (szxAppPayData.equals("0")) {
                            pd.dismiss();
                            afterPay();
                        } else if (szxAppPayData.equals("1")) {
                            ToastUtils.makeText(CheckoutCounter.this, "支付失败，请重新支付");
                            pd.dismiss();
                        } else if (szxAppPayData.equals("2")) {
                            ToastUtils.makeText(CheckoutCounter.this, "支付失败，请重新支付");
                            pd.dismiss();
                        }

                    } else if (result == 120) {//key失效
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        pd.dismiss();
                        Toast.makeText(CheckoutCounter.this, state.toString(), Toast.LENGTH_LONG);
                        ToastUtils.makeTextError(CheckoutCounter.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    // Exceptions close the dialog and show the exception text in a toast.
                    Toast.makeText(CheckoutCounter.this, e.toString(), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * 确定付款接口
     */
    public void sureOrder(String szxOrderId, String szxTime) {
        // Confirms payment of the screen's orderno; the request carries only orderno.
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        Log.e("支付宝回调参数", "支付订单号--》" + orderno + "\n ------------ \n");
        Http.post(App.getInstance(), Urls.SURE_PAY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String state = new String(bytes);
                Log.e("支付宝回调参数", "支付验证--》" + state + "\n ------------ \n");
                StateParser sp = new StateParser();
                try {
                    Integer result = sp.parseJSON(state);

                    // Success runs afterPay, which closes pd and pd1; every other outcome closes
                    // whichever of them exists.
                    if (result == 100) {
                        afterPay();
                    } else if (result == 120) {
                        if (pd != null)
                            pd.dismiss();
                        if (pd1 != null)
                            pd1.dismiss();
                    } else if (result == 101) {
                        if (pd != null)
                            pd.dismiss();
                        if (pd1 != null)
                            pd1.dismiss();
                        ErrorParser parser  = new ErrorParser();
                        ToastUtils.makeText(CheckoutCounter.this, parser.parseJSON(state));
                    } else {
                        if (pd != null)
                            pd.dismiss();
                        if (pd1 != null)
                            pd1.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (Exception e) {
                    if (pd != null)
                        pd.dismiss();
                    if (pd1 != null)
                        pd1.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title back button; repeat count 0 stops a held
        // key from opening the dialog again, and returning true keeps the default back handling
        // from finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isTask) {
                startActivityForResult(new Intent(CheckoutCounter.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "付款未完成，是否取消"), 100);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderno) {
        // Cancels the given order; only state 100 finishes the screen, after a payment-cancelled
        // toast.
        pd = new ProgressDialog(this);
        pd.setMessage("正在取消...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.CANNCEL_ORDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String state = new String(bytes);
                LogTool.i("取消订单" + state);
                StateParser sp = new StateParser();
                try {
                    Integer result = sp.parseJSON(state);

                    if (result == 100) {
                        pd.dismiss();
                        ToastUtils.makeText(CheckoutCounter.this, "已取消付款");
                        finish();
                    } else if (result == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        pd.dismiss();
                        ErrorParser parser  = new ErrorParser();

                        ToastUtils.makeText(CheckoutCounter.this, parser.parseJSON(state));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A network failure is only logged.
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }


    /**
     * 获取钱包支付订单号
     */
    public void getPayOrder(String orderno) {

        // Asks the server to create the wallet payment order; the reply body is only checked for
        // its state, and on 100 the balance is loaded next.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true); // 设置进度条是否可以按退回键取消
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.GET_PAY_ORDERNO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String orot = new String(bytes);
                LogTool.i("生成支付订单号" + orot);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(orot);

                    if (state == 100) {
                        pd.dismiss();
                        getWalletBalance();

                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser parser  = new ErrorParser();
                        ToastUtils.makeText(CheckoutCounter.this, parser.parseJSON(orot));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    /**
     * 获取银行卡列表
     */

    private void getCard() {
        // Queries the quick-pay cards for this device and user; state 100 parses them into
        // bankCard, while state 101 still opens the picker with whatever bankCard held before,
        // which is the single empty row when it was never loaded.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true); // 设置进度条是否可以按退回键取消
        pd.show();
        RequestParams params = new RequestParams();
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneIMEI", CommonUtils.getIMEI(CheckoutCounter.this) + "");      //手机IMEI
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(CheckoutCounter.this) + "");      //手机Mac
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());      //商家id
        Http.post(CheckoutCounter.this, Urls.QUERY_QUICK_PAYMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String returnData = new String(bytes);
                LogTool.i("获取快捷支付银行卡列表-->" + returnData);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(returnData);
                    BanCardDao banCardDao = new BanCardDao();
                    if (state == 100) {
                        bankCard = banCardDao.parseJSON(returnData);
                        pd.dismiss();

                        showFilter();
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();

                        showFilter();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 付款后
     */
    public void afterPay() throws Exception {
        // Marks orders as changed and sets the success tick before building the chat card.
        OrderMain.isChange = true;
        mImageMark.setImageResource(R.drawable.corect_mark);
        Double totalCommission = 0.0;
        // Three cases: multi-order payment, single-order payment, and face-to-face payment when
        // IsFacePay is "yes".
        if (!"yes".equals(IsFacePay)) {
            if (flag) {
                int dispatchType = 0;
                // goodsName already lists every goods of every order, built by intView.
                for (int m = 0; m < makeOrder.getOrderDataList().size(); m++) {
                    LogTool.i("price" + Double.parseDouble(makeOrder.getOrderDataList().get(0).getTotalprice()) + "commision" + totalCommission);
                    // After the loop dispatchType holds the consumption type of the last order.
                    dispatchType = makeOrder.getOrderDataList().get(m).getConsumptiontype();

                }
                // Commission total: with App.isDingDan each goods commission is multiplied by its
                // count, otherwise counted once. Example: commissions 1.5 x2 and 0.8 x1 give 3.8
                // or 2.3.
                for (ShopList shopList : shopListList) {
                    for (GoodsList list : shopList.getGoodslist()) {
                        if (App.isDingDan) {
                            double cost = Double.valueOf(list.getCommission()) * list.getGoodsnum();
                            totalCommission = totalCommission + cost;
                        } else {
                            totalCommission = totalCommission +Double.valueOf(list.getCommission());
                        }
                    }
                }
                chatOrderCardData = new ChatOrderCardData();
                // Price and total price both come from sMoney, the amount shown on screen; the
                // card takes the first order's number.
                chatOrderCardData.setPrice(Double.valueOf(sMoney));
                chatOrderCardData.setTotalprice(Double.valueOf(sMoney));
                chatOrderCardData.setTotalcommission	(totalCommission);
                if (makeOrder.getOrderDataList() != null) {
                    if (makeOrder.getOrderDataList().get(0).getOrderno() != null)
                        chatOrderCardData.setOrderno(makeOrder.getOrderDataList().get(0).getOrderno());
                }
                chatOrderCardData.setCommission(totalCommission);
                chatOrderCardData.setOrderstate("已付款");
                chatOrderCardData.setName(goodsName);
                chatOrderCardData.setDistributionMode(dispatchType);
                chatOrderCardData.setType(1);
                chatOrderCardData.setIsbuyer("1");
                // One GoodsArray per chat goods row, in the same order; each row first takes the
                // image of the shop goods with the same goods id.
                goodsArraysList = new ArrayList<>();
                if (chatOrderCardDataList != null) {
                    for (int n = 0; n < chatOrderCardDataList.size(); n++) {
                        goodsArray = new GoodsArray();
                        for (ShopList shopList : shopListList) {
                            for (GoodsList list : shopList.getGoodslist()) {
                                if (list.getGoodsid() == (chatOrderCardDataList.get(n).getGoodsid())) {
                                    chatOrderCardDataList.get(n).setImg(list.getImg());
                                }
                            }
                        }
                        goodsArray.setPrice(chatOrderCardDataList.get(n).getPrice() + "");//商品价格
                        goodsArray.setSkuid(chatOrderCardDataList.get(n).getInventoryid() + "");//商品规格
                        goodsArray.setName(chatOrderCardDataList.get(n).getName());//商品名称
                        goodsArray.setImg(chatOrderCardDataList.get(n).getImg());//商品图片
                        goodsArray.setSkuvalues(chatOrderCardDataList.get(n).getSkuValues());//商品规格描述
                        goodsArray.setGoodid(chatOrderCardDataList.get(n).getGoodsid() + "");//商品ID
                        goodsArray.setGoodsnum(chatOrderCardDataList.get(n).getSize() + "");//商品数目
                        goodsArray.setCommission(chatOrderCardDataList.get(n).getCommission() + "");//商品佣金
                        goodsArraysList.add(n, goodsArray);
                    }
                    chatOrderCardData.setGoodsArray(goodsArraysList);
                }
                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {//环信登录成功才发消息
                    App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardData);
                }
            } else {
                // Single order: the card gets a price, name and paid state, but it is sent only
                // under App.isDingDan, either rebuilt from the chatOrderCardDataSendForPay JSON
                // extra or, when that extra is empty, taken from the first chat goods row.
                chatOrderCardData = new ChatOrderCardData();
                chatOrderCardData.setPrice(Double.valueOf(sMoney));
                chatOrderCardData.setCommission(totalCommission);
                chatOrderCardData.setOrderstate("已付款");
                chatOrderCardData.setName(goodsName);
                chatOrderCardData.setType(1);
                if (App.isDingDan) {
                    try {
                        String dingdan = getIntent().getStringExtra("chatOrderCardDataSendForPay");
                        if (TextUtils.isEmpty(dingdan)) {
                            // The local variable shadows the field, so the field keeps the card
                            // built above.
                            ChatOrderCardData chatOrderCardData = chatOrderCardDataList.get(0);
                            chatOrderCardData.setPrice(Double.valueOf(sMoney));
                            chatOrderCardData.setTotalprice(Double.valueOf(sMoney));
                            chatOrderCardData.setOrderstate("已付款");
                            chatOrderCardData.setType(1);
                            if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {//环信登录成功才发消息
                                App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardData);
                            }
                        } else {

                            Gson gson = new Gson();
                            // Gson rebuilds the card from the extra's JSON text; price keeps the
                            // value from the JSON, only total price, state and type are
                            // overwritten.
                            ChatOrderCardData chatOrderCardData = gson.fromJson(dingdan, ChatOrderCardData.class);
                            chatOrderCardData.setTotalprice(Double.valueOf(sMoney));
                            chatOrderCardData.setOrderstate("已付款");
                            chatOrderCardData.setType(1);
                            if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {//环信登录成功才发消息
                                App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardData);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here, such as a missing chat list, is logged and the payment
                        // still shows as complete.
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // Face-to-face: commission comes from the first chat row, the name is fixed and the
            // card is sent as message type 6 without the chat-login check.
            Double commission = chatOrderCardDataList.get(0).getTotalcommission();
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setPrice(Double.valueOf(sMoney));
            chatOrderCardData.setTotalprice(Double.valueOf(sMoney));
            chatOrderCardData.setTotalcommission(commission);
            if (makeOrder.getOrderDataList() != null) {
                if (makeOrder.getOrderDataList().get(0).getOrderno() != null)
                    chatOrderCardData.setOrderno(makeOrder.getOrderDataList().get(0).getOrderno());
            }
            chatOrderCardData.setCommission(commission);
            chatOrderCardData.setOrderstate("已付款");
            chatOrderCardData.setName("面对面支付");
            chatOrderCardData.setDistributionMode(0);
            chatOrderCardData.setType(1);
            chatOrderCardData.setIsbuyer("1");
            App.getInstance().sendText(haxcount, "订单消息", 6, chatOrderCardData);
        }

        // Closes both dialogs the pay flows may have left open, shows the success overlay, and
        // after two seconds posts message 2 for face pay or 1 otherwise.
        if (pd != null)
            pd.dismiss();
        if (pd1 != null)
            pd1.dismiss();
        mLayoutMark.setVisibility(View.VISIBLE);
        if ("yes".equals(IsFacePay)) {
            handler.sendEmptyMessageDelayed(2, 2 * 1000);
        } else {
            handler.sendEmptyMessageDelayed(1, 2 * 1000);
        }
    }

    /**
     * Runs the step that follows the two-second success overlay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    OrderMain.isChange = true;
                    mLayoutMark.setVisibility(View.GONE);
                    // With App.isKuanJia set, either asks function 415 about a red packet when
                    // App.isRedPackback is set, or calls clearClass directly; without it the
                    // overlay just disappears.
                    if (App.isKuanJia && App.isRedPackback) {

                        // Order number and user id joined by character 1, e.g. "A,C", then
                        // character 1, then the user id.
                        String szxHelpMeOrderNo = orderno + (char) 1 + PrefUtils.getInstance().getUserId();
                        // The query runs on a child thread and reports to mCHandler.
                        new clsChildThread().funCurrentDataThreadStart(CheckoutCounter.this, mCHandler, App.getInstance(), "", "415", szxHelpMeOrderNo);
                    } else if (App.isKuanJia && !App.isRedPackback) {
                        clearClass();
                    }
                    break;
                case 2:
                    //面对面结果回调
                    if (szxOrderId != null) {
                        Intent intent = new Intent(CheckoutCounter.this, FaceResultPayActivity.class);
                        intent.putExtra("orderno",makeOrder.getOrderDataList().get(0).getOrderno());
                        intent.putExtra("talkType", talkType);
                        intent.putExtra("szxOrderId", szxOrderId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.facepay_bottom_in, R.anim.facepay_bottom_out);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /***************************支付宝支付*********************************/
    // 商户PID
    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "seller@shop.example";

    // 商户私钥
    public static final String RSA_PRIVATE = "";

    public static final String RSA_PUBLIC = "";

    /**
     * Message code for mHandler carrying the Alipay SDK result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private boolean thirdPay = true;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Handles the raw Alipay SDK result on the main thread; the status from PayResult
            // decides the branch.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is reported to the server with the whole raw result wrapped by
                        // creatJson.
                        thirdPartyPayState(szxOrderId, creatJson((String) msg.obj),Urls.AliPayState);

                    } else {
                        // Status 8000 shows a pending toast; every other failed status just closes
                        // pd.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                            pd.dismiss();

                        } else {
                            pd.dismiss();
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Calls PayTask.pay on a new thread, because it blocks until the Alipay flow ends, and posts
     * the result to mHandler under SDK_PAY_FLAG.
     */
    private void AliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                String result = new PayTask(CheckoutCounter.this).pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    /**
     * Builds {"szxOrderPayNum": serial, "szxReturnData": {"errstr": raw result}}; returns an empty
     * string if building fails.
     */
    private String creatJson(String json) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            // Reads the serial through the static instance, so intView must have run first.
            jsonObject.put("szxOrderPayNum", CheckoutCounter.getInstance().szxOrderId);
            com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
            jsonObject1.put("errstr", json);
            jsonObject.put("szxReturnData", jsonObject1);
            Log.i("支付宝向服务器传递的json：", jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void Ailpay(String title, String decription, final String price) {
        // Stops with a warning dialog that finishes the screen when the partner id, private key or
        // seller is empty.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
                || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    finish();
                                }
                            }).show();
            return;
        }
        // Builds the order text, RSA-signs it, URL-encodes only the signature and appends sign and
        // sign_type to form the full pay string.
        String orderInfo = getOrderInfo(title, decription, price);

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        // PayTask.pay blocks, so it runs on its own thread and reports through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CheckoutCounter.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the Alipay SDK version in a short toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     */
    private String getOutTradeNo() {
        // A month-day-hour-minute-second stamp plus a random int, cut to 15 characters; e.g.
        // "0315142530" and -123456789 give "0315142530-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * 创建支付信息的详细
     *
     * @param subject 商品名称
     * @param body    商品详情
     * @param price   支付价格
     * @return
     */
    private String getOrderInfo(String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Returns key="value" pairs joined by &, e.g. partner="..."&seller_id="...", which Ailpay
        // signs as a whole.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        // RSA-signs the order text with RSA_PRIVATE through SignUtils.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the signature so the pay string names the RSA method.
        return "sign_type=\"RSA\"";
    }

    /******************************************************************/
    int checkPay = 0;
    /**
     * Receives clsConnectBean results from clsChildThread requests; a message without an object
     * calls clearClass, and only results flagged by issReturnChangeType are handled.
     */
    public Handler mCHandler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                if (msg.obj != null) {
                    clsConnectBean clsCCB = (clsConnectBean) msg.obj;
                    if (clsCCB.issReturnChangeType()) {
                        if (clsCCB.getnAccessType() == 4) {
                            String[] lsArr = clsCCB.getsArrParam();
                            if (lsArr.length != 6)
                                return;

                            if (clsCCB.getsFunNm().equals("230")) {
                                TextView lsView = (clsCCB.getObjView() instanceof TextView) ? (TextView) clsCCB.getObjView() : null;
                            }

                        } else if (clsCCB.getnAccessType() == 3) {
                            // Function 415 (red-packet check): a null or one-element reply calls
                            // clearClass; a reply starting "1","1" stores redmessage and
                            // szxOrderId in preferences and opens OrderInfoAcitivity before
                            // clearClass; every other reply also calls clearClass.
                            if (clsCCB.getsFunNm().equals("415")) {
                                String[] returnData = clsCCB.getsReturnArrData();
                                LogTool.d("415返回", Arrays.toString(returnData));
                                if (returnData == null) {
                                    String[] lsReturn = {"服务器无数据返回"};
                                    clearClass();
                                } else {
                                    if (returnData.length == 1) {
                                        LogTool.d("测试数据返回2", returnData[0]);
                                        clearClass();
                                    } else {
                                        LogTool.d("测试数据返回3", "" + returnData.length);
                                        if ("1".equals(returnData[0])) {
                                            if ("1".equals(returnData[1])) {
                                                //跳转到显示红包界面
                                                App.getSharePreferenceUtil().saveSharedPreferences("redmessage", "CheckoutCounter");
                                                App.getSharePreferenceUtil().saveSharedPreferences("szxOrderId", szxOrderId);
                                                Intent orderInfoIntent = new Intent(CheckoutCounter.this, OrderInfoAcitivity.class);
                                                startActivity(orderInfoIntent);
                                                clearClass();


                                            } else if ("0".equals(returnData[1])) {
                                                LogTool.d("红包标识", "返回数值是0，不显示");
                                                clearClass();
                                            } else {
                                                LogTool.d("红包标识", "返回数值是2，不显示");
                                                clearClass();
                                            }
                                            LogTool.d("测试数据返回4", "" + returnData.length);
                                        } else {
                                            LogTool.d("测试数据返回5", "" + returnData.length);
                                            clearClass();
                                        }

                                    }
                                }

                            }else if(clsCCB.getsFunNm().equals("420")){
                            // Function 420: a null reply shows a connection-failure toast; a reply
                            // starting "1" opens PageActivity with page data built from the second
                            // element and closes popupWindow.
                            String[] returnData = clsCCB.getsReturnArrData();
                            LogTool.d("420返回", Arrays.toString(returnData));
                            if (returnData == null) {
                                String[] lsReturn = {"服务器无数据返回"};
                                Toast.makeText(CheckoutCounter.this, "服務器連接失敗", Toast.LENGTH_SHORT).show();
                            } else {
                                if (returnData.length == 1) {
                                    LogTool.d("测试数据返回2", returnData[0]);

                                } else {
                                    LogTool.d("测试数据返回3", "" + returnData.length);
                                    if ("1".equals(returnData[0])) {
                                        LogTool.d("数据返回420",Arrays.toString(returnData) );
                                        if (!returnData[1].equals(null)) {
                                            LogTool.d("数据返回420拆分", Arrays.toString(clsBase.funSplitBychar(returnData[1], 1)));
                                            // Six page fields: function 420, two zeros, the reply
                                            // payload, the title text and an empty last field.
                                            String[] sArrPageData = {
                                                    "420", "0", "0", returnData[1], "领取红包", ""
                                            };
                                            Bundle lsBundle = new Bundle();
                                            lsBundle.putStringArray("sArrPageData", sArrPageData);
                                            startActivity(new Intent(CheckoutCounter.this, PageActivity.class).putExtra("bundle", lsBundle));
                                            popupWindow.dismiss();
                                        }
                                    }
                                }
                            }
                        }


                        } else if (clsCCB.getnAccessType() == 2) {
                            // Access type 2 loads a picture: six parameters are required, and the
                            // fourth must hold exactly three fields separated by character 1.
                            String[] lsArr = clsCCB.getsArrParam();
                            if (lsArr.length != 6)
                                return;
                            // Appending character 1 and a space keeps an empty last field from
                            // vanishing in split; e.g. "a", character 1, "b", character 1, then
                            // nothing still splits into four parts: a, b, an empty field and the
                            // space.
                            lsArr[3] += (char) 1 + " ";
                            lsArr = lsArr[3].split(String.valueOf((char) 1));
                            if (lsArr.length != 4)
                                return;
                            if (clsCCB.getObjView() instanceof ImageView) {
                                ImageView lsView = (ImageView) clsCCB.getObjView();
                                // Only an ImageView target is loaded, using the first two fields.
                                new clsDataBase().funLoadPicView(CheckoutCounter.this, lsView, lsArr[0], lsArr[1]);
                            }
                        }
                    }
                } else {
                    clearClass();
                }
            } catch (Exception e) {
                // Any exception while handling, such as a failed cast, is only logged.
                e.printStackTrace();
            }
        }

    };

    /* 人脸支付 */
    private String IsFacePay = "";
    /**
     * Shows each order number in its own text row; getItem and getItemId return fixed values, so
     * only positions matter.
     */
    public class SimpleAdapters extends BaseAdapter {
        private Context context;
        private List<String> list;

        public SimpleAdapters(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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
            // Inflates a new row on every call and fills its text through ViewHolder.get.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_order_make_text_item, null);
            ((TextView) ViewHolder.get(convertView, R.id.txt_order_make)).setText(list.get(position));
            return convertView;
        }
    }

    /*******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WeiXin event) {
        // Runs on the main thread for each posted WeiXin event; only type 1, the login code, is
        // handled, and a second event in quick succession is dropped.
        Log.e("wxlogin", "收到的请求" + event.getType());
        //微信登录code
        if (event.getType() == 1) {
            if (ButtonUtils.isFastDoubleClick())
                return;
            getAccessToken(event.getCode());
        }
    }
     private void getAccessToken(String code) {
        // Exchanges the WeChat login code for an openid by calling the OAuth access_token endpoint
        // with the app id and secret in the query; the posted body is an empty JSON object.
        LogTool.i("登录s-->code值");
        String url = Constants.API_URL + "sns/oauth2/access_token?" +
                "appid=" + "YOUR_WECHAT_APP_ID" +
                "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                "&code=" + code +
                "&grant_type=authorization_code";
        AsyncHttpClient client = new AsyncHttpClient();
        ByteArrayEntity byteArrayEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, url, byteArrayEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String returnData = new String(bytes);
                LogTool.i("登录s-->");
                try {
                    JSONObject json = new JSONObject(returnData);
                    // openid is stored for surePay, which sends it as sOpenid when surePayWays is
                    // 5; a reply without openid throws JSONException and no payment starts.
                    openid = json.getString("openid");
                    CheckoutCounter.this.surePay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                // A failure is only logged, so no payment is submitted.
                LogTool.d("登录超时错误", throwable.toString());
            }
        });
    }
    public void funCloseProgressDialog(String s) {
        // Shows s as a toast only when it is neither null nor empty, then closes pd.
        if (!"".equals(s) && s != null) {
            ToastUtils.makeText(this, s);
        }
        pd.dismiss();
    }

    /**
     * Asks whether quick payment is open, with no request parameters; status "1" shows the quick
     * card row, while any other status, a non-100 state or a parse error hides it, and a network
     * failure leaves the row as the layout set it.
     */
    protected void fungetOpenQuick() {
        RequestParams params = null;
        Http.post(this, Urls.QUERY_QUICK_OPENSTATUs, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String sms = new String(bytes);
                StateParser sp = new StateParser();
                try {
                    Integer state = sp.parseJSON(sms);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(sms);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String isopen = dataObject.getString("status");
                        if ("1".equals(isopen)) {
                            mLayoutQuick.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutQuick.setVisibility(View.GONE);
                        }
                    } else {
                        mLayoutQuick.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    mLayoutQuick.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration in onCreate so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
