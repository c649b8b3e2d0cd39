/*
 * Shows sales orders as eight tabs in a ViewPager, each backed by a fragment built from its
 * position, and offers network actions that other screens reach through the static instance:
 * changing an order's runner cost or freight, confirming an order, and confirming delivery with a
 * code and a payment password. Each action posts form parameters through Http.post, reads a state
 * integer with StateParser, and reports back through Handler messages. Delivery confirmation keeps
 * the order number, code, handler, pay order and context in fields so that sureDeliveryByCode1,
 * the password dialog and the confirm button can share them. Those fields must be set before
 * showPassWord or sureDeliveryByCode runs.
 */
package com.caltevex.sysj.ui.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.SecurityPasswordEditText;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 销售管理订单管理
 */
public class OrderInfoAcitivityByRuser extends BaseActivity implements SecurityPasswordEditText.OnEditTextListener,ViewPager.OnPageChangeListener,View.OnClickListener {

    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private String[] TITLE;
    private GoodsInfoTabAdapter adapter;
    /**
     * Set in onCreate to the most recently created activity and returned by getInstance; it stays
     * null until the first onCreate.
     */
    public static OrderInfoAcitivityByRuser instance;
    public String goodsId;
    /**
     * Replaced on every getItem call, position 7 included, so it refers to the last
     * OrderMainByRuser built rather than to a particular tab.
     */
    private OrderMainByRuser all;
    private boolean isHelper;
    /**
     * code, orderNo, payOrder, context and handler are filled by sureDeliveryByCode1 and read
     * later by showPassWord, onClick and sureDeliveryByCode. A confirm click after a newer
     * sureDeliveryByCode1 call therefore sends the newest values.
     */
    private String code;
    private String orderNo;
    private ProgressDialog pd;
    private String payOrder;
    private Context context;
    private Handler handler;
    /**
     * Ids of the six single-character boxes in the password dialog. showPassWord focuses them in
     * this order, so the last one, pwd_one, ends up holding focus.
     */
    private int[] ids = new int[]{R.id.pwd_six, R.id.pwd_five, R.id.pwd_four, R.id.pwd_three,R.id.pwd_two, R.id.pwd_one};
    /**
     * The last text reported by inputComplete. It starts empty, so a request sent before any
     * dialog input hashes an empty string.
     */
    private String passwords = "";
    private AlertDialog alert;
    /**
     * Confirm button of the dialog most recently shown; it gets its click listener only after six
     * characters have been entered.
     */
    private Button mBtnOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        initTitle();
        setBaseTitle("销售管理");
        // TITLE must be assigned before the adapter is built, because getCount and getPageTitle
        // read it; its eight entries give eight tabs.
        TITLE = new String[]{"全部", "待确认","待付款", "待取货", "待发货", "待收货","待评价", "售后"};
        instance = this;
        setHideMenu();
        // Must run before setAdapter, since this is where viewPager and indicator are looked up.
        initViews();
        adapter = new GoodsInfoTabAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        this.indicator.setViewPager(viewPager);
       // Page events are registered on the indicator, not on the pager; the three listener methods
       // in this class are empty.
       indicator.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }



    /**
     * On state 100 it toasts and sends message 1 to the handler passed in. On 120 it calls
     * App.getKey, on 101 it toasts the text from ErrorParser, and on any other state it shows a
     * generic error toast. A JSON error or a network failure is only logged, so the handler gets
     * no message in those cases.
     */
    public void updateRunnerCost(String ordeNo,String cost,final Handler handler){
        RequestParams params=new RequestParams();
        params.put("orderno",ordeNo);
        params.put("totalrunnercost",cost);
        Http.post(App.getInstance(), Urls.UPDATE_RUNNERCOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // Decodes the body with the platform default charset.
                String data = new String(bytes);
                LogTool.i("修改订单跑路费" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, "修改成功");
                        handler.sendEmptyMessage(1);

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(OrderInfoAcitivityByRuser.this);
                    }
                } catch (JSONException e) {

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



    /*修改订单物流费*/
    public void updateRunnerFresh(String orderId,String cost,final Handler handler) {
        // Follows the same flow as updateRunnerCost but posts totalfreight to UPDATE_FREIGHT, and
        // its generic error toast uses the application context.
        RequestParams params = new RequestParams();
        params.put("orderno", orderId);
        params.put("totalfreight", cost);
        Http.post(App.getInstance(), Urls.UPDATE_FREIGHT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data =new String(bytes);
                LogTool.i("修改订单物流费"+data);
                StateParser parser=new StateParser();
                try {
                    Integer state=parser.parseJSON(data);
                    if(state==100){
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, "修改成功");
                        handler.sendEmptyMessage(1);

                    }else if(state==120){
                        App.getInstance().getKey();
                    }else if(state==101){
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this,errorParser.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {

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
     * Builds a new fragment on every getItem call rather than caching one per position.
     */
    class GoodsInfoTabAdapter extends FragmentPagerAdapter {

        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            all=new OrderMainByRuser();
            Bundle bundle=new Bundle();
            LogTool.i(position+"id");
            // Positions 0 to 6 get an OrderMainByRuser whose "type" argument equals the position,
            // so position 3 yields type 3. Position 7 gets an OrderReturnGoodsList with isHelper
            // true and no type.
            switch (position) {
                case 0:
                    bundle.putInt("type", 0);
                    all.setArguments(bundle);
                    return all;
                case 1:
                    bundle.putInt("type", 1);
                    all.setArguments(bundle);
                    return all;
                case 2:
                    bundle.putInt("type", 2);
                    all.setArguments(bundle);
                    return all;
                case 3:
                    bundle.putInt("type", 3);
                    all.setArguments(bundle);
                    return all;
                case 4:
                    bundle.putInt("type", 4);
                    all.setArguments(bundle);
                    return all;
                case 5:
                    bundle.putInt("type", 5);
                    all.setArguments(bundle);
                    return all;
                case 6:
                    bundle.putInt("type",6);
                    all.setArguments(bundle);
                    return all;

                case 7:
                    bundle.putBoolean("isHelper", true);
                    OrderReturnGoodsList list = new OrderReturnGoodsList();
                    list.setArguments(bundle);
                    return list;
                default:
                    // Not reached while getCount returns TITLE.length, which is 8, covering
                    // positions 0 to 7.
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE even if a position beyond the count were
            // passed.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    public static OrderInfoAcitivityByRuser getInstance() {
        return instance;
    }

    /**
     * Opens ConsumerOrderDetails with the order number and isHelper true as extras; orderId,
     * goodsId and state are not put into the intent.
     */
    public void startActivity(int orderId, int goodsId, String orderNo, int state) {
        Intent intent = new Intent(this, ConsumerOrderDetails.class);
        intent.putExtra("orderno", orderNo);
        intent.putExtra("isHelper", true);

        startActivity(intent);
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

    /*确认订单*/
    public void sureOrder(String orderno, final Handler handler,final int type) {
        // Always sends "2" as the form type. The type argument only decides whether runsh rebuilds
        // the pager before the success toast and message 1.
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        params.put("type", "2");
        Http.post(App.getInstance(), Urls.SURE_RUNNERCOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data =new String(bytes);
                LogTool.i("确认订单"+data);
                StateParser parser=new StateParser();
                try {
                    Integer state=parser.parseJSON(data);
                    if(state==100){
                        LogTool.i("hehe");
                        // With type 1 the pager is rebuilt first, so the visible tab is recreated
                        // before the caller's handler hears of the success.
                        if(type==1){
                            runsh();
                        }
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, "确认订单成功");
                        handler.sendEmptyMessage(1);

                    }else if(state==120){
                        App.getInstance().getKey();
                    }else if(state==101){
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this,errorParser.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {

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

    public void runsh(){
        // The result is discarded, but the call still builds a fragment and replaces the all
        // field.
        adapter.getItem(viewPager.getCurrentItem());
        // The index is read before setAdapter so that the same tab can be selected again once the
        // pager has been given the adapter anew.
        int i=viewPager.getCurrentItem();
        LogTool.i(viewPager.getCurrentItem()+"cureentitem");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(i);
    }
    /**
     * Stores the delivery data in fields and sends the request at once without showing the
     * password dialog. The password sent is therefore whatever inputComplete last stored.
     */
    public void sureDeliveryByCode1(Context context, String orderNo, String code, Handler handler,String payOrder) {
        this.orderNo=orderNo;
        this.code=code;
        this.handler=handler;
        this.payOrder=payOrder;
        this.context=context;
        sureDeliveryByCode();
    }

    /*弹出支付密码输入框*/
    public void showPassWord(){
        // Inflates with the stored context, so context has to be set, for example by
        // sureDeliveryByCode1, before this is called.
        View view =LayoutInflater.from(context).inflate(R.layout.password_dialog,null);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_pwd_title);

        tv_title.setText("请输入支付密码");
        SecurityPasswordEditText editText=(SecurityPasswordEditText)view.findViewById(R.id.edit_pwd);
        // Typed characters reach inputComplete; only the cancel button is wired here, and the
        // confirm button is wired later from inputComplete.
        editText.setOnEditTextListener(this);
        mBtnOk=(Button)view.findViewById(R.id.btn_confirm);

        Button btnCancel=(Button)view.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(this);
        alert=new AlertDialog.Builder(context).create();
        // setContentView follows show() so that the custom view replaces the content the
        // AlertDialog installs while showing. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft
        // keyboard open for the boxes.
        alert.show();
        alert.getWindow().setContentView(view);
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Each pass focuses one box and asks for the keyboard right away, then again through a
        // one-shot Timer 998 ms later; the six boxes start six timers.
        for (int i = 0; i < ids.length; i++) {
            final EditText editText1 = (EditText) view.findViewById(ids[i]);
            //    设置光标可见
            editText1.setFocusable(true);
            editText1.setFocusableInTouchMode(true);
            editText1.requestFocus();

            InputMethodManager inputManager = (InputMethodManager) editText1.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText1, 0);

//         延时打开软键盘
            final Timer timer = new Timer();
            // The task runs on the timer's own thread and cancels its timer, so each Timer fires
            // only once.
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    InputMethodManager inputManager =
                            (InputMethodManager) editText1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText1, 0);
                }

            }, 998);
        }

    }
    @Override
    public void inputComplete(int i, String s) {
        passwords=s;
        // Until six characters have been reported, the confirm button has no listener and tapping
        // it does nothing. Once attached, the listener stays on that dialog's button.
        if(passwords.length() >= 6){
            mBtnOk.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog. Only confirm then sends the request, using the fields
        // set by sureDeliveryByCode1 and the password just entered.
        switch (v.getId()){
            case R.id.btn_cancel:
                alert.dismiss();
                break;
            case R.id.btn_confirm:
                alert.dismiss();
                sureDeliveryByCode();
                break;
        }
    }

    /*输入验证码 确认收货*/
    public void sureDeliveryByCode(){
        // The progress dialog uses the stored context. It is dismissed in every response branch
        // and in onFailure, and the user can also cancel it.
        pd =new ProgressDialog(context);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params=new RequestParams();
        params.put("orderno",orderNo);
        params.put("code", code);
        // The password goes out as the uppercased CommonUtils.md5 result of passwords, not as the
        // typed text.
        params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
        params.put("szxOrderId",payOrder );
        // Concatenating with an empty string turns the stored key into the string form the request
        // parameter needs.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey()+"");
        LogTool.i("orderno   "+orderNo);
        LogTool.i("szxOrderId   "+payOrder);
        LogTool.i("szxHelpMeId   "+PrefUtils.getInstance().getInventeryKey());
        Http.post(App.getInstance(), Urls.SURE_DELIVERY_BYCODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data=new String(bytes);
                LogTool.i("输入验证码"+data);
                StateParser parser=new StateParser();
                try {
                    // The caller's handler receives 2 on state 100 and 5 on any other state, on a
                    // JSON parse error or on a network failure. The progress dialog is dismissed
                    // in each of these branches.
                    Integer state=parser.parseJSON(data);
                    if(state==100){
                        OrderInfoAcitivityByRuser.this.handler.sendEmptyMessage(2);
                        pd.dismiss();
                    }else if(state==120){
                        // Unlike the update methods, state 120 here reports 5 to the handler in
                        // addition to calling App.getKey.
                        OrderInfoAcitivityByRuser.this.handler.sendEmptyMessage(5);
                        App.getInstance().getKey();
                        pd.dismiss();
                    }else if(state==101){
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this,errorParser.parseJSON(data));
                        OrderInfoAcitivityByRuser.this.handler.sendEmptyMessage(5);
                        pd.dismiss();
                    }else{
                        // This bare handler is the same activity field used in the other branches,
                        // since sureDeliveryByCode has no parameter or local of that name.
                        handler.sendEmptyMessage(5);
                        ToastUtils.makeTextError(getApplicationContext());
                        pd.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    OrderInfoAcitivityByRuser.this.handler.sendEmptyMessage(5);
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                // A network failure also reports 5, so the caller hears back on every path, as it
                // does for each state and for a JSON error.
                OrderInfoAcitivityByRuser.this.handler.sendEmptyMessage(5);
                pd.dismiss();
            }
        });
    }
}
