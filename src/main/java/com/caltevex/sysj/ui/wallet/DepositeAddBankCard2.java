/*
 * Second step of adding a withdrawal bank card. The card number and type come from the previous
 * screen, and the user picks the issuing bank in ChooseBankActivity, whose result fills
 * szxBankName. Next then opens a progress dialog and posts the card to the server. The response
 * callback branches on the parsed status code. On success it hands off to the Handler, which
 * dismisses the dialog, sets the DepositeMain.statusIsChange flag and finishes the screen. In
 * change mode, marked by the fixStatus extra, the request also carries the auth string passed in
 * from the earlier screen.
 */
package com.caltevex.sysj.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 银行卡,第二步
 *
 */
public class DepositeAddBankCard2 extends BaseActivity implements View.OnClickListener {
	private Button mBtnNext;// 下一步
	private TextView mTextTop;// 高亮的文本
	private TextView mTextBotom;// 底部的文本
	private EditText mEdt1;// 银行卡所有者
	private TextView mEdt2;// 开户行
	private TextView mTextName;// 银行卡所有者
	private TextView mTextBankCard;// 银行卡
	private ImageView mImageDiscript;// 开户行说明
	private LinearLayout mLayoutAgreement;// 底部的文字
	
	private LinearLayout nextll;//整个编辑框
	
	private ProgressDialog pd;

	/* 银行卡号码 */
	private String cardNumber;

	/* 银行卡类型 */
	private String type;

	/* 是否更改银行卡状态 */
	private boolean fixStatus;

	/* 更改时需要取得的数据 */
	private String szxAuthString;

