/*
 * Second step of changing the bound phone number: the user types the SMS code sent to the number
 * from the "tel" extra, the server checks it, and the number is then bound to the current user. A
 * 60-second TimeCount starts in onCreate and keeps the resend link locked; once it finishes, the
 * link calls sendSmsCode1 again and restarts the timer. The confirm button stores the typed text
 * in code, then checKNode posts the encrypted number and code to Urls.CHECK_CODE, and only state
 * 100 chains into bindPhone. bindPhone posts the number for the current user id and, on success,
 * saves it as both phone and login account before closing. sendSmsCode is a separate sending path
 * that makes a code on the device, sends it through CCPRestSmsSDK, and reports back through
 * handler.
 */
package com.caltevex.sysj.ui.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloopen.rest.sdk.CCPRestSmsSDK;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class ValidationPhoneCodeActivity extends BaseActivity {

    private EditText mEditCode;

    private TextView mTextSure, mTextPhone, mTextCode;

    private String tel, code;

    /**
     * Four-digit code written by sendSmsCode's background thread; checKNode sends the typed code
     * to the server and never reads this field.
     */
    private int redomcode;

    private TimeCount time;

    /**
     * Last state parsed from the code-check reply, written in checKNode's callback.
     */
    private int state;

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may show toasts; sendSmsCode posts what 1 on success and 2 on failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.makeText(getApplicationContext(), ",请验证码获取成功等待接收短信！");
                    break;
                case 2:
                    ToastUtils.makeText(getApplicationContext(), "验证码获取失败,请稍后重新获取！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_phone_code);
        initTitle();
        setBaseTitle("验证手机号");
        setHideMenu();
        tel = getIntent().getStringExtra("tel");
        mTextCode = (TextView) findViewById(R.id.re_code);
        mTextPhone = (TextView) findViewById(R.id.validtation_code_phone);
        mTextSure = (TextView) findViewById(R.id.validation_phone_code);
        mEditCode = (EditText) findViewById(R.id.et_validtation_code_phone);
        mTextPhone.setText("" + tel);
        // The string resource is shown only until the first tick replaces it with the live
        // countdown.
        mTextCode.setText(Html.fromHtml(getResources().getString(R.string.code_60s)));
        mTextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode1(tel);
                // Calling start on the running timer resets it to a full 60 seconds.
                time.start();
            }
        });
        // setOnClickListener makes a view clickable, so this must come after the listener is set
        // to keep resend locked during the first countdown.
        mTextCode.setClickable(false);
        // 60,000 ms in total with a tick every 1,000 ms, so the label counts down from about 60S
        // to 1S before onFinish.
        time = new TimeCount(60 * 1000, 1000);
        time.start();
        mTextSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.makeText(getApplicationContext(), "验证码不能为空！");
                } else {
                    // checKNode reads the code field that was just assigned above, so the
                    // assignment must stay before the call.
                    checKNode();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to the views of a destroyed screen; time is
        // always set in onCreate, so it is not null here.
        time.cancel();
        super.onDestroy();
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        RequestParams params = new RequestParams();
        // The number is sent here without encryption, while checKNode encrypts it with the
        // transport key.
        params.put("phone", tel);
        // The user id from PrefUtils is appended straight to the URL path.
        Http.post(ValidationPhoneCodeActivity.this, Urls.BIND_PHONE + PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        LogTool.i("绑定手机号-->" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                ToastUtils.makeText(ValidationPhoneCodeActivity.this, "绑定手机号成功！");
                                // On success the new number replaces both the stored phone and the
                                // login account, matching the hint on the previous screen that the
                                // next login uses the new number.
                                PrefUtils.getInstance().setPhone(tel);
                                PrefUtils.getInstance().setLogAccount(tel);
                                finish();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(ValidationPhoneCodeActivity.this, errorParser.parseJSON(response));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    public void sendSmsCode(final String phone) {

        // The SDK call blocks on the network, so it runs on a new thread, and the result reaches
        // the UI only through handler messages.
        new Thread() {
            public void run() {
                // 四位数验证码，范围 1000-9999
                redomcode = new SecureRandom().nextInt(9000) + 1000;
                HashMap<String, Object> result = null;
                CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
                restAPI.init("app.cloopen.com", "8883");
                restAPI.setAccount("YOUR_ACCOUNT_SID", "YOUR_AUTH_TOKEN");
                restAPI.setAppId("YOUR_APP_ID");
                // The template receives two values: the generated code as text and the string
                // "10".
                result = restAPI.sendTemplateSMS(phone, "111287", new String[]{redomcode + "", "10"});
                System.out.println("SDKTestGetSubAccounts result=" + result);
                // Calling equals on the literal means a missing statusCode entry counts as failure
                // instead of throwing.
                if ("000000".equals(result.get("statusCode"))) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();

    }

    /**
     * 判断验证码是否输入正确
     */
    public void checKNode() {
        // The stored key is read once and used to encrypt both values below.
        String key = PrefUtils.getInstance().getKey();
        PrefUtils.getInstance().getPhone();
        RequestParams params = new RequestParams();
        // If encryption throws, no request is posted.
        try {
            params.put("telephoneNumber", AESTransportUtil.encrypt(tel, key));
            params.put("verificationcode", AESTransportUtil.encrypt(code, key));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Http.post(this, Urls.CHECK_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("找回密码-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    state = stateParser.parseJSON(response);
                    // Binding starts only after the server accepts the code, so a wrong code never
                    // changes the account.
                    if (state == 100) {
                        bindPhone();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneCodeActivity.this, errorParser.parseJSON(response));
                    } else {
                        // Any state not listed above is reported as a wrong code, not with the
                        // generic error toast used in the other handlers.
                        ToastUtils.makeText(getApplicationContext(), "验证码错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Without this handler a failed connection would leave the confirm tap with no
                // visible result.
                ToastUtils.makeText(ValidationPhoneCodeActivity.this, "连接失败");
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendSmsCode1(String phoneDC) {
        // Same request as the resend on the previous screen: the number goes out without
        // encryption under "telephone", and no reply is awaited before the timer restarts.
        RequestParams params = new RequestParams();
        params.put("telephone", phoneDC);
        LogTool.d(phoneDC + "phoneDC");
        Http.post(ValidationPhoneCodeActivity.this, Urls.SEND_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("验证码返回1-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    // Success needs no action because the countdown was already restarted by the
                    // click handler.
                    if (state == 100) {
                        //验证码获取成功
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneCodeActivity.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(ValidationPhoneCodeActivity.this, "连接失败");
            }
        });
    }

    /*   定义一个倒计时的内部类  */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Only when the countdown ends does the resend link become clickable, so a new code
            // can be requested at most once per 60 seconds.
            mTextCode.setClickable(true);
            mTextCode.setText("重新发送验证码？");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mTextCode.setClickable(false);
            // Integer division drops the remainder; for example, 42,500 ms left shows as 42S in
            // the given colour.
            mTextCode.setText(Html.fromHtml("<font color='#dc1e00'>" + millisUntilFinished / 1000 + "S</font>后重新发送验证码？"));
        }
    }
}
