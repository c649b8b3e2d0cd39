/*
 * Adds, edits or deletes one reward tier, a distance range with a reward amount, for the current
 * shop. The boolean extra "edt" picks the mode in onCreate: when true, initView fills the fields
 * from the Parcelable "moneylist" and shows the delete button. Saving validates the fields and
 * calls updateMoney or addMony. Each request, like deleteMoney, opens DialogActivity on success
 * with its own request code. onActivityResult closes this screen once that dialog returns
 * RESULT_OK with data.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMoneyList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 添加赏金界面
 */
public class MyStoreAddMoney extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 开始公里
	 */
	private AutoCompleteTextView mEdtStartDistance;
	/**
	 * 结束公里
	 */
	private AutoCompleteTextView mEdtEndDistance;
	/**
	 * 赏金
	 */
	private EditText mEdtAddMoney;

	/**
	 * 赏金对象
	 */
	private GetMoneyList getMoneyList;
	/**
	 * 是否是编辑状态
	 */
	private boolean flag;
	/**
	 * 赏金ID
	 */
	private int moneyId;
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which successful
	 * request opened the dialog.
	 */
	private final int UPDATE = 1;
	private final int DELETE = 2;
	private final int ADD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_add_run);
		// 初始化界面配置
		flag = getIntent().getExtras().getBoolean("edt");
		initTitle();
		setHideMenu();
		setBaseTitle("添加赏金");

		initView();

	}

	private void initView() {
		mEdtStartDistance = (AutoCompleteTextView) findViewById(R.id.edt_start_distance);
		mEdtEndDistance = (AutoCompleteTextView) findViewById(R.id.edt_end_distance);
		mEdtAddMoney = (EditText) findViewById(R.id.edt_add_money);
		TextView txtSave = (TextView) findViewById(R.id.txt_add_money_save);
		txtSave.setOnClickListener(this);
		// 删除按钮
		Button btnDelet = (Button) findViewById(R.id.btn_money_delete);
		btnDelet.setOnClickListener(this);
		if (flag == true) {
			setBaseTitle("编辑赏金");
			txtSave.setText("保存");
			btnDelet.setVisibility(View.VISIBLE);
			// In edit mode the intent must also hold the "moneylist" parcel; its id is kept in
			// moneyId for updateMoney and the delete request.
			getMoneyList = getIntent().getParcelableExtra("moneylist");

			mEdtStartDistance.setText(getMoneyList.getStartdistance() + "");
			mEdtEndDistance.setText(getMoneyList.getEnddistance() + "");
			mEdtAddMoney.setText(getMoneyList.getRewardmoney() + "");
			moneyId = getMoneyList.getAppmoneyrewardsetid();

		} else {
			// In add mode moneyId stays 0 and the delete button is hidden, so the delete branch is
			// only reachable in edit mode.
			txtSave.setText("添加");
			btnDelet.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_add_money_save:
			// Checks run in order and stop at the first failure: start empty, end empty, start
			// greater than end, reward empty.
			if (TextUtils.isEmpty(mEdtStartDistance.getText().toString())) {
				ToastUtils.makeText(MyStoreAddMoney.this, "开始公里数不能为空");
			} else {
				if (TextUtils.isEmpty(mEdtEndDistance.getText().toString())) {
					ToastUtils.makeText(MyStoreAddMoney.this, "结束公里数不能为空");
				} else {

					// Both distances are parsed as int after trimming, so the fields must hold
					// whole numbers. Equal values pass (5 to 5 is accepted), while start 10 with
					// end 5 is rejected. The untrimmed text is what gets sent.
					if (Integer.parseInt(mEdtStartDistance.getText().toString()
							.trim()) > Integer.parseInt(mEdtEndDistance
							.getText().toString().trim())) {
						ToastUtils.makeText(MyStoreAddMoney.this, "开始公里不能大于结束公里");
					} else {
						if (TextUtils.isEmpty(mEdtAddMoney.getText()
								.toString())) {
							ToastUtils.makeText(MyStoreAddMoney.this, "赏金不能为空");
						} else {
							if (flag == true) {
								updateMoney();

							} else {

								addMony();
							}

						}

					}

				}

			}

			break;
		case R.id.btn_money_delete:
			// Only the stored id is sent; the field contents play no part in deletion.
			RequestParams params = new RequestParams();
			params.put("moneyid", moneyId + "");
			deleteMoney(params);

			break;

		}
	}

	public void addMony() {
		RequestParams params = new RequestParams();
		// A new tier is tied to the shop id from PrefUtils, while updateMoney identifies the tier
		// by its own id instead.
		params.put("appmyshopid", "" + PrefUtils.getInstance().getAppshopid());
		params.put("startdistance", mEdtStartDistance.getText().toString());
		params.put("enddistance", mEdtEndDistance.getText().toString());
		// Values are sent as the raw field text.
		params.put("rewardmoney", mEdtAddMoney.getText().toString());

		Http.post(MyStoreAddMoney.this, Urls.ADD_MONEY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String requestStr = new String(responseBody);
						LogTool.i("添加赏金" + requestStr);

						GetShopDataDao dao = new GetShopDataDao();
						StateParser parser = new StateParser();
						try {
							// State 100 shows the success dialog under request code ADD; 120 asks
							// App for a new key, 101 toasts the server's message parsed by
							// ErrorParser, and any other code shows a generic error. A
							// JSONException is only printed.
							Integer state = parser.parseJSON(requestStr);
							if (state == 100) {
								startActivityForResult(new Intent(
										MyStoreAddMoney.this,
										DialogActivity.class)
										.putExtra("title", "")
										.putExtra("msg", "设置成功")
										.putExtra("istitle", false), ADD);
							} else if (state == 120) {
								// 重新获取key
								App.getInstance().getKey();

							} else if (state == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(MyStoreAddMoney.this,
										errorParser.parseJSON(requestStr));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Transport failures are only logged, so the user sees no message and the
						// screen stays open.
						LogTool.i("ComeHelpMe", error.toString());
					}

				});

	}

	public void deleteMoney(RequestParams params) {
		Http.post(MyStoreAddMoney.this, Urls.DELETE_MONEY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String requestStr = new String(responseBody);
						LogTool.i("删除制定赏金" + requestStr);

						StateParser parser = new StateParser();
						try {
							// Same state handling as addMony, with the delete message and request
							// code DELETE.
							Integer state = parser.parseJSON(requestStr);
							if (state == 100) {
								startActivityForResult(new Intent(
										MyStoreAddMoney.this,
										DialogActivity.class)
										.putExtra("title", "")
										.putExtra("msg", "删除成功")
										.putExtra("istitle", false), DELETE);

							} else if (state == 120) {
								// 重新获取key
								App.getInstance().getKey();

							} else if (state == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(MyStoreAddMoney.this,
										errorParser.parseJSON(requestStr));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
					}

				});

	}

	public void updateMoney() {
		RequestParams params = new RequestParams();
		params.put("appmoneyrewardsetid", moneyId + "");
		params.put("startdistance", mEdtStartDistance.getText().toString());
		params.put("enddistance", mEdtEndDistance.getText().toString());
		params.put("rewardmoney", mEdtAddMoney.getText().toString());

		Http.post(MyStoreAddMoney.this, Urls.UPDATE_MONEY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String requestStr = new String(responseBody);
						LogTool.i("修改赏金" + requestStr);
						StateParser parser = new StateParser();
						try {
							// Same state handling as addMony, with the update message and request
							// code UPDATE.
							Integer state = parser.parseJSON(requestStr);
							if (state == 100) {
								startActivityForResult(new Intent(
										MyStoreAddMoney.this,
										DialogActivity.class)
										.putExtra("title", "")
										.putExtra("msg", "修改成功")
										.putExtra("istitle", false), UPDATE);
							} else if (state == 120) {
								// 重新获取key
								App.getInstance().getKey();

							} else if (state == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(MyStoreAddMoney.this,
										errorParser.parseJSON(requestStr));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
					}

				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The early return happens even for RESULT_OK, so a dialog that finishes without a result
		// intent leaves this screen open.
		if (data == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			// All three request codes lead to finish, so any confirmed success closes the screen;
			// other result codes keep it open.
			if (requestCode == DELETE) {

				finish();
			}
			if (requestCode == ADD) {

				finish();
			}

			if (requestCode == UPDATE) {
				finish();
			}

		}

	}
}
