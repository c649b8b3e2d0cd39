/*
 * The activity logs a user in. It checks the account and password, encrypts both with the stored
 * key, and posts them to the login endpoint with the IP, MAC, client code and app version. A click
 * on the login button shows the progress dialog and posts LOGIN to the handler. The handler calls
 * Login, and on server state 100 Login copies the returned user fields into preferences, saves the
 * chat credentials in App and posts LOGINHX. loginHX then retries the chat login on a background
 * thread until success clears the static isLogin flag, and opens MainActivity. The handler and the
 * pd field are shared by all of these steps.
 */
package com.caltevex.sysj.ui.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.SQLDatabaseSY;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText mEditUsername;
	private EditText mEditPassword;
	private TextView mTextForgetPassword;
	private TextView mTextCancel;
	public static String hpass = "YOUR_AES_KEY_16B";
	private Button mButtonLogin;
	private IImageView QQLogin;
	private IImageView WeiXinLogin;
	private IImageView SinaLogin;
	private String currentUsername;
	private String currentPassword;
	private LinearLayout llayout;
	private static final String TAG = "LoginActivity";//测试用log标记

	 /**
	  * Handler message codes. LOGIN runs Login, DISIMISS only dismisses pd, and LOGINHX starts the
	  * chat login. Code on other threads posts DISIMISS instead of touching pd directly.
	  */
	 private final int LOGIN =0;
	 private final int DISIMISS = 1;
	 private final int LOGINHX = 2;
	/**
	 * Created anew on each login click in onClick, then shared by the handler, the HTTP callbacks
	 * and the chat-login thread.
	 */
	private ProgressDialog pd;

	//环信登录循环标记
	static volatile boolean isLogin;

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN:
				Login();//登陆
				break;
			case DISIMISS:
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case LOGINHX:
				//环信登陆
				pd.setMessage("登录中...");
				pd.setCancelable(true);
				loginHX();
				break;
				
			default:
				break;
			}
		}
		
	};

	/**
	 * Counts the responses to getHxUserInfo whose state parses. When it reaches usernames.size(),
	 * that method opens the main page.
	 */
	int num = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);		
		initGPS();//判断是否打开GPS如果没有打开提示打开GPS

		llayout = (LinearLayout) findViewById(R.id.llayout);
		mTextForgetPassword = (TextView) findViewById(R.id.forget_password);
		mEditUsername = (EditText) findViewById(R.id.login_tel);
		mEditPassword = (EditText) findViewById(R.id.login_pwd);
		mTextCancel = (TextView) findViewById(R.id.cancel);
		mButtonLogin = (Button) findViewById(R.id.login);
		QQLogin = (IImageView) findViewById(R.id.qq_login);
		WeiXinLogin = (IImageView) findViewById(R.id.weixin_login);
		SinaLogin = (IImageView) findViewById(R.id.sina_login);

		mButtonLogin.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		mTextForgetPassword.setOnClickListener(this);
		QQLogin.setOnClickListener(this);
		WeiXinLogin.setOnClickListener(this);
		SinaLogin.setOnClickListener(this);
		// The account is saved at the end of a successful server login, so the field is refilled
		// on the next visit.
		if (!TextUtils.isEmpty(PrefUtils.getInstance().getLogAccount())) {
			mEditUsername.setText(PrefUtils.getInstance().getLogAccount());
		}
		// getKey only starts the fetch: without a key it is fetched now, while the user types,
		// so that Login can encrypt with it (offline, Login's own fetch is left to do it).
		if (TextUtils.isEmpty(PrefUtils.getInstance().getKey()) && CommonUtils.isNetWorkConnected(this)) {
			App.getInstance().getKey();
		}

		try{
			ToastUtils.setOnTouch(llayout, this);		
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// When offline, a notice is shown and no dialog is created, so pd keeps its previous
			// value.
			if (!CommonUtils.isNetWorkConnected(this)) {
				UIUtils.showNotInter(this);
				return;
			}
			
			pd = new ProgressDialog(LoginActivity.this);
			pd.setMessage("正在登录...");
			pd.setCancelable(true);
			pd.show();
			// Login runs half a second later on the main thread, after the dialog is already
			// showing.
			handler.sendEmptyMessageDelayed(LOGIN, 500);			
			break;
		case R.id.forget_password:
			// 忘记密码
			startActivity(new Intent(LoginActivity.this,FindPasswordActivity.class));
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 登录
	 * 
	 */
	private void Login() {
		currentUsername = mEditUsername.getText().toString().trim();
		currentPassword = mEditPassword.getText().toString().trim();
		// The key is read once into this local. The getKey call below cannot change the local, so
		// this attempt encrypts with whatever value was read here.
		String key = PrefUtils.getInstance().getKey();
		if(TextUtils.isEmpty(key)) {
			App.getInstance().getKey();
		}
		if (TextUtils.isEmpty(currentUsername)) {
			ToastUtils.makeText(getApplicationContext(), "手机号或者账号不能为空！");
			if (pd != null) {
				pd.dismiss();
			}
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			ToastUtils.makeText(getApplicationContext(), "密码不能为空！");
			if (pd != null) {
				pd.dismiss();
			}
			return;
		} 
		// The length is checked after trimming. For example, "12345" (5 characters) is rejected
		// and a 16-character password passes. The key fetch above has already started even when
		// input is rejected.
		if (currentPassword.length() < 6 || currentPassword.length() > 16) {
			ToastUtils.makeText(getApplicationContext(),
					"密码应为6-16位的英文数字！");
			if (pd != null) {
				pd.dismiss();
			}
			return;
		}
		RequestParams params = new RequestParams();
		try{
			params.put("account",AESTransportUtil.encrypt(currentUsername, key));
			params.put("passwd",AESTransportUtil.encrypt(currentPassword, key));
			// The IP comes from the Wi-Fi helper when Wi-Fi is active, and otherwise from the
			// local interface address.
			if(CommonUtils.isWifiActive(this)){
				params.put("loginip",CommonUtils.getIp(this));
			}else{
				 params.put("loginip",CommonUtils.getLocalIpAddress());
			}
			params.put("loginmac",""+CommonUtils.getLocalMacAddress(this));
			params.put("userclient","3");
			 params.put("version",getVersionName());
		} catch (Exception e) {
			// An exception here stops the login before the post below runs.
			e.printStackTrace();
			if (pd != null) {
				pd.dismiss();
			}
			ToastUtils.makeTextError(getApplicationContext());
			return;
		}

		Http.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				super.onSuccess(statusCode, headers, responseBody);
				// The response bytes are decoded with the platform default charset.
				String result = new String(responseBody);
				LogTool.i("登录-->" + result);
				StateParser stateParser = new StateParser();
				try{
					Integer state = stateParser.parseJSON(result);
					// state is an Integer, so == 100 unboxes it. A null from the parser throws
					// here, and the catch below dismisses the dialog and shows the error toast.
					if (state == 100) {

						// When App.isKuanJia is set, the second login must succeed too. If it
						// fails, the method returns before any preference is written and before
						// the chat login.
						if(App.isKuanJia){
							clsLoginNewFrame frame = new clsLoginNewFrame();//调用登录新框架
							boolean bRet = frame.funloginContinSystem(LoginActivity.this,"1",currentUsername,
									currentPassword,App.getInstance());
							Log.e("登录新框架","账号"+currentUsername+"登录状态"+bRet);
							if(!bRet){//登录失败，提示后返回
								handler.sendEmptyMessage(DISIMISS);
								clsBase.funMsgBox(LoginActivity.this,"登录失败");
								return;
							}
						}

						// The user is parsed from the same response that gave state 100.
						User user = new UserParser().parseJSON(result);
						PrefUtils.getInstance().setIsAirLines(user.getIsAirlines());//是否航空公司
						PrefUtils.getInstance().setCommission(user.getCommission());//分享金额
						PrefUtils.getInstance().setPhone(user.getPhone());//用户手机
						PrefUtils.getInstance().setSapploGinuuid(user.getSapploginuuid());
						PrefUtils.getInstance().setUserId(user.getId());
						PrefUtils.getInstance().setIsTip(user.getIstip());
						PrefUtils.getInstance().setNick(user.getNickname());
						PrefUtils.getInstance().setIsauth(user.getIsauth());
						PrefUtils.getInstance().setIsHavaShop(user.getIshaveshop());
						PrefUtils.getInstance().setHeadUrl(user.getHeadimg());
						PrefUtils.getInstance().setAppshopId(user.getAppmyshopid());
						PrefUtils.getInstance().setInventeryKey(user.getInterkey());
						PrefUtils.getInstance().setIsActivation(user.getIsactivation());
						PrefUtils.getInstance().setAccount(user.getAccount());// 用户账号
						Log.e("test", user.getHxaccount());

						//保存环信账号和密码
						App.getInstance().setUserName(user.getHxaccount());
						App.getInstance().setPassword(user.getHxpasswd());
						PrefUtils.getInstance().setLogAccount(currentUsername);//记录当前登陆这的手机账号，方便下次登录时显示
						LogTool.d(currentUsername+"currentUsername");
						// 环信登录
						handler.sendEmptyMessage(LOGINHX);//环信登陆

					}else if (state == 120) {
						// 重新获取密钥
						handler.sendEmptyMessage(DISIMISS);
						// This branch sends no LOGIN message, so the user has to tap login again
						// to retry with the new key.
						App.getInstance().getKey();
					}else if (state == 101) {
						// App请求系统出错
						handler.sendEmptyMessage(DISIMISS);
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(LoginActivity.this,errorParser.parseJSON(result));
					}else {
						// 未知错误!
						handler.sendEmptyMessage(DISIMISS);
						ToastUtils.makeTextError(getApplicationContext());
					}
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DISIMISS);
					ToastUtils.makeTextError(getApplicationContext());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Every failure shows the same timeout text, whatever the status code.
				ToastUtils.makeText(LoginActivity.this,"登录超时");
				LogTool.d("登录超时错误", error.toString());
				if (pd != null) {
					pd.dismiss();
				}
			}

		});
	}


	private void loginHX() {
		// isLogin is set before the thread starts, so the loop runs at least once. ISHXLN stays
		// false until a chat login succeeds.
		isLogin = true;
		App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count=0;
				// The loop retries the chat login every 3000 ms until onSuccess clears the static
				// isLogin flag. Attempt 0 starts at t=0. If isLogin is still true at t=3 s, count
				// is 1, so MainActivity opens anyway. Retries then stop once the activity is finishing.
				while (isLogin && !isFinishing()){
					if(count==1){
						if (pd != null) {
							pd.dismiss();
						}
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));
						LoginActivity.this.finish();
					}
					try {
						// num holds the attempt number this callback belongs to. Only attempt 0's
						// success opens MainActivity here, because from attempt 1 on the loop has
						// already opened it. If attempt 0 succeeds after 3 s, the activity is
						// already finishing and the isFinishing check below skips it.
						final int num=count;
						EMChatManager.getInstance().login(App.getInstance().getUserName(),
								App.getInstance().getPassword(),new EMCallBack() {//回调
									@Override
									public void onSuccess() {
										App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);
										// Clearing the flag ends the retry loop at its next check,
										// after the current 3-second sleep.
										isLogin=false;
										// 加载所有会话到内存
										EMChatManager.getInstance().loadAllConversations();
										new Thread(new Runnable() {
											@Override
											public void run() {
												EMChatManager.getInstance()
														.updateCurrentUserNick(
																App.getInstance().getUserName());

											}
										}).start();
										PrefUtils.getInstance().setExitFlat("0");	
										if(num==0 && !LoginActivity.this.isFinishing()){
											if (pd != null) {
												pd.dismiss();
											}
											

											startActivity(new Intent(LoginActivity.this,
													MainActivity.class));
											LoginActivity.this.finish();
										}
									}										
									@Override
									public void onProgress(int progress, String status) {
										
									}
									@Override
									public void onError(int code, String message) {
										// An error leaves isLogin true, so the loop keeps
										// retrying. Only the dialog is dismissed, through the
										// main-thread handler.
										LoginActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
											handler.sendEmptyMessage(DISIMISS);
											}
										});
									}
								});
						// If the sleep is interrupted, count++ is skipped, so the loop retries at
						// once without moving count.
						Thread.sleep(3000);
						count++;
						LogTool.d("runOnUiThread",isLogin+"");	
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}).start();

	}
	

	
	/**
	 * 获取环信好友信息
	 */
	public void getHxUserInfo(final String hxaccount, final Map<String,User> userlist){
		// Posts one chat account and, on state 100, builds a contact from the reply. The contact
		// gets a name, nick, avatar and index header, and is stored in App, in UserDao and in the
		// given map. The caller is expected to call this once per entry of usernames. num grows
		// for every parsed reply, whatever its state, and when it reaches usernames.size() the
		// dialog is dismissed and MainActivity opens with islogin true.
		RequestParams params = new RequestParams();
		params.put("hxaccount",hxaccount);
		Log.d("我的环信账号--->", hxaccount);
		Http.post(this,Urls.GET_USER_INFO_BY_HXACCOUNT, params,new AsyncHttpResponseHandler() {
			 // Holds the caller's map, which each state-100 reply adds to, keyed by hxaccount.
			 final Map<String,User> userlists=userlist;

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				super.onSuccess(statusCode, headers, responseBody);
				String result = new String(responseBody);
				LogTool.i("获取hx用户信息-->" + result);

				StateParser stateParser = new StateParser();
				User user;
				try {
					Integer state = stateParser.parseJSON(result);
					num++;
					if (state== 100) {
						user=new UserParser().parseJSON(result);
						user.setUsername(hxaccount);
						user.setNick(user.getNickname());
						user.setAvatar(user.getHeadimg());
						setUserHearder(user.getNick(),user);
						App.getInstance().setContact(user);
						new UserDao(LoginActivity.this).saveContact(user);
						userlists.put(hxaccount, user);
						LogTool.i(usernames.size()+"--"+num);
						if(num>=usernames.size()){	
							// 进入主页面
							handler.sendEmptyMessage(DISIMISS);
							startActivity(new Intent(LoginActivity.this,MainActivity.class).putExtra("islogin", true));
							App.getInstance().exit();	
						}
						
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Picks the index letter for a contact. It uses username if it is non-empty, otherwise the
	 * user's own username, and the chosen name must not be empty for charAt(0). A leading digit
	 * gives "#", so "7up" becomes "#". Otherwise the first character goes through HanziToPinyin
	 * and the first letter of its target is upper-cased.
	 */
	protected void setUserHearder( String username,User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(username)) {
			headerName = username;
		} else {
			headerName = user.getUsername();
		}
		if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			// The header is lowercased before the range check, so any letter A–Z passes. Anything
			// outside a–z becomes "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	List<String> usernames;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this activity out of App's list when it is destroyed.
		App.getInstance().removeActivity(this);
	}
	
	//判断是否打开GPS如果没有打开提示打开GPS
	private void initGPS(){
			// Returns at once if the GPS provider is on. Otherwise it shows a toast and a dialog
			// whose positive button opens the location settings with request code 0.
			LocationManager locationManager =
			(LocationManager) getSystemService(Context.LOCATION_SERVICE);
			//判断GPS模块是否开启，如果没有则提示开启
			if (locationManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				return;
			}
			Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
			//转到手机设置界面，用户设置GPS
			
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			builder.setMessage("请打开GPS");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0); //设置完成后返回到原来的界面
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();	
	}
	/**
	 * 获得当前版本名称
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		String version="";
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo;
		try {
			// On NameNotFoundException the empty initial value is returned, and Login posts that
			// as the version.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * Makes a single chat login with the credentials saved in App, with no retry, dialog or
	 * navigation. On success it does the same flag, conversation and nick updates as loginHX's
	 * callback but leaves isLogin unchanged. Errors are ignored.
	 */
	public static void loginHx(){
		EMChatManager.getInstance().login(App.getInstance().getUserName(),
				App.getInstance().getPassword(),new EMCallBack() {
					@Override
					public void onSuccess() {
						LogTool.d("runOnUi","环信登录成功");
						App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);
						// 加载所有会话到内存
						EMChatManager.getInstance().loadAllConversations();
						new Thread(new Runnable() {
							@Override
							public void run() {
								EMChatManager.getInstance()
										.updateCurrentUserNick(
												App.getInstance().getUserName());
							}
						}).start();
						PrefUtils.getInstance().setExitFlat("0");//将退出标记置0
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
					}
				});
	}

	/**
	 * 测试数据库
	 */
	public boolean testDataBase(String bId){
		// Resets RedPackage_Table to rows (1,0), (2,0) and (3,0), sets C_2 to 1 for the given id,
		// and reads that C_2 back. It returns false as soon as any command fails, the id is
		// invalid, or the read-back is null or blank.
		SQLDatabaseSY frame = new SQLDatabaseSY();

		//删除原有的所有码
		String sql = "delete from RedPackage_Table ";
		if (!(frame.funRunasCommand(getApplicationContext(),
				sql))){
			return false;
		}
		//插入初始数据
		sql = "insert into RedPackage_Table(C_1,C_2) values " +
				"("+1+","+0+")";
		if (!(frame.funRunasCommand(getApplicationContext(),
				sql))){
			return false;
		}
		//插入初始数据
		sql = "insert into RedPackage_Table(C_1,C_2) values " +
				"("+2+","+0+")";
		if (!(frame.funRunasCommand(getApplicationContext(),
				sql))){
			return false;
		}
		//插入初始数据
		sql = "insert into RedPackage_Table(C_1,C_2) values " +
				"("+3+","+0+")";
		if (!(frame.funRunasCommand(getApplicationContext(),
				sql))){
			return false;
		}

		// 只允许数字id拼入SQL
		String id = bId == null ? "" : bId.trim();
		// Only a non-empty, all-digit id reaches the two statements below, where it is
		// concatenated into the SQL.
		if (id.length() == 0 || !TextUtils.isDigitsOnly(id)){
			return false;
		}
		//更新指定记录
		sql = "update RedPackage_Table set C_2 = 1 where C_1 = "+id;
		if (!(frame.funRunasCommand(getApplicationContext(),
				sql))){
			return false;
		}
		sql = "select C_2 from RedPackage_Table where C_1 = "+id;
		String temp = frame.funSelectDataToString(getApplicationContext(),
				sql);
		if (temp == null){
			//失败
			return false;
		}else{
			// An empty result string also returns false here.
			if (temp.trim().equals("")){
				return false;
			}else{
				// The result is split into rows on char 7 and each row into fields on char 1. Each
				// row needs at least two fields for the index-1 read, and each pass overwrites
				// shuju_1 and shuju_2 with that row's values.
				String []shuju = temp.split(String.valueOf((char) 7));
				String shuju_1 = "",shuju_2 = "";
				if (shuju != null){
					for (int i = 0; i < shuju.length; i++) {
						String []temp_zd = shuju[i].split(String.valueOf((char) 1));
						shuju_1 = temp_zd[0];
						shuju_2 = temp_zd[1];

					}
				}

			}
		}
		// Returns true once the read-back gives a non-blank string.
		return true;
	}

}
