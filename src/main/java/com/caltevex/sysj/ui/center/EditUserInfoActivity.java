/*
 * Lets the user edit nickname, sex, birthday and address, then posts them to the server. onCreate
 * fills the labels from the launching intent's extras, and onClick routes every tap. Nickname and
 * sex are edited in DialogActivity and come back through onActivityResult. Birthday uses a
 * DatePicker popup, and address uses a CityPicker popup whose confirm button is also handled by
 * onClick. The fields msex and time hold the values UpdateUserInfo sends, while the region codes
 * are read from CityPicker's static selection at submit time.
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
import android.view.ViewGroup;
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
import com.caltevex.sysj.customview.citypicker.CityPicker;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * @Description:编辑个人资料
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mnickName;
    private TextView mnickSex;
    private LinearLayout mLayoutNick;
    private LinearLayout mLayoutSex;
    private LinearLayout mLayoutBirthday;
    private String nickName;
    private boolean six;
    private String sex;
    /**
     * Sex code sent to the server: 0 for unset (未填), 1 for male (男), 2 for female (女), kept in
     * step with the label by onCreate and onActivityResult.
     */
    private int msex = 0;
    private TextView mTextBirthday;
    /**
     * Birthday as a dash-separated year-month-day string, sent as the birthday parameter and split
     * by showWindow to preset the picker; stays null if none was passed in and none was picked.
     */
    private String time;
    /**
     * Held as a field so the add_info_btn branch of onClick can dismiss the popup that
     * showCityPicker opened.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mLayoutAddress;
    private TextView now_address;
    private TextView submitUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        initTitle();
        setBaseTitle("编辑资料");
        setHideMenu();
        mnickName = (TextView) findViewById(R.id.nickname);
        mnickSex = (TextView) findViewById(R.id.nicksex);
        now_address = (TextView) findViewById(R.id.now_address);
        mLayoutNick = (LinearLayout) findViewById(R.id.edit_nick);
        mLayoutSex = (LinearLayout) findViewById(R.id.edit_sex);
        mLayoutBirthday = (LinearLayout) findViewById(R.id.edit_birthday);
        mLayoutAddress = (LinearLayout) findViewById(R.id.edit_address);
        mTextBirthday = (TextView) findViewById(R.id.tv_birthday);
        submitUserInfo=(TextView) findViewById(R.id.submit_user_info);
        submitUserInfo.setOnClickListener(this);
        mLayoutNick.setOnClickListener(this);
        mLayoutSex.setOnClickListener(this);
        mLayoutBirthday.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);

        // The launching intent must carry extras, since getExtras returns null when there are none
        // and the reads below would then throw.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        if (!TextUtils.isEmpty(name)) {
            mnickName.setText(name);
        }
        // getInt returns 0 for a missing key, so a missing sex shows the unset label; a value
        // other than 0, 1 or 2 leaves the layout's label and keeps msex at 0.
        switch (bundle.getInt("sex")) {
            case 0:
                mnickSex.setText("未填");
                msex = 0;
                break;

            case 1:
                mnickSex.setText("男");
                msex = 1;
                break;
            case 2:
                mnickSex.setText("女");
                msex = 2;
                break;
        }
        String birthday = bundle.getString("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            // Turns "1990-05-12" into "1990年05月12": replaceFirst makes the first dash 年 and
            // replace makes the remaining one 月; no 日 is appended here, unlike the label written
            // by the date picker.
            String format = birthday.replaceFirst("-", "年").replace("-", "月");
            mTextBirthday.setText(format);
            // The raw dashed form is kept so showWindow can split it into year, month and day.
            time = bundle.getString("birthday");
        }
        String address = bundle.getString("address");
        if (!TextUtils.isEmpty(address)) {
            now_address.setText(address);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm button of the city picker popup; it only exists after showCityPicker has set
            // mPopupWindow, so the dismiss has a window to act on.
            case R.id.add_info_btn:
                now_address.setText(CityPicker.getCity_string());
                mPopupWindow.dismiss();
                break;
            case R.id.submit_user_info:
            	// Fields are checked in order; the first empty one shows a toast and returns
            	// without sending anything.
            	if(TextUtils.isEmpty(mnickName.getText())){
            		ToastUtils.makeText(getApplicationContext(), "姓名不能为空");
            		return;
            	}
            	if(TextUtils.isEmpty(mnickSex.getText())){
            		ToastUtils.makeText(getApplicationContext(), "性別不能为空");
            		return;
            	}
            	if(TextUtils.isEmpty(mTextBirthday.getText())){
            		ToastUtils.makeText(getApplicationContext(), "出生年月不能为空");
            		return;
            	}
            	if(TextUtils.isEmpty(now_address.getText())){
            		ToastUtils.makeText(getApplicationContext(), "地址不能为空");
            		return;
            	}
            	// Stays unclickable until onSuccess or onFailure of the request turns it back on,
            	// so repeated taps cannot start a second upload.
            	submitUserInfo.setClickable(false);
            	UpdateUserInfo();
            	break;
            case R.id.edit_nick:
                // Request code 1 sends the returned nickname to the first case of
                // onActivityResult.
                startActivityForResult(new Intent(EditUserInfoActivity.this, DialogActivity.class)
                        .putExtra("title", "昵称")
                        .putExtra("isMsg", false)
                        .putExtra("isEdit", true)
                        .putExtra("name", mnickName.getText())
                        .putExtra("isEdtUserInfo", true), 1);
                break;
            case R.id.edit_sex:
                // Request code 2 passes the current msex to the dialog, which answers with a
                // boolean under "six".
                startActivityForResult(new Intent(EditUserInfoActivity.this, DialogActivity.class)
                        .putExtra("title", "性别")
                        .putExtra("isMsg", false)
                        .putExtra("isRg", true)
                        .putExtra("sex", msex)
                        .putExtra("isEdtUserInfo", true), 2);
                break;
            case R.id.edit_birthday:
                showWindow();
                break;
            case R.id.edit_address:
                showCityPicker();
                break;
        }
    }

    /**
     * Shows a full-width popup with a DatePicker at the bottom, preset from time or from today
     * when time is empty. Each change keeps the picked date no later than the day the popup
     * opened, then rewrites time and the birthday label.
     */
    private void showWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopWindow = inflater.inflate(R.layout.date_time, null);
        final DatePicker dp = (DatePicker) vPopWindow.findViewById(R.id.dp_time);


        // Taken once when the popup opens; every date change is compared against this moment.
        final Calendar mmc = Calendar.getInstance();
        int parentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                parentHeight);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mLayoutBirthday, Gravity.BOTTOM, 0, 0);
        popupWindow.setContentView(vPopWindow);
        int curYear;
        int curMonth;
        int curDay;
        if (TextUtils.isEmpty(time)) {
            Calendar mdc = Calendar.getInstance();
            curYear = mdc.get(Calendar.YEAR);
            curMonth = mdc.get(Calendar.MONTH);
            curDay = mdc.get(Calendar.DAY_OF_MONTH);
        } else {
            // "1990-5-12" gives year 1990, month index 4 (Calendar months start at 0) and day 12;
            // time must have three numeric parts or parsing throws.
            String[] split = time.toString().split("-");
            curYear = Integer.parseInt(split[0]);
            curMonth = Integer.parseInt(split[1]) - 1;
            curDay = Integer.parseInt(split[2]);
        }
        dp.init(curYear, curMonth, curDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //控制选择的日期不能超过当前时间
                if (dp.getYear() > mmc.get(Calendar.YEAR)) {
                    Calendar mdc = Calendar.getInstance();
                    // A year after the current one resets the picker to today, passing this same
                    // listener back so later changes are still checked.
                    view.init(mdc.get(Calendar.YEAR), mdc.get(Calendar.MONTH),
                            mdc.get(Calendar.DAY_OF_MONTH), this);
                } else if (dp.getYear() == mmc.get(Calendar.YEAR)) {
                    //如果年相等，控制月份
                    if (dp.getMonth() > mmc.get(Calendar.MONTH)) {
                        Calendar mdc = Calendar.getInstance();
                        view.init(mdc.get(Calendar.YEAR), mdc.get(Calendar.MONTH),
                                mdc.get(Calendar.DAY_OF_MONTH), this);
                    } else if (dp.getMonth() == mmc.get(Calendar.MONTH)
                            && dp.getDayOfMonth() > mmc.get(Calendar.DAY_OF_MONTH)) {
                        Calendar mdc = Calendar.getInstance();
                        view.init(mdc.get(Calendar.YEAR), mdc.get(Calendar.MONTH),
                                mdc.get(Calendar.DAY_OF_MONTH), this);
                    }
                }
                // Written after the date is kept within today, with the month shifted back to
                // 1-based. For example picker month 4 gives "1990-5-12".
                time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
                mTextBirthday
                        .setText(dp.getYear() + "年" + (dp.getMonth() + 1) + "月" + dp.getDayOfMonth() + "日");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs return another result code and leave all fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    nickName = data.getExtras().getString("nickname");
                    mnickName.setText(nickName);
                    Log.i("lzk", nickName);
                    break;

                case 2:
                    // true maps to 1 (男) and false to 2 (女), so after this dialog msex is never
                    // the unset value 0.
                    six = data.getExtras().getBoolean("six");
                    sex = null;
                    if (six == true) {
                        sex = "男";
                        msex = 1;
                    } else {
                        sex = "女";
                        msex = 2;
                    }
                    mnickSex.setText(sex);
                    LogTool.i("ComeHelpMe", six + "性别");
                    break;
            }
        }
    }

    /**
     * 上传个人资料
     */
    public void UpdateUserInfo() {
        // The user id from PrefUtils is appended to the URL. Nickname and address come from the
        // labels, sex from msex, birthday from time, and the province, city and county codes from
        // CityPicker's static fields.
        RequestParams params = new RequestParams();
        params.put("nickname", mnickName.getText().toString());
        params.put("sex", msex + "");
        params.put("birthday", time);
        params.put("address", now_address.getText().toString());
        params.put("province", CityPicker.selectProvinceCode+"");
        params.put("city", CityPicker.selectCityCode);
        params.put("county", CityPicker.selectAreaCode);
        Http.post(this, Urls.UPDATE_USER_INFO
                + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Re-enabled before parsing, so the button works again whatever state comes back
                // or whether parsing throws.
                submitUserInfo.setClickable(true);
                String result = new String(responseBody);
                LogTool.i("編輯个人资料-->"+result);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(result);
                    // State 100 shows success and closes the screen; 120 calls App.getKey; 101
                    // shows the message ErrorParser reads from the body; any other state shows a
                    // generic error toast. A JSONException only prints its stack trace.
                    if (state == 100) {

                        ToastUtils.makeText(getApplicationContext(), "编辑个人资料成功");
                        EditUserInfoActivity.this.finish();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    }  else if (state == 101) {
                    	ErrorParser parser=new ErrorParser();
                    	ToastUtils.makeText(EditUserInfoActivity.this,parser.parseJSON(result));
                    }else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                submitUserInfo.setClickable(true);
                // A failed request shows the same generic error toast as an unknown state.
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }


    /**
     * Opens the city picker layout in a focusable popup one third of App.screenH tall at the
     * bottom. Its confirm button uses this activity as listener, so onClick copies
     * CityPicker.getCity_string() into the address label and closes the popup.
     */
    public void showCityPicker() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_city_picker, null);
        Button mbtn = (Button) view.findViewById(R.id.add_info_btn);
        mbtn.setOnClickListener(this);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 3,
                true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mLayoutAddress, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

}
