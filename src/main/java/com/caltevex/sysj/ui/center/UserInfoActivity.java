/*
 * Shows the signed-in user's profile and lets the user change nickname, sex, birthday, region and
 * head image, and open the signature, address, QR code, wallet and real-name screens. Each edit
 * follows one path: a dialog, popup or child activity collects the value, a setUser or upload
 * method posts it to an endpoint keyed by the stored user id, and on state 100 the handler calls
 * getUserInfo, which reparses the user and repaints the screen through setData. Every response is
 * read the same way: 100 is success, 120 calls App.getKey, 101 shows the parsed error message, and
 * any other state shows a generic error toast. The birthday and region popups are built on demand
 * and keep their views in fields, so a confirm click only works after its popup has been shown.
 */
package com.caltevex.sysj.ui.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.citypicker.CityPicker;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.service.StartDbService;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.wallet.RealNameAutennication;
import com.caltevex.sysj.ui.wallet.RealNameInfo;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 *
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * Request code for the signature screen; a RESULT_OK reply only triggers a profile refresh,
     * because nothing is uploaded from here.
     */
    private final int UPDATE_SIGN = 100; // 编辑个性签名返回
    /**
     * Request code for the image picker, whose reply carries a list of ImageResultData entries
     * under "data".
     */
    private final int REQUEST_CODE_CAMERA = 1000; // 选择头像返回
    /**
     * Birthday picked in this screen, as year-month-day with no zero padding (month index 2, day 7
     * becomes "year-3-7"); it is written by onDateChanged and the confirm click, and read by
     * showWindow to preset the picker.
     */
    private String time;
    private String nickName;

    /**
     * Sex as the text label, and as the code sent to the server: 1 for male, 2 for female, 0
     * before the sex dialog has ever returned, because setData does not copy the server value into
     * msex.
     */
    private String sex;
    private int msex = 0;
    /**
     * Raw dialog answer: true maps to male, false to female.
     */
    private boolean six;
    /**
     * Last parsed profile; it stays null until the first successful getUserInfo, and the clicks
     * that need it do nothing until then.
     */
    private User user;
    private TextView mTextEdit, mTextOk;
    private TextView mTextAccount, mTextTel, mTextSign, mTextSex, mTextNick, mTextBirthday, mTextAddress, mTextAuth;
    private LinearLayout mLayoutSign, mLayoutHead, mLayoutScanCode, mGoodAddress,mLayoutAuth;
    private LinearLayout mLayoutEdtNickName, mLayoutEdtSex, mLayoutEdtAddress, mLayoutEdtBirthday;
    private CircleImageView mCircleImageView;

    /**
     * Region picker popup, recreated on every showCityPicker call and dismissed by the
     * add_info_btn click.
     */
    private PopupWindow mPopupWindow;

    /**
     * Birthday popup and its picker, set by showWindow and read by the confirm click and
     * onDateChanged.
     */
    private PopupWindow pw;
    /**
     * Clock taken when the birthday popup opens; onDateChanged uses it as the latest date allowed.
     */
    private Calendar mmc;
    private DatePicker dp;
    /**
     * Real-name status from the server: 0, 1 or 2 where the server sends them, and null when no
     * status has been fetched, in which case the auth row only shows the open-wallet toast.
     */
    private Integer isAuth; //实名认证状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The same isSaveFinish check guards the region row, so the city picker stays blocked
        // until the service has set the flag to 3.
        if (StartDbService.isSaveFinish != 3) {
            Intent intent = new Intent(UserInfoActivity.this, StartDbService.class);
            startService(intent);
        }
        initTitle();
        this.setBaseTitle("个人资料设置");
        this.setHideMenu();
        mLayoutAuth = (LinearLayout) findViewById(R.id.layout_edt_user_auth);
        mLayoutEdtAddress = (LinearLayout) findViewById(R.id.layout_edt_user_address);
        mLayoutEdtBirthday = (LinearLayout) findViewById(R.id.layout_edt_user_birthday);
        mLayoutEdtNickName = (LinearLayout) findViewById(R.id.layout_edt_user_nickname);
        mLayoutEdtSex = (LinearLayout) findViewById(R.id.layout_edt_user_sex);

        // All rows and buttons share this activity as their listener, and onClick tells them apart
        // by view id.
        mLayoutEdtBirthday.setOnClickListener(this);
        mLayoutEdtAddress.setOnClickListener(this);
        mLayoutEdtNickName.setOnClickListener(this);
        mLayoutEdtSex.setOnClickListener(this);

        mTextEdit = (TextView) findViewById(R.id.edit_user_info);
        mTextAccount = (TextView) findViewById(R.id.user_info_account);
        mTextTel = (TextView) findViewById(R.id.user_info_tel);
        mTextSign = (TextView) findViewById(R.id.user_info_sign);
        mTextSex = (TextView) findViewById(R.id.user_info_sex);
        mTextNick = (TextView) findViewById(R.id.user_info_nick);
        mTextBirthday = (TextView) findViewById(R.id.user_info_birthday);
        mTextAddress = (TextView) findViewById(R.id.user_info_address);
        mTextAuth = (TextView) findViewById(R.id.user_info_auth);

        mLayoutSign = (LinearLayout) findViewById(R.id.ll_user_info_sign);
        mLayoutHead = (LinearLayout) findViewById(R.id.modify_user_info_head);
        mLayoutScanCode = (LinearLayout) findViewById(R.id.user_info_scan_code);
        mGoodAddress = (LinearLayout) findViewById(R.id.user_info_good_address);

        mCircleImageView = (CircleImageView) findViewById(R.id.user_info_head);

        mTextEdit.setOnClickListener(this);
        mLayoutSign.setOnClickListener(this);
        mLayoutScanCode.setOnClickListener(this);
        mGoodAddress.setOnClickListener(this);
        mLayoutHead.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
        mLayoutAuth.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets changes made in child screens, such as
        // EditUserInfoActivity or the real-name pages, show up on return.
        getUserInfo();
        // The status is fetched only when the activation flag is not 1; otherwise isAuth keeps its
        // last value, which is null on a fresh screen.
        if (!(PrefUtils.getInstance().getIsActivation() == 1)) {
            getRealNmameStatus();
        }
    }

    /**
     * 地址选择
     */
    public void showCityPicker() {
        // 选择地区
        LayoutInflater inflater = LayoutInflater.from(UserInfoActivity.this);
        // A new layout is inflated for each call, so CityPicker's static selection is the only
        // state that carries across openings.
        View layout = inflater.inflate(R.layout.activity_city_picker, null);
        Button bt1 = (Button) layout.findViewById(R.id.add_info_btn);
        bt1.setOnClickListener(this);

        // Full width and one third of App.screenH tall; passing true makes the popup focusable, so
        // it takes key events from the activity.
        mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, App.screenH / 3, true);
        mPopupWindow.setFocusable(true);
        // A background drawable, here transparent, is what lets setOutsideTouchable dismiss the
        // popup on a touch outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // Placed at the bottom edge with no offset, sliding in with the input-method animation.
        mPopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

        // The dismiss listener does nothing, so closing the popup without confirming sends no
        // update.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Popup buttons also land here, because showCityPicker and showWindow register this
        // activity on them.
        switch (v.getId()) {
            case R.id.add_info_btn:
                // The region text is shown at once, before the server confirms; setUserAddress
                // then reads the matching province, city and county codes from CityPicker's static
                // fields.
                mTextAddress.setText(CityPicker.getCity_string());
                setUserAddress(CityPicker.getCity_string());
                mPopupWindow.dismiss();
                break;
            case R.id.edit_user_info:// 修改资料
                // Current values go to the edit screen as extras; the screen refreshes from the
                // server in onResume when it returns.
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", user.getNickname());
                    bundle.putInt("sex", user.getSex());
                    bundle.putString("birthday", user.getBirthday());
                    bundle.putString("address", user.getAddress());
                    startActivity(new Intent(this, EditUserInfoActivity.class).putExtras(bundle));
                }
                break;
            case R.id.modify_user_info_head: // 编辑头像
                // The head row and the head image both open the picker with index 0 and the same
                // request code.
                startActivityForResult(new Intent(UserInfoActivity.this, ImageViewPick.class).putExtra("index", 0),
                        REQUEST_CODE_CAMERA);
                break;
            case R.id.user_info_head: // 编辑头像
                startActivityForResult(new Intent(UserInfoActivity.this, ImageViewPick.class).putExtra("index", 0),
                        REQUEST_CODE_CAMERA);
                break;
            case R.id.layout_edt_user_nickname: // 编辑昵称
                // Request code 1; the shown nickname is passed in to prefill the dialog.
                startActivityForResult(
                        new Intent(UserInfoActivity.this, DialogActivity.class).putExtra("title", "昵称")
                                .putExtra("isMsg", false).putExtra("isEdit", true).putExtra("name", mTextNick.getText())
                                .putExtra("isEdtUserInfo", true),
                        1);
                break;
            case R.id.layout_edt_user_sex: // 编辑性别
                // Request code 2; msex gives the dialog its current choice, which is 0 until a sex
                // answer has come back in this screen.
                startActivityForResult(
                        new Intent(UserInfoActivity.this, DialogActivity.class).putExtra("title", "性别")
                                .putExtra("isMsg", false).putExtra("isRg", true).putExtra("sex", msex).putExtra("isEdtUserInfo", true),
                        2);
                break;
            case R.id.layout_edt_user_birthday: // 编辑生日
                showWindow();
                break;
            case R.id.layout_edt_user_address: // 编辑地址
                // Region data depends on StartDbService; until its flag reaches 3 only a toast
                // asking to check the network is shown.
                if (StartDbService.isSaveFinish != 3) {
                    //初始化失败，重新初始化
                    ToastUtils.makeText(UserInfoActivity.this, "检查网络是否可用，或者刷新界面");
                } else {
                    showCityPicker();
                }
                break;
            case R.id.ll_user_info_sign: // 个性签名
                if (user != null) {
                    // Request code UPDATE_SIGN; the current signature is passed for editing.
                    startActivityForResult(new Intent(UserInfoActivity.this, UserSignatureActivity.class).putExtra("sign",
                            user.getSignature()), UPDATE_SIGN);
                }
                break;
            case R.id.user_info_good_address: // 常用收货地址
                // The flag extra is false for this entry point.
                startActivity(
                        new Intent(UserInfoActivity.this, UserAdressManager.class).putExtra("flag", false));
                break;
            case R.id.layout_edt_user_auth: // 实名认证
                // Status 0 opens the verification form; 1, 2 or any other stored value opens the
                // info page with the status attached.
                if (isAuth != null) {
                    if (isAuth == 0) {
                        //未认证，去认证页面
                        startActivity(new Intent(UserInfoActivity.this, RealNameAutennication.class));
                    } else {
                        //已认证或待认证
                        startActivity(new Intent(UserInfoActivity.this, RealNameInfo.class).putExtra("isAuth", isAuth));
                    }
                } else {
                    ToastUtils.makeText(UserInfoActivity.this, "请先开通钱包");
                }
                break;
            case R.id.user_info_scan_code: // 二维码
                if (user != null) {
                    // The QR image path comes from the loaded profile.
                    startActivity(new Intent(UserInfoActivity.this, MyScanCodeActivity.class).putExtra("imgpath", user.getQrcode()));
                }
                break;
            // Confirm button in the birthday popup; dp and pw are the ones built by the last
            // showWindow call.
            case R.id.txt_edt_user_birthday:
                try {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR); //获取年
                    int month = c.get(Calendar.MONTH) + 1; //获取月份，0表示1月份
                    int day = c.get(Calendar.DAY_OF_MONTH); //获取当前天数
                    // Only years are compared: in a year Y, a picked year of Y-100 gives 100,
                    // which is over 99, so the popup closes with a toast and nothing is sent;
                    // months and days are ignored here.
                    int ageNum = year - dp.getYear();
                    if (ageNum > 99) {
                        pw.dismiss();
                        ToastUtils.makeText(UserInfoActivity.this, "年龄不能大于100岁");
                        return;
                    }

                    // The month is stored zero-based by DatePicker, so one is added before
                    // building the text.
                    time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();

                    if (!TextUtils.isEmpty(time)) {
                        setUserBirthday(time);
                    } else {
                        ToastUtils.makeText(UserInfoActivity.this, "请选择您的出生日期");
                    }
                    // The popup closes after the request is sent, not after the server answers.
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPDATE_SIGN) {// 个性签名返回
                getUserInfo();
            }
            if (requestCode == 1) {// 昵称返回
                // The nickname is trimmed and cut only when the trimmed text is over 25
                // characters, so a 30-character entry keeps its first 25; shorter entries go out
                // untrimmed.
                nickName = data.getExtras().getString("nickname");
                if (nickName.trim().length() > 25) {
                    nickName = nickName.trim().substring(0, 25);
                }
                // Sent before the label changes, so the label shows the value at once and the
                // server refresh later overwrites it.
                setUserNickName(nickName);
                if (nickName != null)
                    mTextNick.setText(nickName.replace("&hellip;", "\u2026"));
                else
                    mTextNick.setText(nickName);
            } else if (requestCode == 2) {// 性别返回

                // Label and code are set together, and msex keeps the new code for the next time
                // the sex dialog opens.
                six = data.getExtras().getBoolean("six");
                sex = null;

                if (six == true) {
                    sex = "男";
                    msex = 1;
                } else {
                    sex = "女";
                    msex = 2;
                }
                mTextSex.setText(sex);
                setUserSex(msex);
                LogTool.i("ComeHelpMe", six + "性别");
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // The new list is replaced by the result's list; each returned image is uploaded
                // on its own, and each success triggers a separate refresh.
                ArrayList<ImageResultData> files = new ArrayList<>();
                files = data.getParcelableArrayListExtra("data");

                for (ImageResultData imageResultData : files) {
                    LogTool.i("photo---->" + imageResultData.getPhotoPath());
                    uploadHead(imageResultData.getPhotoPath());
                }
            }
        }
    }


    // 更新信息
    private void setData() {
        // Each text field changes only when the server value is non-empty, so a blank server value
        // leaves the old text on screen.
        if (!TextUtils.isEmpty(user.getPhone()))
            mTextTel.setText(user.getPhone());
        if (!TextUtils.isEmpty(user.getAccount()))
            mTextAccount.setText(user.getAccount());
        if (!TextUtils.isEmpty(user.getNickname()))
            mTextNick.setText(user.getNickname());
        if (!TextUtils.isEmpty(user.getSignature()))
            mTextSign.setText(user.getSignature().toString().replace("&hellip;", "\u2026"));
        // Only 1 and 2 have labels; any other code leaves the sex text unchanged.
        int sex = user.getSex();
        if (sex == 1) {
            mTextSex.setText("男");
        } else if (sex == 2) {
            mTextSex.setText("女");
        }
        if (!TextUtils.isEmpty(user.getBirthday())) {
            // The first dash becomes 年 and the remaining one 月, then 日 is added, so "yyyy-mm-dd"
            // shows as "yyyy年mm月dd日".
            String birthday = user.getBirthday().replaceFirst("-", "年").replace("-", "月");
            mTextBirthday.setText(birthday + "日");
        }
        if (!TextUtils.isEmpty(user.getAddress()))
            mTextAddress.setText(user.getAddress());
        // The head image is loaded with the shared head display options, and its URL is saved in
        // preferences for other screens.
        App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mCircleImageView, UIUtils.getDisplayImageHead());
        PrefUtils.getInstance().setHeadUrl(user.getHeadimg());
        //添加联系人
        App.getInstance().saveContact(App.getInstance().getUserName());
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams();
        // The user id is appended to the URL and the body is empty; no onFailure handler is given
        // here, so network errors show nothing on this screen.
        Http.post(this, Urls.GET_USER_INFO + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform's default charset before parsing.
                        String response = new String(responseBody);
                        LogTool.i("获取用户信息-->" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            // Only a state-100 response replaces user, so failures keep the
                            // previous profile on screen.
                            if (state == 100) {
                                UserParser parser = new UserParser();
                                user = parser.parseJSON(response);
                                setData();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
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
     * 上传头像
     */
    private void uploadHead(String filePath) {
        RequestParams params = new RequestParams();
        try {
            File file = new File(filePath);
            if (file == null) {
                ToastUtils.makeText(UserInfoActivity.this, "图片不存在");
                return;
            }
            // Adding the file can throw, for example when the path is missing, and that case ends
            // in the same not-found toast without sending.
            params.put("file", file);
        } catch (Exception e) {
            ToastUtils.makeText(UserInfoActivity.this, "图片不存在");
            return;
        }

        Http.post(this, Urls.UPDATE_HEADIMG + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        LogTool.i("上传头像-->" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            // On success the profile is reloaded so the new head URL is displayed
                            // and stored.
                            if (state == 100) {
                                ToastUtils.makeText(UserInfoActivity.this, "上传头像成功！");
                                getUserInfo();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Network or server failures are logged and reported as a damaged or
                        // missing image.
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        ToastUtils.makeText(UserInfoActivity.this, "图片损坏或不存在");
                    }
                });
    }

    /**
     * 设置昵称
     */
    private void setUserNickName(String nickName) {
        RequestParams params = new RequestParams();

        // The value is sent as text, so a null nickname would go out as the text "null".
        params.put("nickname", "" + nickName);
        Http.post(this, Urls.UPDATE_NICK_NAME + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        LogTool.i("设置昵称-->" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                // A successful save reloads the whole profile, not just the
                                // nickname.
                                getUserInfo();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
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
     * 设置性别
     */
    private void setUserSex(int sex) {
        RequestParams params = new RequestParams();

        // The code is sent as text, "1" or "2".
        params.put("sex", "" + sex);
        Http.post(this, Urls.UPDATE_SEX + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("设置性别-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        getUserInfo();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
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
     * 设置所在地区
     */
    private void setUserAddress(String address) {
        RequestParams params = new RequestParams();

        params.put("address", address);
        // The address text goes with the three codes the picker selected, read from its static
        // state at call time.
        params.put("province", "" + CityPicker.selectProvinceCode);
        params.put("city", CityPicker.selectCityCode);
        params.put("county", CityPicker.selectAreaCode);

        Http.post(this, Urls.UPDATE_ADDRESS + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        LogTool.i("设置地址-->" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                getUserInfo();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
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
     * 设置生日[birthday=生日(格式:年-月-日)]
     */
    private void setUserBirthday(String birthday) {
        RequestParams params = new RequestParams();

        // The birthday arrives unpadded from the picker, such as "year-3-7".
        params.put("birthday", birthday);
        Http.post(this, Urls.UPDATE_BIRTHDAY + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        LogTool.i("设置生日-->" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                getUserInfo();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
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
     * 显示时间date
     */
    private void showWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh layout is inflated each time, so dp and mTextOk always refer to the newest
        // popup.
        View layout = mLayoutInflater.inflate(R.layout.date_time, null);
        // 获取选择生日控件
        mTextOk = (TextView) layout.findViewById(R.id.txt_edt_user_birthday);
        mTextOk.setOnClickListener(this);
        dp = (DatePicker) layout.findViewById(R.id.dp_time);

        // Taken once per opening, so the latest allowed date is the moment the popup appeared.
        mmc = Calendar.getInstance();

        pw = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        // As with the region popup, the background drawable lets outside touches close this popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation(mLayoutEdtBirthday, Gravity.BOTTOM, 0, 0);
        pw.setContentView(layout);
        // 默认显示当天的日期
        int year, month, day;
        // With no date picked yet in this screen the picker starts on today, even when the server
        // already has a birthday; otherwise "year-3-7" splits into that year, month index 2 and
        // day 7.
        if (TextUtils.isEmpty(time)) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            String dateTime = time.toString();
            String[] datas = dateTime.split("-");

            year = Integer.parseInt(datas[0]);
            month = Integer.parseInt(datas[1]) - 1;
            day = Integer.parseInt(datas[2]);
        }
        // 设置date监听事件，当year，mouth，day变化时，该方法响应
        dp.init(year, month, // month代表月份0-11
                day, this);
    }

    /**
     * 获取实名认证状态
     */
    public void getRealNmameStatus() {
        RequestParams params = new RequestParams();
        // The status call sends the stored inventory key with type "1" and uses no user id in the
        // URL.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        Http.post(this, Urls.REAL_NAME_AUTH_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取实名认证状态-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        JSONObject js = new JSONObject(response);
                        // The status is read from data.szxResultsign in the raw JSON, not through
                        // a parser class.
                        int status = js.getJSONObject("data").getInt("szxResultsign");
                        // isAuth is stored before the switch, so an unknown status still counts as
                        // a fetched status for the auth row click.
                        isAuth = status;
                        switch (status) {
                            case 0:
                                mTextAuth.setText("未认证");
                                mTextAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_red_bg_small_corners));
                                break;
                            case 1:
                                mTextAuth.setText("已认证");
                                mTextAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_green_bg_small_corners));
                                break;
                            case 2:
                                mTextAuth.setText("待认证");
                                mTextAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_yellow_bg_small_corners));
                                break;

                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this, errorParser.parseJSON(response));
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
                LogTool.i("ComeHelpMe", error.toString());
            }

        });
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 选中日期晚于今天时，重置为今天
        Calendar calendar;
        // time follows the picker on each change, so it holds the latest choice even if the popup
        // closes without confirming.
        time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
        Log.i("lalalalala", "time: " + time);
        // A picked date after the opening time resets the picker to the current date: a later
        // year, the same year with a later month, or the same month with a later day, such as day
        // 12 when the popup opened on day 10.
        if (dp.getYear() > mmc.get(Calendar.YEAR)) {
            calendar = Calendar.getInstance();
            view.init(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH),
                    this);
        } else if (dp.getYear() == mmc.get(Calendar.YEAR)) {
            if (dp.getMonth() > mmc.get(Calendar.MONTH)) {
                calendar = Calendar.getInstance();
                view.init(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH),
                        calendar.get(calendar.DAY_OF_MONTH), this);
            } else if (dp.getMonth() == mmc.get(Calendar.MONTH) && dp.getDayOfMonth() > mmc.get(Calendar.DAY_OF_MONTH)) {
                calendar = Calendar.getInstance();
                view.init(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH),
                        calendar.get(calendar.DAY_OF_MONTH), this);
            }
        }
    }
}
