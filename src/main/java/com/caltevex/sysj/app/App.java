/*
 * Acts as the process-wide Application object. It holds shared static state (HTTP client, thread
 * pools, last known coordinates and city, boolean switches) and per-instance page fields with
 * plain accessors. onCreate builds the preferences helper, three fixed thread pools, the image
 * loader, the activity lists and the HTTP client, then calls starSDK only when a stored value
 * equals 1. starSDK(true) also starts a one-shot AMap location and the Easemob helper, which
 * creates the UserDao. Handled location callbacks pass an address or failure text to
 * sendBroadCast, and contact and key requests act only on replies whose parsed state is 100.
 */
package com.caltevex.sysj.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.easemob.AppHXSDKHelper;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.SequenceImage;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.friend.FriendListActivity;
import com.caltevex.sysj.utils.CollectCrashHandler;
import com.caltevex.sysj.utils.ConversionUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.SessionIdUtils;
import com.caltevex.sysj.utils.SharePreferenceUtil;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsQueueThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.json.JSONException;

public class App extends Application implements AMapLocationListener{

	/**
	 * Created in initClient during onCreate, so it is null until then; the sessionid header is
	 * read once at that moment and not refreshed by any code here.
	 */
	public static AsyncHttpClient client;
	/**
	 * Intent action used by sendBroadCast; receivers read the text from the "address" extra, which
	 * may also be a failure message.
	 */
	public static String LOCATION_BCR = "location_bcr";

	/**
	 * After an AMap fix these hold BD09 values converted in onLocationChanged; the Baidu POI
	 * callback writes its coordinates unconverted.
	 */
	public static double latitude;// 纬度
	public static double lontitude;// 经度
	/**
	 * city becomes "请选择" when no city is known; jiedao is written only alongside a non-empty city,
	 * otherwise it keeps its previous value.
	 */
	public static String city, jiedao;
	public static String address;

	public static String CITYHELP="帮销商";
	public static boolean isTiaoShi = false;
	public static boolean BanBen = false;
	private static App instance;
	/**
	 * Created only in starHXSDK, so it stays null when onCreate skips starSDK; updateContact and
	 * getHxUserInfo both use it.
	 */
	public UserDao dao;
	public static String currentUserNick = "";
	/**
	 * Built at class load, before onCreate; contact list, Easemob id, password and logout all
	 * delegate to it.
	 */
	public static AppHXSDKHelper hxSDKHelper = new AppHXSDKHelper();
	public Vibrator mVibrator;
	/**
	 * Created in onCreate as fixed pools with 2, 4 and 4 threads taken from the constants below.
	 */
	public static ThreadPoolExecutor mHighPool, mNormalPool, mLowPool;
	public static final int HIGH_POOL_SIZE = 2, NORMAL_POOL_SIZE = 4,
			LOW_POOL_SIZE = 4;
	private ImageLoader mImageLoader;
	public GeofenceClient mGeofenceClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	public List<SequenceImage> sequenceImages;
	/**
	 * These lists are created in onCreate; each has its own add method and its own finish or clear
	 * method.
	 */
	private List<Activity> activityList;
	private List<Activity> buyActivityList;
	private List<Activity> activityWxList;
	public static boolean OK = true;
	public static boolean isCheckPermiss = false;
    
	/**第一次进入app，不弹出是否要登录的提示框*/
	public static boolean isFreeLogin = false;
	public static boolean isKuanJia = true;
	public static boolean isHelpVity = true;
	public static boolean isSlime = true;
	public static boolean isDingDan = true;
	public static boolean isHelperShow = true;
	public static boolean isShowRemingView = true;
	public static boolean isNotice = true;
	public static boolean isBanner = true;
	public static boolean isNoticeMainNb = true;
	public static boolean isRedPackback = true;
	public static boolean isFendTishi = true;
	public static boolean isArea = true;
	public static boolean isMood = true;

	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	private int nXcCeshi;
	private String sYhnm;
	private String sYhlsnm;
	private Handler handler;
	private String sUserNickName;
	private String sYmnm;
	private String sYhbszh;
	private String sDqymsfbl;// 当前页面是否分布式
	private String sReType;// 返回异常之前页面的类型
	
