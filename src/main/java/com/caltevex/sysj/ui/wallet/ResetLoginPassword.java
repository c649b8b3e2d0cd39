/*
 * Changes either the payment password or the wallet login password, chosen by the "flag" extra.
 * onCreate sets labels, hints and the target URL for that mode, onClick validates the three
 * fields, and resetPwd posts hashes of the old and new passwords to the chosen URL. The "isNew"
 * extra hides the old-password row, skips its check and sends an empty old password instead. A
 * reply with status 100 stores "0" through setResetPaw and closes the screen.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ResetLoginPassword extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ResetLoginPassword";

    //重置实名登录密码
    private EditText mEdt1, mEdt2, mEdt3;
    //文字显示
    private TextView mText1, mText2, mText3, mTextPwdMag;
    //按钮
    private Button mBtn;
    //是否新设置密码（无原密码）
    private boolean isNewB;
    //标志
    private int flag;
    /**
     * Row holding the old-password field, hidden when isNew is true.
     */
    private LinearLayout oldPassLl;
    /**
     * Endpoint picked once in onCreate from flag and used by resetPwd.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_login_password);
        initTitle();
        setHideMenu();
        // 2 selects payment-password mode. Every other value, including 0 from a missing key,
        // selects login-password mode.
        flag = getIntent().getExtras().getInt("flag");
        mBtn = (Button) findViewById(R.id.btn_sure_update_pwd);
        mBtn.setOnClickListener(this);
        oldPassLl = (LinearLayout) findViewById(R.id.old_passllid);
        isNewB = getIntent().getExtras().getBoolean("isNew",false);
        mEdt1 = (EditText) findViewById(R.id.edt_pwd_1);
        mEdt2 = (EditText) findViewById(R.id.edt_pwd_2);
        mEdt3 = (EditText) findViewById(R.id.edt_pwd_3);
        mText1 = (TextView) findViewById(R.id.txt_pwd_1);
        mText2 = (TextView) findViewById(R.id.txt_pwd_2);
        mText3 = (TextView) findViewById(R.id.txt_pwd_3);
        mTextPwdMag = (TextView) findViewById(R.id.txt_pwd_mag_type);
        if (flag == 2)
        {
            mText1.setText("原支付密码");
            mText2.setText("新支付密码");
            mText3.setText("确认新密码");
            url = Urls.UPDATE_PAY_PWD;
            setBaseTitle("重置支付密码");
        } else
        {
            url = Urls.UPDATE_LOGIN_PWD;
            mText1.setTextSize(12);
            mText2.setTextSize(12);
            mText3.setTextSize(12);
            mEdt1.setTextSize(10);
            mEdt2.setTextSize(10);
            mEdt3.setTextSize(10);
            setBaseTitle("重置钱包中心登录密码");
            mTextPwdMag.setText("如果忘记登录密码");
            mEdt2.setHint("由6~16位英文或数字组成");
            mEdt3.setHint("由6~16位英文或数字组成");
        }
        // Applied after the mode branch, so this title overrides the one set in either mode.
        if(isNewB){
            oldPassLl.setVisibility(View.GONE);
            setBaseTitle("设置支付密码");
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: the old password unless isNew, then
        // new, then confirmation, then equality, then length. Each value is trimmed first.
        if (TextUtils.isEmpty(mEdt1.getText().toString().trim())&&!isNewB)
        {
            ToastUtils.makeText(this, "原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEdt2.getText().toString().trim()))
        {
            ToastUtils.makeText(this, "新密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEdt3.getText().toString().trim()))
        {
            ToastUtils.makeText(this, "确认新密码不能为空");
            return;
        }
        //判断两次密码是否一致
        if (!mEdt2.getText().toString().trim().equals(mEdt3.getText().toString().trim()))
        {
            ToastUtils.makeText(this, "两次密码输入不一致");
            return;
        }
        // Payment passwords must be exactly 6 characters, so "12345" or "1234567" is refused.
        // Login passwords may be 6 to 16 characters, so "abc123" passes and a 17-character value
        // fails. Only the length is tested here.
        if (flag == 2)
        {
            if (mEdt2.getText().toString().trim().length() != 6 || mEdt3.getText().toString().trim().length() != 6)
            {
                ToastUtils.makeText(this, "必须输入6位支付密码");
                return;
            }
        } else
        {
            if (mEdt2.getText().toString().trim().length() > 16 || mEdt2.getText().toString().trim().length() < 6||
                    mEdt3.getText().toString().trim().length() > 16 || mEdt3.getText().toString().trim().length() < 6)
            {
                ToastUtils.makeText(this, "登录密码由6~16位英文或数字组成");
                return;
            }
        }
        resetPwd();
    }

    //重置密码
    private void resetPwd()
    {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        if(isNewB){
            // With no existing password, the old value goes out as an empty string rather than a
            // hash.
            params.put("szxOldPwd", "");
        }else{
            // Passwords are sent as CommonUtils.md5 of the trimmed text, upper-cased. The
            // confirmation field is never sent.
            params.put("szxOldPwd", "" + CommonUtils.md5(mEdt1.getText().toString().trim()).toUpperCase());
        }
        params.put("szxNewPwd", "" + CommonUtils.md5(mEdt2.getText().toString().trim()).toUpperCase());

        Http.post(this, url, params, new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("修改登录密码-->" + result);
                StateParser stateParser = new StateParser();
                try
                {
                    Integer error;
                    error = stateParser.parseJSON(result);
                    // 100 counts as success. 120 calls App.getInstance().getKey() with no message,
                    // 101 reads data.prisErrorInfo from the reply and shows it, and any other code
                    // shows a generic error.
                    if (error == 100)
                    {
                        ToastUtils.makeText(ResetLoginPassword.this, "修改成功");
                        PrefUtils.getInstance().setResetPaw("0");
                        finish();
                    } else if (error == 120)
                    {
                        App.getInstance().getKey();
                    }else if (error==101){
                        //错误信息
                        ErrorParser errorParser=new ErrorParser();
                        // A 101 reply lacking a data object or prisErrorInfo throws JSONException
                        // and ends in the generic error toast below.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject obj = jsonObject.getJSONObject("data");
                        String msg = obj.getString("prisErrorInfo");
                        ToastUtils.makeText(ResetLoginPassword.this,msg);
                    } else
                    {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }
        });
    }
}