	/* 卡所属银行名称 */
	private String szxBankName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposite_add_bank_card2);
		// 银行卡号码和银行卡类型
		cardNumber = getIntent().getExtras().getString("cardNumber");
		type = getIntent().getExtras().getString("type");
		// 是否为更改银行卡 默认为false
		fixStatus = getIntent()
				.getBooleanExtra("fixStatus", false);

		// 更改项目时需要上边上个界面传来的数据
		if (fixStatus) {
			// The auth string is only read in change mode, and setCardInfo only sends it in that
			// mode.
			szxAuthString = getIntent().getExtras().getString("szxRtnMsg");
		}

		initTitle();
		setBaseTitle("填写银行卡信息");
		initView();
	}

	/**
	 * 初始化
	 */
	public void initView() {
		nextll = (LinearLayout) findViewById(R.id.nextll);
		nextll.setOnClickListener(this);
		mEdt2 = (TextView) findViewById(R.id.edt_deposite_add_bank_card);
		mEdt2.setOnClickListener(this);
		mLayoutAgreement = (LinearLayout) findViewById(R.id.layout_deposit_bank_agreement);
		mTextBotom = (TextView) findViewById(R.id.txt_deposit_bank_card_botom);
		mTextBankCard = (TextView) findViewById(R.id.txt_deposit_bank_card);
		mTextName = (TextView) findViewById(R.id.txt_deposit_bank_card_name);
		mTextTop = (TextView) findViewById(R.id.txt_deposit_bank_card_top);
		mBtnNext = (Button) findViewById(R.id.btn_deposit_bank_card_next);
		mBtnNext.setOnClickListener(this);
		mEdt1 = (EditText) findViewById(R.id.edt_deposite_add_card1);
		// The card type is shown here as read-only text, so the user cannot edit it on this
		// screen.
		mEdt1.setText(type);
		mEdt1.setEnabled(false);
		mImageDiscript = (ImageView) findViewById(R.id.img_deposit_bank_discript);
		mImageDiscript.setOnClickListener(this);
		mTextTop.setText("信息加密处理,仅用于银行验证");
		mTextName.setText("支付宝姓名");
		mTextBankCard.setText("开户行");
		// The bottom hint is hidden, although its text is still set below.
		mTextBotom.setVisibility(View.GONE);
		mTextBotom
				.setText("为了保障及时到账,请确认开户行名称是否正确，若开户行不正确，请手动修改。");
		mLayoutAgreement.setVisibility(View.VISIBLE);
	}

	/**
	 * 保存银行卡请求
	 */
	public void setCardInfo() {
		/*
		 * #帮我来ID String #帮我来身份标识 String szxCardNo String szxAuthString String
		 * szxBankName String szxOperateType
		 * 请注意此处的操作名为：帮我来-保存提现银行卡信息
		 */
		// 向服务器提交数据
		RequestParams params = new RequestParams();
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("nzxHelpMeType", "1");
		params.put("szxCardNo", cardNumber);
		params.put("szxBankName", szxBankName);
		// Operate type "1" binds a new card and "2" changes an existing one, and only the change
		// request carries szxAuthString.
		if (fixStatus) {
			params.put("szxOperateType", "2");
			params.put("szxAuthString", szxAuthString);
		} else {
			params.put("szxOperateType", "1");
		}

		// The post is asynchronous. The progress dialog opened in onClick is dismissed in the
		// failure path and in every branch below except the success branch, where the Handler
		// dismisses it.
		Http.post(this, Urls.GET_CASH_CARD_ADD, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("提现银行卡-->" + data);

						StateParser parser = new StateParser();
						try {
							// Codes 100, 120 and 101 each get their own branch, and any other code
							// gets the generic error toast. If parseJSON returns null, unboxing it
							// for == 100 throws a NullPointerException, which the outer catch
							// turns into the generic error.
							Integer result = parser.parseJSON(data);
							if (result == 100) {
								if (fixStatus)
									ToastUtils.makeText(DepositeAddBankCard2.this, "修改成功");
								else
									ToastUtils.makeText(DepositeAddBankCard2.this, "绑定成功");
								handler.sendEmptyMessage(SUCESS);
							} else if (result == 120) {
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getApplicationContext());
							} else if (result == 101) {
								if (pd != null) {
									pd.dismiss();
								}

								/* 显示绑定银行卡的错误信息 */
								try {
									ErrorParser object = new ErrorParser();
									// The "data" field holds a JSON string, so it is parsed a
									// second time to read prisErrorInfo. If that parse fails, the
									// failure is only logged, and the dialog has already been
									// dismissed.
									JSONObject jsonObject = new JSONObject(data);
									String dataJson = jsonObject
											.getString("data");
									String errorInfo = new JSONObject(dataJson)
											.getString("prisErrorInfo");
									ToastUtils.makeText(DepositeAddBankCard2.this, errorInfo);
								} catch (Exception Ex) {
									Ex.printStackTrace();
								}
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (Exception e) {
							if (pd != null) {
								pd.dismiss();
							}
							ToastUtils.makeTextError(getApplicationContext());
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// error.toString() is called without a null check, so this path assumes
						// the library passes a Throwable.
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(getApplicationContext());
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_deposit_bank_card_next:
			LogTool.d("``````````````"+szxBankName);
			// szxBankName stays null until onActivityResult stores a chosen bank, so submitting
			// without picking a bank only shows a prompt.
			if (!TextUtils.isEmpty(szxBankName)) {
				pd = new ProgressDialog(this);
				pd.setCancelable(true);
				pd.setMessage("请稍等...");
				pd.show();

				/**
				 * 提交到服务器
				 */
				setCardInfo();
			} else {
				ToastUtils.makeText(DepositeAddBankCard2.this, "请输入开户行地址");
			}
			break;
		case R.id.img_deposit_bank_discript:
			startActivity(new Intent(this, DialogActivity.class).putExtra(
					"title", "开户行说明").putExtra(
					"msg",
					"为保证账户资金安全，需要验证开户行信息。" + "开户行指办理开户手续的营业网点，"
							+ "通常来讲就是办理银行账户开户的银行。").putExtra("isAddBankCard",
					true));
			break;
		case R.id.edt_deposite_add_bank_card:
		// Both the bank field and its whole row open the bank chooser with request code 10, which
		// onActivityResult checks for.
		case R.id.nextll:
			startActivityForResult(new Intent(this, ChooseBankActivity.class),
					10);
			break;
		}
	}

	/**
	 * This is the message code that the success branch sends to the Handler, and the only code the
	 * Handler acts on.
	 */
	private final int SUCESS = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCESS:
				// This runs on the main thread, after the success toast has been shown from the
				// HTTP callback.
				if (pd != null) {
					pd.dismiss();
				}
				App.getInstance().exit();
				DepositeMain.statusIsChange = true;
				finish();
				break;
			}
		}
	};

	/**
	 * 开户行
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only a RESULT_OK reply to request 10 is used, and any other result leaves the stored
			// bank name unchanged.
			if (resultCode == RESULT_OK && requestCode == 10
					&& this != null && mEdt2 != null) {

				mEdt2.setTextSize(8);
				// The full bank name is kept for the request, but the display drops "股份有限公司". For
				// example, "某某银行股份有限公司" is shown as "某某银行". If the "item" extra is missing,
				// szxBankName becomes null and replaceAll throws. The exception is caught and
				// logged, and Next keeps prompting for a bank.
				szxBankName = data.getStringExtra("item");
				mEdt2.setText(szxBankName.replaceAll("股份有限公司", ""));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
