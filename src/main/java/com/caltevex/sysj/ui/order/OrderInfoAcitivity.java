/*
 * Shows the user's consumer orders in seven tabs and confirms receipt of an order on behalf of the
 * tab fragments. The inner pager adapter builds a fresh fragment for each page. A static instance
 * lets other code reach the live activity. showPassWord stores the order number, pay order,
 * handler, flag and context in fields, then opens either a login-password reset screen or a
 * payment-password screen. When the password screen returns, onActivityResult calls sureDelivery,
 * which posts the stored data with the hashed password. sureMoney follows the same server-state
 * handling without asking for a password.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.ui.home.mystore.GuidePage;
import com.caltevex.sysj.ui.wallet.ResetLoginPassword;
import com.caltevex.sysj.ui.wallet.WalletOpenCard;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.http.Header;
import org.json.JSONException;

public class OrderInfoAcitivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    /**
     * Tab titles; the array length sets the page count, and getPageTitle wraps positions by it.
     */
    private String[] TITLE;
    private GoodsInfoTabAdapter adapter;
    /**
     * Request code for the open-wallet dialog started by alert.
     */
    private final int OPENWALLETE = 0;
    /**
     * Request code for the payment-password screen; its result leads to sureDelivery, not
     * sureMoney.
     */
    private final int SURE_MONEY = 10;
    private final int SURE_ORDER = 12;
    /**
     * Order number stored by showPassWord and sent as "orderno" by sureDelivery.
     */
    private String order;
    private ProgressDialog pd;
    /**
     * Payment password returned by the password screen; sureDelivery hashes it before sending.
     */
    private String passwords;
    /**
     * When this is 1, a successful confirmation reloads the pager via runsh.
     */
    private int flag;
    private String payOrder;
    public String goodsId;
    /**
     * Caller's handler; it receives empty message 1 after a successful confirmation.
     */
    private Handler handler;
    private Button mBtnOk;
    /**
     * Set in onCreate and returned by getInstance so other classes can call this activity's
     * methods.
     */
    private static OrderInfoAcitivity instance;
    /**
     * Used only to build the progress dialog, so sureDelivery needs showPassWord to have set it
     * first.
     */
    private Context context;
    private boolean isHelper;


    @Override
    public void onClick(View view) {
        // Only the confirm button is handled; it runs sureDelivery with whatever fields the last
        // showPassWord call stored.
        switch (view.getId()) {
            case R.id.btn_confirm:
                sureDelivery();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        initTitle();
        setBaseTitle("消费订单");
        // Positions 0 to 5 get an OrderMain whose "type" equals the position; position 6 gets the
        // after-sales list.
        TITLE = new String[]{"全部", "待确认", "待付款", "待发货", "待收货", "待评价", "售后"};
        // Published here, before the views exist, so getInstance can return this activity.
        instance = this;
        setHideMenu();
        initViews();

        // Built after TITLE is assigned because getCount reads TITLE.length.
        adapter = new GoodsInfoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Page events are registered through the indicator, which was bound to the pager on the
        // line above; this activity's page callbacks are all empty.
        indicator.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    public static OrderInfoAcitivity getInstance() {
        return instance;
    }

    /**
     * The id, flag and whereFrom arguments are not used; only the order number is passed to the
     * details screen, with isHelper false.
     */
    public void startActivity(int id, int flag, String orderNo, int whereFrom) {
        startActivity(new Intent(this, ConsumerOrderDetails.class).putExtra("orderno", orderNo).putExtra("isHelper", false));
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_order_manage);
        indicator = (TabPageIndicator) findViewById(R.id.order_manage_indicator);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens a yes/no dialog; on RESULT_OK, onActivityResult opens the wallet card screen.
     */
    public void alert() {
        startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示")
                        .putExtra("msg", "您还没有开通钱包，是否开通？"),
                OPENWALLETE);
    }


    /**
     * Posts the order with type "1" and switches on the returned state. 100 means success: if flag
     * is 1 the pager reloads, a toast is shown and the handler gets message 1. 120 calls
     * App.getKey, and 101 shows the server's error text. The handler and flag parameters hide the
     * fields of the same name.
     */
    public void sureMoney(String orderNo, final Handler handler, final int flag) {
        RequestParams params = new RequestParams();
        params.put("orderno", orderNo);
        params.put("type", "1");
        Http.post(App.getInstance(), Urls.SURE_RUNNERCOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String res = new String(bytes);
                LogTool.i("同意赏金" + res);
                StateParser stateParser = new StateParser();
                try {
                    Integer State = stateParser.parseJSON(res);
                    if (State == 100) {
                        if (flag == 1) {
                            runsh();
                        }
                        ToastUtils.makeText(OrderInfoAcitivity.this, "同意赏金成功");
                        handler.sendEmptyMessage(1);
                    } else if (State == 120) {
                        App.getInstance().getKey();
                    } else if (State == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivity.this, errorParser.parseJSON(res));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    ToastUtils.makeTextError(getApplicationContext());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A network failure is only logged, and the user sees no message.
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    /**
     * Chat card and recipient; only the seven-argument showPassWord sets them, and
     * sendShouHuoMessage needs both.
     */
    private ChatOrderCardData justForChatOrderCardData;
    private String hanXnum;

    /**
     * Sends an order chat message only when both the card and the recipient are set. It changes
     * the stored card's order state in place before sending.
     */
    private void sendShouHuoMessage() {
        if (!(justForChatOrderCardData == null || hanXnum == null)) {
            LogTool.d("消息666", "不是空 ");
            new ChatOrderCardData();
            ChatOrderCardData chatOrderCardData = justForChatOrderCardData;
            chatOrderCardData.setOrderstate("嘿!买家已经收货啦");
            App.getInstance().sendText(hanXnum, "订单消息", 2, chatOrderCardData);
        } else {
            LogTool.d("消息666", "开始判断 ");
        }
    }


    /**
     * Needs order, passwords, payOrder, context and handler from an earlier showPassWord and
     * password result. A progress dialog stays up until one of the branches below dismisses it.
     */
    public void sureDelivery() {
        pd = new ProgressDialog(context);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        LogTool.i("passworders");
        RequestParams params = new RequestParams();
        params.put("orderno", order);

        // The password is sent as its uppercased MD5 digest, not in plain text.
        params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
        params.put("szxOrderId", payOrder);
        // The helper id comes from saved preferences rather than from the caller.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("sRemark", "");
        Http.post(App.getInstance(), Urls.SURE_DELIVERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String res = new String(bytes);
                LogTool.i("确认收货OrderInfoAcitivity" + res);
                StateParser stateParser = new StateParser();
                try {
                    Integer State = stateParser.parseJSON(res);
                    // On success the steps are: an optional pager reload, dismissing the dialog, a
                    // chat notice if App.isDingDan is set, a toast, then message 1 to the caller's
                    // handler.
                    if (State == 100) {
                        if (flag == 1) {
                            runsh();
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (App.isDingDan) {
                            sendShouHuoMessage();
                        }
                        ToastUtils.makeText(OrderInfoAcitivity.this, "收货成功");
                        handler.sendEmptyMessage(1);
                    } else if (State == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (State == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivity.this, errorParser.parseJSON(res));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled dialog or password screen does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPENWALLETE) {
                if (GuidePage.getInstance() != null) {
                    // Clears the guide page's static instance before the wallet screen opens.
                    GuidePage.setInstance();
                }
                startActivity(new Intent(this, WalletOpenCard.class));
            } else if (requestCode == SURE_MONEY) {
                // The password screen returns the entered password as "password"; storing it first
                // lets sureDelivery read it.
                passwords = data.getStringExtra("password");
                sureDelivery();
            }
        }
    }

    /**
     * Rebuilds the tab fragments while keeping the user on the same tab. For example, if tab 3 is
     * shown, the index 3 is saved before the adapter is set again and restored afterwards.
     */
    public void runsh() {
        adapter.getItem(viewPager
                .getCurrentItem());
        int currentItem = viewPager.getCurrentItem();
        LogTool.i(viewPager.getCurrentItem() + "cureentitem");
        // Re-setting the adapter reloads the pages; then return to the tab that was shown
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Stores the confirmation data in fields for the later result callback. A saved reset flag of
     * "1" sends the user to set a new login password (isNew true, flag 2) and the confirmation
     * stops there. Any other saved value opens the password screen, and if nothing is saved,
     * nothing happens.
     */
    public void showPassWord(Context context, String order, Handler handler, int flag, String payorder) {
        this.order = order;
        this.handler = handler;
        this.flag = flag;
        payOrder = payorder;
        this.context = context;
        String resetpassword = PrefUtils.getInstance().getResetPaw();
        if (resetpassword != null) {
            if (resetpassword.equals("1")) {
                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
            } else {
                startActivityForResult(
                        new Intent(this, PasswordWindow.class).putExtra("title",
                                "请输入支付密码"), SURE_MONEY);
            }
        }
    }

    /**
     * Same flow as the five-argument version, but it also stores the chat card and recipient so a
     * successful receipt can notify the chat.
     */
    public void showPassWord(Context context, String orderNo, Handler handler, int flag, String payorder, ChatOrderCardData justForChatOrderCardDatas, String hanXnums) {
        order = orderNo;
        this.handler = handler;
        this.flag = flag;
        payOrder = payorder;
        this.context = context;
        justForChatOrderCardData = justForChatOrderCardDatas;
        hanXnum = hanXnums;
        String resetpassword = PrefUtils.getInstance().getResetPaw();
        if (resetpassword != null) {
            if (resetpassword.equals("1")) {
                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
            } else {
                startActivityForResult(
                        new Intent(this, PasswordWindow.class).putExtra("title",
                                "请输入支付密码"), SURE_MONEY);
            }
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when it has no fragment for a position; each call
     * builds a new instance.
     */
    class GoodsInfoTabAdapter extends FragmentPagerAdapter {
        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Bundle args;
            OrderMain orderMain = new OrderMain();
            args = new Bundle();
            LogTool.i("id:s:" + i);
            switch (i) {
                case 0:
                    LogTool.i("id:ss:" + i);
                    args.putInt("type", 0);
                    orderMain.setArguments(args);
                    return orderMain;
                case 1:
                    args.putInt("type", 1);
                    orderMain.setArguments(args);
                    return orderMain;
                case 2:
                    args.putInt("type", 2);
                    orderMain.setArguments(args);
                    return orderMain;
                case 3:
                    args.putInt("type", 3);
                    orderMain.setArguments(args);
                    return orderMain;
                case 4:
                    args.putInt("type", 4);
                    orderMain.setArguments(args);
                    return orderMain;
                case 5:
                    args.putInt("type", 5);
                    orderMain.setArguments(args);
                    return orderMain;
                case 6:
                    args.putBoolean("isHelper", false);
                    OrderReturnGoodsList orderReturnGoodsList = new OrderReturnGoodsList();
                    orderReturnGoodsList.setArguments(args);
                    return orderReturnGoodsList;
                default:
                    break;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the seven titles.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            // Seven pages, one per title.
            return TITLE.length;
        }
    }


}
