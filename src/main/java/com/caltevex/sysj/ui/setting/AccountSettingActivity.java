/*
 * Account settings screen: shows the phone number, the account name and which of WeChat, QQ and
 * Sina are bound, and opens the password, forgotten-password, phone-rebind and account-change
 * screens. getAccountInfo posts for the current user's data and, on state 100, fills the views and
 * stores the account in PrefUtils. onResume refreshes phone and account from PrefUtils each time
 * the screen comes back, so stored values are shown until the server reply overwrites them.
 */
package com.caltevex.sysj.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.user.VerifyPhoneActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 账号设置
 */
public class AccountSettingActivity extends BaseActivity {
    private TextView mTextPwd, mTextTel, mTextAccount,tx_pwd_forgot;
    private LinearLayout mLayoutPhone, mLayoutAccount;
    private ImageView mImageQQ, mImageWeixin, mImageAcount, mImageSina;
    /**
     * Filled only by a state-100 account reply, and read by the phone-rebind click.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        initTitle();
        setBaseTitle("账号设置");
        setHideMenu();

        mImageAcount = (ImageView) findViewById(R.id.img_acctount_right);
        mLayoutPhone = (LinearLayout) findViewById(R.id.setting_modify_phone);
        mLayoutAccount = (LinearLayout) findViewById(R.id.setting_modify_account);
        mTextPwd = (TextView) findViewById(R.id.setting_modify_pwd);
        mTextTel = (TextView) findViewById(R.id.account_setting_tel);
        mTextAccount = (TextView) findViewById(R.id.account_setting_account);
        mImageQQ = (ImageView) findViewById(R.id.account_setting_qq);
        mImageWeixin = (ImageView) findViewById(R.id.account_setting_weixin);
        mImageSina = (ImageView) findViewById(R.id.account_setting_sina);
        tx_pwd_forgot = (TextView) findViewById(R.id.tx_pwd_forgot);
        tx_pwd_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSettingActivity.this,VerifyPhoneActivity.class);
                // Passes style 4 and the phone stored in PrefUtils, not the one from the server
                // reply.
                intent.putExtra("style",4);
                intent.putExtra("tel",PrefUtils.getInstance().getPhone());
                startActivity(intent);
            }
        });

        getAccountInfo();

        /**
         * 修改密码
         */
        mTextPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingActivity.this, ChangePwdActivity.class));
            }
        });

        /**
         * 换绑手机号
         */
        mLayoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the phone from the loaded user and falls back to the stored phone while
                // the reply has not arrived or did not succeed.
                startActivity(new Intent(AccountSettingActivity.this, ChangeBindPhoneActivity.class).putExtra("tel", user != null ? user.getPhone() : PrefUtils.getInstance().getPhone()));
            }
        });

        /**
         * 修改账号
         */
        mLayoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingActivity.this, ChangePwsLActivity.class));
            }
        });
    }

    private void getAccountInfo() {
        // The user id is appended to the URL path, and the request body is empty.
        Http.post(this, Urls.GET_ACCOUNT_INFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取个人账号资料-->" + result);
                Integer state = null;
                StateParser stateParser = new StateParser();
                try {
                    state = stateParser.parseJSON(result);
                    if (state == 100) {
                        UserParser parser = new UserParser();
                        user = parser.parseJSON(result);

                        mTextTel.setText(user.getPhone());
                        mTextAccount.setText(user.getAccount());
                        // Stored so that onResume can show the account again when the screen
                        // returns.
                        PrefUtils.getInstance().setAccount(user.getAccount());
                        // The account icon is only ever made visible, here or in onResume, and
                        // never hidden, so it stays shown once a non-empty account was seen.
                        if (!TextUtils.isEmpty(user.getAccount())) {
                            mImageAcount.setVisibility(View.VISIBLE);
                        }
                        /** 1,微信,2,QQ,3,新浪 */
                        String apps = user.getApps();
                        // Bindings are found by substring match. For example, apps "1,3" switches
                        // the WeChat and Sina icons to their bound images and leaves QQ as laid
                        // out.
                        if (!TextUtils.isEmpty(apps)) {
                            if (apps.contains("1")) {
                                mImageWeixin.setImageResource(R.drawable.weixin);
                            }
                            if (apps.contains("2")) {
                                mImageQQ.setImageResource(R.drawable.qq);
                            }
                            if (apps.contains("3")) {
                                mImageSina.setImageResource(R.drawable.sina);
                            }
                        }

                    } else if (state == 120) {
                        // Only App.getKey() is called; the account request is not repeated here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String errorMsg = errorParser.parseJSON(result);
                        ToastUtils.makeText(AccountSettingActivity.this, errorMsg);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the views keep their current text.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone shown comes from PrefUtils, not from user, so a number saved there by another
        // screen replaces the server's value when returning.
        mTextTel.setText(PrefUtils.getInstance().getPhone());
        if (!TextUtils.isEmpty(PrefUtils.getInstance().getAccount())) {
            mImageAcount.setVisibility(View.VISIBLE);
        }
        mTextAccount.setText(PrefUtils.getInstance().getAccount());

    }
}
