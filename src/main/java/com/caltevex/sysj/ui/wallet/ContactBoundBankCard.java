/*
 * Shows one bound quick-payment bank card passed in the Intent as the "data" parcel and lets the
 * user cancel that binding. The button opens a bottom popup that dims the screen; confirming in it
 * starts PasswordWindow for a result, and the password that comes back in onActivityResult drives
 * contactBankCard. contactBankCard posts the card's quick-payment number and the hashed password
 * to Urls.CANCEL_QUICK_PAYMENT. getList must be set in onCreate before initView or the request
 * reads it, and passwords must be set before contactBankCard runs. When the server reports
 * success, the activity sets QuicklyPayAddBankCard.falg to true and finishes.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.BankCardList;
import com.caltevex.sysj.http.Http;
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

public class ContactBoundBankCard extends BaseActivity implements View.OnClickListener {

	private ImageView mImageCard;
	private TextView mTextCardName;
	private TextView mTextType;
	private TextView mEdtUserName;
	private TextView mEdtIdCard;
	private Button mBtnContactBank;
	private BankCardList getList;
	private ProgressDialog pd;
	/**
	 * Increased by one for each response with status 101 that this instance receives.
	 */
	private int count = 0;
	private PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	private TextView mTextCacle;
	private TextView mTextContactBound;

	/**
	 * Handles the two choices inside the popup built by showFilter, matching on view id rather
	 * than on which field holds the view. Request code 10 is the one onActivityResult treats as a
	 * returned payment password. The popup is dismissed in both cases, which also runs its dismiss
	 * listener and restores the window alpha.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_contact_bound_card:
			startActivityForResult(
					new Intent(ContactBoundBankCard.this, PasswordWindow.class)
							.putExtra("title", "请输入支付密码"), 10);
			mPopupWindow.dismiss();
			break;
		case R.id.txt_contact_bound_card_cacle:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	public void initView() {
		mImageCard = (ImageView) findViewById(R.id.img_bank_card_detail);
		mTextType = (TextView) findViewById(R.id.txt_contact_bank_card_type);
		mTextCardName = (TextView) findViewById(R.id.contact_bank_card_name);
		mEdtIdCard = (TextView) findViewById(R.id.edt_contact_user_idcard);
		mEdtUserName = (TextView) findViewById(R.id.edt_contact_user_name);
		// Filled from the card parcel, so getList must already be set by onCreate before this
		// runs.
		mTextCardName.setText(getList.getPrisBankName());
		mTextType.setText("尾号" + getList.getPrisBankLastFour() + " "
				+ getList.getPrisBankCardType());
		mBtnContactBank = (Button) findViewById(R.id.btn_contact_bank_card);
		mBtnContactBank.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showFilter();

			}
		});
		// The card image is looked up from the pinyin of the first two characters of the bank
		// name, so the name must be at least two characters long or substring throws.
		mImageCard.setImageBitmap(Trans2PinYin.getInstance().getBankImage(
				Trans2PinYin.trans2PinYin(getList.getPrisBankName().substring(0, 2)),
				true, ContactBoundBankCard.this));
		mEdtUserName.setText(getList.getPrisRealName());
		mEdtIdCard.setText(getList.getPrisPhoneNum());

	}

	/**
	 * Plain-text payment password returned by PasswordWindow, kept until contactBankCard hashes
	 * it.
	 */
	private String passwords;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request 10 carries the password to cancel with, and the cancel request is sent
			// straight away.
			if (requestCode == 10) {
				passwords = data.getStringExtra("password");
				contactBankCard();
			}
			// For request 11, a true "flag" extra reopens the password prompt under request 10,
			// while false shows DialogActivity with a password-error title, a recovery hint and a
			// confirm button.
			if (requestCode == 11) {
				if (data.getBooleanExtra("flag", false)) {
					startActivityForResult(
							new Intent(ContactBoundBankCard.this,
									PasswordWindow.class).putExtra("title",
									"请输入支付密码"), 10);
				} else {
					startActivity(new Intent(
							ContactBoundBankCard.this,
							DialogActivity.class)
							.putExtra("title", "支付密码错误")
							.putExtra(
									"msg",
									"如果忘记支付密码请使用个人电脑登录钱包中心找回密码\nhttp://pay.example")
							.putExtra("showConfirm", true));
				}
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_detail);
		initTitle();
		setBaseTitle("银行卡详情");
		getList = (BankCardList) getIntent()
				.getParcelableExtra("data");
		initView();
	}

	/**
	 * Builds a new inflater, view and popup on every button press, so the popup fields always
	 * point at the latest popup.
	 */
	private void showFilter() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pview = inflater.inflate(R.layout.contact_bound_bank_card, null);
		mTextCacle = (TextView) pview
				.findViewById(R.id.txt_contact_bound_card);
		mTextContactBound = (TextView) pview
				.findViewById(R.id.txt_contact_bound_card_cacle);
		mTextCacle.setOnClickListener(this);
		mTextContactBound.setOnClickListener(this);
		mPopupWindow = new PopupWindow(pview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		// 产生背景变暗效果
		// 需要设置背景，参数可为空,不设背景点击屏幕无法让其隐藏。
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams lp = ContactBoundBankCard.this.getWindow()
				.getAttributes();
		// Alpha 0.4 makes the activity window show at 40% opacity behind the popup; the dismiss
		// listener below sets it back to 1.
		lp.alpha = 0.4f;
		ContactBoundBankCard.this.getWindow().setAttributes(lp);
		ContactBoundBankCard.this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);
		// 添加进入和退出动画
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 在屏幕底部显示PopupWindow，不偏移。
		mPopupWindow.showAtLocation(mBtnContactBank, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				WindowManager.LayoutParams lp = ContactBoundBankCard.this
						.getWindow().getAttributes();
				lp.alpha = 1f;
				ContactBoundBankCard.this.getWindow().setAttributes(lp);
				ContactBoundBankCard.this.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	private void contactBankCard() {

		// A new cancelable dialog is created on each call, and every branch of onSuccess dismisses
		// it.
		pd = new ProgressDialog(ContactBoundBankCard.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();

		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");
		// A null from getIMEI or getLocalMacAddress is sent as the text "null", because string
		// concatenation turns it into that text rather than dropping the parameter.
		params.put("szxPhoneIMEI", CommonUtils.getIMEI(this) + "");
		params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this) + "");
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("szxQuickNumerical", getList.getPrisQuickNumerical());
		// The server receives the upper-cased result of CommonUtils.md5 over the password, not the
		// password itself.
		params.put("szxPaymentPassword",
				CommonUtils.md5(passwords).toUpperCase() + "");
		Http.post(ContactBoundBankCard.this, Urls.CANCEL_QUICK_PAYMENT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("取消快捷支付银行卡绑定-->" + result);
						StateParser par = new StateParser();
						try {
							Integer status = par.parseJSON(result);
							// Status 100 means the binding was cancelled. The static flag on
							// QuicklyPayAddBankCard is set to true before this activity finishes.
							if (status == 100) {
								QuicklyPayAddBankCard.falg = true;
								ContactBoundBankCard.this.finish();
								pd.dismiss();
							} else if (status == 120) {
								pd.dismiss();
								// Status 120 only asks App for a key. The cancel request is not
								// sent again, so the user has to confirm once more.
								App.getInstance().getKey();

							} else if (status == 101) {
								pd.dismiss();
								ContactBoundBankCard.this.count += 1;
								// Status 101 shows the server's error text as extracted by
								// ErrorParser. Any other status, or a body that fails JSON
								// parsing, shows the generic error toast instead.
								ErrorParser pas = new ErrorParser();
								ToastUtils.makeText(ContactBoundBankCard.this,
										pas.parseJSON(result));
							} else {
								pd.dismiss();
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							pd.dismiss();
							ToastUtils.makeTextError(getApplicationContext());
							e.printStackTrace();
						}
					}

				});

	}

}