	private static SharePreferenceUtil sharePreferenceUtil;

	private ArrayList<String> Alist = new ArrayList<String>();
	private ArrayList<String> YmList = new ArrayList<String>();
	private String sLeftBtnBz;
	private int nThreadUse;// 0-可用1允许绘制2异常禁止


	// 下个页面的参数,0-整个逻辑堆栈指针1-前页面2-前前页面3-前前前页面
	private String[] sNextParam = new String[4];
	// 队列初始化
	private clsQueueThread clsQthread = new clsQueueThread();
	
	public static final String locSDKKey = "YOUR_BAIDU_MAP_KEY";// 百度地图key
	public static int screenW, screenH;// 屏幕的宽高
	public Queue<String> QUEUE = new LinkedList<String>();
	private Boolean DEVELOPER_MODE = true;

	private final String[] permissions={
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_PHONE_STATE",
			"android.permission.ACCESS_NETWORK_STATE",
			"android.permission.ACCESS_WIFI_STATE",
			"android.permission.RECORD_AUDIO",
			"android.permission.CAMERA",
			"android.permission.ACCESS_COARSE_LOCATION",
	};

	/**
	 * Baidu map, ShareSDK, the crash collector and JPush are initialized on every call; location
	 * and the chat SDK are started only when isCreate is true.
	 */
	public void starSDK(boolean isCreate){
		Log.e("SDK初始化", "开始");
		// 初始化百度地图SDK
		SDKInitializer.initialize(getApplicationContext());

		// 初始化ShareSDK
		ShareSDK.initSDK(getApplicationContext());

		CollectCrashHandler.newInstance(this);
		
		// 初始化极光推送
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(getApplicationContext());

		// With false, initLoc and starHXSDK are skipped, leaving the location client and dao null
		// unless set up elsewhere.
		if(isCreate){
			initLoc();
			// 初始化环信
			starHXSDK();
		}
		
	}

	/**
	 * Chat roster and debug options are set only when the helper's onInit returns true, but dao
	 * and the crash handler are created whether or not it succeeds.
	 */
	public void starHXSDK() {
		// 初始化环信
		if (hxSDKHelper.onInit(getApplicationContext())) {
			LogTool.i("环信初始化成功");
			// 默认添加好友时，是不需要验证的，改成需要验证
			EMChatManager.getInstance().getChatOptions().setUseRoster(true);
			// 设置sdk日志模式
			EMChat.getInstance().setDebugMode(true);
		}

		dao = new UserDao(getApplicationContext());

		// 全局捕获异常
		CrashHandler.create(this);
	}

