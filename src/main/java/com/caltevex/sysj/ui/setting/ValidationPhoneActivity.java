/*
 * Lets the user enter a new phone number to bind, checks it on the device, then asks the server
 * whether that number is already registered. The click handler calls phoneExists, which validates
 * the text, encrypts it with the stored transport key and posts it to Urls.PHONE_EXISTS. Only a
 * reply with state 100 and a data flag of 2 moves on: it fires sendSmsCode1 for the number and
 * opens ValidationPhoneCodeActivity with the number under the "tel" extra. The currently bound
 * number arrives through the same "tel" extra and is only shown in the hint text.
 */
package com.caltevex.sysj.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationPhoneActivity extends BaseActivity{

    private EditText mEditText;

    private TextView mTextNext,mTextHint;

    /**
     * Currently bound number from the caller's "tel" extra; it is used only for the hint text,
     * never sent to the server.
     */
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_phone);
        initTitle();
        setBaseTitle("绑定手机号");
        setHideMenu();
        tel = getIntent().getStringExtra("tel");
        mTextNext = (TextView) findViewById(R.id.validation_phone_next);
        mTextHint = (TextView) findViewById(R.id.tv_validation_phone);
        mEditText = (EditText) findViewById(R.id.et_validation_phone);
        mTextHint.setText("更换手机号后，下一次登录使用新手机号\n当前手机号："+ tel);
        mTextNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by phoneExists are only printed, so such a failure leaves the
                // screen unchanged with no toast.
                try {
                    phoneExists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause finishes this screen, including the pause caused by opening the code screen,
        // so Back from there does not return here.
        finish();
    }

    private void phoneExists() throws Exception {
        final String phone = mEditText.getText().toString().trim();
        String key= PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            App.getInstance().getKey();
        }
        // Checks run in order, empty text first and then the format check in
        // CommonUtils.checkPhoneNumber; each failing check shows its own toast and returns before
        // any request is built.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
            return;
        }
        if (!CommonUtils.checkPhoneNumber(phone)) {
            ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
            return;
        }
        RequestParams params =new RequestParams();
        try {
            // If encryption throws, an error toast is shown and no request goes out.
            params.put("phone",AESTransportUtil.encrypt(phone,key));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // Only onSuccess is overridden, so a connection failure gives no toast here, unlike
        // sendSmsCode1 below.
        Http.post(ValidationPhoneActivity.this, Urls.PHONE_EXISTS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("电话是否存在-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    // Handled states: 100 goes on to read the flag, 120 calls
                    // App.getInstance().getKey() without repeating this request, 101 shows the
                    // server's own message via ErrorParser, and any other value shows a generic
                    // error toast. A body that fails JSON parsing is only printed.
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Example: a reply with state 100 and data {"flag":2} counts as a free
                        // number and continues; any other flag, such as 1, shows the
                        // already-exists toast and stays here.
                        int flag = data.getInt("flag");
                        if (flag == 2) {//不存在
                            // The SMS request is sent without waiting for its reply; the next
                            // screen opens at once and starts its own 60-second resend countdown.
                            sendSmsCode1(phone);
                            startActivity(new Intent(ValidationPhoneActivity.this,ValidationPhoneCodeActivity.class).putExtra("tel",phone));
                            finish();
                        } else {
                            ToastUtils.makeText(ValidationPhoneActivity.this, "电话号码已存在 ！");//存在
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneActivity.this, errorParser.parseJSON(response));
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
    public void sendSmsCode1(String phone) {
        // Unlike phoneExists, the number goes out without encryption, under the parameter name
        // "telephone".
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        LogTool.d(phone + "phoneDC");
        Http.post(ValidationPhoneActivity.this, Urls.SEND_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("验证码返回1-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    // Success needs no action because the code screen is already open; only the
                    // failure states give feedback.
                    if (state == 100) {
                        //验证码获取成功
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ValidationPhoneActivity.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 当连接失败的时候调用
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // This toast is the only feedback when the send request cannot reach the server.
                ToastUtils.makeText(ValidationPhoneActivity.this,"连接失败");
            }
        });
    }
}
