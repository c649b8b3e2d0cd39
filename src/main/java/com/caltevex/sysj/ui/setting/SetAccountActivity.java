/*
 * Lets the user choose a payment account name and bind it to their profile in two server round
 * trips. isAccount validates the trimmed text locally, then asks Urls.ACCOUNT_EXISTS about the
 * name, and only when that reply's data.flag is 2 does it call setAccount, which posts the name to
 * Urls.BIND_ACCOUNT with the stored user id appended. A successful bind caches the name in
 * PrefUtils and closes the screen. Both replies share one status scheme: tag 100 is success, 120
 * calls App.getInstance().getKey(), 101 shows the server's error text, and anything else shows a
 * generic error toast.
 */
package com.caltevex.sysj.ui.setting;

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
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAccountActivity extends BaseActivity {
    /**
     * Confirm button. Its click starts the existence check, and it is made unclickable only while
     * the bind request runs.
     */
    private TextView mTextSure;
    private EditText mEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_account);
        initTitle();
        setBaseTitle("支付账号");
        setHideMenu();

        mTextSure= (TextView) findViewById(R.id.set_account);
        mEditText= (EditText) findViewById(R.id.et_bind_account);

        mTextSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Taps are not blocked during the existence check, so each tap sends its own
               // request. Only setAccount disables the button.
               isAccount();

            }
        });

    }
    private void isAccount() {//校验账号是否存在
        // Trimmed so surrounding spaces neither count toward the length nor reach the server. For
        // example, "  abc123 " becomes "abc123", which has length 6 and passes the range check.
        final  String account=mEditText.getText().toString().trim();
        // Rejects anything outside 6 to 16 characters, including the empty string, before any
        // character checks run. For example, "ab12" (4 characters) and any 17-character name both
        // stop here with the format toast.
        if(account.length()<6||account.length()>16){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.makeText(getApplicationContext(), "账号不能为空！");
            return;
        }
        // Three CommonUtils checks follow, and each ends the method with the same format toast
        // when it rejects the text. checkAZ09 must return true, while checkOnlyNum and checkOnlyAZ
        // must both return false.
        if(!CommonUtils.checkAZ09(account)){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
            return;
        }
        if(CommonUtils.checkOnlyNum(account)){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");

            return;
        }
        if(CommonUtils.checkOnlyAZ(account)){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");

            return;
        }
        if(account.length()<6||account.length()>16){
            ToastUtils.makeText(getApplicationContext(),"支付账号为6-16位英文与数字组合！");
            return;
        }
        // account is final so the callback below can pass this exact value on to setAccount.
        final RequestParams params = new RequestParams();
        params.put("account", account);


        Http.post(this, Urls.ACCOUNT_EXISTS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("账号是否存在-->" + json);

                StateParser parser = new StateParser();
                try {
                    // A malformed body throws JSONException, which is only printed, so the user
                    // then sees no toast at all.
                    Integer tag = parser.parseJSON(json);

                    if (tag == 100) {
                        JSONObject object = new JSONObject(json);
                        JSONObject data=object.getJSONObject("data");
                        // getJSONObject and getInt throw JSONException when data or flag is
                        // absent, so that case lands in the same catch.
                        int flag=data.getInt("flag");
            // Only flag 2 leads to binding. Every other value shows the account-already-exists
            // toast.
            if(flag==2){
                setAccount(account);
            }else {
                ToastUtils.makeText(SetAccountActivity.this,"账号已存在 ！");

            }

                    } else if (tag == 120) {
                        // Nothing is retried after getKey, so the user has to tap again.
                        App.getInstance().getKey();
                    } else if (tag == 101) {
                        ErrorParser pareser = new ErrorParser();
                         String str = pareser.parseJSON(json);
                        ToastUtils.makeText(SetAccountActivity.this,str);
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
     * The value checked in isAccount is reused, so the name whose existence reply arrived is what
     * gets bound. Here it is checked only against CommonUtils.check.
     */
    private void setAccount(final String account){
        if (TextUtils.isEmpty(account)) {
            ToastUtils.makeText(getApplicationContext(), "账号不能为空！");
            return;
        }
        // A name rejected by CommonUtils.check stops here with the out-of-range-characters toast,
        // and no bind request is sent.
        if (!CommonUtils.check(account)) {
            ToastUtils.makeText(getApplicationContext(), "账号中包含范围外的字符！");
            return;
        }


        // Blocks repeated taps while the bind request is pending. It is re-enabled when the
        // request finishes.
        mTextSure.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("account", account);

        // The user id from PrefUtils is appended to the bind URL, so the name is bound to
        // whichever user id is currently stored.
        Http.post(this, Urls.BIND_ACCOUNT + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("设置账号-->" + json);

                StateParser parser = new StateParser();
                try {
                    Integer tag = parser.parseJSON(json);
                    if (tag == 100) {
                        // The name is cached locally only after tag 100. On any other tag, local
                        // state is unchanged and the screen stays open.
                        PrefUtils.getInstance().setAccount(account);
                        ToastUtils.makeText(getApplicationContext(),"账号设置成功！");

                        // Sets the shared preference "isFrist" to true before the screen finishes.
                        // Any reader must use that same key.
                        App.getSharePreferenceUtil().saveSharedPreferences("isFrist", true);
                        SetAccountActivity.this.finish();

                    } else if (tag == 120) {
                        App.getInstance().getKey();
                    } else if (tag == 101) {
                        ErrorParser pareser = new ErrorParser();
                        String str = pareser.parseJSON(json);
                        ToastUtils.makeText(SetAccountActivity.this, str);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and after failure alike, so the button also comes
                // back when the bind fails or parsing throws.
                mTextSure.setClickable(true);
            }
        });
    }

}
