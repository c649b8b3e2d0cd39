/*
 * Collects a new user's birthday, profile photo and sex, then posts them as a multipart form to
 * the profile endpoint for the stored user id. Each choice sets its own slot in isSelectAll: the
 * date popup's confirm label, the image picker result through setImage, and the sex radio group.
 * Whichever handler fills the last slot turns the submit button red and enables it. The date
 * listener keeps two strings: time, year-month-day for the request, and sTime, the display text.
 * The chosen photo path is kept in uri for the upload. A separate login routine stores the login
 * response in preferences, then starts a background loop that retries the chat login until it
 * succeeds.
 */
package com.caltevex.sysj.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.FlashActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.OpenWallet;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * Class descripte:完善资料界面
 */

public class PerfectData extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRdp;
    private Button mBtnSubmit;
    private LinearLayout mLayoutDate, mLayoutDate2, mLayoutDateIcon;
    private TextView mTextClose, mTextDate;
    private ImageView mImageHead;// 头像ImageView
    private RadioButton rbHeadImage;
    /**
     * Display form of the birthday, written only by the date listener; the popup's confirm label
     * checks it is non-null before it marks the birthday as chosen.
     */
    private String sTime;
    /**
     * Birthday as year-month-day with a 1-based month and no padding, e.g. "1990-3-7"; it is sent
     * as the birthday field and parsed back in showWindow to seed the picker.
     */
    private String time;
    private Intent intent;
    /**
     * Password taken from the "pwd" extra in onCreate; Login encrypts it and the framework login
     * branch passes it on as is.
     */
    private String psw;
    /**
     * Popup holding the date picker; showWindow creates a new one each time it runs, and the
     * confirm label dismisses the latest one.
     */
    private PopupWindow pw;
    private ProgressDialog pd;
    private String hpass = "YOUR_HPASS";
    private RadioButton rbMan, rbWoman;// 男/女
    /**
     * Set only by setImage; uploadHead reads its path, so a null value throws inside the try there
     * and ends in the damaged-image toast.
     */
    private Uri uri;
    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * 1 when rbMan is checked and 2 otherwise, set just before uploadHead runs.
     */
    private int sex;
    /**
     * Static, so every instance of this screen shares it; it is the loop condition of the chat
     * login thread in loginHX.
     */
    static boolean isLogin;

    // 生日、头像、性别是否都已选择
    private boolean[] isSelectAll = new boolean[3];

    /**
     * Switches on the group's checked id rather than on checkedId. Either sex button fills slot 2,
     * and the button is enabled only if birthday and photo are already set. No shown code clears a
     * slot or disables the button again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.perfect_data_man:
                isSelectAll[2] = true;
                // The empty string makes the first + a string concatenation, so the three flags
                // print side by side, e.g. "truefalsetrue".
                Log.e("完善资料", isSelectAll[0] + "" + isSelectAll[1] + isSelectAll[2]);
                if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
                    mBtnSubmit
                            .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                    mBtnSubmit.setEnabled(true);
                }
                break;
            case R.id.perfect_data_moman:
                isSelectAll[2] = true;
                Log.e("完善资料", isSelectAll[0] + "" + isSelectAll[1] + isSelectAll[2]);
                if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
                    mBtnSubmit
                            .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                    mBtnSubmit.setEnabled(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm label inside the date popup. sTime is filled only by the date-change
            // listener, so if the picker was never moved the popup closes without marking the
            // birthday, even though the row already shows a date.
            case R.id.txt_edt_user_birthday:
                pw.dismiss();
                if (sTime != null) {
                    mLayoutDateIcon.setVisibility(View.GONE);
                    mLayoutDate2.setVisibility(View.VISIBLE);
                    mTextDate.setText(sTime);
                    isSelectAll[0] = true;
                    Log.e("完善资料", isSelectAll[0] + "" + isSelectAll[1] + isSelectAll[2]);
                    if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
                        mBtnSubmit
                                .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                        mBtnSubmit.setEnabled(true);
                    }
                }
                break;
            case R.id.txt_perfect_data_close:
                // Request code 1 ties this to onActivityResult: an OK answer from the dialog opens
                // MainActivity and finishes this screen, which skips the upload.
                startActivityForResult(new Intent(this, DialogActivity.class)
                        .putExtra("istitle", false).putExtra("msg",
                                "设置基本资料有助于你结交更多的朋友,若跳过此步骤可在个人资料里进行设置。"), 1);
                break;
            case R.id.rb_perfect_data_headimg:
                // The radio placeholder and the image both open the picker with index 0. After a
                // pick, setImage hides the placeholder, so only the image is there to tap.
                startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index", 0),
                        REQUEST_CODE_CAMERA);

                break;
            case R.id.img_perfect_data_headimg:
                startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index", 0),
                        REQUEST_CODE_CAMERA);

                break;
            case R.id.layout_perfect_data_date:

                showWindow();

                break;// 点击进入日期选择
            case R.id.btn_perfect_data_submit:

                // The network check comes before sex is read or any dialog is shown, so an offline
                // tap changes nothing.
                if (!CommonUtils.isNetWorkConnected(PerfectData.this)) {
                    UIUtils.showNotInter(PerfectData.this);
                    return;
                }

                // Any state other than rbMan checked gives 2, so rbWoman is never read here.
                if (rbMan.isChecked()) {
                    sex = 1;
                } else {
                    sex = 2;
                }
                uploadHead();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // psw is read before initView, and OpenWallet runs only after every view and listener is
        // bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_data);
        intent = getIntent();
        psw = intent.getStringExtra("pwd");
        Log.e("注册流程", "type完善资料");
        initView();
        OpenWallet.openWallet(PerfectData.this);
    }

    /** 设置控件 */
    public void initView() {
        mRdp = (RadioGroup) findViewById(R.id.rgp_perfect_data);
        mRdp.setOnCheckedChangeListener(this);
        // Registers this screen in the application's activity list.
        App.getInstance().addActivity(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_perfect_data_submit);
        mBtnSubmit.setOnClickListener(this);
        mLayoutDate2 = (LinearLayout) findViewById(R.id.layout_perfect_data_date2);
        mTextDate = (TextView) findViewById(R.id.txt_perfect_data_date);
        mLayoutDateIcon = (LinearLayout) findViewById(R.id.layout_perfect_data_icon);
        mLayoutDate = (LinearLayout) findViewById(R.id.layout_perfect_data_date);
        mLayoutDate.setOnClickListener(this);
        mImageHead = (ImageView) findViewById(R.id.img_perfect_data_headimg);
        mImageHead.setOnClickListener(this);
        mTextClose = (TextView) findViewById(R.id.txt_perfect_data_close);
        rbHeadImage = (RadioButton) findViewById(R.id.rb_perfect_data_headimg);
        rbHeadImage.setOnClickListener(this);
        mTextClose.setOnClickListener(this);
        rbMan = (RadioButton) findViewById(R.id.perfect_data_man);
        rbWoman = (RadioButton) findViewById(R.id.perfect_data_moman);
    }

    /**
     * Receives a picked photo path. It measures the hidden-to-be radio placeholder with
     * unspecified specs to get its natural size, swaps it for the image view at that size, stores
     * the path in uri and fills slot 1.
     */
    private void setImage(String url) {

        @SuppressWarnings("deprecation")
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        @SuppressWarnings("deprecation")
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // Measuring must come before the placeholder is set to GONE so that getMeasuredWidth and
        // getMeasuredHeight below hold its size.
        rbHeadImage.measure(w, h);

        mImageHead.setVisibility(View.VISIBLE);
        rbHeadImage.setVisibility(View.GONE);
        mImageHead.setImageDrawable(null);
        mImageHead.setImageURI(Uri.parse(url));

        mImageHead.setLayoutParams(new LinearLayout.LayoutParams(rbHeadImage.getMeasuredWidth(), rbHeadImage.getMeasuredHeight()));
        // A plain file path parses to a Uri whose path is that same path, which uploadHead turns
        // back into a File.
        uri = Uri.parse(url);
        isSelectAll[1] = true;
        Log.e("完善资料", isSelectAll[0] + "" + isSelectAll[1] + isSelectAll[2]);
        if (isSelectAll[0] && isSelectAll[1] && isSelectAll[2]) {
            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
            mBtnSubmit.setEnabled(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; request 1 comes from the close dialog and REQUEST_CODE_CAMERA
        // from the image picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // Each returned entry goes through setImage in order, so with several photos the
                // last one stays in uri and on screen.
                List<ImageResultData> backData = new ArrayList<ImageResultData>();
                List<ImageResultData> selectedList = data.getParcelableArrayListExtra("data");
                backData.addAll(selectedList);

                for (ImageResultData imageData : backData) {

                    LogTool.i("photo---->" + imageData.getPhotoPath());
                    setImage(imageData.getPhotoPath());
                }

            }
        }
    }

    /**
     * 选择出生日期
     */
    private void showWindow() {

        // Inflates the date layout, shows it at the bottom as a popup, seeds the picker and
        // installs a listener that rewrites time and sTime on every change.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.date_time, null);

        TextView tvLaber = (TextView) layout
                .findViewById(R.id.txt_edt_user_birthday);
        tvLaber.setOnClickListener(this);

        final DatePicker dp = (DatePicker) layout.findViewById(R.id.dp_time);
        final Calendar today = Calendar.getInstance();

        // The date row switches to its text form as soon as the popup opens, before any date is
        // confirmed.
        mLayoutDateIcon.setVisibility(View.GONE);
        mLayoutDate2.setVisibility(View.VISIBLE);

        // This runs before init, so it shows the picker's own starting date; DatePicker months are
        // 0-based, hence the +1.
        mTextDate
                .setText(dp.getYear() + "年" + (dp.getMonth() + 1) + "月"
                        + dp.getDayOfMonth() + "日");
        LogTool.d("adfsafdsafdfasd", dp.getYear() + "年" + (dp.getMonth() + 1)
                + "月" + dp.getDayOfMonth() + "日");

        // Full width and content height, anchored at the bottom of the screen by showAtLocation.
        pw = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置背景，点击外部才会消失，不设置点外面不会消失
        // 点外面设置没有背景
        pw.setBackgroundDrawable(new BitmapDrawable());
        // 在底部显示
        pw.showAtLocation(mLayoutDate, Gravity.BOTTOM, 0, 0);

        pw.setContentView(layout);
        int userYear,userMonth,userDay;
        // Reopening the popup starts at the last chosen date; for "1990-3-7" the split gives 1990,
        // month index 2 and day 7. With no date yet it starts at today.
        if (TextUtils.isEmpty(time)) {
            Calendar calendar = Calendar.getInstance();
            userYear = calendar.get(Calendar.YEAR);
            userMonth = calendar.get(Calendar.MONTH);
            userDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] dateString = time.toString().split("-");
            userYear = Integer.parseInt(dateString[0]);
            userMonth = Integer.parseInt(dateString[1]) - 1;
            userDay = Integer.parseInt(dateString[2]);
        }

        // The listener attached here rewrites the text on each later change of the picker,
        // including changes made by updateDate.
        dp.init(userYear, userMonth, userDay,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    // 监听日期改变的时候，不允许选择今天之后的日期
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Built from the picker's getters with the month shifted to 1-based;
                        // picking 7 March 1990 gives month index 2, so time is "1990-3-7" and
                        // sTime "1990年3月7日".
                        time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-"
                                + dp.getDayOfMonth();
                        mLayoutDateIcon.setVisibility(View.GONE);
                        mLayoutDate2.setVisibility(View.VISIBLE);
                        sTime = (dp.getYear() + "年" + (dp.getMonth() + 1) + "月"
                                + dp.getDayOfMonth() + "日");
                        mTextDate.setText(sTime);

                        // A date after today is reset to the current date. updateDate calls this
                        // listener again, so time and sTime are set from the reset date. today is
                        // taken when the window opens, while each reset reads a fresh Calendar.
                        if (dp.getYear() > today.get(Calendar.YEAR)) {
                            Calendar callToday = Calendar.getInstance();

                            view.updateDate(callToday.get(Calendar.YEAR),
                                    callToday.get(Calendar.MONTH),
                                    callToday.get(Calendar.DAY_OF_MONTH));
                        } else if (dp.getYear() == today.get(Calendar.YEAR)) {
                            // Calendar.MONTH is 0-based like the picker, so the two compare
                            // directly. With today as 15 June, picking 10 July fails here and
                            // resets, and picking 20 June falls to the next branch and resets.
                            if (dp.getMonth() > today.get(Calendar.MONTH)) {
                                Calendar callToday = Calendar.getInstance();
                                view.updateDate(callToday.get(Calendar.YEAR),
                                        callToday.get(Calendar.MONTH),
                                        callToday.get(Calendar.DAY_OF_MONTH));
                            } else if (dp.getMonth() == today.get(Calendar.MONTH)
                                    && dp.getDayOfMonth() > today
                                    .get(Calendar.DAY_OF_MONTH)) {
                                Calendar callToday = Calendar.getInstance();
                                view.updateDate(callToday.get(Calendar.YEAR),
                                        callToday.get(Calendar.MONTH),
                                        callToday.get(Calendar.DAY_OF_MONTH));
                            }
                        }

                    }

                });

    }

    // 完成头像上传
    private void uploadHead() {
        // The dialog is cancelable, and every shown branch of the response handler dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();

        try {
            // A File built from a path is never null, so the check always passes;
            // RequestParams.put throws FileNotFoundException for a missing file, which lands in
            // the catch.
            File file = new File(uri.getPath());
            if (file != null) {
                params.put("file", file);
            }
            LogTool.i("sex"+sex);
            LogTool.i("time"+time);
            LogTool.i("userid"+PrefUtils.getInstance().getUserId());
            // Both values go as strings; time + "" turns a null into the text null, but the
            // birthday slot is only set once the listener has filled time.
            params.put("sex", sex + "");
            params.put("birthday", time + "");
        } catch (Exception e) {
            ToastUtils.makeText(PerfectData.this, "图片损坏或不存在");
            pd.dismiss();
            return;
        }

        // The user id is appended straight onto the endpoint path.
        Http.post(this,
                Urls.PERFECT_USER_INFO + PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        // The body is decoded with the platform default charset.
                        String responseInfo = new String(responseBody);

                        LogTool.i("完善用户信息-->" + responseInfo);

                        StateParser s = new StateParser();

                        try {
                            // State 100 opens MainActivity without finishing this screen, 120 asks
                            // App for a new key, 101 shows the server's error text, and any other
                            // code shows a generic error.
                            Integer stateCodel = s.parseJSON(responseInfo);
                            // stateCodel unboxes for the comparison, so a null state throws and is
                            // handled by the catch below, which only dismisses the dialog.
                            if (stateCodel == 100) {
                                pd.dismiss();
                                startActivity(new Intent(PerfectData.this, MainActivity.class));
                            } else if (stateCodel == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (stateCodel == 101) {
                                pd.dismiss();
                                ErrorParser ep = new ErrorParser();
                                ToastUtils.makeText(PerfectData.this,
                                        ep.parseJSON(responseInfo));
                            } else {
                                pd.dismiss();
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }

                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();

                        }
                    }

                });

    }

    private String getVersionName() {
        // Returns the installed versionName, or an empty string if the package lookup fails.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    // 登录
    private void Login() {
        // Keys is read once. When it is empty, a new key is requested from App, but the empty
        // value read here is still used for encryption below.
        String Keys = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(Keys)) {
            App.getInstance().getKey();
        }
        RequestParams params = new RequestParams();

        try {
            params.put("version", getVersionName());
            // Phone and password are encrypted with Keys. If any step throws, the error is only
            // printed and the request still goes out with the fields added so far.
            params.put("account", AESTransportUtil.encrypt(PrefUtils
                    .getInstance().getPhone(), Keys));
            params.put("passwd",
                    AESTransportUtil.encrypt(psw, Keys));
            // On Wi-Fi the Wi-Fi address is sent, otherwise the local interface address.
            if (CommonUtils.isWifiActive(this)) {
                params.put("loginip", CommonUtils.getIp(this));
            } else {
                params.put("loginip", CommonUtils.getLocalIpAddress());
            }
            params.put("loginmac", CommonUtils.getLocalMacAddress(this) + "");
            params.put("userclient", 3 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Http.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String loginResult = new String(responseBody);
                LogTool.i("登录-->" + loginResult);
                StateParser s = new StateParser();

                Integer code;
                try {
                    code = s.parseJSON(loginResult);

                    // With App.isKuanJia set, a second login through clsLoginNewFrame must succeed
                    // first. On false it opens LoginActivity and returns without storing anything.
                    if (code == 100) {

                        if (App.isKuanJia) {
                            boolean ret = new clsLoginNewFrame()
                                    .funloginContinSystem(
                                            PerfectData.this,
                                            "1",
                                            PrefUtils.getInstance().getPhone(),
                                            psw, App.getInstance());
                            if (ret == false) {
                                startActivity(new Intent(PerfectData.this,
                                        LoginActivity.class));
                                return;
                            }
                        }

                        UserParser userParser = new UserParser();
                        // Copies the response's user fields into PrefUtils, and the chat account
                        // and password into App, where loginHX reads them.
                        final User mUser = userParser.parseJSON(loginResult);
                        PrefUtils.getInstance().setPhone(mUser.getPhone());
                        PrefUtils.getInstance().setUserId(mUser.getId());
                        PrefUtils.getInstance().setIsTip(mUser.getIstip());
                        PrefUtils.getInstance().setNick(mUser.getNickname());

                        PrefUtils.getInstance().setIsauth(mUser.getIsauth());
                        PrefUtils.getInstance().setIsHavaShop(
                                mUser.getIshaveshop());

                        PrefUtils.getInstance().setHeadUrl(mUser.getHeadimg());

                        PrefUtils.getInstance().setAppshopId(
                                mUser.getAppmyshopid());

                        PrefUtils.getInstance().setInventeryKey(
                                mUser.getInterkey());

                        PrefUtils.getInstance().setIsActivation(
                                mUser.getIsactivation());

                        PrefUtils.getInstance().setAccount(mUser.getAccount());

                        App.getInstance().setUserName(mUser.getHxaccount());
                        App.getInstance().setPassword(mUser.getHxpasswd());

                        // getPhone here returns the phone just stored from the response, not the
                        // one sent.
                        PrefUtils.getInstance().setLogAccount(
                                PrefUtils.getInstance().getPhone());
                        loginHX();

                    } else if (code == 120) {
                        // Every code other than 100, and any parse failure, opens FlashActivity
                        // and finishes this screen; code 120 also requests a new key.
                        startActivity(new Intent(PerfectData.this,
                                FlashActivity.class));
                        finish();
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        startActivity(new Intent(PerfectData.this,
                                FlashActivity.class));
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(PerfectData.this,
                                ep.parseJSON(loginResult));
                        finish();
                    } else {
                        startActivity(new Intent(PerfectData.this,
                                FlashActivity.class));
                        ToastUtils.makeTextError(getApplicationContext());
                        finish();
                    }

                } catch (Exception e) {
                    startActivity(new Intent(PerfectData.this,
                            FlashActivity.class));
                    e.printStackTrace();
                    finish();
                }
            }
        });

    }

    private void loginHX() {
        // isLogin and the stored ISHXLN flag are set before the thread starts, so ISHXLN reads
        // false until a login succeeds.
        isLogin = true;
        App.getSharePreferenceUtil()
                .saveSharedPreferences("ISHXLN", false);
        new Thread(new Runnable() {
            public void run() {
                // 每6秒重试一次，直到环信登录成功或本页面结束
                while (isLogin && !isFinishing()) {
                    try {
                        EMChatManager.getInstance().login(App.getInstance().getUserName(),
                                App.getInstance().getPassword(), new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // The chat library calls back off the UI thread, so the
                                        // success work is posted to it. Clearing isLogin there
                                        // ends the retry loop at its next check.
                                        PerfectData.this.runOnUiThread((new Runnable() {
                                            @Override
                                            public void run() {
                                                isLogin = false;
                                                App.getSharePreferenceUtil()
                                                        .saveSharedPreferences("ISHXLN", true);
                                                // After login, conversations are loaded and the
                                                // current user's nick is set to the chat user name.
                                                EMChatManager.getInstance().loadAllConversations();
                                                EMChatManager.getInstance()
                                                        .updateCurrentUserNick(App.getInstance().getUserName());

                                            }
                                        }));

                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        PerfectData.this.runOnUiThread((new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }));
                                    }
                                });
                        // login returns before its result is known, so a new attempt starts every
                        // 6 seconds until onSuccess clears isLogin or this screen finishes. onError
                        // leaves the flag set, so the loop keeps going.
                        Thread.sleep(6000);

                        // Runs after each sleep and logs whether the loop will try again.
                        LogTool.d("runOnUiThread", isLogin+"");
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }

                }
            }
        }).start();
    }
}
