/*
 * Changes or sets the password, with the "type" extra choosing the mode. Type 0, the default,
 * needs the old password, encrypts old and new with the transport key and posts them to
 * UPDATE_PASSWD plus the user id. Type 1 hides the old-password field and posts the new password
 * to COMMITPWD. On status 100 the screen closes; for type 1 it first resets the preference flag to
 * "0".
 */
package com.caltevex.sysj.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
    /**
     * Fields for the confirm button and the new, repeated and old password inputs.
     */
    private Button mButtonSure;
    private EditText mEditNewPwd, mEditNewPwd2, mEditOldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // type is read before the views are looked up, because the visibility of the old-password
        // field depends on it.
        type = getIntent().getIntExtra("type", 0);
        initTitle();
        setBaseTitle("修改密码");
        setHideMenu();

        mEditNewPwd = (EditText) findViewById(R.id.change_new_pwd);
        mEditNewPwd2 = (EditText) findViewById(R.id.change_new_pwd2);
        mEditOldPwd = (EditText) findViewById(R.id.change_old_pwd);
        mButtonSure = (Button) findViewById(R.id.btn_change_pwd);

        if (type == 1) {
            mEditOldPwd.setVisibility(View.GONE);
        } else {
            mEditOldPwd.setVisibility(View.VISIBLE);
        }

        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    /**
     * Declared after onCreate but set there from the intent; 0 holds only when no extra is given.
     */
    int type = 0;

    /*
     * 修改密码
     */
    private void updatePwd() {
        String pwd = mEditNewPwd.getText().toString().trim();
        String pwd2 = mEditNewPwd2.getText().toString().trim();
        String oldPas = mEditOldPwd.getText().toString().trim();
        // The key is needed only for encryption in type 0.
        String key = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            App.getInstance().getKey();
        }
        // Type 0 also needs the old password filled in; type 1 checks only the two new entries.
        if (type == 0) {
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2) || TextUtils.isEmpty(oldPas)) {
                ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
                return;
            }
        } else {
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
                ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
                return;
            }
        }

        // The match is checked only after the emptiness checks, so both values are non-empty here.
        if (!pwd.equals(pwd2)) {
            ToastUtils.makeText(getApplicationContext(), "两次密码不一致！");
            return;
        }
        if (type == 0) {
            // A trimmed length from 6 to 15 passes; for example, 5 or 16 characters shows the
            // length toast.
            if (pwd.length() < 6 || pwd.length() > 15 || pwd2.length() < 6 || pwd2.length() > 15 || oldPas.length() < 6 || oldPas.length() > 15) {
                ToastUtils.makeText(getApplicationContext(), "密码长度在6—16位字符之间！");
                return;
            }
        } else {
            if (pwd.length() < 6 || pwd.length() > 15 || pwd2.length() < 6 || pwd2.length() > 15) {
                ToastUtils.makeText(getApplicationContext(), "密码长度在6—16位字符之间！");
                return;
            }
        }
        RequestParams params = new RequestParams();
        String url = "";
        if (type == 1) {
            // pwd2 is sent as is, without encryption; it equals pwd by this point.
            params.put("sNewPwd", pwd2);

            url = Urls.COMMITPWD;

        } else {
            try {
                params.put("oldPass", AESTransportUtil.encrypt(oldPas, key));
                params.put("newPass", AESTransportUtil.encrypt(pwd2, key));
                // The URL is built inside the try, so an encryption failure returns before any
                // post with an empty URL.
                url = Urls.UPDATE_PASSWD + PrefUtils.getInstance().getUserId();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.makeTextError(getApplicationContext());
                return;
            }
        }
        // Only onSuccess is overridden, so a connection failure shows nothing here.
        Http.post(ChangePwdActivity.this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("修改密码-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    Integer updateResult = stateParser.parseJSON(result);
                    if (updateResult == 100) {
                        // The reset flag is changed only after a confirmed success in set-password
                        // mode.
                        if (type == 1) {
                            PrefUtils.getInstance().setResetPaw("0");
                        }
                        // The toast uses the application context, so it still shows after the
                        // activity finishes.
                        ChangePwdActivity.this.finish();
                        ToastUtils.makeText(getApplicationContext(), "密码修改成功！");
                    } else if (updateResult == 120) {
                        App.getInstance().getKey();
                    } else if (updateResult == 101) {
                        ErrorParser parser = new ErrorParser();
                        String e = parser.parseJSON(result);
                        ToastUtils.makeText(ChangePwdActivity.this, e);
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