	/**
	 * Returns the framework-created object once onCreate has stored it in instance, and null
	 * before that point.
	 */
	public static App getApp() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate, so classes in secondary dex files can load when
		// onCreate and the SDK setup run.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first: the flag read at the end of onCreate and getSharePreferenceUtil both
		// rely on this object.
		sharePreferenceUtil = new SharePreferenceUtil(this);
		mHighPool = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(HIGH_POOL_SIZE);
		mNormalPool = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(NORMAL_POOL_SIZE);
		mLowPool = (ThreadPoolExecutor) Executors
				.newFixedThreadPool(LOW_POOL_SIZE);
		initImageLoader(getApplicationContext());
		// instance is assigned only after the pools and image loader exist, so getApp and
		// getInstance return null for any code running earlier.
		instance = this;
		activityList = new LinkedList<Activity>();
		buyActivityList = new LinkedList<Activity>();
		activityWxList = new LinkedList<Activity>();
		initClient();
		try {
			// starSDK runs only when the stored value is exactly 1; any exception from loading or
			// comparing it is printed and leaves every SDK uninitialized.
			Long longSharedPreference = sharePreferenceUtil
					.loadLongSharedPreference("isckeck");
			if (longSharedPreference == 1) {
				starSDK(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initClient() {
		client = new AsyncHttpClient();
		// 1000 * 30 gives a 30 000 ms timeout for all requests through this client.
		client.setTimeout(1000 * 30);
		client.addHeader("sessionid", SessionIdUtils.getSessionId());
	}

	public static SharePreferenceUtil getSharePreferenceUtil() {
		return sharePreferenceUtil;
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 添加单个联系人
	 * 
	 * @param user
	 */
	public void setContact(User user) {
		hxSDKHelper.setContact(user);
	}

	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录,清空数据
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

	/**
	 * Caches the ImageLoader singleton on first call; it works only after initImageLoader has run
	 * in onCreate.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null)
			mImageLoader = ImageLoader.getInstance();

		return mImageLoader;
	}

	/**
	 * Thread priority is Thread.NORM_PRIORITY (5) minus 2, that is 3; the memory cache is 2 * 1024
	 * * 1024 = 2 MB and LIFO order makes the most recently queued images load first.
	 */
	public void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"ComeHelpMe/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				// 设置线程数量
				.threadPoolSize(3)
				// 设置线程的优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 内存中不缓存同一图片的多种尺寸
				.denyCacheImageMultipleSizesInMemory()
				// 内存缓存
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				// 设置磁盘50M缓存
				.diskCacheSize(50 * 1024 * 1024)
				// 磁盘缓存文件名称
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				// 设置顺序
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置缓存文件的最大个数
				.diskCacheFileCount(200)
				// 设置缓存路径
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
																// (5 s),
																// readTimeout
																// (30 s)Time-out
				.writeDebugLogs() // Remove for
									// releaseApp
				.build();
		// Initializes the global ImageLoader singleton, so any later getInstance call shares this
		// configuration.
		ImageLoader.getInstance().init(config);
	}
	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
		LogTool.i("当前activity开启数量：" + activityList.size());
	}

	// 添加Activity到容器中
	public void addWxActivity(Activity activity) {
		activityWxList.add(activity);
		LogTool.i("当前activity开启数量：" + activityList.size());
	}

	// 添加Activity到buy容器中
	public void addBuyActivity(Activity activity) {
		buyActivityList.add(activity);
		LogTool.i("当前activity开启数量：" + buyActivityList.size());
	}

	// 添加Activity到容器中
	public ArrayList<Activity> mainActivity = new ArrayList<Activity>();

	/**
	 * Every main-page start is appended, so the same page type may appear several times until
	 * closeMainActivity runs.
	 */
	public void startMainActivity(Activity activity) {
		mainActivity.add(activity);
		LogTool.i("当前主页启动次数：" + mainActivity.size());
	}

	// 关闭所有主页
	public void closeMainActivity() {
		LogTool.i("当前主页关闭次数：" + mainActivity.size());
		// The list is cleared after every entry is finished.
		for (Activity activity : mainActivity) {
			activity.finish();
			LogTool.i("当前主页关闭次数：" + mainActivity.size());
		}
		mainActivity.clear();
	}

	// 从容器中移除Activity
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
		LogTool.i("当前activity开启数量：" + activityList.size());
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public void clearWxClass() {
		for (Activity activity : activityWxList) {
			if (activity != null) {
				// The name is package plus local class name, for example package "a.b" and local
				// name "ui.Foo" give "a.b.ui.Foo"; only an exact match with the main-page name is
				// kept open.
				String activityName = activity.getPackageName() + "."
						+ activity.getLocalClassName();
				String mainPageName = new String(
						"com.caltevex.comehelpme.ui.home.MainActivity");
				if (!activityName.equals(mainPageName)) {
					activity.finish();
				}
			}
		}
		// The list is emptied even for the main page and null entries, so those references are
		// dropped too.
		activityWxList.clear();
	}

	/**
	 * Same rule as clearWxClass, applied to the buy list: every non-null entry except the main
	 * page is finished, then the list is cleared.
	 */
	public void clearClass() {
		for (Activity activity : buyActivityList) {
			if (activity != null) {
				String activityName = activity.getPackageName() + "."
						+ activity.getLocalClassName();
				String mainPageName = new String(
						"com.caltevex.comehelpme.ui.home.MainActivity");
				if (!activityName.equals(mainPageName)) {
					activity.finish();
				}
			}
		}
		buyActivityList.clear();
	}

	/**
	 * 发送文本消息
	 * 
	 * @param payloadUserName
	 * @param textMsg
	 */
	public void sendText(String payloadUserName, String textMsg, Integer type,
			ChatOrderCardData data) {
		// Whitespace-only text such as "  " trims to length 0 and shows a toast instead of
		// sending.
		if (textMsg.trim().length() > 0) {
			// textMessage
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(payloadUserName);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(textMsg));
			// type is unboxed for the attribute and data is serialized to a JSON string by
			// fastjson under the key "data".
			message.setAttribute("type", type.intValue());
			message.setAttribute("data", JSONObject.toJSONString(data));
			// 发送给谁
			message.setReceipt(payloadUserName);
			// The message is added to the local conversation before sending so it appears in the
			// chat history; the null callback means no success or error is reported back.
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, null);
		} else {
			// 发送空消息给出提示
			ToastUtils.makeText(getApplicationContext(), "消息内容不能为空！");
		}
	}

