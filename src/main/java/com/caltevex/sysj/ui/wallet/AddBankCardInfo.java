/*
 * Screen where the user completes a quick-pay card record received as the "data" extra: a validity
 * month and a security code for card type "01", plus a phone number for any card type. It then
 * asks the server to send an SMS code and, on status 100, opens FillCheckCode with the same
 * OpenQuiclyPay object. The flags array holds one slot per required input, and getFlag enables the
 * add button only when every slot is filled. onCreate must read openQuiclyPay before initView
 * runs, because initView and judge dereference it; judge must size flags before any watcher or the
 * date popup calls getFlag.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.caltevex.sysj.entity.OpenQuiclyPay;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fuction 添加银行卡
 */
public class AddBankCardInfo extends BaseActivity {
    /**
     * Date popup; a new one is built on each showWindow call, and its OK handler dismisses it
     * through this field.
     */
    private PopupWindow pw;
    private TextView mTextOk;
    private EditText mEdtSalfeNumber, mEdtPhoneNmber;
    private TextView mtxtValidity, mTextCardType, services_protocol;
    /**
     * validity holds two year digits then two month digits; it stays null until a date is
     * confirmed in the popup.
     */
    private String validity, salfeNumber, phoneNumber;
    private Button mBtnAddCard;
    /**
     * Slot 0 is the phone number, slot 1 the security code and slot 2 the validity; the array has
     * three slots only for card type "01", otherwise just slot 0.
     */
    private boolean[] flags;
    private OpenQuiclyPay openQuiclyPay;
    private LinearLayout mLayoutValidity;
    private ProgressDialog pd;
    private ImageView mImageTimeDiscript, mImagePhoneDiscript;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card_info_2);
        // Any exception during setup, such as one thrown by initView, is printed and onCreate
        // still returns normally.
        try {
            App.getInstance().addActivity(this);
            initTitle();
            setBaseTitle("填写银行卡信息");
            openQuiclyPay = getIntent().getParcelableExtra("data");
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() throws Exception {
        mEdtSalfeNumber = (EditText) findViewById(R.id.edt_quicly_pay_safenumber);
        mLayoutValidity = (LinearLayout) findViewById(R.id.layout_quicly_validity);
        mLayoutValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
        //卡类型为"01"时显示有效期
        if (openQuiclyPay.getBankCardType().equals("01")) {
            mLayoutValidity.setVisibility(View.VISIBLE);
        }
        services_protocol = (TextView) findViewById(R.id.services_protocol);
        mEdtPhoneNmber = (EditText) findViewById(R.id.edt_quicly_pay_phonenumber);
        mtxtValidity = (TextView) findViewById(R.id.txt_quicly_pay_validity);
        mTextCardType = (TextView) findViewById(R.id.txt_quicly_pay_bankcard_type);
        mTextCardType.setText(openQuiclyPay.getBankCardName());
        mImageTimeDiscript = (ImageView) findViewById(R.id.img_time_number_discript);
        mImagePhoneDiscript = (ImageView) findViewById(R.id.img_phon_number_discript);

        services_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddBankCardInfo.this, ServicesProtocolActivity.class));
            }
        });
        mImagePhoneDiscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddBankCardInfo.this, DialogActivity.class)
                .putExtra("title", "手机号说明")
                .putExtra("msg", "银行预留的手机号码是办理该银行卡时所填写的手机号码。" +
                        "没有预留、手机号忘记或者已停用，请联系银行客服更新处理。")
                .putExtra("isAddBankCard", true));

            }
        });
        mImageTimeDiscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddBankCardInfo.this, DialogActivity.class)
                        .putExtra("title", "有效期说明")
                        .putExtra("msg", "有效期是打印在信用卡正面卡号下方，标准格式为月份在前，年份在后的一串数字。")
                      .putExtra("isAddBankCard", true));
            }
        });
        mBtnAddCard = (Button) findViewById(R.id.btn_add_bank_card_info);
        mBtnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Inputs are read and trimmed at click time, so text typed after the last
                    // watcher event is still used.
                    phoneNumber = mEdtPhoneNmber.getText().toString().trim();
                    salfeNumber = mEdtSalfeNumber.getText().toString().trim();
                    // Checks run in order validity, security code, phone presence, phone format;
                    // only the first failure is toasted. Validity and security code are required
                    // only for type "01".
                    if (TextUtils.isEmpty(validity) && openQuiclyPay.getBankCardType().equals("01")) {
                        ToastUtils.makeText(AddBankCardInfo.this, "有效期不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(salfeNumber) && openQuiclyPay.getBankCardType().equals("01")) {
                        ToastUtils.makeText(AddBankCardInfo.this, "安全码不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtils.makeText(AddBankCardInfo.this, "手机号不能为空");
                        return;
                    }
                    if (!CommonUtils.checkPhoneNumber(phoneNumber)) {
                        ToastUtils.makeText(getApplicationContext(), "手机号格式不正确");
                        return;
                    }

                    // The shared openQuiclyPay object is filled here and later passed whole to
                    // FillCheckCode; for other card types validity may still be null.
                    openQuiclyPay.setValidity(validity);
                    openQuiclyPay.setPhoneNumber(phoneNumber);
                    openQuiclyPay.setSalfeNumber(salfeNumber);

                    getValudate(phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs last because the watchers need both EditTexts and getFlag needs mBtnAddCard to be
        // assigned.
        judge();
    }

    /**
     * Sizes flags by card type, then attaches text watchers; each watcher passes its own slot
     * index to getFlag on every text change.
     */
    public void judge() {
        if (openQuiclyPay.getBankCardType().equals("01")) {
            flags = new boolean[]{false, false, false};
            mEdtSalfeNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getFlag(s, 1);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } else {
            flags = new boolean[]{false};
        }
        mEdtPhoneNmber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getFlag(s, 0);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getValudate(String phone) {
        // A new cancelable progress dialog is shown per request, and every response branch below
        // dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneNumber", phone);
        // Concatenating with "" turns a null IMEI or MAC result into the text "null" rather than
        // omitting the parameter.
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));
        Http.post(this, Urls.GET_SMSINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                LogTool.i("发送短信-->" + result);
                StateParser state = new StateParser();
                try {
                    // The parsed status code picks the branch: 100 continues, 120 calls
                    // App.getKey, 101 shows the server's error text, anything else shows a generic
                    // error.
                    Integer integer = state.parseJSON(result);
                    //100表示请求成功
                    if (integer == 100) {
                        pd.dismiss();
                        // The response is parsed a second time to read its "data" field, which is
                        // stored as the validate number before the object is sent on.
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("data");
                        openQuiclyPay.setValidateNumber(data);
                        startActivity(new Intent(AddBankCardInfo.this, FillCheckCode.class)
                                .putExtra("data", openQuiclyPay));
                    } else if (integer == 120) {
                        pd.dismiss();
                        // On status 120 no screen is opened, so the user has to tap the button
                        // again to resend the request.
                        App.getInstance().getKey();
                        //101表示请求失败
                    } else if (integer == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(AddBankCardInfo.this, errorParser.parseJSON(result));
                        //原因不明
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // Malformed JSON only closes the dialog and prints the trace; the user sees no
                    // message.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failure closes the dialog and shows the generic error toast.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });

    }

    /**
     * 选择日期
     */
    private void showWindow() {
        // Builds a date picker popup anchored to the bottom of the window holding the add button;
        // confirming writes validity, the label and flag slot 2.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_time, null);
        mTextOk = (TextView) view.findViewById(R.id.txt_edt_user_birthday);
        final DatePicker dp = (DatePicker) view.findViewById(R.id.dp_time);
        mTextOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                String year = dp.getYear() + "";
                // Keeps only the last two characters of the year, so a four-digit year becomes its
                // final two digits.
                year = year.substring(year.length() - 2, year.length());
                // DatePicker months are 0-based, so 1 is added; month index 4 gives "5", which is
                // padded to "05" below.
                String month = (dp.getMonth() + 1) + "";
                if (month.length() == 1) {
                    month = "0" + month;
                }
                validity = year + month;
                LogTool.i("VALIDITY" + validity);
                // The label shows month first ("05/" plus year) while validity stores year first.
                mtxtValidity.setText(month + "/" + year);

                getFlag(validity, 2);
            }
        });
        // Captured when the popup opens and used below as the lower bound for allowed dates.
        final Calendar calendar = Calendar.getInstance();
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation(mBtnAddCard, Gravity.BOTTOM, 0, 0);
        pw.setContentView(view);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int version = getSDKVersionNumber();
        System.out.println("SDKVersion = " + version);
        // 隐藏日期选择器中的"日"
        if (dp != null) {
            // Hides the day column by child position: directly under the first child before API
            // 11, one level deeper above API 14; versions 11 to 14 keep the day column visible.
            if (version < 11) {
                ViewGroup vg = (ViewGroup) dp.getChildAt(0);
                vg.getChildAt(2).setVisibility(View.GONE);
            } else if (version > 14) {
                ViewGroup vg1 = (ViewGroup) dp.getChildAt(0);
                ViewGroup vg2 = (ViewGroup) vg1.getChildAt(0);
                vg2.getChildAt(2).setVisibility(View.GONE);
            }
        }
        dp.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Resets to today when the picked year is earlier than now, or the year matches
                // and dp.getMonth() is below the current month index plus one; with the current
                // month at index 4, any pick at index 4 or lower in this year is reset.
                if (dp.getYear() < calendar.get(Calendar.YEAR)) {
                    Calendar calendar1 = Calendar.getInstance();
                    // Passing this keeps the same listener attached after re-initialising the
                    // picker.
                    view.init(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH), this);
                } else if (dp.getYear() == calendar.get(Calendar.YEAR) && dp.getMonth() < calendar.get(Calendar.MONTH) + 1) {
                    Calendar calendar1 = Calendar.getInstance();
                    view.init(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH), this);
                }

            }
        });
    }

    /**
     * Parses the string Build.VERSION.SDK; a non-numeric value yields 0, which showWindow treats
     * as below 11.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;

    }

    /**
     * Marks slot i filled when s is non-empty, then scans all slots; the button is enabled only if
     * none is false.
     */
    public void getFlag(CharSequence s, int i) {
        if (s.length() > 0) {
            flags[i] = true;
        } else {
            flags[i] = false;
        }

        boolean hasAll = true;
        // For type "01" with phone and code typed but no date confirmed, flags is {true, true,
        // false}, so the loop sets hasAll false and the button stays disabled.
        for (boolean b : flags) {
            if (!b) {
                hasAll = false;
                break;
            }
        }
        if (hasAll) {
            mBtnAddCard.setTextColor(getResources().getColor(R.color.white));
            mBtnAddCard.setEnabled(true);
        } else {
            // 0x80ffffff is white at alpha 0x80, about half opacity, marking the button as
            // unavailable.
            mBtnAddCard.setTextColor(0x80ffffff);
            mBtnAddCard.setEnabled(false);
        }
    }
}
