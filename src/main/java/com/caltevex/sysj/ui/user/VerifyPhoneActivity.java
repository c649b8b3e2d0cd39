/*
 * Drives a phone verification page. It requests an SMS code when opened, waits 60 seconds before
 * allowing a resend, and on confirm handles the typed code according to the "style" extra. Style 1
 * registers, logs in with the same phone and password, saves the returned profile to PrefUtils,
 * then runs a repeating chat login on a worker thread before opening PerfectData. Style 2 checks
 * the code encrypted and opens ResetPasswordActivity, and style 4 checks it in plain text and
 * opens ChangePwdActivity. Every server call goes through Http.post and branches on the status
 * read by StateParser, while the Handler carries background work back to the main thread.
 */
package com.caltevex.sysj.ui.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.setting.ChangePwdActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 验证手机页面
 */
public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Trimmed text from the code field, set in onClick before the empty check. Register and
     * checKNode read it from this field, while checkYZM receives it as an argument.
     */
    private String code;
    private EditText mEditCode;
    private TextView mTextBack;
    private TextView mTextTel;
    private TextView mTextVerify;
    private Button mButtonOK;
    private String phone;
    private Intent intent;
    /**
     * Chooses the flow. Values 1, 2 and 4 each lead to a different check in onClick, and 4 also
     * switches sendSmsCode to another endpoint. It defaults to 1 when the launching Intent has no
     * "style" extra.
     */
    private int style;
    private String psw;
    /**
     * Created once in onCreate, started there and again after a confirmed resend, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Only Register creates this dialog, so it stays null in the other flows. Every dismiss
     * outside Register's own callbacks checks for null first.
     */
    private ProgressDialog pd;
    private int redomcode;

    /**
     * What-codes for the handler: LOGIN runs Login, DISIMISS closes the progress dialog, and
     * LOGINHX matches the literal case 6 that starts the chat login.
     */
    private final int LOGIN = 4;

    /**
     * Only checKNode's response writes this field. The other callbacks declare their own local
     * state, which shadows it.
     */
    Integer state;

    private final int DISIMISS = 5;
    private final int LOGINHX = 6;

    /**
     * Created during field initialisation without a Looper argument, so it binds to the looper of
     * the thread building the activity, the main thread. Callbacks send what-codes here so dialog
     * work and loginHX run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // loginHX starts its own thread, so this case returns at once.
                case 6:
                    loginHX();
                    break;
                case 1:
                    ToastUtils.makeText(getApplicationContext(), "验证码获取成功,请等待接收短信！");
                    break;
                case 2:
                    ToastUtils.makeText(getApplicationContext(), "验证码获取失败,请稍后重新获取！");
                    break;
                case LOGIN:
                    Login();
                    break;
                // The null check matters because styles 2 and 4 never create a dialog.
                case DISIMISS:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The timer is created before the first SMS request and started before it is sent. The
        // resend link is therefore disabled from the moment the page shows, whatever the request's
        // outcome.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_phone);
        App.getInstance().addActivity(this);
        intent = getIntent();
        // A missing "style" extra means 1, the registration flow. "tel" and "pwd" are kept here,
        // but Register and Login read them again from intent.
        style = intent.getIntExtra("style", 1);
        phone = intent.getStringExtra("tel");
        psw = intent.getStringExtra("pwd");

        mEditCode = (EditText)this.findViewById(R.id.verify_code);
        mTextBack = (TextView)this.findViewById(R.id.back_cancel);
        mTextTel = (TextView)this.findViewById(R.id.verify_tel);
        mTextVerify = (TextView)this.findViewById(R.id.tv_verify_phone);
        mButtonOK = (Button)this.findViewById(R.id.register_ok);

        mTextBack.setOnClickListener(this);
        mTextVerify.setOnClickListener(this);
        mButtonOK.setOnClickListener(this);

        // Sixty seconds total with a one-second tick, so the link label changes once per second.
        time = new TimeCount(60000, 1000);

        mTextTel.setText(phone);

        // Only the button label changes for styles 2 and 4; style 1 keeps the text from the
        // layout.
        if (style == 2) {
            mButtonOK.setText("下一步");
        } else if (style == 4) {
            mButtonOK.setText("下一步");
        }

        time.start();
        sendSmsCode(phone);
    }

    /**
     * 获取版本号
     * 
     * @return 当前应用的版本号
     */
    private String getVersionName() {
        // If the package lookup throws, the empty string is returned, so the "version" parameter
        // is sent empty rather than the request failing.
        String version = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 上传相关信息并注册
     */
    private void Register() {

        // Phone, password and code are AES-encrypted with the stored transport key before sending,
        // while the nickname and version go as plain text.
        final String key = PrefUtils.getInstance().getKey();
        final String tel = intent.getStringExtra("tel");
        final String pwd = intent.getStringExtra("pwd");
        final String nick = intent.getStringExtra("nick");

        if (TextUtils.isEmpty(key)) {
            App.getInstance().getKey();
        }

        RequestParams params = new RequestParams();

        // A failure while encrypting shows a generic error toast and returns before the dialog
        // appears or anything is posted.
        try {
            params.put("nickname", (intent.getStringExtra("nick")));
            params.put("phone", AESTransportUtil.encrypt(intent.getStringExtra("tel"), key));
            params.put("passwd", AESTransportUtil.encrypt(intent.getStringExtra("pwd"), key));
            params.put("nickname", (nick));
            params.put("phone", AESTransportUtil.encrypt(tel, key));
            params.put("passwd", AESTransportUtil.encrypt(pwd, key));
            params.put("version", getVersionName());
            params.put("verificationcode", AESTransportUtil.encrypt(code, key));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // The dialog is indeterminate and cancelable. It stays up on success through the chained
        // Login call, and the other response branches close it here.
        pd = ProgressDialog.show(VerifyPhoneActivity.this, null, "正在注册...", true, true);

        Http.post(this, Urls.REGISTER, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                super.onSuccess(statusCode, headers, responseBody);

                // Decoded with the platform default charset.
                String responseInfo = new String(responseBody);

                LogTool.i("注册-->" + responseInfo);

                StateParser stateParser = new StateParser();
                Integer state;
                try
                {
                    state = stateParser.parseJSON(responseInfo);
                    // As the inline comments label them, 100 is success, 120 an expired key and
                    // 101 a request-processing error. Any other value is treated as a server
                    // error.
                    if (state == 100)
                    {// 成功

                        JSONObject jsonObject = new JSONObject(responseInfo);

                        // On success the "data" field holds the new user id. It is stored together
                        // with phone, nick and account before the login starts.
                        int uid = jsonObject.getInt("data");

                        PrefUtils.getInstance().setUserId(uid);
                        PrefUtils.getInstance().setPhone(tel);
                        PrefUtils.getInstance().setNick(nick);
                        PrefUtils.getInstance().setLogAccount(tel);
                        PrefUtils.getInstance().setIsActivation(1);
                        PrefUtils.getInstance().setShowFlat("yes");
                        App.getInstance().addActivity(VerifyPhoneActivity.this);
                        // Login reuses this page's Intent phone and password, so registration
                        // flows straight into a login without another tap.
                        Login();

                    } else if (state == 120)
                    {// 密钥过期

                        // Fetches a new key without retrying, so the user has to press confirm
                        // again.
                        App.getInstance().getKey();
                        pd.dismiss();

                    } else if (state == 101)
                    {// 格式化JSON报错"请求处理失败"
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(VerifyPhoneActivity.this,
                                errorParser.parseJSON(responseInfo));
                        pd.dismiss();
                    } else
                    {// 服务器错误
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                super.onFailure(statusCode, headers, responseBody, error);

                pd.dismiss();
                ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_cancel:
                finish();
                break;
            case R.id.register_ok:
                // Trimmed so leading or trailing spaces neither count as input nor reach the
                // server.
                code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.makeText(getApplicationContext(), "验证码不能为空！");
                } else {
                    Log.e("注册流程", "type" + style);
                    // Style 1 registers, style 2 checks the code through checKNode, and style 4
                    // checks it through checkYZM.
                    if (style == 1) {
                        Register();
                    }else if (style == 2) {
                        checKNode();
                    }  else if (style == 3) {

                    }else if (style == 4) {
                        checkYZM(code);
                    }
                }
                break;
            case R.id.tv_verify_phone:
                // Opens a confirmation dialog under request code 1 with the phone shown in HTML
                // markup. onActivityResult resends only when it returns RESULT_OK, and TimeCount
                // keeps this link unclickable until the countdown ends.
                startActivityForResult(new Intent(VerifyPhoneActivity.this, DialogActivity.class)
                        .putExtra("title", "重新发送验证码")
                        .putExtra(
                                "msg",
                                "我们将对以下手机号重新发送验证码短信<br><font color='#56ACC6'><big>"
                                        + phone + "</big></font>"), 1);
                break;

        }
    }

    // 判断验证码是否正确

    private void checkYZM(String code) {

        RequestParams params = new RequestParams();

        // Unlike checKNode, the phone and code go to this endpoint unencrypted.
        String url = Urls.COMMITYZM;

        params.put("Backphone", phone);// 手机号
        params.put("VerificaCode", code);// 验证码

        Http.post(this, url, params, new AsyncHttpResponseHandler()
        {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String responseinfo = new String(responseBody);

                LogTool.i("验证码->" + responseinfo);

                StateParser stateParser = new StateParser();
                Integer state;
                try
                {
                    state = stateParser.parseJSON(responseinfo);
                    if (state == 100)
                    {// 成功

                        // The page finishes after opening ChangePwdActivity, so Back from there
                        // does not return here.
                        startActivity(new Intent(VerifyPhoneActivity.this, ChangePwdActivity.class)
                               .putExtra("type", 1));
                        finish();

                    } else if (state == 120)
                    {// 密钥过期

                        // Only refreshes the key, with no retry and no toast.
                        App.getInstance().getKey();

                    } else if (state == 101)
                    {// 格式化JSON报错 “请求处理失败”
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(VerifyPhoneActivity.this,
                                errorParser.parseJSON(responseinfo));
                    } else
                    { // 服务器错误
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
            }
        });
    }
    
    /**
     * Sends the phone and code, each AES-encrypted with the stored key, to the code-check
     * endpoint. On status 100 it opens ResetPasswordActivity with the phone but leaves this page
     * open, so Back returns here. Other statuses refresh the key or show a toast, as in the other
     * requests.
     */
    public void checKNode()
    {

        final String key = PrefUtils.getInstance().getKey();

        RequestParams params = new RequestParams();

        try
        {
            params.put("telephoneNumber", AESTransportUtil.encrypt(phone, key));
            params.put("verificationcode", AESTransportUtil.encrypt(code, key));

        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }

        Http.post(this, Urls.CHECK_CODE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                super.onSuccess(statusCode, headers, responseBody);

                String responseInfo = new String(responseBody);

                LogTool.i("找回密码-->" + responseInfo);

                StateParser stateParser = new StateParser();
                try {
                    // Writes the field rather than a local, so the last status stays readable
                    // after the callback.
                    state = stateParser.parseJSON(responseInfo);
                    if (state == 100) {// 成功

                        JSONObject jsonObject = new JSONObject(responseInfo);

                        startActivity(new Intent(VerifyPhoneActivity.this,
                                ResetPasswordActivity.class).putExtra("tel", phone));

                    } else if (state == 120) {// 密钥过期

                        App.getInstance().getKey();

                    } else if (state == 101) {// 格式化JSON报错 “请求处理失败”
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(VerifyPhoneActivity.this,
                                errorParser.parseJSON(responseInfo));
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
                ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 pairs with the resend dialog opened in onClick. Restarting the timer
        // disables the link for another 60 seconds before the new request is sent.
        if (resultCode == RESULT_OK && requestCode == 1) {
            time.start();
            sendSmsCode(phone);

        }
    }

    /**
     * 发送短信验证码
     * 
     * @param telephoneNumber
     */
    public void sendSmsCode(String telephoneNumber)
    {

        RequestParams params = new RequestParams();

        String url;

        // Style 4 posts to the FORGETPWD endpoint with a "Backphone" field. Every other style
        // posts to SEND_VERIFICATION_CODE with "telephone", and both send the number unencrypted.
        if (style == 4)
        {

            url = Urls.FORGETPWD;
            params.put("Backphone", telephoneNumber);// 手机号
        } else
        {
            url = Urls.SEND_VERIFICATION_CODE;
            params.put("telephone", telephoneNumber);// 手机号
        }

        Http.post(this, url, params, new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                super.onSuccess(statusCode, headers, responseBody);
                String responseInfo = new String(responseBody);

                LogTool.i("验证码返回-->" + responseInfo);

                StateParser stateParser = new StateParser();
                Integer state;

                try
                {
                    state = stateParser.parseJSON(responseInfo);
                    // Success needs no action here, because the countdown was already started
                    // before the request.
                    if (state == 100)
                    {// 成功

                    } else if (state == 120)
                    {// 密钥过期

                        App.getInstance().getKey();

                    } else if (state == 101)
                    {// 格式化JSON报错 “请求处理失败”

                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(VerifyPhoneActivity.this,
                                errorParser.parseJSON(responseInfo));
                    } else
                    {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(VerifyPhoneActivity.this, "连接失败");
            }
        });

    }

    /**
     * Drives the resend link. While ticking, the link is unclickable and shows whole seconds left
     * by integer division, so 45,300 ms remaining shows 45. When the countdown finishes, the link
     * becomes clickable again with a resend prompt.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()// 计时完毕时触发
        {
            mTextVerify.setClickable(true);
            mTextVerify.setText("重新发送验证码？");
        }

        @Override
        public void onTick(long millisUntilFinished)// 计时过程显示
        {
            mTextVerify.setClickable(false);
            mTextVerify.setText(millisUntilFinished / 1000 + " 秒可重新发送");
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling stops later onTick or onFinish calls from writing to the views of a destroyed
        // page. The removal balances the addActivity call made in onCreate.
        time.cancel();
        App.getInstance().removeActivity(this);

    }

    /**
     * Logs in with the phone and password from the launching Intent, both AES-encrypted, plus
     * client IP, MAC address, a fixed client type and the version. On status 100 it may first log
     * into the framework system, then copies the returned User into PrefUtils and the chat
     * credentials into App, and sends LOGINHX. Other outcomes close the dialog through the handler
     * and show a toast.
     */
    private void Login() {

        final String key = PrefUtils.getInstance().getKey();

        if (TextUtils.isEmpty(key)) {
            App.getInstance().getKey();
        }

        RequestParams params = new RequestParams();

        try {

            params.put("account", AESTransportUtil.encrypt(intent.getStringExtra("tel"), key));
            params.put("passwd", AESTransportUtil.encrypt(intent.getStringExtra("pwd"), key));

            // On Wi-Fi the IP comes from getIp, otherwise from getLocalIpAddress.
            if (CommonUtils.isWifiActive(this)) {
                params.put("loginip", CommonUtils.getIp(this));
            } else {
                params.put("loginip", CommonUtils.getLocalIpAddress());
            }

            // Concatenating with an empty string turns a null address into the text "null" rather
            // than throwing.
            params.put("loginmac", "" + CommonUtils.getLocalMacAddress(this));
            params.put("userclient", "3");
            params.put("version", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DISIMISS);
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }

        Http.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                super.onSuccess(statusCode, headers, responseBody);

                String responseInfo = new String(responseBody);
                LogTool.i("登录-->" + responseInfo);

                StateParser stateParser = new StateParser();

                try {
                    int state = stateParser.parseJSON(responseInfo);

                    if (state == 100) {
                        // 成功

                        /**
                         * 登录框架系统，不成功则提示并停止
                         */
                        if (App.isKuanJia)
                        {
                            // When App.isKuanJia is set, a failed framework login closes the
                            // dialog, shows a message box and returns. In that case no user data
                            // is saved and the chat login never starts.
                            clsLoginNewFrame objlojinnewframe = new clsLoginNewFrame();
                            if (!objlojinnewframe.funloginContinSystem(VerifyPhoneActivity.this,
                                    "1",
                                    intent.getStringExtra("tel"),
                                    intent.getStringExtra("pwd"),
                                    App.getInstance()))
                            {
                                handler.sendEmptyMessage(DISIMISS); 
                                clsBase.funMsgBox(VerifyPhoneActivity.this, "登录失败");
                                return;

                            }

                        }

                        UserParser userParser = new UserParser();

                        // Every preference below comes from this parsed User, except the log
                        // account, which is the phone typed on the earlier page.
                        User parseJSON = userParser.parseJSON(responseInfo);

                        // 保存用户信息
                        PrefUtils.getInstance().setIsAirLines(parseJSON.getIsAirlines());
                        PrefUtils.getInstance().setCommission(parseJSON.getCommission());
                        PrefUtils.getInstance().setPhone(parseJSON.getPhone());
                        AESTransportUtil.encrypt(intent.getStringExtra("pwd"),
                                LoginActivity.hpass);

                        PrefUtils.getInstance().setSapploGinuuid(parseJSON.getSapploginuuid());
                        PrefUtils.getInstance().setUserId(parseJSON.getId());
                        PrefUtils.getInstance().setIsTip(parseJSON.getIstip());
                        PrefUtils.getInstance().setNick(parseJSON.getNickname());
                        PrefUtils.getInstance().setIsauth(parseJSON.getIsauth());
                        PrefUtils.getInstance().setIsHavaShop(parseJSON.getIshaveshop());
                        PrefUtils.getInstance().setHeadUrl(parseJSON.getHeadimg());
                        PrefUtils.getInstance().setAppshopId(parseJSON.getAppmyshopid());
                        PrefUtils.getInstance().setInventeryKey(parseJSON.getInterkey());
                        PrefUtils.getInstance().setIsActivation(parseJSON.getIsactivation());
                        PrefUtils.getInstance().setAccount(parseJSON.getAccount());

                        Log.e("test", parseJSON.getHxaccount());
                        // 环信id
                        App.getInstance().setUserName(parseJSON.getHxaccount());
                        // loginHX reads these chat credentials back from App, so they must be set
                        // before LOGINHX is sent.
                        App.getInstance().setPassword(parseJSON.getHxpasswd());

                        PrefUtils.getInstance().setLogAccount(intent.getStringExtra("tel"));

                        LogTool.d(intent.getStringExtra("tel") + "currentUsername");

                        // Going through the handler makes loginHX run on the main thread, which
                        // then starts its own worker.
                        handler.sendEmptyMessage(LOGINHX);

                    } else if (state == 120) {// 密钥过期

                        // Closes the dialog and refreshes the key without retrying the login.
                        handler.sendEmptyMessage(DISIMISS);
                        App.getInstance().getKey();

                    } else if (state == 101) {// 格式化JSON报错 “请求处理失败”

                        handler.sendEmptyMessage(DISIMISS);

                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(VerifyPhoneActivity.this,
                                errorParser.parseJSON(responseInfo));
                    } else {
                        handler.sendEmptyMessage(DISIMISS);
                         // 服务器错误
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (Exception e) {
                    // Catches any exception, including failures from parsing the User or from the
                    // framework login, and ends the same way as a server error.
                    e.printStackTrace();
                    handler.sendEmptyMessage(DISIMISS);
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

               
                ToastUtils.makeText(VerifyPhoneActivity.this, "登录超时");
                LogTool.d("登录超时错误", error.toString());
                // The null check here covers a failure after the dialog was already dismissed or
                // never created.
                if (pd !=null) {
                    pd.dismiss();
                }
            }

        });
    }

    /**
     * Starts the chat login on a background thread and keeps retrying every 3 seconds while
     * LoginActivity.isLogin stays true and this page is not finishing. Only the success callback
     * clears the flag, so an error just leads to another attempt.
     */
    private void loginHX() {

        // Setting the flag before the thread starts makes the loop condition true on the first
        // pass. The stored "ISHXLN" value stays false until an attempt succeeds.
        LoginActivity.isLogin = true;
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Counts loop passes; each pass starts one login attempt and then sleeps.
                int i = 0;
                // Guards the PerfectData launch so it happens at most once, although both the loop
                // and the success callback try it.
                final AtomicBoolean opened = new AtomicBoolean(false);
                while (LoginActivity.isLogin && !isFinishing()) {
                    // On the second pass (i == 1, about 3 seconds after the first attempt)
                    // PerfectData opens whether or not the login succeeded, unless the first
                    // callback already opened it. For example, if the first attempt succeeds after
                    // 1 s, its callback opens the page and clears isLogin, so the loop exits
                    // before reaching this branch.
                    if (i ==1 && opened.compareAndSet(false, true)) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        startActivity(new Intent(VerifyPhoneActivity.this, PerfectData.class)
                                .putExtra("pwd", intent.getStringExtra("pwd")));
                        
                    }
                    try {
                        // Captures the pass number so the callback knows whether it belongs to the
                        // first attempt.
                        final int ii = i;
                        EMChatManager.getInstance().login(App.getInstance().getUserName(),
                                App.getInstance().getPassword(), new EMCallBack() {
                                    @Override
                                    public void onSuccess() {

                                        App.getSharePreferenceUtil().saveSharedPreferences(
                                                "ISHXLN", true);

                                        // Clearing the flag ends the retry loop at its next
                                        // condition check.
                                        LoginActivity.isLogin = false;
                                        EMChatManager.getInstance().loadAllConversations();

                                        // The nickname update runs on its own thread rather than
                                        // inside the SDK callback.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                EMChatManager.getInstance().updateCurrentUserNick(
                                                        App.getInstance().getUserName());

                                            }
                                        }).start();
                                        PrefUtils.getInstance().setExitFlat("0");

                                        // Only a success from the first attempt opens PerfectData
                                        // here; later attempts rely on the i == 1 branch.
                                        if (ii == 0 && opened.compareAndSet(false, true)) {
                                            if (pd != null) {
                                                pd.dismiss();
                                            }
                                            startActivity(new Intent(VerifyPhoneActivity.this,
                                                    PerfectData.class).putExtra("pwd",
                                                    intent.getStringExtra("pwd")));
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String error) {

                                        // An error only closes the dialog through the handler.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(DISIMISS);

                                            }
                                        });
                                    }

                                });
                        // The sleep follows each attempt, so attempts start about 3 seconds apart.
                        // An interrupt skips the increment, so the next pass repeats the same i.
                        Thread.sleep(3000);
                        i = i + 1;
                        LogTool.d("runOnUiThread", "" + LoginActivity.isLogin);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
