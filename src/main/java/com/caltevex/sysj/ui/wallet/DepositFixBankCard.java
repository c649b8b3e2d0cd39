/*
 * Shows the user's saved withdrawal account and lets them change it after re-entering the payment
 * password. The change button starts PasswordWindow for a result. onActivityResult stores the
 * password, shows a progress dialog and, one second later, posts message 0 to handler, which calls
 * verifyPassword. verifyPassword sends the hashed password to Urls.VERIFY_PAYMENT_PASSWORD and, on
 * status 100, opens DepositeAddBankCard1 in change mode with the server's return message.
 * PASSWORDS serves both as the request code and as the Handler message code, so the two uses must
 * stay equal.
 */
package com.caltevex.sysj.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.DepositeCardData;
import com.caltevex.sysj.entity.DepositeMoneyCardData;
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
import org.json.JSONObject;

public class DepositFixBankCard extends BaseActivity {

	private TextView mTextUserName;
	private Button mBtnFixCard;
	private TextView mTextCardName;
	private TextView mTextCardType;
	private ImageView mImgeCard;
	private DepositeCardData depositeCardData;
	private ProgressDialog pd;
	/**
	 * Zero is used both as the PasswordWindow request code and as the handler's message what.
	 */
	private final int PASSWORDS = 0;
	private String passwords;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PASSWORDS) {
				passwords = data.getStringExtra("password");
				pd = new ProgressDialog(DepositFixBankCard.this);
				pd.setMessage("请稍等...");
				pd.setCancelable(true);
				pd.show();
				// The request is not sent here; it is sent one second later from handler, with pd
				// already showing.
				handler.sendEmptyMessageDelayed(0, 1000);

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_fix_card_info);
		initTitle();
		setBaseTitle("提现支付宝详情");
		App.getInstance().addActivity(this);
		depositeCardData = getIntent().getParcelableExtra(
				"data");
		initView();
	}

	public void initView() {
		mTextUserName = (TextView) findViewById(R.id.txt_deposit_detail_name);
		mBtnFixCard = (Button) findViewById(R.id.btn_deposit_card_change);
		mBtnFixCard.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivityForResult(new Intent(DepositFixBankCard.this,
						PasswordWindow.class).putExtra("title", "请输入支付密码"),
						PASSWORDS);
			}
		});
		mTextCardName = (TextView) findViewById(R.id.txt_bank_card_name);
		mTextCardType = (TextView) findViewById(R.id.txt_bank_card_type);
		mImgeCard = (ImageView) findViewById(R.id.img_deposit_detail);
		// Only the first entry of the card list is shown. With a null or empty list, the name,
		// image, type and user name keep their layout defaults.
		if (depositeCardData.getMoneyBankCard() != null
				&& depositeCardData.getMoneyBankCard().size() > 0) {
			DepositeMoneyCardData moneyCardData = depositeCardData
					.getMoneyBankCard().get(0);
			mTextCardName.setText(moneyCardData.getPrisBankName());
			// The bank image comes from the pinyin of the first two characters of the name, so a
			// one-character name makes substring throw. An empty name skips the image.
			if (!TextUtils.isEmpty(moneyCardData.getPrisBankName())) {
				mImgeCard.setImageBitmap(Trans2PinYin.getInstance()
						.getBankImage(
								Trans2PinYin.trans2PinYin(moneyCardData
										.getPrisBankName().substring(0, 2)),
								true, DepositFixBankCard.this));
			}
			String kdman = "";
			// Type "01" and "02" map to credit and debit labels; any other code leaves the label
			// empty. A null type throws on equals.
			if (moneyCardData.getPrisBankCardType().equals("01")) {
				kdman = "信用卡";
			} else if (moneyCardData.getPrisBankCardType().equals("02")) {
				kdman = "储蓄卡";
			}
			mTextCardType.setText("支付宝账号" + moneyCardData.getPrisBankLastFour()
					+ "   " + kdman);
			mTextUserName.setText(depositeCardData.getRealName());
		}

	}

	/**
	 * Messages are handled on the thread that created the activity, and only what == PASSWORDS
	 * does anything.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PASSWORDS:
				verifyPassword();
				break;

			default:
				break;
			}
		};
	};

	public void verifyPassword() {
		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		// Sends the upper-cased CommonUtils.md5 result of the password, not the plain text.
		params.put("szxPaypwd", CommonUtils.md5(passwords).toUpperCase() + "");
		Http.post(DepositFixBankCard.this, Urls.VERIFY_PAYMENT_PASSWORD,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String resutl = new String(responseBody);
						LogTool.i("单独验证支付密码-->" + resutl);
						StateParser par = new StateParser();
						try {
							Integer status = par.parseJSON(resutl);
							// On status 100 the response must hold data.szxRtnMsg. If it is
							// absent, getJSONObject or getString throws JSONException, which only
							// dismisses the dialog. This activity stays open beneath
							// DepositeAddBankCard1.
							if (status == 100) {
								if (pd != null) {
									pd.dismiss();
								}
								JSONObject jsonObject = new JSONObject(resutl);
								String data = jsonObject.getJSONObject("data")
										.getString("szxRtnMsg");
								startActivity(new Intent(
										DepositFixBankCard.this,
										DepositeAddBankCard1.class).putExtra(
										"fixStatus", true).putExtra(
										"szxRtnMsg", data));
							} else if (status == 120) {
								// Status 120 asks App for a key and drops this verification, so
								// the user has to enter the password again.
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (status == 101) {
								ErrorParser pas = new ErrorParser();
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeText(DepositFixBankCard.this,
										pas.parseJSON(resutl));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// A body that is not valid JSON only closes the dialog and shows no
							// toast.
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}
					}

					// On a network or HTTP failure, logs the error, closes the dialog and shows
					// the generic error toast.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}
				});

	}

}
