/*
 * Lets the user freeze their wallet. onclick checks that the account and password fields are
 * filled, then freezonWallete posts the account, the hashed password and the stored key id to the
 * freeze endpoint. The response status decides what follows: 100 closes this screen and opens the
 * WalletFrozend confirmation, 101 shows the server's error text, 120 calls
 * App.getInstance().getKey(), and any other status shows a generic error toast. The progress
 * dialog in pd stays up from sending until onSuccess handles the reply.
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

/**冻结钱包页面，冻结成功后跳转到冻结完成界面
 *
 */
public class WalletFreasePage extends BaseActivity{
    /**
     * Account and pay-password inputs bound in onCreate; both are read trimmed, once for
     * validation and again when building the request.
     */
    private EditText mEdtAcount,mEdtPwd;
    /**
     * A new dialog is created on each freeze attempt, and every branch of the success callback
     * dismisses it.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_freasepage);
        initTitle();
        setBaseTitle("冻结钱包");
        setHideMenu();
        mEdtAcount = (EditText)findViewById(R.id.edt_forzen_acount);
        mEdtPwd = (EditText)findViewById(R.id.edt_forzen_pwd);
    }
    /**
     * Handles only the freeze button. The checks run in order, so an empty account is reported
     * before the password is looked at. Whitespace-only input counts as empty because of trim.
     */
    public void onclick(View v){
        switch (v.getId()){
            case R.id.wallet_freasepage_btn:
                if (TextUtils.isEmpty(mEdtAcount.getText().toString().trim())){
                    ToastUtils.makeText(this,"请输入结近账号");
                    // break leaves the switch, so no request is sent.
                    break;
                }
                if (TextUtils.isEmpty(mEdtPwd.getText().toString().trim())){
                    ToastUtils.makeText(this,"请输入密码");
                    break;
                }
                freezonWallete();

                break;
        }
    }

    private void freezonWallete() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // Cancelable: the back key hides the dialog but does not stop the request already posted.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType","1");
        params.put("szxLoginName", mEdtAcount.getText().toString().trim());
        // The trimmed password is hashed with CommonUtils.md5 and upper-cased before sending, so
        // only the hash goes into params.
        params.put("szxPayPwd",""+CommonUtils.md5(mEdtPwd.getText().toString().trim()).toUpperCase());
        Http.post(this, Urls.FREEZE_PURSE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // new String(bytes) decodes the body with the platform default charset.
                String result = new String(bytes);
                LogTool.i("冻结钱包-->"+result);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100){//成功
                        pd.dismiss();

                        // Calling finish() before startActivity takes this form off the back
                        // stack, so Back from the confirmation screen does not return here.
                        finish();
                        startActivity(new Intent(WalletFreasePage.this,WalletFrozend.class));

                    }else if (state == 120){
                        //找不到钥匙
                        pd.dismiss();
                        App.getInstance().getKey();
                    }else if (state == 101){
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        JSONObject jsonObject=null;
                        try {
                            // Status 101 carries its message in data.prisErrorInfo, and an empty
                            // value falls back to a fixed account-or-password message. A missing
                            // data object or key throws JSONException, which is only printed, so
                            // no toast appears.
                            jsonObject=new JSONObject(result);
                            jsonObject=jsonObject.getJSONObject("data");
                            String error=jsonObject.getString("prisErrorInfo");
                            if(TextUtils.isEmpty(error)) {
                                ToastUtils.makeText(WalletFreasePage.this, "账号或密码错误");
                            }else{
                                ToastUtils.makeText(WalletFreasePage.this, error);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }else {
                        pd.dismiss();
                        // Any other status gets the generic error toast, shown with the
                        // application context.
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e1) {
                    // A body the parser cannot read only closes the dialog; the user sees no
                    // message.
                    pd.dismiss();
                    e1.printStackTrace();
                }
            }
        });
    }

}