	/**
	 * 发送文本消息_航线
	 * 
	 * @param payloadUserName
	 * @param textMsg
	 */
	public void sendText(String payloadUserName, String textMsg, Integer type,
			ChatOrderCardData data, int nAirLineFlag) {

		if (textMsg.trim().length() > 0) {

			// textMessage
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(payloadUserName);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody body = new TextMessageBody(textMsg);
			
			// Only flag value 1 adds the isAirLines attribute, set to the current user id as a
			// string; other values send the same message as the four-argument overload.
			if (nAirLineFlag == 1) {
				message.setAttribute("isAirLines", PrefUtils.getInstance()
						.getUserId() + "");// 给消息加个标记 标识是航线    1是航线
			}
			// 设置消息body
			message.addBody(body);
			message.setAttribute("type", type.intValue());
			message.setAttribute("data", JSONObject.toJSONString(data));
			// 发送给谁
			message.setReceipt(payloadUserName);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, null);
		} else {
			// 发送空消息给出提示
			ToastUtils.makeText(getApplicationContext(), "消息内容不能为空！");
		}
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * A null result broadcasts the failure text as the address; otherwise coordinates are
		 * stored unconverted and district, street and number are joined into the broadcast
		 * address.
		 */
		@Override
		public void onReceivePoi(BDLocation location) {
			// Receive Location
			if (location == null) {
				App.this.sendBroadCast("定位失败!");
				return;
			}
			latitude = location.getLatitude();
			lontitude = location.getLongitude();
			String address = location.getDistrict() + location.getStreet()
					+ location.getStreetNumber();
			sendBroadCast(address);
		}

		/**
		 * Only the null case is handled: it broadcasts the failure text and resets city; a
		 * non-null result changes nothing.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				App.this.sendBroadCast("定位失败!");
				App.city = "请选择";
				return;
			}

		}
	}

	/**
	 * Guarded so it is a no-op before initLoc has created the client or once it has stopped; every
	 * sendBroadCast call goes through here.
	 */
	public void stopLocationClient() {
		if(mLocationClient!=null && mLocationClient.isStarted()){
			mLocationClient.stopLocation();//停止定位			
		}
	}
	/**
	 * 请求定位信息
	 */
	public void requestLocationInfo() {
		// setLocationOption has an empty body, so the options from initLoc stay in force; with a
		// null client nothing below runs.
		setLocationOption();
		if (mLocationClient!=null && !mLocationClient.isStarted()) {
			mLocationClient.startLocation(); // 启动定位
		}
		if (mLocationClient!=null && mLocationClient.isStarted()) {
			mLocationClient.startLocation();
		}
	}

