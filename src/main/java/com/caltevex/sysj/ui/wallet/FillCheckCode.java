/*
 * Collects an SMS verification code and submits it, together with the bank card details passed in
 * by the previous screen, to open quick payment. onCreate reads the OpenQuiclyPay extra, and
 * initView then wires the views and starts a 120-second countdown that controls the resend
 * button's text and clickability. The submit button is enabled only while the code field is
 * non-empty; it calls openQuiclyPay, which posts every card field plus the code and, on state 100,
 * opens the success screen and finishes. The resend button restarts the countdown and calls
 * getValudate to request another SMS. Both requests read the same openQuiclyPay field, so it must
 * be set before initView runs.
 */
package com.caltevex.sysj.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.OpenQuiclyPay;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写校验码界面
 */
public class FillCheckCode extends BaseActivity {

    private Button mBtnCheckCode;//校验按钮
    private TextView mTextCodePhonNumber;//电话号码
    private Button mBtnGetCode;//获取按钮
    private EditText mEdtCode;//校验码
    /**
     * Counts down 120 s in 1 s ticks, starting from initView and again on each resend. It is
     * cancelled in onDestroy so that ticks stop touching the button once the activity is gone.
     */
    private TimeCount time;//计时器
    /**
     * Holds the holder, card, phone and validation data received under the "data" extra; every
     * request and the masked phone label read from it.
     */
    private OpenQuiclyPay openQuiclyPay;//银行卡信息
    /**
     * Shown while the open request is in flight; each response branch and the failure callback
     * dismiss it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fill_check_code);

        initTitle();
        setBaseTitle("填写校验码");
        //取前台传来的银行卡信息
        openQuiclyPay = this.getIntent().getParcelableExtra("data");

        // Must follow setContentView and the extra read, because initView looks up views and reads
        // the phone number from openQuiclyPay immediately.
        initView();

    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initView created the timer.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public void initView() {
        //开始计时器
        time = new TimeCount(120000, 1000);
        // CountDownTimer delivers its first tick through its handler after initView returns, by
        // which time mBtnGetCode has been assigned further down.
        time.start();

        mTextCodePhonNumber = (TextView) findViewById(R.id.txt_check_code_phon_number);

        //将银行所绑定的手机号截取成前三位和第八位之后的部分，中间用星号隐藏
        String phoneHead = openQuiclyPay.getPhoneNumber().substring(0, 3);
        // Masks the characters at zero-based positions 3 to 6. For example, 12345678901 gives head
        // 123 and tail 8901, shown as 123****8901. The number must have at least 7 characters, or
        // substring throws.
        String phoneTail = openQuiclyPay.getPhoneNumber().substring(7, openQuiclyPay.getPhoneNumber().length());

        mTextCodePhonNumber.setText(phoneHead + "****" + phoneTail);

        mBtnCheckCode = (Button) findViewById(R.id.btn_fill_check_code);
        //点击确定提交校验码
        mBtnCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEdtCode is assigned later in initView but is read only here, on tap, by which
                // time it exists. Trimming means surrounding spaces are not sent.
                String str = mEdtCode.getText().toString().trim();
                //调用开通快捷支付接口，传递校验码
                openQuiclyPay(str);
            }
        });

        mBtnGetCode = (Button) findViewById(R.id.btn_get_check_code);
        //重新获取校验码
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling start() on a running CountDownTimer restarts it from the full 120 s;
                // while it ticks, taps are ignored because onTick makes the button unclickable.
                time.start();
                //调用获取短信接口获取校验码
                getValudate();
            }
        });

        mEdtCode = (EditText) findViewById(R.id.edt_check_code);
        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //检测卡校验是否为空，如果不为空颜色变白,可以点击
                if (s.length() > 0) {
                    // This runs on every change, so clearing the field disables submit again; the
                    // dimmed colour is white at 0x80 alpha.
                    mBtnCheckCode.setEnabled(true);
                    mBtnCheckCode.setTextColor(Color.WHITE);
                } else {
                    mBtnCheckCode.setEnabled(false);
                    mBtnCheckCode.setTextColor(Color.parseColor("#80ffffff"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //获取短信接口调用
    private void getValudate() {
        RequestParams params = new RequestParams();
        // Sends the same type and phone that openQuiclyPay later sends. IMEI and MAC are
        // concatenated with "" so a null result goes out as the text null.
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneNumber", openQuiclyPay.getPhoneNumber());
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));

        Http.post(this, Urls.GET_SMSINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String info = new String(responseBody);
                LogTool.i("发送短信-->" + info);

                StateParser stateParser = new StateParser();
                try {
                    // StateParser extracts the response's state code; 100, 120 and 101 have their
                    // own branches, and any other value shows the generic error toast.
                    Integer state = stateParser.parseJSON(info);
                    if (state == 100) {
                    	JSONObject json = new JSONObject(info);
                        JSONObject object = json.getJSONObject("data");

                    } else if (state == 120) {
                        // For state 120 only App's getKey is called; no toast is shown.
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(FillCheckCode.this, errorParser.parseJSON(info));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开通快捷支付接口
    private void openQuiclyPay(String message) {
        //传值加载圈加入
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxBankCardNo", openQuiclyPay.getBankCard());
        params.put("szxPhoneNumber", openQuiclyPay.getPhoneNumber());
        params.put("szxRealName", openQuiclyPay.getName());
        params.put("szxIdentityNo", openQuiclyPay.getIdCard());
        params.put("szxRandomUUid", openQuiclyPay.getValidateNumber());
        params.put("szxSmsVeriCode", message);
        // Only card type "01" also sends the expiry date and the cvn2 value; every other type
        // sends neither.
        if (openQuiclyPay.getBankCardType().equals("01")) {
            params.put("szxexpire_date", openQuiclyPay.getValidity());
            params.put("szxcvn2", openQuiclyPay.getSalfeNumber());
        }
        params.put("szxcard_type", openQuiclyPay.getBankCardType());
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));

        Http.post(this, Urls.OPEN_QUICK_PAYMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String info = new String(responseBody);
                LogTool.i("开通快捷支付-->" + info);

                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(info);
                    // Each branch, including the JSON exception handler, dismisses the dialog
                    // itself, so no parsed response leaves it showing.
                    if (state == 100) {
                        // The success screen receives type quiclyPay, which OpenQuicklySuccess
                        // matches to neither of its special cases, so it keeps its layout text and
                        // uses only the title.
                        pd.dismiss();
                        // 跳转至注册开通成功界面
                        startActivity(new Intent(FillCheckCode.this, OpenQuicklySuccess.class)
                                .putExtra("type", "quiclyPay").putExtra("title", "开通成功"));
                        // Runs after the success screen has been started, and this activity then
                        // finishes, so back navigation does not return here.
                        App.getInstance().exit();
                        finish();

                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(FillCheckCode.this, errorParser.parseJSON(info));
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network or HTTP failures dismiss the dialog and show the generic error toast;
                // the entered code stays in the field so the user can retry.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.makeText(getApplicationContext(), "验证码获取成功,请等待接收短信！");
                    break;
                case 2:
                    ToastUtils.makeText(getApplicationContext(), "验证码获取失败,请稍后重新获取！");
                    break;
                default:
                    break;
            }
        }
    };

    //计时器内部类
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setClickable(false);
            // Integer division floors the remaining time, so 59500 ms left shows 59 秒后重送.
            mBtnGetCode.setText(millisUntilFinished / 1000 + " 秒后重送");
            // 0x90ffffff is white at 0x90 alpha, which dims the text while the button is locked.
            mBtnGetCode.setTextColor(0x90ffffff);
            mBtnGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_red_small_white));
        }

        @Override
        public void onFinish() {
            // Restores clickability and full white text so the resend button works again once the
            // 120 s have elapsed.
            mBtnGetCode.setClickable(true);
            mBtnGetCode.setText("重新发送");
            mBtnGetCode.setTextColor(Color.WHITE);
            mBtnGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
        }
    }
}
