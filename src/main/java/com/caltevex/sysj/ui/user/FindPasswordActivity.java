/*
 * Runs the first step of password recovery. It reads a phone number and checks it on the device,
 * then encrypts it with the stored transport key and asks the server whether an account exists for
 * it. If the server answers with state 100 and flag 1, it sends a request for a verification code
 * and opens VerifyPhoneActivity with style 2 and the number, then finishes. State 120 asks App for
 * a new key, state 101 shows the server's message, and any other state shows a generic error
 * toast.
 */
package com.caltevex.sysj.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class FindPasswordActivity extends BaseActivity {
    /**
     * 手机号
     */
    private EditText mEditTel;
    /**
     * 下一步按钮
     */
    private Button mButtonNext;
    private TextView back;
    private VerifyPhoneActivity ver;
    /**
     * Written from data.flag in the existence response. Only the value 1 continues the recovery
     * flow; any other value shows the "number does not exist" toast.
     */
    int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        mEditTel = (EditText) findViewById(R.id.reset_tel);
        back=(TextView)findViewById(R.id.forget_cancel);

        mButtonNext = (Button) findViewById(R.id.forget_next);
        mButtonNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // accountExists declares throws Exception, and anything that escapes it is
                    // only printed here, so the tap then has no visible effect.
                    accountExists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this activity from App's tracking before finishing, so App no longer
                // holds it after the user cancels.
                App.getInstance().removeActivity(FindPasswordActivity.this);
                finish();
            }
        });

    }

    /**
     * 检查手机号是否已注册，已注册则发送验证码并进入验证页面
     */
    private void accountExists() throws Exception {
        final String tel = mEditTel.getText().toString().trim();

        LogTool.d(tel+"DCTEL");
        // When no key is stored, App.getInstance().getKey() is called, but the local key keeps the
        // value read on this line.
        String key = PrefUtils.getInstance().getKey();//获取key值
        if(TextUtils.isEmpty(key))
            App.getInstance().getKey();

        // The empty check runs first, so checkPhoneNumber never receives an empty string. Each
        // failed check shows its own toast and returns before any request is built.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
            return;
        } else if (!CommonUtils.checkPhoneNumber(tel)) {
            ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
            return;
        }
        RequestParams params = new RequestParams();
        try {
             // If encryption throws, the stack trace is printed, an error toast is shown and no
             // request is sent.
             params.put("phone", AESTransportUtil.encrypt(tel, key));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }

        // The post is asynchronous and this handler overrides only onSuccess, so a failed
        // connection shows nothing from this class.
        Http.post(this, Urls.PHONE_EXISTS, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Decodes the bytes with the platform default charset.
                        String jsonMsg = new String(responseBody);
                        LogTool.i("电话号码是否存在-->" + jsonMsg);
                        StateParser sp = new StateParser();
                        try {
                            // StateParser turns the body into a state code: 100 means a valid
                            // session, 120 means the session needs a new initial key, and 101
                            // means the body carries an error message.
                            int p =sp.parseJSON(jsonMsg);
                            if(p==100) {//会话有效的情况下
                                // getJSONObject and getInt throw JSONException when data or flag
                                // is missing. The catch below only prints it, so the user sees no
                                // toast.
                                JSONObject jsonObject = new JSONObject(jsonMsg).getJSONObject("data");
                                flag = jsonObject.getInt("flag");

                                if (flag == 1) {
                                    // The code request is started here and not awaited; its result
                                    // comes back later through sendSmsCode1's own handler. The
                                    // next screen gets style 2 and the unencrypted number.
                                    sendSmsCode1(tel);
                                    Intent i = new Intent(FindPasswordActivity.this, VerifyPhoneActivity.class);
                                    // 找回密码
                                    i.putExtra("style", 2);
                                    // 手机号
                                    i.putExtra("tel", tel);
                                    startActivity(i);
                                    // Finishing removes this screen from the back stack, so going
                                    // back from verification does not return here.
                                    finish();
                                }else {
                                    ToastUtils.makeText(FindPasswordActivity.this, "电话号码不存在 ！");
                                }

                            }else if(p==120) {//若会话无效需要进行初始秘钥获取
                                // Only the key is refreshed and nothing is retried, so a new tap
                                // sends the existence check again.
                                App.getInstance().getKey();
                            }else if(p==101) {//有错误信息返回
                                ErrorParser ep=new ErrorParser();
                                String massage=ep.parseJSON(jsonMsg);
                                ToastUtils.makeText(FindPasswordActivity.this,massage);
                            }else {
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
    public void sendSmsCode1(final String phoneDC)
    {
        // The number goes in unencrypted under "telephone", unlike the existence check, which
        // sends the encrypted number under "phone".
        RequestParams params = new RequestParams();
        params.put("telephone", phoneDC);
        LogTool.d(phoneDC+"phoneDC");
        Http.post(this, Urls.SEND_VERIFICATION_CODE, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String jsonMsg = new String(responseBody);
                LogTool.i("验证码返回1-->" + jsonMsg);
                StateParser sp=new StateParser();
                try {
                    int p=sp.parseJSON(jsonMsg);

                    // State 100 needs no action because accountExists has already opened the
                    // verification screen.
                    if(p==100){//会话有效的情况下
                    }
                    else if(p==120) {//若会话无效需要进行初始秘钥获取
                        App.getInstance().getKey();
                    }else if(p==101) {//有错误信息返回
                        ErrorParser ep=new ErrorParser();
                        String massage=ep.parseJSON(jsonMsg);
                        ToastUtils.makeText(FindPasswordActivity.this,massage);
                    }else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Any connection or HTTP failure shows a "connection failed" toast.
                ToastUtils.makeText(FindPasswordActivity.this,"连接失败");
            }
        });
    }

}
