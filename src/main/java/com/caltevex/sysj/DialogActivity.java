/*
 * Shows a configurable confirm/cancel dialog as an Activity, driven entirely by Intent extras:
 * boolean flags and marker strings pick button labels and colours, and decide which parts appear
 * (message, edit field, sex radio group, update notes, SMS code panel). On confirm, cancel or back
 * it either sets a result for the launching screen or calls a static instance of another screen,
 * then finishes. In SMS mode it requests a code from the server, keeps the returned random id for
 * the result, and a 120-second countdown controls when a resend is offered. In cart mode it loads
 * the cart's ids asynchronously into shopSb, and confirm deletes them, using deleteOnLoad when the
 * ids have not arrived yet.
 */
package com.caltevex.sysj;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopCartByUserDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.AllNotificationActivity;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.FragmentShopCart;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Mood_Dynamic_DetailFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyMoodFragment;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    /**
     * Both buttons are reused by every dialog variant; onCreate only relabels, recolours or hides
     * them, and onClick decides what each press means from the flags.
     */
    private Button confirm, cancel;
    private TextView mTextPhoneValudate,mTextSendSms,mTextSmsNumber;
    //此对话框的标题
    private TextView mTextTitle;
    //提示消息
    private TextView mTextMessage;
    //版本更新的描述信息
    private TextView mTextUpdate;
    //底部编辑框
    private EditText mEditText;
    //编辑短信验证信息
    private  EditText mEdtCode;
    //选择性别的布局文件
    private RadioGroup mRadioGroup;
    //可滚动的布局文件
    private ScrollView mScrollView;
    /**
     * mLayotMain holds the normal dialog content and mLayoutSms the code entry panel; SMS mode
     * hides the first and shows the second.
     */
    private LinearLayout mLayotMain,mLayoutSms;
    private boolean addFriend;
    private boolean isReturn,isBoundBnckCard,isBoundBnckCard2,isAddBankCard,goodsStatus,isAddFreight;
    private boolean isDeposit,isDepositAddCard,showConfirm,isBlue;
    private boolean isEmploy,isSms;
    /**
     * Countdown for the resend link; a new one is created each time a code is requested, and
     * onDestroy cancels the current one.
     */
    private TimeCount time;
    private int position;
    private String subClassifyId;
    private ProgressDialog progressDialog;
    /**
     * Filled by the SMS request's response; confirm returns the typed code only once this is
     * non-empty, otherwise it falls through to the general result.
     */
    private String szxRandomUUid;
    private RadioButton man,wmen;
    private String plnx,plnm,notification,xqnm,noticeshopid,gontoGhs,isWaitManager;
    private boolean isMyMood,isNotification,isVersionNotify,taskDelte,isnoticeshop,isnoticepl,isMyPl;
    private boolean isHelpPin,isGoodsHelpPin;
    /**
     * Compared with the literal "is600" rather than tested for null, so an absent extra simply
     * skips that styling.
     */
    private String is600 = "";
    private boolean isShopcartAdapter;
    private int useridFromShopcart;
    // Set when confirm finds no cart ids yet, so the next cart response deletes them.
    private boolean deleteOnLoad;
    /**
     * Collects cart ids as "id," pairs from every cart response; it is never cleared, so a second
     * response appends its ids after those already gathered.
     */
    private StringBuffer shopSb = new StringBuffer();
    private boolean errorPwd1,errorPwd2;

    /**
     * Last parsed cart response; set only when the cart request returns state 100.
     */
    public GetShopCartByUser getShopCartByUser;

    private String isVersionState;
    private String who,isnum;
    String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and the remaining steps are skipped, so the dialog
        // still shows with whatever was configured before the failure.
        try {
            setContentView(R.layout.dialog);
            mTextPhoneValudate = (TextView) findViewById(R.id.txt_phone_valudate);
            mEdtCode = (EditText)findViewById(R.id.edt_sms_code);
            mEdtCode.addTextChangedListener(this);
            mTextSmsNumber = (TextView) findViewById(R.id.txt_sms_number);
            mTextSendSms = (TextView) findViewById(R.id.txt_reset_sms);
            mTextSendSms.setOnClickListener(this);
            mLayotMain = (LinearLayout) findViewById(R.id.layout_dialog_main);
            mLayoutSms = (LinearLayout) findViewById(R.id.layout_sms_verification);
            confirm = (Button) findViewById(R.id.btn_confirm);
            cancel = (Button) findViewById(R.id.btn_cancel);
            mTextTitle = (TextView) findViewById(R.id.dialog_title);
            mTextMessage = (TextView) findViewById(R.id.dialog_message);
            mTextUpdate = (TextView) findViewById(R.id.dialog_update);
            mEditText = (EditText) findViewById(R.id.dialog_edit);
            mRadioGroup = (RadioGroup) findViewById(R.id.dialog_rg);
            mScrollView = (ScrollView) findViewById(R.id.dialog_scroll);
            man = (RadioButton) findViewById(R.id.man);
            wmen = (RadioButton) findViewById(R.id.women);
            // Integer division runs first: with a screen height of 1920, 1920 / 5 = 384, times 2
            // gives 768 pixels for the scroll area.
            mScrollView.setLayoutParams(new LinearLayout.LayoutParams(App.screenW, App.screenH / 5 * 2));
            cancel.setOnClickListener(this);
            confirm.setOnClickListener(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍等...");
            progressDialog.setCancelable(true);

            // Null when the Intent has no extras; the later data.getString and data.getInt calls
            // then throw and land in the catch below, so callers that use isEdtUserInfo or
            // isVersionNotify must send extras.
            Bundle data = getIntent().getExtras();
            is600 = getIntent().getStringExtra("is600");
            isVersionState = getIntent().getStringExtra("isVersionState");
            isnum = getIntent().getStringExtra("isnum");
            subClassifyId = getIntent().getStringExtra("cid");
            String msg = getIntent().getStringExtra("msg");
            title = getIntent().getStringExtra
                    ("title");
            who = getIntent().getStringExtra("who");
            gontoGhs = getIntent().getStringExtra("gotoghs");
            isnoticepl = getIntent().getBooleanExtra("isnoticepl", false);
            isWaitManager = getIntent().getStringExtra("isWaitManager");
            // The string checks use literals first or null guards, because any of these extras may
            // be absent and equals on null would throw.
            if (title != null && title.equals("闭店提示")) {
                confirm.setText("开店");
            }
            // An isnum of "0" hides confirm, leaving cancel as the only way out besides back.
            if ("0".equals(isnum)) {
                confirm.setVisibility(View.GONE);
            }
            // -1 is the marker for "not from the cart"; any other value starts the cart request
            // now, so its ids are usually in shopSb before the user presses confirm.
            useridFromShopcart = getIntent().getIntExtra("useridFromShopcart", -1);
            if (useridFromShopcart != -1) {
                getShopCart(useridFromShopcart);
            }

            String editHint = getIntent().getStringExtra("edit_hint");
            isnoticeshop = getIntent().getBooleanExtra("isnoticeshop", false);
            isMyMood = getIntent().getBooleanExtra("isMyMood", false);
            // These extras are read only when their flag is set, so the matching fields stay null
            // otherwise and onClick checks the flag before using them.
            if (isMyMood == true) {
                xqnm = getIntent().getStringExtra("xqnm");
            }
            isMyPl = getIntent().getBooleanExtra("isMyPl", false);
            if (isMyPl == true) {
                plnm = getIntent().getStringExtra("plnm");
                plnx = getIntent().getStringExtra("plnx");
            }

            isNotification = getIntent().getBooleanExtra("isNotification", false);
            if (isNotification == true) {
                notification = getIntent().getStringExtra("notification");
            }

            if (isnoticeshop) {
                noticeshopid = getIntent().getStringExtra("noticeshopid");
            }
            position = getIntent().getIntExtra("position", -1);

            isShopcartAdapter = getIntent().getBooleanExtra("isShopcartAdapter", false);
            boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
            // Defaults differ on purpose: isMsg and istitle default to true, so the message and
            // title show unless a caller turns them off.
            boolean isMsg = getIntent().getBooleanExtra("isMsg", true);
            boolean isRg = getIntent().getBooleanExtra("isRg", false);
            boolean isAddchild = getIntent().getBooleanExtra("isAddchild", false);
            boolean istitle = getIntent().getBooleanExtra("istitle", true);
            boolean isEdtUserInfo = getIntent().getBooleanExtra("isEdtUserInfo", false);
            // 应该为帮手的提示
            boolean behelper = getIntent().getBooleanExtra("behelper", false);

            boolean isProxy = getIntent().getBooleanExtra("isProxy", false);
            boolean isWallete = getIntent().getBooleanExtra("isWallete", false);
            boolean isScanner = getIntent().getBooleanExtra("isScanner", false);
            addFriend = getIntent().getBooleanExtra(
                    "addFriend", false);
            isEmploy = getIntent().getBooleanExtra(
                    "isEmploy", false);
            isDeposit = getIntent().getBooleanExtra(
                    "isDeposit", false);
            isBoundBnckCard2 = getIntent().getBooleanExtra(
                    "isBoundBnckCard2", false);
            isDepositAddCard = getIntent().getBooleanExtra(
                    "isDepositAddCard", false);
            showConfirm = getIntent().getBooleanExtra(
                    "showConfirm", false);
            isBoundBnckCard = getIntent().getBooleanExtra(
                    "isBoundBnckCard", false);
            isAddBankCard = getIntent().getBooleanExtra("isAddBankCard", false);
            goodsStatus = getIntent().getBooleanExtra("goodsStatus", false);
            isAddFreight = getIntent().getBooleanExtra("isAddFreight", false);
            isBlue = getIntent().getBooleanExtra("isBlue", false);
            boolean orderMake = getIntent().getBooleanExtra("orderMake", false);

            // This reads getExtras() directly, so it throws when the Intent carries no extras at
            // all; the outer catch then ends setup here.
            double totalrunnercost = getIntent().getExtras().getDouble("totalrunnercost", 0);
            isReturn = getIntent().getBooleanExtra("isreturn", false);
            taskDelte = getIntent().getExtras().getBoolean("task_delte", false);
            isSms = getIntent().getExtras().getBoolean("isSms", false);
            errorPwd1 = getIntent().getExtras().getBoolean("errorpwd1", false);
            errorPwd2 = getIntent().getExtras().getBoolean("errorpwd2", false);
            isHelpPin = getIntent().getBooleanExtra("isHelpPin", false);
            isGoodsHelpPin = getIntent().getBooleanExtra("isGoodsHelpPin", false);
            // The styling branches below run in order and each may overwrite text or colour set by
            // an earlier one, so when several flags are set the last matching branch wins; for
            // example errorPwd1 is applied after errorPwd2, so "忘记密码" replaces "找回密码".
            if (addFriend) {
                confirm.setTextColor(getResources().getColor(
                        R.color.blue_lern_more));
                cancel.setTextColor(getResources().getColor(
                        R.color.blue_lern_more));
            }
            if (isScanner) {
                cancel.setVisibility(View.GONE);
            }
            if (isBlue) {
                confirm.setTextColor(getResources().getColor(
                        R.color.blue_lern_more));
            }
            if (isAddFreight) {
                confirm.setTextColor(getResources().getColor(
                        R.color.blue_lern_more));
                confirm.setText("提交");
            }
            if (isDepositAddCard) {
                cancel.setText("取消");
                cancel.setTextColor(getResources().getColor(R.color.red));
                confirm.setText("添加支付宝账号");
                confirm.setTextColor(getResources().getColor(R.color.blue_lern_more));
            }
            if (isDeposit) {
                cancel.setText("取消");
                cancel.setTextColor(getResources().getColor(R.color.red));
                confirm.setText("实名认证");
                confirm.setTextColor(getResources().getColor(R.color.blue_lern_more));
            }
            if (showConfirm) {
                cancel.setVisibility(View.GONE);
            }
            if (isBoundBnckCard) {
                cancel.setText("重新输入");
                confirm.setText("忘记密码");
            }
            if (isBoundBnckCard2) {
                cancel.setText("取消");
                confirm.setText("忘记密码");
            }
            if (isAddBankCard) {

                confirm.setText("知道了");
                cancel.setVisibility(View.GONE);
                confirm.setTextColor(getResources().getColor(
                        R.color.blue_lern_more));
            }
            if (isProxy) {
                confirm.setText("去帮销");
            }
            if (isWallete) {
                confirm.setText("完善");
                cancel.setText("知道了");
            }
            if (isReturn) {
                confirm.setText("取消");
                confirm.setTextColor(getResources().getColor(R.color.red));
                cancel.setText("电话投诉");
            }
            if (goodsStatus) {
                confirm.setText("确定");
                confirm.setTextColor(getResources().getColor(R.color.blue));
                cancel.setVisibility(View.GONE);
            }
            if (isEmploy) {
                confirm.setText("进入我的帮城");
                confirm.setTextColor(getResources().getColor(R.color.red));
                cancel.setText("再去逛逛");
            }
            if (isGoodsHelpPin) {
                confirm.setText("去帮销");
                confirm.setTextColor(getResources().getColor(R.color.blue));
                cancel.setText("取消");
                cancel.setTextColor(getResources().getColor(
                        R.color.red));
            }
            if (behelper) {
                confirm.setText("成为" + App.CITYHELP);
                confirm.setTextColor(getResources().getColor(R.color.red));
                cancel.setText("取消");
            }
            if (errorPwd2) {
                confirm.setText("找回密码");
                cancel.setText("取消");
            }
            if (errorPwd1) {
                confirm.setText("忘记密码");
                cancel.setText("重新输入");
            }

            // isWaitManager, gontoGhs and the title act as markers: only the exact strings
            // compared here change the buttons, and confirm sets RESULT_OK for the same markers.
            if (isWaitManager != null) {
                if (isWaitManager.equals("isWaitManager")) {
                    cancel.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(getResources().getColor(R.color.pressblue));
                    cancel.setText("取消");
                    confirm.setText("确认");
                    mTextMessage.setTextColor(getResources().getColor(R.color.black));
                }
            }

            if (gontoGhs != null) {
                if (gontoGhs.equals("gotoghs")) {
                    cancel.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(getResources().getColor(R.color.pressblue));
                    cancel.setText("取消");
                    confirm.setText("去找供货商");
                    mTextMessage.setTextSize(13);
                    mTextMessage.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
                }
                if (gontoGhs.equals("tishi")) {
                    cancel.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(getResources().getColor(R.color.pressblue));
                    cancel.setText("取消");
                    confirm.setText("确认");
                    mTextMessage.setTextSize(13);
                    mTextMessage.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
                }
            }

            if (title != null) {
                if (title.equals("店小二提示")) {
                    cancel.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(getResources().getColor(R.color.pressblue));
                    cancel.setText("继续做生意");
                    confirm.setText("打烊休息");
                    mTextMessage.setTextSize(13);
                    mTextMessage.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
                }
            }

            // Shows the phone with its middle four hidden: for an 11-character number
            // "abcdefghijk", characters 0–2 and those from index 7 are kept, giving "abc****hijk".
            // The countdown and the code request start together, so the resend link stays hidden
            // until the first request has had 120 seconds.
            if (isSms) {
                String prefix = PrefUtils.getInstance().getPhone().toString().substring(0,3);
                String smsAddress = PrefUtils.getInstance().getPhone().toLowerCase().substring(7,PrefUtils.getInstance().getPhone().length());
                mTextPhoneValudate.setText("请输入："+prefix+"****"+smsAddress+"收到的短信验证码");
                mLayotMain.setVisibility(View.GONE);
                mLayoutSms.setVisibility(View.VISIBLE);
                time = new TimeCount(120000, 1000);
                time.start();

                sendSmsCode(PrefUtils.getInstance().getPhone());
            }
            isVersionNotify = getIntent().getBooleanExtra("isVersionNotify", false);
            // The edit field is shown only for isEdit; when isEdtUserInfo is also set it is
            // pre-filled with the "name" extra.
            if (isEdit) {
                mEditText.setVisibility(View.VISIBLE);
                if (isEdtUserInfo) {
                    mEditText.setText(data.getString("name"));
                }
                if (isAddchild) {
                    cancel.setText("取消");
                    confirm.setText("添加");
                }
            }
            if (isRg) {
                mRadioGroup.setVisibility(View.VISIBLE);
                if (isEdtUserInfo) {
                    // getInt returns 0 when "sex" is absent; 0 and 1 both check the man button, 2
                    // checks women, and any other value leaves neither checked, which confirm
                    // reads as six = false.
                    switch (data.getInt("sex")) {
                        case 0:
                            man.setChecked(true);
                            break;
                        case 1:
                            man.setChecked(true);
                            break;
                        case 2:
                            wmen.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            }
            if (!istitle) {
                mTextTitle.setVisibility(View.GONE);
            }

            if (!isMsg) {
                mTextMessage.setVisibility(View.GONE);
            }
            // An empty or missing title clears the header text rather than keeping the layout's
            // default.
            if (!TextUtils.isEmpty(title)) {
                mTextTitle.setText(title);
            } else {
                mTextTitle.setText("");
            }
            if (!TextUtils.isEmpty(editHint)) {
                mEditText.setHint(editHint);
            }
            // The message is parsed as HTML, so callers can pass simple markup; plain text with
            // angle brackets would be treated as tags.
            if (!TextUtils.isEmpty(msg)) {
                mTextMessage
                        .setText(Html.fromHtml(msg));
            }
            // Shows the cost as a double followed by the unit, so 12.5 prints "12.5元" and 12
            // prints "12.0元"; the extra defaults to 0, giving "0.0元".
            if (orderMake) {
                mTextMessage.setVisibility(View.VISIBLE);
                mTextMessage.setTextColor(getResources().getColor(
                        R.color.red));
                mTextMessage.setText(totalrunnercost + "元");
                cancel.setVisibility(View.GONE);
                confirm.setTextColor(getResources().getColor(R.color.red));
            }
            // Missing update, name, version or time extras appear as the text "null" on their
            // lines, since getString returns null and string concatenation prints it.
            if (isVersionNotify) {
                mScrollView.setVisibility(View.VISIBLE);
                mTextMessage.setVisibility(View.GONE);
                cancel.setText("稍后更新");
                confirm.setText("确认更新");
                mTextUpdate.setText(data.getString("update") + "\n"
                        + data.getString("name") + "\n"
                        + data.getString("version") + "\n"
                        + data.getString("time"));
            }
            if (isnoticepl) {
                mTextTitle.setTextSize(17);
                cancel.setTextColor(getResources()
                        .getColor(R.color.map_closs));
                mTextTitle.setTextColor(getResources().getColor(R.color.text_title_color));
                cancel.setText("确定");
                cancel.setTextSize(17);
                confirm.setVisibility(View.GONE);
                mTextMessage.setTextSize(13);
                mTextMessage.setTextColor(getResources().getColor(R.color.textcolor1));
            }
            if ("is600".equals(is600)) {
                mTextMessage.setTextSize(11);
                mTextMessage.setTextColor(getResources().getColor(
                        R.color.textcolor1));
                confirm.setText("去付款");
                confirm.setTextColor(getResources()
                        .getColor(R.color.map_closs));
            }

            // Runs after the general title assignment above, so this fixed title always replaces
            // the title extra when isHelpPin is set.
            if (isHelpPin) {
                mTextTitle.setText("你已成功帮销该商家");
                confirm.setText("确定");
                confirm.setTextSize(17);
                confirm.setTextColor(getResources().getColor(R.color.blue));
                cancel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three clickable views: the resend link, confirm and cancel. Confirm and cancel
     * both end with finish(), so the result set here is what the launching activity receives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reset_sms:
                // Restarts the 120-second countdown, so the link is hidden again until it
                // finishes, then requests a new code for the stored phone.
                time = new TimeCount(120000, 1000);
                time.start();
                // Resets the checkout screen through its static instance, only when that screen
                // currently has one.
                if(CheckoutCounter.getInstance() != null)
                {
                    CheckoutCounter.getInstance().reset();
                }
                sendSmsCode(PrefUtils.getInstance().getPhone());
                break;
            case R.id.btn_confirm:
                // Several of the blocks below can call setResult in one press; the last call
                // before finish() decides what the caller receives.
                try {
                    // Deletion is delegated to the detail fragment's static instance; when that
                    // instance is null nothing is deleted, but the dialog still closes.
                    if ((who != null) && "Mood_Dynamic_DetailFragment".equals(who)) {
                        if (Mood_Dynamic_DetailFragment.instance != null) {
                            Mood_Dynamic_DetailFragment.instance.delect();
                        }
                    }
                    if (isnoticeshop) {
                        if (noticeshopid != null) {
                            String item = getIntent().getStringExtra("item");
                            setResult(RESULT_OK, new Intent());
                        }
                    }
                    if (isMyMood == true) {
                        if (MyMoodFragment.instance != null) {
                            MyMoodFragment.instance.setSxq(xqnm);
                        }
                    }
                    if (isNotification == true) {
                        if (AllNotificationActivity.instance != null) {
                            AllNotificationActivity.getInstance()
                                    .setNotiPar(notification);
                        }
                    }

                    if (isWaitManager != null) {
                        if (isWaitManager.equals("isWaitManager")) {
                            setResult(RESULT_OK, new Intent());
                        }
                    }

                    if (isMyPl == true) {
                        if (Mood_Dynamic_DetailFragment.instance != null) {
                            Mood_Dynamic_DetailFragment.instance.setSxq(plnx, plnm);
                        }
                    }
                    if (title != null && "店小二提示".equals(title)) {
                        setResult(RESULT_OK, new Intent());
                    }
                    if (gontoGhs != null) {
                        if (gontoGhs.equals("gotoghs")) {
                            setResult(RESULT_OK, new Intent());
                        }
                    }
                    // In cart mode the confirm press is used only to delete the gathered cart ids,
                    // and no result is set from this branch.
                    if (isShopcartAdapter) {
                        if (useridFromShopcart != -1) {
                            getShopCart(useridFromShopcart);
                            // shopSb ends with a comma after every id, so the last character is
                            // cut: "12,34," becomes "12,34". getShopCart just above is
                            // asynchronous, so the ids sent here are only those gathered by the
                            // request started in onCreate. If nothing was gathered yet, the delete
                            // is left to the next cart response.
                            if (shopSb.length() == 0) {
                                deleteOnLoad = true;
                            } else {
                                delteShopCart(shopSb.toString().substring(0, shopSb.length() - 1));
                            }
                        }
                    } else {
                        if (isEmploy == false) {
                            if (!isShopcartAdapter) {
                                // The code and the random id are returned together; if the code
                                // request has not yet answered, szxRandomUUid is empty and the
                                // general result below is sent instead.
                                if (isSms == true && (!TextUtils.isEmpty(szxRandomUUid))) {
                                    setResult(RESULT_OK, new Intent().putExtra(
                                            "smsRandom", mEdtCode.getText().toString())
                                            .putExtra("szxRandomUUid", szxRandomUUid));
                                } else {
                                    // A checked man button gives true; women or no selection give
                                    // false.
                                    boolean six = true;
                                    switch (mRadioGroup.getCheckedRadioButtonId()) {
                                        case R.id.man:
                                            six = true;
                                            break;
                                        case R.id.women:
                                            six = false;
                                            break;
                                        default:
                                            six = false;
                                            break;
                                    }
                                    LogTool.i("radom"+mEdtCode.getText().toString());
                                    // nickname is the edit field text
                                    // even when the field stayed hidden, so it can be empty.
                                    setResult(RESULT_OK, new Intent().putExtra("cid", subClassifyId)
                                            .putExtra("position", position)
                                            .putExtra("nickname", mEditText.getText().toString())
                                            .putExtra("flag", 1).putExtra("iteme", "2")
                                            .putExtra("six", six)
                                            .putExtra("isPhone", false));
                                    // -1 means no position was passed, so ChatActivity's static
                                    // resend position is changed only when the caller supplied
                                    // one.
                                    if (position!=-1){
                                        ChatActivity.resendPos=position;
                                    }



                                }
                            }
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("flag", true));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after an exception in the block above, because the catch only
                // prints the trace; confirm therefore always closes the dialog.
                finish();
                break;
            case R.id.btn_cancel:
                // Each matching flag overwrites the previous result, so with isEmploy and
                // taskDelte both set the caller gets flag false; when no flag matches, no result
                // is set and the caller sees the Activity default of RESULT_CANCELED.
                if (isVersionNotify) {
                    setResult(RESULT_OK, new Intent().putExtra("iteme", "1"));
                }
                if (isReturn) {
                    setResult(RESULT_OK, new Intent().putExtra("isPhone", true));
                }
                if (errorPwd1) {
                    setResult(RESULT_OK);
                }
                if (taskDelte) {
                    setResult(RESULT_OK, new Intent().putExtra("flag", 2));
                }
                if (isEmploy || isBoundBnckCard || isGoodsHelpPin) {
                    setResult(RESULT_OK, new Intent().putExtra("flag", false));
                }
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Kept as the single entry point for sending a code; both onCreate and the resend link go
     * through it.
     */
    public void sendSmsCode(String phoneNumber)
    {
        getSmsInfo(phoneNumber);
    }
    /**
     * Posts the stored inventory key, a fixed type of "1", the phone, and the device MAC and IMEI;
     * appending "" turns a null MAC or IMEI into the text "null" rather than leaving the parameter
     * out.
     */
    public void getSmsInfo(String phoneNumber) {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneNumber", phoneNumber);
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this)+"");
        params.put("szxPhoneIMEI",CommonUtils.getIMEI(this)+"");
        Http.post(this, Urls.GET_SMSINFO,
                params,new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset before the state
                        // field is parsed.
                        String json = new String(responseBody);
                        LogTool.i("支付短信验证-->" + json);
                        StateParser dao = new StateParser();
                        try {
                            Integer isState = dao.parseJSON(json);
                            // Only state 100 stores the random id from the "data" field; 101 shows
                            // the server's error message, 120 only reads the app key, and any
                            // other state shows a generic error and closes the dialog.
                            if (isState == 100) {
                                JSONObject jObj = new JSONObject(json);
                                szxRandomUUid = jObj.getString("data");
                            } else if (isState == 101) {
                                ErrorParser errPar = new ErrorParser();
                                String msg = errPar.parseJSON(json);
                                ToastUtils.makeText(DialogActivity.this, msg);
                            } else if (isState == 120) {
                                String key = App.getInstance().getKey();
                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Network failures show the error text but leave the dialog open, so the
                        // user can wait for the countdown and resend.
                        ToastUtils.makeText(getApplicationContext(), error.toString());
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }
    /**
     * The code field registers this watcher, but no callback reacts to edits; confirm reads the
     * text directly when pressed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Countdown that drives the resend link: while it runs the seconds label shows instead of the
     * link, and when it ends the link comes back.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        //计时完毕时触发
        @Override public void onFinish() {
            mTextSmsNumber.setVisibility(View.GONE);
            mTextSendSms.setVisibility(View.VISIBLE);
            mTextSendSms.setClickable(true);
            mTextSendSms.setText("重发短信");
        }   //计时过程显示
        /**
         * Integer division floors the remaining time, so 119500 ms shows as "119 s".
         */
        @Override public void onTick(long millisUntilFinished) {
            mTextSmsNumber.setClickable(false);
            mTextSendSms.setVisibility(View.GONE);
            mTextSmsNumber.setVisibility(View.VISIBLE);
            mTextSmsNumber.setText(millisUntilFinished / 1000 + " s后可重新发送");
        }
    }

    /**
     * Back gives the same flag 2 result as cancel for taskDelte, so the caller sees both ways of
     * leaving alike; other flags set no result here.
     */
    @Override
    public void onBackPressed() {
        if (taskDelte == true) {
            setResult(RESULT_OK, new Intent().putExtra("flag", 2));
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // this Activity's views after it is gone.
        if (time != null) {
            time.cancel();
        }
        // A dialog still showing when its Activity is destroyed causes a leaked-window error, so
        // it is dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads the cart for one seller: the current user id is appended to the URL and the seller id
     * goes in as pluralistid. Each response adds its ids to shopSb and, if confirm is already
     * waiting, starts the delete.
     */
    public void getShopCart(int useridFromShopcart) {
        RequestParams params = new RequestParams();
        params.put("pluralistid", useridFromShopcart + "");
        if (progressDialog != null) {
            progressDialog.show();
        }
        Http.post(DialogActivity.this, Urls.GET_SHOPCART_BYUSER+
                PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        GetShopCartByUserDao dao =new GetShopCartByUserDao();
                        LogTool.i( "获取购物车小店商品明细" + json);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer isState = stateParser.parseJSON(json);
                            if (isState == 100) {
                                getShopCartByUser = dao.parseJSON(json);
                                // isFinishing is checked because the response may arrive after
                                // confirm has already closed the Activity.
                                if (progressDialog != null && !isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                // An empty cart closes the dialog; the loop below then has nothing
                                // to add, so shopSb stays as it was.
                                if (getShopCartByUser.getShoplist().size() == 0) {
                                    finish();
                                }
                                List<ShopList> lstShopList = getShopCartByUser.getShoplist();
                                for (int i = 0; i < lstShopList.size(); i++) {
                                    ShopList shoplist = lstShopList.get(i);
                                    List<GoodsList> lstGoodsCount = shoplist.getGoodslist();
                                    for (GoodsList goodsList : lstGoodsCount) {
                                        shopSb.append(goodsList.getShopcartid() + "" + ",");
                                    }
                                }
                                // The flag is cleared before the delete so that a later response
                                // does not send the same ids a second time.
                                if (deleteOnLoad && shopSb.length() > 0) {
                                    deleteOnLoad = false;
                                    delteShopCart(shopSb.toString().substring(0, shopSb.length() - 1));
                                }
                            } else if (isState == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(DialogActivity.this, errorParser.parseJSON(json));
                                // Every non-success path dismisses the progress dialog, since only
                                // state 100 dismisses it above.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } else if (isState == 120) {
                                String key = App.getInstance().getKey();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the comma-joined ids in one request. On success it marks the cart fragment as changed
     * and starts its refresh when that fragment's static refresh layout exists, so the list
     * reloads without the deleted items.
     */
    public void delteShopCart(String shopCartID) {
        RequestParams params = new RequestParams();
        params.put("shopcartid", shopCartID);
        Http.post(this, Urls.DELETE_SHOPCART, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        LogTool.i( "删除购物车" + json);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer isState = stateParser.parseJSON(json);
                            if (isState == 100) {
                                FragmentShopCart.changed = true;
                                ToastUtils.makeText(DialogActivity.this, "删除成功");
                                if (FragmentShopCart.mRefreshLayout != null) {
                                    FragmentShopCart.mRefreshLayout.beginRefreshing();
                                }
                            } else if (isState == 120) {
                                String key = App.getInstance().getKey();
                            } else if (isState == 101) {
                                ToastUtils.makeText(DialogActivity.this, new ErrorParser().parseJSON(json));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        ToastUtils.makeText(getApplicationContext(), error.toString());
                    }
                });
    }
}
