/*
 * Runs a withdrawal screen by chaining server requests through a Handler: first the real-name
 * status, then whether a withdrawal account exists, then that account's details, which fill the
 * card row and the balance. Each request is asynchronous, and on response code 100 it posts the
 * next step's message. Codes 120, 101, any other code and failures stop the chain and dismiss the
 * shared progress dialog pd. A withdrawal takes ordered sub-screens: the next button checks a
 * stored reset flag, an SMS dialog returns a code and a UUID, a password screen returns the
 * password, and only then does depositMoney send them all with the amount and device ids.
 */
package com.caltevex.sysj.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.DepositeCardData;
import com.caltevex.sysj.entity.DepositeMoneyCardData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.DepositeParser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.Trans2PinYin;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositeMain extends BaseActivity {
    private ImageView mImageBack, mImageCard;
    private LinearLayout mLayoutCard, mLayoutNoCard, mLayoutMain;
    private EditText mEdtMoney;
    private TextView mTextMoney, mTextCardName, mTextCardType, mTextNoCard, mTextAdd, mTextRecode;
    private Button mBtnNext;
    /**
     * The handler acts on message codes 0, 1, 3 and 4; PASSWORDS and SEND_SMS are used only as
     * startActivityForResult request codes, and the value 2 is not used.
     */
    private final int GET_CASH_CARD_STATUS = 0;
    private final int GET_CASH_CARD_INFO = 1;
    private final int GET_REAL_NAME_STATUS = 3;
    private final int DEPOSITE_MONEY = 4;
    private final int PASSWORDS = 5;
    private final int SEND_SMS = 6;
    /**
     * money is read from the input when next is clicked and passwords arrives from the password
     * screen's result; depositMoney later sends both, and both start as empty strings.
     */
    private String money = "", passwords = "";
    private DepositeCardData depositeCardData;
    /**
     * A single dialog is shared by every request; a new one is created and shown each time a chain
     * starts (onCreate, onResume, password result), and each response path dismisses whichever one
     * is current.
     */
    private ProgressDialog pd;
    /**
     * Set true by a status response other than 0 or by returning from the real-name screen
     * (request 12); it decides where onResume restarts the chain and which screen the add-account
     * link opens.
     */
    private boolean isRealName = false;
    /**
     * Cleared in onPause and consumed in onResume, so only a true value set by another class while
     * this screen is paused triggers a reload.
     */
    public static boolean statusIsChange=false;//记录didlog提示框 返回得状态
    /**
     * Both values come back from the SMS dialog's result and are sent unchanged with the
     * withdrawal request.
     */
    private String smsRandom;   //保存短信验证码
    private String szxRandomUUid;//保存随机uuid
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CASH_CARD_STATUS:
                    getCashCardStatus();
                    break;
                case GET_CASH_CARD_INFO:
                    getCashCardInfo();
                    break;
                case GET_REAL_NAME_STATUS:
                    getRealNmameStatus();
                    break;
                case DEPOSITE_MONEY:
                    depositMoney();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_main);
        initView();
        pd=new ProgressDialog(DepositeMain.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        // Starts the chain with the real-name check one second after the dialog appears; later
        // steps are posted from the response callbacks.
        handler.sendEmptyMessageDelayed(GET_REAL_NAME_STATUS, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here means a flag left over from before this pause cannot trigger a reload.
        statusIsChange=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(statusIsChange){
            statusIsChange=false;
            pd=new ProgressDialog(DepositeMain.this);
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();
            // If real-name status is already known, the chain restarts at the account check,
            // skipping one request.
            if (isRealName) {
                // The literal 0 equals GET_CASH_CARD_STATUS.
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                handler.sendEmptyMessageDelayed(GET_REAL_NAME_STATUS, 1000);
            }

        }
    }

    public void initView() {
        mImageCard = (ImageView) findViewById(R.id.img_deposit_card);
        mLayoutNoCard = (LinearLayout) findViewById(R.id.layout_deposit_main_no_card);
        mLayoutMain = (LinearLayout) findViewById(R.id.layout_deposit_main);
        mTextMoney = (TextView) findViewById(R.id.txt_deposit_main_card_money);
        mLayoutCard = (LinearLayout) findViewById(R.id.layout_deposit_main_card);
        // depositeCardData is still null until getCashCardInfo has succeeded, so a click before
        // then passes a null extra.
        mLayoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DepositeMain.this, DepositFixBankCard.class).putExtra("data",
                        depositeCardData));
            }
        });
        mImageBack = (ImageView) findViewById(R.id.img_quickly_pay_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEdtMoney = (EditText) findViewById(R.id.edt_deposit_main_money);
        mTextCardName = (TextView) findViewById(R.id.txt_deposit_main_card);
        mTextCardType = (TextView) findViewById(R.id.txt_deposit_main_card_type);
        mTextRecode = (TextView) findViewById(R.id.txt_deposit_recode);
        mTextRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DepositeMain.this, DepositRecode.class));
            }
        });
        mBtnNext = (Button) findViewById(R.id.btn_deposit_main_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the trimmed text is kept in money and later sent
                // exactly as typed.
                money = mEdtMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.makeText(DepositeMain.this, "请输入转出金额");
                    return;
                }
                // A stored value of "1" sends the user to reset the login password (isNew true,
                // flag 2) instead of withdrawing; any other non-null value opens the SMS dialog
                // under SEND_SMS; null does nothing further.
                String resetPaw = PrefUtils.getInstance().getResetPaw();
                if (resetPaw != null) {
                    if (resetPaw.equals("1")) {
                        Intent intent = new Intent(DepositeMain.this, ResetLoginPassword.class)
                                .putExtra("isNew", true).putExtra("flag", 2);
                        startActivity(intent);
                    } else {
                        startActivityForResult(new Intent(DepositeMain.this, DialogActivity.class).putExtra(
                                "isSms", true), SEND_SMS);
                    }
                }
            }
        });
        mEdtMoney.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only while the field holds text; 0x80FFFFFF is white at
                // half alpha for the disabled look.
                if (s.length() > 0) {
                    mBtnNext.setTextColor(getResources().getColor(R.color.white));
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setTextColor(0x80FFFFFF);
                    mBtnNext.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTextNoCard = (TextView) findViewById(R.id.txt_no_card_tag);
        mTextNoCard.setText("尚未可用于提现的支付宝账号");
        mTextAdd = (TextView) findViewById(R.id.txt_wallete_add_bank_card);
        mTextAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same real-name dialog as in getRealNmameStatus (request 10) is used, so both
                // routes lead into the same result flow.
                if (isRealName) {
                    startActivity(new Intent(DepositeMain.this, DepositeAddBankCard1.class));
                } else {
                    startActivityForResult(new Intent(DepositeMain.this, DialogActivity.class)
                            .putExtra("istitle", false)
                            .putExtra("msg", "你还未进行实名认证,请提交实名认证信息后进行提现操作。")
                            .putExtra("isDeposit", true),
                            10);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled sub-screen leaves fields and the chain
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Request 10 (real-name prompt) leads to the real-name screen as request 12, whose OK
            // result sets isRealName; request 11 (no-account prompt) opens the add-account screen
            // directly.
            if (requestCode == 10) {
                startActivityForResult(new Intent(this, RealNameAutennication.class), 12);
            } else if (requestCode == 11) {
                startActivity(new Intent(this, DepositeAddBankCard1.class));
            } else if (requestCode == 12) {
                isRealName = true;
            } else if (requestCode == PASSWORDS) {
                // A new dialog is shown and the withdrawal is posted one second later, so money,
                // passwords and the SMS values must already be set by this point.
                passwords = data.getStringExtra("password");
                pd=new ProgressDialog(DepositeMain.this);
                pd.setMessage("请稍等...");
                pd.setCancelable(true);
                pd.show();
                handler.sendEmptyMessageDelayed(DEPOSITE_MONEY, 1000);
            }else if(requestCode==SEND_SMS){
                // The order SEND_SMS, then PASSWORDS, then DEPOSITE_MONEY ensures smsRandom and
                // szxRandomUUid are filled before the password screen opens and before
                // depositMoney reads them.
                smsRandom = data.getExtras().getString("smsRandom");
                szxRandomUUid = data.getExtras().getString("szxRandomUUid");
                startActivityForResult(new Intent(DepositeMain.this,
                        PasswordWindow.class).putExtra("title", "请输入支付密码"), PASSWORDS);
            }
        }
    }

    /**
     * Posts the stored user key with type "1"; on 100 reads data.szxResultsign, where 0 dismisses
     * the dialog and shows the real-name prompt as request 10, and any other value sets isRealName
     * and posts GET_CASH_CARD_STATUS at once, leaving the dialog showing for the next request.
     */
    public void getRealNmameStatus() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        Http.post(this, Urls.REAL_NAME_AUTH_STATUS, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // new String(byte[]) decodes with the platform default charset.
                String str = new String(responseBody);
                LogTool.i("获取实名认证状态-->" + str);
                StateParser s = new StateParser();
                try {
                    Integer t = s.parseJSON(str);
                    // Only code 100 continues the chain; every other branch below ends it after
                    // dismissing the dialog.
                    if (t == 100) {//响应码
                        //获取返回的数据
                        JSONObject jsonObj = new JSONObject(str);
                        JSONObject data = jsonObj.getJSONObject("data");
                        int nzxCertificationType = data.getInt("szxResultsign");//获取实名认证状态，0未进行实名认证，1进行了，
                        if (nzxCertificationType == 0) {
                            if (pd != null) pd.dismiss();
                            //未进行实名认证 跳提示
                            startActivityForResult(new Intent(DepositeMain.this, DialogActivity.class)
                                    .putExtra("istitle", false)
                                    .putExtra("msg", "你还未进行实名认证,请提交实名认证信息后进行提现操作。")
                                    .putExtra("isDeposit", true),
                                    10);
                        } else {
                            //已经进行实名认证 获取钱包状态
                            isRealName = true;
                            handler.sendEmptyMessage(GET_CASH_CARD_STATUS);
                        }
                    } else if (t == 120) {
                        // Code 120 calls getKey on the App instance and ends the chain with no
                        // message to the user.
                        App.getInstance().getKey();
                        if (pd != null) pd.dismiss();
                    } else if (t == 101) {
                        if (pd != null) pd.dismiss();
                        // Code 101 shows the error text that ErrorParser extracts from the same
                        // response body.
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DepositeMain.this, errorParser.parseJSON(str));
                    } else {
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A malformed body only dismisses the dialog and logs the stack trace; no
                    // toast is shown.
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });

    }

    /**
     * Last step of the chain: on 100 it dismisses the dialog first, then parses the whole body
     * into depositeCardData and fills the views through setData.
     */
    public void getCashCardInfo() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        Http.post(this, Urls.GET_CASH_CARD_INFO, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取提现信息-->" + str);
                DepositeParser parser = new DepositeParser();
                StateParser s = new StateParser();
                try {
                    Integer t = s.parseJSON(str);
                    if (t == 100) {//响应码
                        if (pd != null) pd.dismiss();
                        // This replaces any earlier data, so the card row click afterwards passes
                        // the latest account.
                        depositeCardData = parser.parseJSON(str);
                        setData();

                    } else if (t == 120) {
                        App.getInstance().getKey();
                        if (pd != null) pd.dismiss();
                    } else if (t == 101) {
                        if (pd != null) pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DepositeMain.this, errorParser.parseJSON(str));
                    } else {
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    /**
     * On 100, a szxResultsign of 0 switches to the no-account layout and shows the add-account
     * prompt as request 11; any other value shows the main layout and posts GET_CASH_CARD_INFO
     * with the dialog still up.
     */
    public void getCashCardStatus() {
        RequestParams params = new RequestParams();
        params.put("nzxHelpMeType", "1");
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(this, Urls.GET_CASH_CARD_STATUS, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取提现状态-->" + str);
                StateParser s = new StateParser();
                try {
                    Integer t = s.parseJSON(str);
                    if (t == 100) {//响应码
                        JSONObject jsonObj = new JSONObject(str);
                        JSONObject data = jsonObj.getJSONObject("data");
                        int szxResultsign = data.getInt("szxResultsign");//0无支付宝账号，1有
                        if (szxResultsign == 0) {//0无
                            mLayoutMain.setVisibility(View.GONE);
                            mLayoutNoCard.setVisibility(View.VISIBLE);
                            if (pd != null) pd.dismiss();
                            //无可用于提现的支付宝账号 跳提示
                            startActivityForResult(new Intent(DepositeMain.this, DialogActivity.class)
                                    .putExtra("istitle", false)
                                    .putExtra("msg", "你还没有可用于提现的支付宝账号，请先添加。")
                                    .putExtra("isDepositAddCard", true),
                                    11);
                        } else {
                            mLayoutMain.setVisibility(View.VISIBLE);
                            mLayoutNoCard.setVisibility(View.GONE);
                            handler.sendEmptyMessage(GET_CASH_CARD_INFO);
                        }
                    } else if (t == 120) {
                        App.getInstance().getKey();
                        if (pd != null) pd.dismiss();
                    } else if (t == 101) {
                        // The parser is created before the dismiss here, unlike in the other
                        // callbacks; the visible result is the same.
                        ErrorParser errorParser = new ErrorParser();
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeText(DepositeMain.this, errorParser.parseJSON(str));
                    } else {
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    /**
     * Builds the withdrawal request from fields set by earlier steps: the amount text, the
     * upper-cased MD5 from CommonUtils of the password, the MAC and IMEI, and the SMS code and
     * UUID.
     */
    public void depositMoney() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("dzxTradeMoney", money);
        // Prefixing "" turns the value into a String; for a null result, concatenation yields the
        // text "null" instead of a null parameter.
        params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        params.put("szxSmsVeriCode", smsRandom);
        params.put("szxRandomUUid",szxRandomUUid);
        Http.post(this, Urls.WITH_DRAWCASH, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("提现-->" + str);
                StateParser s = new StateParser();
                try {
                    Integer t = s.parseJSON(str);
                    if (t == 100) {
                        //提现操作成功
                        if (pd != null) pd.dismiss();
                        // On success a result screen opens with type "deposit"; this activity is
                        // not finished, so it stays beneath that screen.
                        startActivity(new Intent(DepositeMain.this, OpenQuicklySuccess.class).putExtra(
                                "type", "deposit").putExtra("title", "提现成功"));
                    } else if (t == 120) {
                        // As in the other requests, 120 calls getKey and gives no feedback, so the
                        // user has to repeat the withdrawal.
                        App.getInstance().getKey();
                        if (pd != null) pd.dismiss();
                    } else if (t == 101) {
                        if (pd != null) pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DepositeMain.this, errorParser.parseJSON(str));
                    } else {
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    public void setData() {
        // Returns without touching the views when the list is null or empty; otherwise only the
        // first account is shown.
        if (depositeCardData.getMoneyBankCard() == null || depositeCardData.getMoneyBankCard().size() <= 0) return;
        DepositeMoneyCardData cardData = depositeCardData.getMoneyBankCard().get(0);
        mTextCardName.setText(cardData.getPrisBankName());
        // The bank image is looked up from the pinyin of the first two characters of the name, so
        // a non-empty name needs at least two characters or substring throws.
        if (!TextUtils.isEmpty(cardData.getPrisBankName()))
            mImageCard.setImageBitmap(Trans2PinYin.getInstance().getBankImage(
                    Trans2PinYin.getInstance().trans2PinYin(cardData.getPrisBankName().substring(0, 2)),
                    true, this));
        String type = "";
        // "01" maps to credit and "02" to debit, and any other code leaves the label blank; for
        // example, last four "1234" with "02" displays "支付宝账号 1234   储蓄卡".
        if (cardData.getPrisBankCardType().equals("01")) {
            type = "信用卡";
        } else if (cardData.getPrisBankCardType().equals("02")) {
            type = "储蓄卡";
        }
        mTextCardType.setText("支付宝账号 " + cardData.getPrisBankLastFour() + "   " + type);
        // The balance must be numeric text, since Double.valueOf throws NumberFormatException
        // otherwise; CommonUtils.getDouble then formats the parsed value for display.
        mTextMoney.setText(CommonUtils.getDouble(Double.valueOf(depositeCardData.getBalance())));

    }

}
