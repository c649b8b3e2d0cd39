/*
 * Opens a wallet with only a payment password, using the same confirm, length and match checks as
 * the full flow. It posts to Urls.WALLET_ACCOUNT_CREATE the account, phone, device IMEI and MAC,
 * and the MD5 of the payment password, sending empty strings for the name, identity, login
 * password and bank fields. The wallet object is created empty in onCreate rather than read from
 * the intent. On state 100 it records activation and finishes without navigating anywhere; states
 * 120 and 101, other states, and failures are handled as in the full flow.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.OpenWallet;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 只设置支付密码开通钱包，其余开户信息留空
 */
public class WalletSetPayPwdByHelper extends BaseActivity {
    private EditText mTextPayPwd;
    private EditText mTextSurePwd;
    private static WalletSetPayPwdByHelper instance;
    private ProgressDialog pd;
    /**
     * A new, empty OpenWallet; only its payment password is ever set, in onclick.
     */
    private OpenWallet wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_pay_pwd);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        instance = this;
        wallet = new OpenWallet();
        mTextPayPwd = (EditText) findViewById(R.id.wallet_pay_pwd);
        mTextSurePwd = (EditText) findViewById(R.id.wallet_sure_pay_pwd);
    }

    public static WalletSetPayPwdByHelper getInstance(){
        return instance;
    }
    public void setInstance(){
        instance=null;
    }

    /**
     * Not set as a listener in this class. The checks run in order (confirm empty, password empty,
     * length after trim, match). Both empty checks show the same message, so the toast does not
     * say which field is blank. For example, "654321" and "654312" pass the length check and fail
     * on the match.
     */
    public void onclick(View v){
        switch (v.getId()) {
            case R.id.wallet_resetpaypwd_btn:  //支付密码
                String payPwd = mTextPayPwd.getText().toString().trim();
                String surePwd = mTextSurePwd.getText().toString().trim();

                if(TextUtils.isEmpty(surePwd)) {
                    ToastUtils.makeText(getApplicationContext(),"支付密码不能为空！");
                    return;
                }else if(TextUtils.isEmpty(payPwd)) {
                    ToastUtils.makeText(getApplicationContext(),"支付密码不能为空！");
                    return;
                }else if(payPwd.length()!=6){
                    ToastUtils.makeText(getApplicationContext(),"支付密码必须是6位数字！");
                    return;
                }else if(!payPwd.equals(surePwd)){
                    ToastUtils.makeText(getApplicationContext(),"两次密码输入不一致！");
                    return;
                }else {
                    wallet.setPaypwd(payPwd);
                    openWallet();
                }
                break;

        }
    }

    private void openWallet(){
        // Cancelable, so the user can close it while the request runs; each response branch still
        // calls dismiss.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxHelpMeAccount",PrefUtils.getInstance().getAccount());
        // Identity, login-password and bank fields are sent as empty strings rather than left out,
        // so the request carries the same keys as the full account-opening form.
        params.put("szxHelpMeName","");
        params.put("szxIdentity","");
        params.put("szxPhoneNumber",PrefUtils.getInstance().getPhone());
        params.put("szxLoginPassword","");
        // The only hashed value: the upper-cased result of CommonUtils.md5 on the six-character
        // payment password.
        params.put("szxPaymentPassword",""+CommonUtils.md5(wallet.getPaypwd()).toUpperCase());
        params.put("szxBankCardNumber","");
        params.put("szxBankLine","");
        params.put("szxBankName","");
        params.put("szxPhoneIMEI",CommonUtils.getIMEI(this));
        params.put("szxPhoneMac",CommonUtils.getLocalMacAddress(this));
        Http.post(this, Urls.WALLET_ACCOUNT_CREATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("开通钱包-->"+result);
                StateParser stateParser = new StateParser();
                try {
                    Integer c = stateParser.parseJSON(result);
                    // State 100: save activation state 2, show a toast and close this screen;
                    // unlike the full flow there is no onward navigation.
                    if (c==100){
                        pd.dismiss();
                        PrefUtils.getInstance().setIsActivation(2);
                        ToastUtils.makeText(WalletSetPayPwdByHelper.this, "开通钱包成功！");
                                finish();
                    }else if (c==120){
                        // State 120 only refreshes the key through App.getKey(); the request is
                        // not retried.
                        App.getInstance().getKey();
                        pd.dismiss();
                    }else if (c==101){
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        String errorJSON = errorParser.parseJSON(result);
                        ToastUtils.makeText(WalletSetPayPwdByHelper.this,errorJSON);
                    }else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    @Override
    protected void onDestroy() {
        //继承了Activity的onDestroy方法
        super.onDestroy();
        // Cleared only while it still points here, so destroying an older copy leaves a newer
        // instance reachable.
        if (instance == this) {
            instance = null;
        }
        App.getInstance().removeActivity(this);
    }


}
