/*
 * Lets the user pick a six-character payment password, enter it twice, and then asks the server to
 * open the wallet. onclick validates the two fields and stores the password on an OpenWallet
 * object; openWallet then builds the request from PrefUtils data, device identifiers and a digest
 * of that password. On a 100 state the activity saves the returned account, sets CheckoutCounter's
 * onresum field, closes itself and opens WalletMainActivity. A static instance field, set in
 * onCreate and cleared in onDestroy or setInstance, lets other screens reach the live activity.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletSetPayPwdQuickly extends BaseActivity {
    private ProgressDialog pd;
    private EditText mTextPayPwd,mTextSurePwd;
    private OpenWallet wallet;
    /**
     * Static handle returned by getInstance. It is null before onCreate runs, and again after this
     * same instance is destroyed or after setInstance is called.
     */
    private static WalletSetPayPwdQuickly instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_pay_pwd);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        instance = WalletSetPayPwdQuickly.this;
        // Holds only the payment password, from a successful validation until openWallet reads it
        // back.
        wallet = new OpenWallet();
        mTextPayPwd = (EditText) findViewById(R.id.wallet_pay_pwd);
        mTextSurePwd = (EditText) findViewById(R.id.wallet_sure_pay_pwd);
    }

    public static WalletSetPayPwdQuickly getInstance(){
        return instance;
    }
    public  void setInstance(){
        instance = null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed late from clearing a newer
        // instance that has already registered itself.
        if (instance == this) {
            instance = null;
        }
        // Also passes this activity to App.removeActivity during teardown.
        App.getInstance().removeActivity(this);
    }

    public void onclick(View view) {
        switch (view.getId()){
            case R.id.wallet_resetpaypwd_btn :
                // Both values are trimmed, so leading and trailing spaces count neither toward the
                // length rule nor in the comparison.
                String payPwd =mTextPayPwd.getText().toString().trim();
                String surePwd = mTextSurePwd.getText().toString().trim();
                // Checks run in this order: confirmation empty, password empty, length exactly 6,
                // then equality. The first failure shows a toast and returns before any request.
                // For example, "12345" typed twice passes both empty checks and stops at the
                // length check.
                if(TextUtils.isEmpty(surePwd)){
                    ToastUtils.makeText(getApplicationContext(),"支付密码不能为空！");
                    return;
                }
                if(TextUtils.isEmpty(payPwd)){
                    ToastUtils.makeText(getApplicationContext(),"支付密码不能为空！");
                    return;
                }
                if(payPwd.length()!=6){
                    ToastUtils.makeText(getApplicationContext(),"支付密码必须是6位数字！");
                    return;
                }
                if(!payPwd.equals(surePwd)){
                    ToastUtils.makeText(getApplicationContext(),"两次密码输入不一致！");
                    return;
                }
                wallet.setPaypwd(payPwd);
                openWallet();
                break;
            default:break;
        }
    }
    /**
     * 开通钱包
     */
    private void openWallet() {
        // A new cancelable dialog is made on each call. Cancelling it only hides it; the request
        // keeps running and its handler still executes.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // Account identity comes from PrefUtils. Name, identity number, login password and the
        // bank fields go out as empty strings.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxHelpMeAccount", PrefUtils.getInstance().getAccount());
        params.put("szxHelpMeName", "");
        params.put("szxIdentity", "");
        params.put("szxPhoneNumber", PrefUtils.getInstance().getPhone());
        params.put("szxLoginPassword", "");
        // Only CommonUtils.md5 of the password is sent, upper-cased. The "" + prefix turns the
        // result into a String.
        params.put("szxPaymentPassword", ""+ CommonUtils.md5(wallet.getPaypwd()).toUpperCase());
        params.put("szxBankCardNumber", "");
        params.put("szxBankLine", "");
        params.put("szxBankName", "");
        params.put("szxPhoneIMEI", CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this));

        Http.post(this, Urls.WALLET_ACCOUNT_CREATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The response bytes are decoded with the platform default charset before parsing.
                final String s = new String(bytes);
                LogTool.i("开通钱包-->" + s);

                StateParser p = new StateParser();
                try {
                    // Only states 100, 120 and 101 get their own handling; any other value falls
                    // through to the generic error toast.
                    Integer state = p.parseJSON(s);
                    if(state==100){
                        pd.dismiss();
                        // On state 100 the activation flag becomes 2, and the stored account is
                        // replaced with szxHelpMeAccount from the response's data object.
                        PrefUtils.getInstance().setIsActivation(2);
                        ToastUtils.makeText(WalletSetPayPwdQuickly.this,"开通钱包成功！");
                        JSONObject res = new JSONObject(s).getJSONObject("data");
                        PrefUtils.getInstance().setAccount(res.getString("szxHelpMeAccount"));
                        if (CheckoutCounter.getInstance()!=null){
                            CheckoutCounter.getInstance().onresum = true;
                        }
                        // Finishing first keeps this screen off the back stack, so pressing back
                        // in WalletMainActivity does not return here.
                        finish();
                        startActivity(new Intent(WalletSetPayPwdQuickly.this,WalletMainActivity.class));
                    }else if(state == 120){
                        //token失效重新登陆id
                        App.getInstance().getKey();
                        pd.dismiss();
                    }else if (state==101){
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(WalletSetPayPwdQuickly.this,errorParser.parseJSON(s));
                    }else{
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failure: the dialog closes and the generic error toast appears.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });



    }


}
