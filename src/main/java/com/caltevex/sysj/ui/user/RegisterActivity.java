/*
 * Registration screen: it checks the nickname, phone number, password and its confirmation
 * locally, then asks the user to confirm the phone number in DialogActivity (request code 1)
 * before any network call is made. If the dialog returns RESULT_OK, onActivityResult calls
 * phoneExists, which encrypts the phone number with the stored key and posts it. A status of 100
 * with data.flag 2 forwards the phone number, password and nickname to VerifyPhoneActivity. Fields
 * filled by checkParams are read later by the response callback, so phoneExists depends on
 * checkParams having run first. The activity adds itself to App's list on create and removes
 * itself on destroy.
 */
package com.caltevex.sysj.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditTel;
	private EditText mEditPwd;
	private EditText mEditSurePwd;
	private EditText mEditNick;
	private IImageView QQLogin;
	private IImageView WeiXinLogin;
	private IImageView SinaLogin;
	private TextView mTextCancel;
	private TextView mTextClause1;
	private TextView mTextClause2;
	private TextView mTextClause3;
	private Button mButtonRegister;
	/**
	 * tel, pwd, pwd2 and nick are snapshots taken by checkParams; the confirm dialog and the
	 * phoneExists callback use these, not whatever is in the fields later.
	 */
	private String tel;
	private String pwd;
	private String pwd2;
	private String nick;
	/**
	 * Holds the AES key from PrefUtils; phoneExists reads it again just before encrypting, so a
	 * key fetched after checkParams is still picked up.
	 */
	private String pass;
	/**
	 * Agreement box; registration stops with a toast unless it is checked.
	 */
	RadioButton radioButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		App.getInstance().addActivity(this);
		mEditTel = (EditText) findViewById(R.id.register_tel);
		mEditPwd = (EditText) findViewById(R.id.register_pwd);
		mEditSurePwd = (EditText) findViewById(R.id.register_sure_pwd);
		mEditNick = (EditText) findViewById(R.id.register_nick);
		QQLogin = (IImageView) findViewById(R.id.qq_login);
		WeiXinLogin = (IImageView) findViewById(R.id.weixin_login);
		SinaLogin = (IImageView) findViewById(R.id.sina_login);
		mTextCancel = (TextView) findViewById(R.id.cancel);
		mButtonRegister = (Button) findViewById(R.id.register);
		mTextClause3 = (TextView) findViewById(R.id.service_clause3);
		mTextClause2 = (TextView) findViewById(R.id.service_clause2);
		radioButton=(RadioButton) findViewById(R.id.radioButton);
		mTextClause1 = (TextView) findViewById(R.id.service_clause1);
		// The clause strings are HTML resources rendered through Html.fromHtml; each of the three
		// is clickable and opens its clause.
		mTextClause1.setText(Html.fromHtml(getResources().getString(
				R.string.service_clause1)));
		mTextClause2.setText(Html.fromHtml(getResources().getString(
				R.string.service_clause2)));
		mTextClause3.setText(Html.fromHtml(getResources().getString(
				R.string.service_clause3)));
		mTextClause1.setOnClickListener(this);
		mTextClause2.setOnClickListener(this);
		mTextClause3.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		mButtonRegister.setOnClickListener(this);
		QQLogin.setOnClickListener(this);
		WeiXinLogin.setOnClickListener(this);
		SinaLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			// checkParams declares Exception; anything it throws is only printed, so a tap never
			// crashes the screen.
			try {
				checkParams();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.service_clause1:
			// The "state" extra chooses the clause ClauseActivity shows: 1, 2 and 3 match the
			// three clause links.
			startActivity(new Intent(this, ClauseActivity.class).putExtra(
					"state", 1));
			break;
		case R.id.service_clause2:
			startActivity(new Intent(this, ClauseActivity.class).putExtra(
					"state", 2));
			break;
		case R.id.service_clause3:
			startActivity(new Intent(this, ClauseActivity.class).putExtra(
					"state", 3));
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 检验手机号
	 */
	private void phoneExists() {
		pass = PrefUtils.getInstance().getKey();
		RequestParams params = new RequestParams();
		try {
			// If encryption throws, a generic error toast is shown and no request is sent.
			params.put("phone", AESTransportUtil.encrypt(tel, pass));
		} catch (Exception e2) {
			e2.printStackTrace();
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}
		Http.post(this, Urls.PHONE_EXISTS, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("电话是否存在-->" + result);
						StateParser mStateParser = new StateParser();
						try {
							// Status codes handled: 100 success, 120 key rejected, 101 server
							// message shown as is, anything else a generic error.
							int status = mStateParser.parseJSON(result);
							if (status == 100) {
								// 此处为检验手机号的响应
								JSONObject object=new JSONObject(result);
								JSONObject o=object.getJSONObject("data");
								int flag=o.getInt("flag");
								// Only flag 2 moves on; for example data {"flag":2} opens
								// VerifyPhoneActivity with style 1, while any other flag shows the
								// phone-already-exists toast.
								if(flag==2){
								Intent intent = new Intent(RegisterActivity.this,
										VerifyPhoneActivity.class);
								intent.putExtra("style", 1);
								intent.putExtra("tel", tel);
								// pwd2 is passed; checkParams already required it to equal pwd.
								intent.putExtra("pwd", pwd2);
								intent.putExtra("nick", nick);
								startActivity(intent);
								}else{
									ToastUtils.makeText(RegisterActivity.this, "手机号已存在 ！");
								}
							} else if (status == 120) {
								// 重新获取key
								App.getInstance().getKey();
								// A new key fetch is started, but this request is not repeated;
								// the user must confirm again.
								ToastUtils.makeTextError(getApplicationContext());
							} else if (status == 101) {
								ErrorParser mErrorParser = new ErrorParser();
								String msg = mErrorParser.parseJSON(result);
								ToastUtils.makeText(RegisterActivity.this,
										msg);
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// A malformed body, or data without flag, is only printed; no toast
							// appears.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// The same timeout message is shown for every failure, whatever the status
						// or error.
						ToastUtils.makeText(RegisterActivity.this,
								"网络连接超时");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the confirm dialog continues; cancelling leaves the user on the
		// form.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 1 is the one checkParams passes to startActivityForResult.
			case 1:
				// 手机号验证
				phoneExists();
				break;
			}
		}
	}
	/**
	 * 校验参数
	 * 
	 * @throws Exception
	 */
	private void checkParams() throws Exception {
		// Values are trimmed, so spaces at either end do not count toward the length limits.
		tel = mEditTel.getText().toString().trim();
		pwd = mEditPwd.getText().toString().trim();
		pwd2 = mEditSurePwd.getText().toString().trim();
		nick = mEditNick.getText().toString().trim();
		pass = PrefUtils.getInstance().getKey();
		// The key fetch is started early, so the key may be ready by the time phoneExists runs
		// after the dialog.
		if (TextUtils.isEmpty(pass)) {
			App.getInstance().getKey();
		}
		// Checks run in a fixed order and the first failure toasts and returns, so only one
		// message shows at a time.
		if (!radioButton.isChecked()){
			ToastUtils.makeText(getApplicationContext(), "请同意注册协议！");
			return;
		}
		if (TextUtils.isEmpty(nick)) {
			ToastUtils.makeText(getApplicationContext(), "昵称不能为空！");
			return;
		}
		// For example, a 17-character nickname is rejected and a 16-character one passes.
		if (nick.length()>16) {
			ToastUtils.makeText(getApplicationContext(), "昵称不能超过16位！");
			return;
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
		
		// For example, "abc12" (5 characters) is rejected, while "abc123" passes when checkAZ09
		// accepts it.
		if (pwd.length() < 6 || pwd.length() > 16 || !CommonUtils.checkAZ09(pwd) ) {
			ToastUtils
					.makeText(getApplicationContext(), "密码设置应为6-16位的英文数字！");
			return;
		}
		if (!pwd.equals(pwd2)) {
			ToastUtils.makeText(getApplicationContext(), "4、密码输入不一致，请重新输入！");
			return;
		}
		// tel is placed inside the HTML message, and request code 1 routes the result back to
		// onActivityResult.
		startActivityForResult(new Intent(this, DialogActivity.class).putExtra(
				"title", "确认手机号").putExtra("msg",
				"我们将对以下手机号发送验证码短信<br><font color='#dc2d13'><big>" + tel + "</big></font>"),
				1);
	}
	
	/**
	 * 过滤特殊字符
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉特殊字符
		String regEx="[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		// Every character in the class, ASCII or full-width punctuation, is removed; for example
		// "a#b！c" becomes "abc".
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so App's list does not keep a destroyed activity.
		App.getInstance().removeActivity(this);
	}
}
