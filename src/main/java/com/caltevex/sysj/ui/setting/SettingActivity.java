/*
 * Settings hub that routes taps on its rows to the matching settings screens and runs the logout
 * sequence. onClick dispatches on the view id. Most rows start another activity, the
 * delete-account row only shows a toast, and the logout button opens DialogActivity for
 * confirmation with request code 1. When that dialog returns RESULT_OK, onActivityResult sends the
 * server logout notice through exitUserLogin and then calls logout. logout signs out through App,
 * opens LoginActivity and finishes both MainActivity and this screen.
 */
package com.caltevex.sysj.ui.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.UserInfoActivity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.PrivacyActivity;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * The activity is the single click listener for every row, so a new row needs both a
 * setOnClickListener call and a case in onClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTextPersonal;//个人信息设置
    private TextView mTextAbout;//关于
    private TextView mTextBlocked;//隐私中心
    private TextView mTextAccount; //账号设置
    private TextView mTextPrivacy;//隐私设置
    private Button mButtonLogOut;//退出登录
    private TextView mTextChat;//聊天设置
    private TextView setting_del;//注销账户
    private TextView mTextPush;//功能推送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitle();
        setBaseTitle("设置");

        mTextPersonal = (TextView) findViewById(R.id.setting_personal);
        mTextAbout = (TextView) findViewById(R.id.setting_about);
        mTextBlocked = (TextView) findViewById(R.id.setting_blocked);
        mTextAccount = (TextView) findViewById(R.id.setting_account);
        mTextPrivacy= (TextView) findViewById(R.id.setting_privacy);
        setting_del= (TextView) findViewById(R.id.setting_del);
        mTextChat= (TextView) findViewById(R.id.setting_chat);
        mButtonLogOut = (Button) findViewById(R.id.btn_login_out);
        mTextPush = (TextView) findViewById(R.id.setting_push);

        mTextPersonal.setOnClickListener(this);
        mTextAbout.setOnClickListener(this);
        mTextBlocked.setOnClickListener(this);
        mTextPrivacy.setOnClickListener(this);
        mTextChat.setOnClickListener(this);
        mTextAccount.setOnClickListener(this);
        mButtonLogOut.setOnClickListener(this);
        setting_del.setOnClickListener(this);
        mTextPush.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_personal://设置用户信息
                startActivity(new Intent(this,UserInfoActivity.class));
                break;
            case R.id.setting_account://账号设置
                startActivity(new Intent(this,AccountSettingActivity.class));
                break;

            case R.id.setting_privacy://隐私设置
                startActivity(new Intent(this,PrivacySettingActivity.class));
                break;

            case R.id.setting_chat://聊天设置
                startActivity(new Intent(this,ChatSettingActivity.class));
                break;
            case R.id.setting_push://推送设置
                startActivity(new Intent(this,PushSettingActivity.class));
                break;

            case R.id.setting_blocked://隐私中心
                startActivity(new Intent(this,PrivacyActivity.class));
                break;
                case R.id.setting_about://关于
                    startActivity(new Intent(this,AboutSettingActivity.class));
                break;
            case R.id.setting_del://注销账户
                // No request is sent here. The row only shows a notice that the account is removed
                // after seven days and that logging in again cancels this.
                ToastUtils.makeText(this,"您的账号将在7日后注销,如想撤销注销，请重新登录，将自动撤销");
                break;
            case R.id.btn_login_out://退出登录
                // DialogActivity reads the "istitle" and "msg" extras. Request code 1 is the value
                // onActivityResult matches to start the logout.
                startActivityForResult(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg","确认退出?"), 1);
                break;
        }
    }

    public void exitUserLogin() {
        RequestParams params = new RequestParams();
        // userclient is sent as the string "3", and the current user id is appended to the URL.
        params.put("userclient", 3 + "");
        Http.post(getApplicationContext(), Urls.EXIT_USER_LOGIN + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("退出登录-->" +string );
                StateParser parser = new StateParser();
                try {
                    Integer tag =parser.parseJSON(string);
                    if(tag==100){
                        // On tag 100 only the local exit flag is set to "1". Other tags and parse
                        // errors change nothing and show no message.
                        PrefUtils.getInstance().setExitFlat("1");

         }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
                        });
    }

    void logout() {
        // The dialog cannot be dismissed by touching outside it, so it stays up until one of the
        // EMCallBack methods dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = "正在退出登录..";
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        //退出登陆
        App.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
               runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        // MainActivity is finished through its static instance along with this
                        // screen, so neither is left behind LoginActivity.
                        MainActivity.getInstance().finish();
                        SettingActivity.this.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // On error the dialog closes, the user stays on this screen, and nothing is
                // retried.
                pd.dismiss();
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for example a cancelled dialog, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //退出登录
                    exitUserLogin();
                    logout();

                    break;

            }
        }
    }
}
