/*
 * Password reset screen, opened with the phone number in the "tel" extra. The user types a new
 * password twice. resetPwd validates it, encrypts both phone and password with the stored key, and
 * posts them to RESET_PASSWD. On status 100 it opens LoginActivity and closes itself. The phone
 * number cannot be edited here, so an empty or badly formed extra stops every attempt with a
 * toast.
 */
package com.caltevex.sysj.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class ResetPasswordActivity extends BaseActivity {
	private EditText mEditPwd;
	private EditText mEditPwd2;
	private Button mButtonReset;
	private TextView back;
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		mEditPwd = (EditText) findViewById(R.id.reset_pwd);
		mEditPwd2 = (EditText) findViewById(R.id.reset_pwd2);
		mButtonReset = (Button) findViewById(R.id.forget_ok);
		back = (TextView) findViewById(R.id.reset_cancel);
		// tel comes only from the launching intent; resetPwd validates it on each tap.
		tel = getIntent().getStringExtra("tel");
		// getKey only starts the fetch: without a key it is fetched now, while the user types,
		// so that resetPwd can encrypt with it.
		if (TextUtils.isEmpty(PrefUtils.getInstance().getKey())) {
			App.getInstance().getKey();
		}
		mButtonReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exceptions from resetPwd are only printed, so a tap never crashes the screen.
				try {
					resetPwd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @throws Exception
	 */
	private void resetPwd() throws Exception {
		// pass is read before any fetch starts below, so a key fetched now is used only on a later
		// tap.
		String pass = PrefUtils.getInstance().getKey();
		String pwd = mEditPwd.getText().toString().trim();
		String pwd2 = mEditPwd2.getText().toString().trim();
		if (TextUtils.isEmpty(pass)) {
			App.getInstance().getKey();
		}
		if (TextUtils.isEmpty(tel)) {
			ToastUtils.makeText(getApplicationContext(), "手机号不能为空！");
			return;
		}
		if (!CommonUtils.checkPhoneNumber(tel)) {
			ToastUtils.makeText(getApplicationContext(), "手机号格式不正确！");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
			return;
		}
		if (TextUtils.isEmpty(pwd2)) {
			ToastUtils.makeText(getApplicationContext(), "确认密码不能为空！");
			return;
		}
		// The allowed range is 6 to 15 characters; for example, a 16-character password is
		// rejected.
		if (pwd.length() < 6 || pwd.length() > 15) {
			ToastUtils.makeText(getApplicationContext(), "密码长度在6—15位字符之间！");
			return;
		}
		// Checked after the length check, so a password that is too short reports its length
		// first.
		boolean flag = CommonUtils.checkAZ09(pwd);
		if (!flag) {
			ToastUtils.makeText(getApplicationContext(), "密码必须是英文或数字！");
			return;
		}
		if (!pwd.equals(pwd2)) {
			ToastUtils.makeText(getApplicationContext(), "两次密码不一致！");
			return;
		}
		String url = Urls.RESET_PASSWD;
		RequestParams params = new RequestParams();
		try {
			params.put("phone", AESTransportUtil.encrypt(tel, pass));
			// pwd2 is sent; the check above already made it equal to pwd.
			params.put("passwd", AESTransportUtil.encrypt(pwd2, pass));
		} catch (Exception e2) {
			e2.printStackTrace();
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}
		Http.post(this, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String result = new String(responseBody);
				LogTool.i("重置密码-->" + result);
				StateParser mStateParser = new StateParser();
				try {
					int state = mStateParser.parseJSON(result);
					// Any state other than 100 shows the generic error and keeps the user on this
					// screen.
					if (state == 100) {
						// 重置成功 跳转到登录页面
						startActivity(new Intent(ResetPasswordActivity.this,
								LoginActivity.class));
						// Finishing the screen keeps Back from returning to the used reset form.
						ResetPasswordActivity.this.finish();
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.makeTextError(getApplicationContext());
				}
			}
		});
	}
}