	private void setLocationOption() {
	}
	/**
	 * Registers this App as the AMap listener and requests a single high-accuracy fix with address
	 * data, starting right away.
	 */
	private void initLoc() {
		//声明AMapLocationClient类对象
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//声明AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置为true，表示返回地址信息。默认为true
		mLocationOption.setNeedAddress(true);
		//设置为true，表示只定位一次。默认为false
		mLocationOption.setOnceLocation(true);
		//设置是否强制刷新WIFI，默认为true，强制刷新
		mLocationOption.setWifiActiveScan(true);
		//设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 is AMap's success code; any other code goes to the log branch below.
			if (amapLocation.getErrorCode() == 0) {
				//定位成功回调信息，设置相关消息
				amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
				amapLocation.getLatitude();//获取纬度
				amapLocation.getLongitude();//获取经度
				amapLocation.getAccuracy();//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
				amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
				amapLocation.getCountry();//国家信息
				amapLocation.getProvince();//省信息
				amapLocation.getCity();//城市信息
				amapLocation.getDistrict();//城区信息
				amapLocation.getStreet();//街道信息
				amapLocation.getStreetNum();//街道门牌号信息
				amapLocation.getCityCode();//城市编码
				amapLocation.getAdCode();//地区编码

				//将高德地图收集的经纬度转百度经纬度
				double[] d = ConversionUtils.gcj02_To_Bd09(amapLocation.getLatitude(), amapLocation.getLongitude());
				latitude = d[0];
				lontitude = d[1];
				
				if (amapLocation != null) {
					// An empty or null city gives "请选择", leaving jiedao unchanged.
					if (!TextUtils.isEmpty(amapLocation.getCity())) {
						city = amapLocation.getCity().trim();
						jiedao = amapLocation.getStreet().trim();
					} else {
						city = "请选择";
					}
				} else {
					city = "请选择";
				}
				// Java string concatenation writes a null part as "null", so a fix without a
				// street number ends in the text "null".
				String address = amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
				sendBroadCast(address);
			} else {
				//定位失败，获取错误信息
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}
	
	/**
	 * Stopping the client first ends the one-shot request before listeners react; the same path
	 * carries both real addresses and failure messages.
	 */
	public void sendBroadCast(String address) {
		// 关闭定位
		stopLocationClient();
		// 发送广播
		Intent intent = new Intent(LOCATION_BCR);
		intent.putExtra("address", address);
		sendBroadcast(intent);
	}

	/**
	 * Asks the server for a new transport key, stored in PrefUtils when it arrives, and returns
	 * the key stored until then.
	 */
	public String getKey() {
		Http.post(this, Urls.GETKEY, new RequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String json = new String(responseBody);
						// 响应中含有密钥，不写入日志
						LogTool.i("获取秘钥-->");
						StateParser stateParser = new StateParser();
						int state;
						try {
							state = stateParser.parseJSON(json);
							// State 100 is the success value checked throughout this class; a
							// non-empty data string replaces the stored key, an empty one shows a
							// toast and leaves the old key.
							if (state == 100) {
								org.json.JSONObject jsonObject = new org.json.JSONObject(json);
								String data = jsonObject.getString("data");
								if (!TextUtils.isEmpty(data)) {
									PrefUtils.getInstance().setKey(data);
								}else{
									ToastUtils.makeText(getApplicationContext(), "密钥为空！");
								}
							} else {
								// Any other state shows the generic error toast and keeps the
								// previous key.
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					/**
					 * 直接弹出失败信息
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Failures are only logged; the stored key stays as it was.
						LogTool.d("登录超时错误", error.toString());
					}
				});
		return PrefUtils.getInstance().getKey();
	}
	  /**
     * 更新联系人列表中未有昵称的联系人信息
     */
    public void updateContact() {
    	try {
    		// Contact names come from the chat SDK and each is looked up in the local database
    		// through dao.
    		List<String> contactUserNames = EMContactManager.getInstance().getContactUserNames();
        	for (int i = 0; i < contactUserNames.size(); i++) {
        		try {
        		User fromMeGroup = dao.getUser(contactUserNames.get(i));
        		// Contacts whose stored nick is empty are fetched again with type 1. The list
        		// refresh runs right away, before the asynchronous reply arrives. An exception
        		// for one contact is logged and the loop moves on to the next.
        		if (TextUtils.isEmpty(fromMeGroup.getNick())) {
        			getHxUserInfo(contactUserNames.get(i), 1);
        			//刷新好友列表
        			FriendListActivity.getInstance().refresh();
        		}
        		LogTool.i(contactUserNames.get(i)+"---"+fromMeGroup.getNick());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Uses type 1, so the reply goes through the update branch with dao.updateContact rather than
     * dao.saveContact.
     */
    public void saveContact(String username) {
    	getHxUserInfo(username, 1);
    		
    }
    
    /**
     * Posts the chat account as "hxaccount"; on state 100 the parsed User is handled by type, and
     * any type other than 1 or 2 is parsed and then ignored.
     */
    public void getHxUserInfo(final String hxaccount, final int type) {
		RequestParams params = new RequestParams();
		params.put("hxaccount", hxaccount);
		Http.post(getApplicationContext(), Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String json = new String(responseBody);
						LogTool.i("获取hx用户信息-->" + json);
						StateParser stateParser = new StateParser();
						int state;
						try {
							state = stateParser.parseJSON(json);
							if (state == 100) {
								UserParser parser = new UserParser();
								User user = parser.parseJSON(json);
								switch (type) {
								// Here setContact runs before username, nick, avatar and header
								// are filled in; case 2 fills them first. Exceptions from
								// dao.updateContact are swallowed.
								case 1:
									// 更新消息列表中用户的头像昵称
									App.getInstance().setContact(user);
									user.setUsername(hxaccount);
									user.setNick(user.getNickname());
									user.setAvatar(user.getHeadimg());
									setUserHearder(user.getNick(), user);
									try {
										 dao.updateContact(user);
									} catch (Exception e) {
									}
									LogTool.i("更新一个用户信息："+user.getNick());
									break;
								// Adds a new contact: the fields are copied from the server names,
								// the user goes into memory and then into the database through
								// dao.saveContact, with no local catch.
								case 2:
									user.setUsername(hxaccount);
									user.setNick(user.getNickname());
									user.setAvatar(user.getHeadimg());
									setUserHearder(user.getNick(), user);
									App.getInstance().setContact(user);
									LogTool.i("好友列表存入内存:"+ user.getNickname().toString());
									dao.saveContact(user);
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}
    
    /**
     * The header is taken from the nick, or from the username when the nick is empty; a leading
     * digit gives "#", as in "9lives".
     */
    protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else if (HanziToPinyin.getInstance().get(headerName.substring(0, 1)).size() > 0) {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	public void exitUserLogin() {
		RequestParams params = new RequestParams();
		// The client type is sent as "3" and the user id is appended to the URL path.
		params.put("userclient", "3");
		Http.post(getApplicationContext(), Urls.EXIT_USER_LOGIN + PrefUtils.getInstance().getUserId(), 
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String json = new String(responseBody);
						LogTool.i("退出登录-->" + json);
						StateParser stateParser = new StateParser();
						int state;
						try {
							state = stateParser.parseJSON(json);
							// The state is parsed but neither branch acts on it, so the logout
							// request changes no local state.
							switch (state) {
							case 100:
								
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}
	
	/**
	 * Accessors for PageAct, which is declared further down and is null until setPageAct is
	 * called.
	 */
	public PageActivity getPageAct() {
		return PageAct;
	}

	public void setPageAct(PageActivity pageAct) {
		PageAct = pageAct;
	}

	public String getsUserNickName() {
		return sUserNickName;
	}

	public void setsUserNickName(String sUserNickName) {
		this.sUserNickName = sUserNickName;
	}

	private PageActivity PageAct;

	/**
	 * Holds the queue object created at field initialization; the setter replaces it for every
	 * later caller of the getter.
	 */
	public clsQueueThread getClsQthread() {
		return clsQthread;
	}

	public void setClsQthread(clsQueueThread clsQthread) {
		this.clsQthread = clsQthread;
	}

	public String getYhbszh() {
		return sYhbszh;
	}

	protected void setYhbszh(String sYhbszh) {
		this.sYhbszh = sYhbszh;
	}

	public int getXcCeshi() {
		return nXcCeshi;
	}

	protected void setXcCeshi(int nXcCeshi) {
		this.nXcCeshi = nXcCeshi;
	}

	public Handler getHandler() {
		return handler;
	}

	protected void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getThreadUse() {
		return nThreadUse;
	}

	public void setThreadUse(int nThreadUse) {
		this.nThreadUse = nThreadUse;
	}

	public String getYhlsnm() {
		return sYhlsnm;
	}

	public void setYhlsnm(String sYhlsnm) {
		this.sYhlsnm = sYhlsnm;
	}

	public String getYhnm() {
		return sYhnm;
	}

	public void setYhnm(String sYhnm) {
		this.sYhnm = sYhnm;
	}

	public String getYmnm() {
		return sYmnm;
	}

	public void setYmnm(String sYmnm) {
		this.sYmnm = sYmnm;
	}

	/**
	 * Returns the live list, so callers see later protected adds and removes and can change it
	 * directly.
	 */
	public ArrayList<String> getThreadlist() {
		return Alist;
	}

	protected void addThreadlist(String sThreadStr) {
		this.Alist.add(sThreadStr);
	}

	protected void deleteThreadlist(String sThreadStr) {
		this.Alist.remove(sThreadStr);
	}

	public String getLeftBtnBz() {
		return sLeftBtnBz;
	}

	public void setLeftBtnBz(String sLeftBtnBz) {
		this.sLeftBtnBz = sLeftBtnBz;
	}

	/**
	 * Returns the live list; deleteReturnYmcs removes the first equal entry, while
	 * deleteReturnYmcsByIndex removes by position and throws IndexOutOfBoundsException when the
	 * index is out of range.
	 */
	public ArrayList<String> getReturnYmcs() {
		return YmList;
	}

	public void addReturnYmcs(String sReturnYmcs) {
		this.YmList.add(sReturnYmcs);
	}

	public void deleteReturnYmcs(String sReturnYmcs) {
		this.YmList.remove(sReturnYmcs);
	}

	public void deleteReturnYmcsByIndex(int nIndex) {
		this.YmList.remove(nIndex);
	}

	/**
	 * Returns the array itself, so writes through it change the stored values; SetNextParam swaps
	 * in a new array reference, not a copy.
	 */
	public String[] getNextParam() {
		return sNextParam;
	}

	public void SetNextParam(String[] sNextParam) {
		this.sNextParam = sNextParam;
	}

	public String getDqymsfbl() {
		return sDqymsfbl;
	}

	public void setDqymsfbl(String sDqymsfbl) {
		this.sDqymsfbl = sDqymsfbl;
	}

	public String getReType() {
		return sReType;
	}

	public void setReType(String sReType) {
		this.sReType = sReType;
	}

}
