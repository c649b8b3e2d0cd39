/*
 * Checks a phone number that the user wants to bind. The number is read, validated on the device,
 * encrypted with the transport key and posted to the server's phone-exists endpoint. When the
 * server answers with status 100 and data.flag 2, sendSmsCode1 posts the plain number for an SMS
 * code. The screen then at once opens ValidationPhoneCodeActivity with the number as "tel" and
 * closes itself. Other answers show the server's error text, a fixed warning or a generic error
 * toast. Starting the next screen and finishing this one do not wait for the SMS response.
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

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * Button-like text that starts the check.
     */
    private TextView mTextNext;
    /**
     * Input for the phone number to bind.
     */
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initTitle();
        setBaseTitle("绑定手机号");
        setHideMenu();

        mTextNext = (TextView) findViewById(R.id.bind_phone_next);
        mEditText = (EditText) findViewById(R.id.et_bind_phone);
        mTextNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneExists declares Exception, so the click handler catches and prints anything
                // it throws instead of letting it reach the UI thread.
                try {
                    phoneExists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void phoneExists() throws Exception {
        final String phone = mEditText.getText().toString().trim();
        // The transport key comes from preferences first, and from the App instance when the
        // stored key is empty.
        String key = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            key = App.getInstance().getKey();
        }
        // The input is trimmed first, so whitespace alone counts as empty; the emptiness check
        // runs before the format check.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
            return;
        } else if (!CommonUtils.checkPhoneNumber(phone)) {
            ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
            return;
        } else {
            RequestParams params = new RequestParams();
            // If encryption fails, a generic error toast is shown and no request is sent.
            try {
                params.put("phone", AESTransportUtil.encrypt(phone, key));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.makeTextError(getApplicationContext());
                return;
            }
            // Only onSuccess is overridden here, so a failed connection gets no toast from this
            // screen.
            Http.post(this, Urls.PHONE_EXISTS, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    // The body is decoded with the platform default charset before being logged
                    // and parsed.
                    String result = new String(responseBody);
                    LogTool.i("电话是否存在-->" + result);
                    StateParser stateParser = new StateParser();
                    try {
                        // StateParser pulls the status code: 100 is handled as success, 120 as
                        // needing a key, 101 as a server error carrying text; anything else gets
                        // the generic toast.
                        Integer bindStatus = stateParser.parseJSON(result);
                        if (bindStatus == 100) {
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(result);
                            JSONObject dataObject;
                            dataObject = jsonObject.getJSONObject("data");
                            // Only flag 2 moves on; any other flag value, such as 1, shows the
                            // warning not to enter an existing number.
                            int flag = dataObject.getInt("flag");
                            if (flag == 2) {
                                // The SMS request is fired first, then navigation happens without
                                // waiting for its result.
                                sendSmsCode1(phone);
                                startActivity(new Intent(BindPhoneActivity.this, ValidationPhoneCodeActivity.class).putExtra("tel", phone));
                                finish();
                            } else {
                                ToastUtils.makeText(BindPhoneActivity.this, "请不要输入现有手机号 ！");
                            }
                        } else if (bindStatus == 120) {
                            // For status 120 the App key is fetched again, and the user must tap
                            // again to retry.
                            App.getInstance().getKey();
                        } else if (bindStatus == 101) {
                            ErrorParser parser = new ErrorParser();
                            String e = parser.parseJSON(result);
                            ToastUtils.makeText(BindPhoneActivity.this, e);
                        } else {
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the number unencrypted under "telephone". A success (100) shows nothing, 120 fetches
     * the key again, 101 shows the server's message, and other codes or a connection failure show
     * a toast.
     */
    public void sendSmsCode1(final String phone) {
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        LogTool.d(phone + "phoneDC");
        Http.post(BindPhoneActivity.this, Urls.SEND_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("验证码返回1-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    Integer sendStatus = stateParser.parseJSON(result);
                    // Success needs no action because the caller has already moved to the code
                    // screen.
                    if (sendStatus == 100) {
                    } else if (sendStatus == 120) {
                        App.getInstance().getKey();
                    } else if (sendStatus == 101) {
                        ErrorParser parser = new ErrorParser();
                        String e = parser.parseJSON(result);
                        ToastUtils.makeText(BindPhoneActivity.this, e);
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
                ToastUtils.makeText(BindPhoneActivity.this, "连接失败");

            }

        });
    }
}
