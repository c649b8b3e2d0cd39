/*
 * Confirms the user's current password before account settings can be reached. The entry must be 6
 * to 16 characters after trimming. It is encrypted with the key stored in preferences, without the
 * App fallback the other screens use, and posted to JUDGEPASSWD plus the user id. Status 100 opens
 * SetAccountActivity and closes this screen; any other status shows "密码错误".
 */
package com.caltevex.sysj.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class ChangePwsLActivity extends BaseActivity {
	/**
	 * Password input.
	 */
	EditText editText;
	/**
	 * Button that submits the check.
	 */
	Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pws_l);
		editText = (EditText) findViewById(R.id.change_log_pwd);
		button = (Button) findViewById(R.id.btn_next_out);
		initTitle();
		setBaseTitle("支付账号");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String logTwiht = editText.getText().toString().trim();
				if (TextUtils.isEmpty(logTwiht)) {
					ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
					return;
				} else {
					// The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 get the
					// format toast.
					if (logTwiht.length() >= 6 && logTwiht.length() <= 16) {	
						RequestParams params = new RequestParams();
						try {
							// A failed encryption shows a retry toast and sends nothing.
							params.put("password", AESTransportUtil.encrypt(logTwiht, PrefUtils.getInstance().getKey()));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.makeText(getApplicationContext(), "操作失败，请重试");
							return;
						}
						// No failure handler is given, so a connection error leaves the screen
						// silent.
						Http.post(ChangePwsLActivity.this, Urls.JUDGEPASSWD + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								String result = new String(responseBody);
								StateParser stateParser = new StateParser();
								try {
									Integer integer = stateParser.parseJSON(result);
									// Every status other than 100, including 101 and 120, is shown
									// as a wrong password.
									if(integer == 100){
										// The next screen opens only after the server accepts the
										// password, and this screen is finished so Back skips it.
										startActivity(new Intent(ChangePwsLActivity.this,SetAccountActivity.class));
										finish();
									}else{
										ToastUtils.makeText(ChangePwsLActivity.this, "密码错误");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
						});
					} else {
						ToastUtils.makeText(getApplicationContext(), "密码应为6-16位的英文数字！");
					}
				}
			}
		});
	}
}
