/*
 * Shows a user's small shop as a scrolling page. The page has a header image, an avatar, a notice,
 * collect labels, groups of recommended goods and the newest goods, plus a bottom popup for
 * choosing a goods SKU and adding it to the cart. Loading is a chain of POST requests: first the
 * user info (unless the intent already carries it), then the shop info, whose handler runs
 * initData, which starts the recommended and newest goods requests together. Tapping a newest
 * goods item starts a second chain: goods info by id, then its SKU options, then showBuyDialog,
 * then the goods info for the chosen SKU, which setdata writes into the popup. Each handler
 * branches on the status code from StateParser: 100 is success, 120 calls App.getKey, and 101
 * shows the server's error text.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.CustomPopWindow;
import com.caltevex.sysj.customview.DrawableCenterButton;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.customview.ScrollNotifyView;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.entity.GetNearMyShopInfo;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.sysj.jsonparse.GetNearMyShopInfoDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetRecomendGoodsDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.CollectionShop;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreDetailLvAdapter;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.sysj.ui.home.mystore.adapter.NewGoodsAdapter;
import com.caltevex.sysj.ui.home.mystore.adapter.NewGoodsAdapter.Callback;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人商店详情页
 */
public class MyStoreSelfDetail extends BaseActivity implements OnClickListener {

	/**
	 * 是否从通讯列表进来的
	 */
	private boolean ischat;

	private CircleImageView mCircleImageView;// 小商店的头像

	/**
	 * Expanding list of recommended goods groups; getRecomendGoods fills it and shows or hides it.
	 */
	private ExpandListView detailLv;

	/**
	 * Hidden when the page opens with fromMystore 5; nothing else here changes it.
	 */
	private TextView show_all;

	/**
	 * mLayoutTitle is the top bar whose background fades in as the page scrolls; mLayoutMore opens
	 * the newest-goods list.
	 */
	private LinearLayout mLayoutTitle, mLayoutMore;
	/**
	 * Bottom area with the look-all button; both goods responses may show or hide it.
	 */
	private RelativeLayout mLayoutBtom;
	/**
	 * Container of the newest goods grid, shown only when that list is non-empty.
	 */
	private LinearLayout mLayoutNear;

	/**
	 * Header background, sized in onCreate to 35% of the screen height.
	 */
	private FrameLayout mLayoutBg;

	/**
	 * Chat entry, hidden when the page is opened from chat or with fromMystore 5.
	 */
	private TextView mTextChat;
	/** 小店的名字（显示在title中） */
	private TextView mTextTitle;
	/** 小店的名字（显示在内容边上） */
	private TextView mTextName;
	// 小店的通知
	private TextView mTextNotice;
	/** 距离 */
	private TextView mTextDistance;

	private TextView mTextShopIsCollection;// 已收藏小店
	private TextView mTextShopCollection;// 收藏小店

	private ImageView mImageSign;// 签名图片
	private ImageView mImageHead;// 头像图片

	/**
	 * Gets the newest-goods heading image once that list has items.
	 */
	private ImageView mImgeNear;
	private ImageView mImageSerch;
	/**
	 * Created anew by each getGoodsByid call; later handlers check it for null before dismissing
	 * it.
	 */
	private ProgressDialog pd; // 进度条
	/**
	 * Separator under the shop notice; initData turns it on only when a notice exists.
	 */
	private View smallshop_line;

	/**
	 * Solid red drawable behind the top bar; its alpha follows the scroll position through
	 * setActionBarAlpha.
	 */
	private ColorDrawable actionBarBackground;

	/**
	 * SKU option groups of the goods shown in the buy popup. Null means the goods has no options,
	 * which makes the popup shorter and triggers an immediate query with an empty sku.
	 */
	private List<GetSkuValues> getSkuValuesList;

	private boolean flag;//判断是否是收藏过来的
	
	private int fromMystore;//0代表他人商店详情  5代表附近商店详情
	
	/**
	 * Frame around the shop notice, hidden when the notice is empty.
	 */
	private LinearLayout mLayoutBorder;
	
	/**
	 * 选中的商品id
	 */
	private int selectedGoodsId;

	private ImageView imgshopcartsuntract;// 购物车按钮减
	private ImageView imgpopup;// 弹出框里面首部图片
	private ImageView imgshopcartadd;// 购物车按钮加
	private TextView txtpopupname;// 弹出商品名字
	private TextView txtpopupprice;// 弹出商品价格
	private TextView txtpopupintentery;// 弹出商品库存
	/** 商品信息属性 */
	private TextView txtpopuphint;
	/** 确认购买 */
	public static TextView mTextSure;
	private TextView txtshopcart;// 购物车数量
	private ProgressBar location_animation;// 加载的动画条
	/**
	 * 弹出窗口的ListView
	 */
	private ExpandListView mListView;
	/**
	 * popupwindow
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Set in onCreate to the most recently created instance and handed to MyStoreSelectAdapter in
	 * the buy popup.
	 */
	public static MyStoreSelfDetail myStoreSelfDetail;

	/**
	 * 推荐的商品
	 */
	private List<GetRecomendGoods> getRecomendGoodsList;
	/**
	 * 最新上架的商品
	 */
	private List<GetMyShopNewGoods> getMyShopNewGoodsList;
	/**
	 * 附近的人的详细信息实体类
	 */
	private GetNearUserInfo getNearUserInfo;
	/**
	 * 附近的商店的详细信息
	 */
	private GetNearMyShopInfo getNearMyShopInfo;

	// 根据id查询商店的物品详情实体类
	private GetGoodsInfoById getGoodsInfoById;
	/** 根据sku查询商品的详情 */
	public GetGoodsInfoBySku getGoodsInfoBySku;
	/**
	 * ScrollView
	 */
	private ScrollNotifyView mNotifyView;

	/**
	 * Grid of the newest goods; clicking an item opens the buy popup for that goods.
	 */
	private GridView mGridNewGoods;
	/**
	 * 最新上架商品适配器
	 */
	private NewGoodsAdapter mAdapterNewGoods;

	/**
	 * Back button, the only control that works before the page data has loaded.
	 */
	private IImageView mImageBack;

	/**
	 * 用户id
	 */
	public static int userid;

	/**
	 * Layout of the notice popup shown when the shop info asks for it.
	 */
	private View mView;

	/**
	 * 环信账号
	 */
	private String hxacount;

	/** 商店id */
	private int shopid;
	/** 保存个性收藏id */
	private int personfavoritesid;
	/** 个人收藏id */
	private int favoritesId;
	/**
	 * Notice popup built in initData; its close icon dismisses it.
	 */
	private CustomPopWindow customPopWindow;

	/** 存储sku的key信息 */
	private Map<String, String> keyValue = new HashMap<String, String>();

	/** 购物车数量 */
	private int num = 1;

	/**
	 * Inventory id from the latest SKU query, sent as skugoodsid when adding to the cart.
	 */
	private int skugoodsid;

	/**
	 * When true, showBuyDialog builds the popup but does not show it.
	 */
	private boolean isfinish = false;
    /**
     * Maps a SKU attribute id to a map of value id to value text. getSku fills it and setdata
     * reads it to label the chosen SKU.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();

	/**
	 * Reads the entry extras, lays out the header and avatar, wires the clicks and the scroll
	 * fade, and hides the ordering controls when fromMystore is 5. It then starts loading. If the
	 * intent carries a parcelable "user", the user request is skipped and the shop info is
	 * requested at once; otherwise the user info is fetched first. getExtras is dereferenced
	 * directly, so the intent must carry extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_self_detail);
		// When true, the chat button is hidden below.
		ischat = getIntent().getExtras().getBoolean("chatactivity",false);
		myStoreSelfDetail = this;
		getNearUserInfo=(GetNearUserInfo) getIntent().getParcelableExtra("user");
		// Defaults to 0 when the extra is missing.
		fromMystore =getIntent().getIntExtra("fromMystore", 0);
		App.getInstance().addActivity(this);
		// userid is static and shared by every instance of this screen; it is read here and again
		// in onResume.
		if (getNearMyShopInfo==null) {
			userid = getIntent().getExtras().getInt("userid");
		}
		// True when opened from the collection list; the collect and cancel handlers then reload
		// that list.
		flag =getIntent().getExtras().getBoolean("flag", false);
		mTextChat=(TextView) findViewById(R.id.txt_mystore_chat);
		if (ischat) {
			mTextChat.setVisibility(View.GONE);
		}else {
			mTextChat.setVisibility(View.VISIBLE);
			
		}
		mLayoutBg = (FrameLayout) findViewById(R.id.fl_self_top_background);
		// The header takes 35% of the screen height, and the avatar below is placed using the same
		// value.
		mLayoutBg.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (App.screenH * 0.35)));
		
		mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border_nearshop);
		mLayoutBtom = (RelativeLayout) findViewById(R.id.layout_look_all);
		mLayoutNear = (LinearLayout) findViewById(R.id.layout_lv);
		mTextChat.setOnClickListener(this);
		mImgeNear = (ImageView) findViewById(R.id.self_type);
		mImageSerch = (ImageView) findViewById(R.id.img_near_store_serch);
		mImageSerch.setOnClickListener(this);
		mLayoutMore = (LinearLayout) findViewById(R.id.look_more_gods);
		mGridNewGoods = (GridView) findViewById(R.id.near_grid_recomend);
		mTextShopIsCollection=(TextView) findViewById(R.id.txt_shop_iscollection);//收藏小店
		mTextShopIsCollection.setOnClickListener(this);
		mTextShopCollection=(TextView) findViewById(R.id.txt_shop_collection);
		mTextShopCollection.setOnClickListener(this);
		mTextName = (TextView) findViewById(R.id.txt_near_smallshop_info);
		mTextNotice=(TextView) findViewById(R.id.txt_near_smallshop_notice);
		mTextDistance=(TextView) findViewById(R.id.txt_near_smallshop_distance);
		mImageSign=(ImageView) findViewById(R.id.img_near_smallshop_sign);
		mImageHead=(ImageView) findViewById(R.id.img_near_smallshop_head);
		smallshop_line = findViewById(R.id.smallshop_line);
		show_all=(TextView) findViewById(R.id.show_all);

		// 调整头像的位置
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mImageHead.measure(w, h);
		int height = mImageHead.getMeasuredHeight();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageHead
				.getLayoutParams();
		// The top margin puts the avatar's centre on the header's bottom edge. With a screen
		// height of 2000 and an avatar 160 high, the header is 700 and the margin is 700 - 80 =
		// 620.
		lp.setMargins(0, (int) (App.screenH * 0.35) - height / 2, 0, 0);
		mImageHead.setLayoutParams(lp);
		Button lookall = (Button) findViewById(R.id.look_all);
		lookall.setOnClickListener(this);
		mLayoutMore.setOnClickListener(this);
		detailLv = (ExpandListView) findViewById(R.id.self_lv);
		actionBarBackground = new ColorDrawable(getResources().getColor(
				R.color.main_red));
		mNotifyView = (ScrollNotifyView) findViewById(R.id.self_scroll);
		mLayoutTitle = (LinearLayout) findViewById(R.id.rl_self_details);
		mTextTitle = (TextView) findViewById(R.id.txt_mysmallshop_title);
		mImageBack = (IImageView) findViewById(R.id.self_back);
		mCircleImageView = (CircleImageView) findViewById(R.id.img_near_smallshop_head);
		mCircleImageView.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		// The bar and the drawable are one object, so changing the drawable's alpha in
		// setActionBarAlpha redraws the bar.
		mLayoutTitle.setBackgroundDrawable(actionBarBackground);
		// The title bar starts fully transparent and fades in as the page scrolls.
		setActionBarAlpha(0.0f);
		mCircleImageView.setImageResource(R.drawable.default_head);
		// Each scroll step maps the vertical offset to an alpha through calculateAlpha.
		mNotifyView
				.setOnScrollViewListener(new ScrollNotifyView.OnScrollViewListener() {
					@Override
					public void onScrollChanged(int l, int t, int oldl, int oldt) {
						setActionBarAlpha(calculateAlpha(t));
					}
				});

		DrawableCenterButton mGoodFenlei = (DrawableCenterButton) findViewById(R.id.goods_fenlei);
		mGoodFenlei.setOnClickListener(this);
		DrawableCenterButton sellerBtn = (DrawableCenterButton) findViewById(R.id.self_saler_btn);
		sellerBtn.setOnClickListener(this); // 销售
		// 店主动态
		DrawableCenterButton dynamicBtn = (DrawableCenterButton) findViewById(R.id.shopkeeper_dynamic);
		dynamicBtn.setOnClickListener(this);
		
		// With fromMystore 5, the category search, sales, distance, look-all, chat and show-all
		// controls are hidden. initData and the new-goods click also check this value.
		if (fromMystore ==5) {
			mGoodFenlei.setVisibility(View.GONE);
			sellerBtn.setVisibility(View.GONE);
			mTextDistance.setVisibility(View.GONE);
			lookall.setVisibility(View.GONE);
			mTextChat.setVisibility(View.GONE);
			show_all.setVisibility(View.GONE);
		}

		// In both branches the shop info request runs only after getNearUserInfo is set, because
		// it reads the shop id from it.
		if (getNearUserInfo == null) {
			GetNearUserInfo();// 获取附近人的详情
		} else {
			getNearMyShopInfo();// 直接获取附近的小店的信息
		}
	}

	/**
	 * Reads userid again each time the screen returns, because the static value may have been
	 * changed by another instance of this screen in the meantime.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userid = getIntent().getExtras().getInt("userid");
	}

	/**
	 * 获取本地最近用户详细信息
	 */
	private void GetNearUserInfo() {
		// Posts the user id together with the app's current longitude and latitude. On status 100
		// it stores the parsed user and chains to getNearMyShopInfo. Status 101 shows the server's
		// error text, and any other code shows a generic error. There is no onFailure override, so
		// after a network failure no further request is made.
		RequestParams params = new RequestParams();
		params.put("userid", "" + userid);
		params.put("lon", "" + App.lontitude);
		params.put("lat", "" + App.latitude);
		Http.post(this, Urls.GET_NEAR_USERINFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取附近的人的详细信息-->" + result);
						StateParser sp = new StateParser();
						GetNearUserInfoDao dao = new GetNearUserInfoDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								getNearUserInfo = dao.parseJSON(result);
								getNearMyShopInfo();
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {// 错误的请求
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				});
	}
	/**
	 * 设置数据
	 */
	public void initData() {
		// Fills the header from getNearMyShopInfo, which must be non-null, then starts the
		// recommended and newest goods requests. A popup value of 1 shows the shop's notice popup.
		// Building that popup is posted to the scroll view, so it runs after the current layout
		// pass instead of inside initData.
		if(getNearMyShopInfo.getPopup() == 1){
			mNotifyView.post(new Runnable() {
				@Override
				public void run() {
				    mView = LayoutInflater.from(MyStoreSelfDetail.this).inflate(R.layout.mystore_self_pop, null);
					// Shown 400 pixels above the bottom of the window. Outside touches do not
					// dismiss it, so it is closed through its close icon.
					customPopWindow = new CustomPopWindow.PopupWindowBuilder(MyStoreSelfDetail.this)
							.setView(mView) // 显示的布局
							.setOutsideTouchable(true) // 设置是否挡住点击外部响应
							.enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
							.setFocusable(true) //设置popWindow是否可以获得焦点
							.enableOutsideTouchableDissmiss(false)//点击外部不销毁
							.create()  // 创建popupWindow
							.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 400);
					ImageView colse = (ImageView) mView.findViewById(R.id.img_close_affi);
					colse.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							customPopWindow.dissmiss();
						}
					});
				}
			});
		}
		
		
		// The chat account, the shop id used for collecting and the collection record id used for
		// cancelling all come from the shop info.
		hxacount = getNearMyShopInfo.getHxaccount();
		favoritesId = getNearMyShopInfo.getAppmyshopid();// 个人收藏id
		personfavoritesid = getNearMyShopInfo.getPersonfavoritesid();// 保存个性收藏id
		// The collected and not-collected labels swap according to this value; with fromMystore 5,
		// neither is made visible here.
		if (getNearMyShopInfo.getIscollection() == 0) {// 是否收藏小店0:未收藏
														// 1：已收藏
			mTextShopIsCollection.setVisibility(View.GONE);
			if (fromMystore !=5) {
				mTextShopCollection.setVisibility(View.VISIBLE);
			}
		} else {
			if (fromMystore !=5) {
				mTextShopIsCollection.setVisibility(View.VISIBLE);
			}
			mTextShopCollection.setVisibility(View.GONE);
		}
		mTextTitle.setText(getNearMyShopInfo.getNickname() + "的帮城");
		mTextName.setText(getNearMyShopInfo.getNickname() + "的帮城");
		int distance = getNearMyShopInfo.getDistance();
		// The distance is in metres. At 1000 and above it shows in kilometres, so 1999 shows as
		// "1.999公里".
		if (distance < 1000) {
			mTextDistance.setText(distance + "米");
		} else {
			mTextDistance.setText(distance / 1000.0 + "公里");
		}
		// Images load only when a URL is present, so an empty value keeps the default image in the
		// layout.
		if (!TextUtils.isEmpty(getNearMyShopInfo.getShopsignset())) {
			App.getInstance()
					.getImageLoader()
					.displayImage(getNearMyShopInfo.getShopsignset(),
							mImageSign, UIUtils.getDisplayImageSign());
		}
		if (!TextUtils.isEmpty(getNearMyShopInfo.getHeadimg())) {
			App.getInstance()
					.getImageLoader()
					.displayImage(getNearMyShopInfo.getHeadimg(), mImageHead,
							UIUtils.getDisplayImageHead());
		}
		
		// The notice frame is shown only for a non-empty notice. The separator below is turned on
		// in that case but is never hidden here.
		if (TextUtils.isEmpty(getNearMyShopInfo.getShopnotice())) {
			mLayoutBorder.setVisibility(View.GONE);
		}else {
			mLayoutBorder.setVisibility(View.VISIBLE);
		}
		mTextNotice.setText(getNearMyShopInfo.getShopnotice());// 通知

		if (!TextUtils.isEmpty(getNearMyShopInfo.getShopnotice())) {
			smallshop_line.setVisibility(View.VISIBLE);
		}
		// Both requests run at once, and each can show or hide mLayoutBtom, so its final state
		// depends on which response arrives last.
		getRecomendGoods();
		getMyShopNewGoods();
	}

	/**
	 * Dispatches every click on this screen and in the buy popup by view id. Navigation cases pass
	 * the loaded user and shop ids to the next screen. The cart cases keep num between 1 and the
	 * stock of the chosen SKU.
	 */
	@Override
	public void onClick(View v) {
		// Every click except the back button is ignored until both the user info and the shop
		// info have loaded. This includes the buttons inside the buy popup.
		if (v.getId() == R.id.self_back || (null != getNearMyShopInfo && null != getNearUserInfo)) {

		switch (v.getId()) {
		case R.id.txt_mystore_chat:
			// With the "ISHXLN" preference set, chat opens only when the shop has a chat account;
			// otherwise a notice is shown and LoginActivity.loginHx is called.
			if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
				LogTool.i("hxacount"+hxacount);
				if (!TextUtils.isEmpty(hxacount)) {
					startActivity(new Intent(this,ChatActivity.class).putExtra("userId", hxacount));
				}
			}else {
				ToastUtils.makeText(MyStoreSelfDetail.this, "通讯系统维护中");
				LoginActivity.loginHx();
			}
			
			break;
		// 搜索商品
		case R.id.goods_fenlei:
			Intent mIntent = new Intent(MyStoreSelfDetail.this,
					MyStroeSelfGodsSearch.class).putExtra(
							"myshopid", getNearMyShopInfo.getAppmyshopid())// 商店的id
					  .putExtra("serchall", true).putExtra("isNearShop", true);// 是否是附近商店跳转
			// Request code 1 is handled in onActivityResult, which opens the goods search with the
			// returned keyword and category.
			startActivityForResult(mIntent, 1);
			break;
		// 本店销售统计
		case R.id.self_saler_btn:
			startActivity(new Intent(this, MyStoreSelfSalerNum.class)
			.putExtra("mystore", true).putExtra("isorder", true)
			.putExtra("user", getNearUserInfo));
			break;
		// 店主动态
		case R.id.shopkeeper_dynamic:
			// The array goes to PageActivity in a bundle under "sArrPageData"; its fourth entry is
			// the shop owner's user id as text.
			String[] sArrPageData = new String[] {
					"725",
					"0",
					"1",
					getNearUserInfo.getId() + "",
					"我的动态",
			"" };
			Bundle bundle = new Bundle();// 包装参数
			bundle.putStringArray("sArrPageData", sArrPageData);
			startActivity(new Intent(this, PageActivity.class).putExtra("bundle",
					bundle));
			break;
		// 收藏当前你的小店
		case R.id.txt_shop_collection:
			// A zero shop id means there is nothing to collect, so the tap is ignored.
			if (favoritesId != 0) {
				colection();
			}
			break;
		case R.id.txt_shop_iscollection:// 取消收藏
			LogTool.i("ComeHelpMe" + personfavoritesid);
			// A zero record id means no collection record is known, so there is nothing to cancel.
			if (personfavoritesid != 0) {
				cancelCollection();
			}
			break;
		// 小商店头像
		case R.id.img_near_smallshop_head:
			// Opens the owner's profile with the static userid and the user's chat account.
			startActivity(new Intent(this, PeopleDetailsActivity.class)
					.putExtra("userid", userid).putExtra("hxacount",
							getNearUserInfo.getHxaccount()));
			break;
		// 查看全部 点击或查询全部商品
		case R.id.look_all:
			// Searches all goods of this shop; the search icon below sends the same intent.
			startActivity(new Intent(MyStoreSelfDetail.this,
					MainGoodsSearch.class)
					.putExtra("myshopid", getNearUserInfo.getAppmyshopid())
					.putExtra("isorder", true)
					.putExtra("user", getNearUserInfo).putExtra("userid", userid));
			break;
		case R.id.self_back:// 返回当前页
			finish();
			break;
		case R.id.img_near_store_serch:// 查询
			startActivity(new Intent(MyStoreSelfDetail.this,
					MainGoodsSearch.class)
					.putExtra("myshopid", getNearUserInfo.getAppmyshopid())
					.putExtra("isorder", true)
					.putExtra("user", getNearUserInfo).putExtra("userid", userid));
			break;
		// 更多新品
		case R.id.look_more_gods:
			// The newest-goods list is not opened when fromMystore is 5.
			if (fromMystore !=5) {
				startActivity(new Intent(MyStoreSelfDetail.this,
						MyStoreSelfGoods.class).putExtra("Type", "最新上架")
						.putExtra("mystore", true).putExtra("isorder", true)
						.putExtra("user", getNearUserInfo).putExtra("userid", userid));
			}
			break;

		// 减少购物车
		case R.id.img_shopcart_subtract:
			// The quantity never goes below 1.
			if (num <= 1) {
				num = 1;
			} else {
				num--;
			}
			txtshopcart.setText(num + "");
			break;
		// 加购物车
		case R.id.img_shopcart_add:
			// Adding needs the chosen SKU's stock. With a stock of 3 and num at 3, the tap shows a
			// notice and num stays 3.
			if (getGoodsInfoBySku==null) {
				ToastUtils.makeText(MyStoreSelfDetail.this, "请先选择属性");
				return;
			}else if (num >= getGoodsInfoBySku.getTamount()) {
				ToastUtils.makeText(MyStoreSelfDetail.this, "库存已不足");
			} else {
				num++;
			}
			txtshopcart.setText(num + "");
			break;
		// 确认购买
		case R.id.sure_buy:
			// Buying needs the SKU details. The cart request then sends the SKU inventory id,
			// userid, the shop id from the goods info and num.
			if (getGoodsInfoBySku == null) {
				ToastUtils.makeText(MyStoreSelfDetail.this, "请选择完整的商品规格");
				return;
			}
			Toast.makeText(MyStoreSelfDetail.this, "正在添加到购物车！",
					Toast.LENGTH_SHORT).show();
			// 添加弹出商品购物
			
			Log.i("加入购物车的四个参数", "skugoodsid" + skugoodsid + "userid" + userid
					+ "shopid" + shopid + "myshopid");
			addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
			break;
		default:
			break;
		}
		}
	}

	/**
	 * Maps the scroll offset linearly onto 0 to 1 over the first 300 pixels. An offset of 150
	 * gives 0.5, anything past 300 gives 1, and a negative offset, as during an overscroll, gives
	 * 0.
	 */
	private float calculateAlpha(int scrollY) {
		if (scrollY > 300) {
			return 1f;
		} else if (scrollY < 0) {
			return 0f;
		} else {
			return (float) scrollY / 300;
		}
	}

	/**
	 * The drawable takes an int alpha from 0 to 255, so 0.5 becomes 127 after the cast truncates
	 * 127.5. The title text takes the float directly, so it fades in step with the bar.
	 */
	private void setActionBarAlpha(float alpha) {
		actionBarBackground.setAlpha((int) (alpha * 255));
		mTextTitle.setAlpha(alpha);
	}

	/**
	 * 从获取附近用户详细信息的接口获得附近小店的信息
	 */
	private void getNearMyShopInfo() {
		// Requests the shop named by getNearUserInfo, which must already be set, together with the
		// current location; the distance shown later comes from this response. The logged-in
		// user's id is appended to the URL. On status 100 a non-null result is stored and initData
		// fills the page; a null parse result leaves the page unfilled and shows no message.
		RequestParams params = new RequestParams();
		params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");// 商店的Id
		LogTool.i("myshopid", getNearUserInfo.getAppmyshopid() + "");
		params.put("lon", App.lontitude + "");// 经度
		params.put("lat", App.latitude + "");// 纬度
		Http.post(this, Urls.GET_NEAR_MYSHOPINFO + PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("查询附近小店的数据-->" + result);
						StateParser sp = new StateParser();
						GetNearMyShopInfoDao dao = new GetNearMyShopInfoDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								getNearMyShopInfo = dao.parseJSON(result);
								if (null != getNearMyShopInfo) {
									initData();
								}
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 收藏
	 */
	private void colection() {
		// Collects the shop under favorites type "2", using the shop id from the shop info. On
		// success it keeps the new personfavoritesid, so a later cancel during the same visit
		// removes this record, and it swaps the labels. When flag is set, the collection list is
		// cleared and reloaded.
		RequestParams params = new RequestParams();
		params.put("favoritestype", "2");
		params.put("favoritesid", favoritesId + "");
		Http.post(MyStoreSelfDetail.this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {

						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("收藏小店-->" + result);
						StateParser sp = new StateParser();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								JSONObject json = new JSONObject(result)
										.getJSONObject("data");
								personfavoritesid = json
										.getInt("personfavoritesid");// 重新赋值个人收藏id
								if (fromMystore !=5) {
									mTextShopIsCollection.setVisibility(View.VISIBLE);
								}
								mTextShopCollection.setVisibility(View.GONE);
								if (flag) {
									CollectionShop.getInstance().adapter.clear();
									CollectionShop.getInstance().intData();
								}
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {// 错误的请求
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void cancelCollection() {
		// Cancels the collection record named by personfavoritesid and swaps the labels back.
		// Whenever a collection screen instance exists, its status is set to true. When flag is
		// set, its list is also cleared and reloaded.
		RequestParams params = new RequestParams();
		params.put("personfavoritesid", personfavoritesid + "");// 个人收藏id
		Http.post(this, Urls.CANCEL_COLLECTION, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {

						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("取消收藏-->" + result);
						StateParser sp = new StateParser();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								mTextShopIsCollection.setVisibility(View.GONE);
								if (fromMystore !=5) {
									mTextShopCollection.setVisibility(View.VISIBLE);
								}
								if (CollectionShop.getInstance()!=null) {
									CollectionShop.getInstance().status=true;
								}
								if (flag) {
									CollectionShop.getInstance().adapter.clear();
									CollectionShop.getInstance().intData();
								}
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {// 错误的请求
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取推荐商品数据
	 */
	public void getRecomendGoods() {
		// Loads the shop's recommended goods in groups and cleans them in two passes before
		// showing them. First, groups whose goods list is missing or empty are dropped. Then goods
		// with id 0 are removed from each remaining group.
		RequestParams params = new RequestParams();
		params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");// 商店的ID
		Http.post(this, Urls.GET_RECOMMEND_GOODS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取推荐商品" + result);
						StateParser sp = new StateParser();
						GetRecomendGoodsDao dao = new GetRecomendGoodsDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								getRecomendGoodsList = dao.parseJSON(result);
								// Removing through the iterator avoids a
								// ConcurrentModificationException while walking the list.
								Iterator<GetRecomendGoods> iterator = getRecomendGoodsList.iterator();
								while (iterator.hasNext()) {
									GetRecomendGoods goods = iterator.next();
									List<GetRecomendGoodsMore> glist=goods.getGoods();
									if (glist==null||glist.size()<=0) {
										iterator.remove();
										continue;
									}
									LogTool.i("haha");
								}
								for (int i = 0; i < getRecomendGoodsList.size(); i++) {
									// Walking backwards keeps the indexes of unvisited items valid
									// while items are removed. This pass can leave a group empty,
									// which the checks below allow for.
									for (int j = getRecomendGoodsList.get(i).getGoods().size() - 1; j >= 0; j--) {
										if (getRecomendGoodsList.get(i).getGoods().get(j).getId()==0) {
											getRecomendGoodsList.get(i).getGoods().remove(j);
										}
									}
								}
								// Only the first group decides here. If it has goods, the bottom
								// area and the list are shown; if it is empty, both are hidden
								// unless both are already visible.
								if (getRecomendGoodsList.size()>0) {
									if (getRecomendGoodsList.get(0).getGoods().size()>0) {
										mLayoutBtom.setVisibility(View.VISIBLE);
										detailLv.setVisibility(View.VISIBLE);
									}else {
										if (mLayoutBtom.getVisibility()!=View.VISIBLE||detailLv.getVisibility()!=View.VISIBLE) {
											mLayoutBtom.setVisibility(View.GONE);
											detailLv.setVisibility(View.GONE);
										}
										
									}
								}
								
								
								// Any group with goods decides the list. Suppose group A holds
								// only an id-0 item and group B holds id 5. A ends up empty and
								// the first-group check above finds nothing, but B sets isFlag, so
								// the list is shown with both groups.
								boolean isFlag = false;
								for (int i = 0; i < getRecomendGoodsList.size(); i++) {
									if (getRecomendGoodsList.get(i).getGoods().size()>0) {
										isFlag = true;
										break;
									}
								}
								if (isFlag) {
									detailLv.setVisibility(View.VISIBLE);
									detailLv.setAdapter(new MyStoreDetailLvAdapter(
											MyStoreSelfDetail.this,
											getRecomendGoodsList, getNearUserInfo,fromMystore));
								}else {
									detailLv.setVisibility(View.GONE);
								}
								
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {// 错误的请求
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request is only logged, and the views keep their current
					// visibility.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * 获取商店最新上架的商品
	 */
	public void getMyShopNewGoods() {
		// Loads the shop's newest goods with flag "1", drops items with id 0, and shows the grid
		// and its container when anything is left. Each item click reads the goods id from the
		// view's tag and starts the buy chain through getGoodsByid.
		RequestParams params = new RequestParams();
		params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");// 商店的ID
		params.put("flag", "1");
		Http.post(this, Urls.GET_MYSHOP_NEWSHELVES_GOODS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取最新上架的商品" + result);
						StateParser sp = new StateParser();
						GetMyShopNewGoodDao dao = new GetMyShopNewGoodDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								getMyShopNewGoodsList = dao.parseJSON(result);
								// Removal runs backwards so the indexes of unchecked items do not
								// shift.
								for (int i = getMyShopNewGoodsList
										.size() - 1; i >= 0; i--) {
									if (getMyShopNewGoodsList
											.get(i).getId()==0) {
										getMyShopNewGoodsList.remove(i);
									}
								}
								// index 记录最后一个商品的id，count 统计id不为0的商品数
								int index=0;
								int count=0;
								for (GetMyShopNewGoods gms : getMyShopNewGoodsList) {
									index =gms.getId();
									if (index != 0) {
										count=count+1;
									}
								}
								// After the removal, every remaining id is non-zero, so this test
								// passes exactly when the list is non-empty. For a list [0, 12,
								// 15], the 0 is removed, index ends at 15 and count at 2.
								if (getMyShopNewGoodsList.size()!=0&&index!=0||count != 0) {
									
									LogTool.i("不为0");
									// Both views are set visible together when either one is not.
									if (mLayoutBtom.getVisibility()!=View.VISIBLE||mLayoutNear.getVisibility()!=View.VISIBLE) {
										mLayoutNear.setVisibility(View.VISIBLE);
										mLayoutBtom.setVisibility(View.VISIBLE);
									}
								}else {
									LogTool.i("为0");
									mLayoutNear.setVisibility(View.GONE);
									mLayoutBtom.setVisibility(View.GONE);
								}
								// An empty list leaves the grid with whatever adapter it already
								// had.
								if (getMyShopNewGoodsList.size() != 0) {
									mImgeNear
											.setImageResource(R.drawable.self_near_img);
									mAdapterNewGoods = new NewGoodsAdapter(
											MyStoreSelfDetail.this,
											getMyShopNewGoodsList,getNearUserInfo,fromMystore,new Callback() {
												@Override
												public void myClick(View v) {
													// The adapter must tag each clickable view with the
													// goods id as an Integer for this cast to succeed.
													selectedGoodsId=(Integer) v.getTag();
													Log.i("testid", getMyShopNewGoodsList.get(0).getId()+"+++"+selectedGoodsId);
													getGoodsByid(selectedGoodsId + "");
												}
											});
									mGridNewGoods.setAdapter(mAdapterNewGoods);
								}
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {// 错误的请求
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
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
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	// 返回
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // Handles the category search opened with request code 1, acting only on RESULT_OK. A null
	 // data intent sends empty keyword and category strings. The search always receives this
	 // shop's id and the loaded user.
	 super.onActivityResult(requestCode, resultCode, data);
	 if (resultCode == RESULT_OK) {
		switch (requestCode) {
		case 1:
			String namekeyword = "";
			String classifyId = "";
			if (data !=null) {
			 namekeyword = data.getStringExtra("namekeyword");// 关键字
			classifyId = data.getStringExtra("classifyId");
			}
			startActivity(new Intent(MyStoreSelfDetail.this,
					MainGoodsSearch.class)
					.putExtra("classifyId", classifyId)
					.putExtra("namekeyword", namekeyword)
					.putExtra("isorder",true).putExtra("user", getNearUserInfo)
					.putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
			break;
		default:
			break;
		}
	 }
	 }

	public void startActivitys() {
	}

	/**
	 * 获取sku价格
	 *
	 */
	public void getSku(String goodsid) {
		// Loads the SKU option groups of a goods, fills map and keyValue from them, and then opens
		// the buy popup. An empty data field sets getSkuValuesList to null, which shows the popup
		// in its no-option form. Any other status code, or a JSON error, closes the progress
		// dialog without showing the popup.
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsid);
		Log.i("test", "开始调用" + goodsid);
		Http.post(this, Urls.GET_SKU_BYGOODSID, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取SKU-->" + result);
						StateParser sp = new StateParser();
						GetSkuValuesDao dao = new GetSkuValuesDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								// Each sku key has the form "attributeId=attributeName" and each
								// value has the form "valueId=valueText". For example, key
								// "2=Size" with value "7=L" stores map[2][7] = "L" and
								// keyValue["2"] = "Size". Both ids must be integers, or parseInt
								// throws.
								String data = new JSONObject(result).getString("data");
								// map and keyValue are fields and are not cleared here. Entries
								// from goods opened earlier remain, and an attribute or value id
								// seen again replaces the earlier text.
								if (!TextUtils.isEmpty(data)) {
									getSkuValuesList = dao.parseJSON(result);
									if (getSkuValuesList.size() > 0
											&& null != getSkuValuesList) {
										for (int i = 0; i < getSkuValuesList
												.size(); i++) {
											GetSkuValues gv = getSkuValuesList
													.get(i);
											if (null != gv) {
												int keyEqualsIndex = gv.getKey().indexOf(
														"=");
												Map<Integer, String> subMap = new HashMap<Integer, String>();//套装
												for (int j = 0; j < gv.getValues()
														.size(); j++) {
													// 获取属性，如尺码、颜色等
													int valueEqualsIndex = gv.getValues()
															.get(j).indexOf("=");
													String subKey = gv.getValues()
															.get(j)
															.substring(0, valueEqualsIndex);
													String subValue = gv.getValues()
															.get(j)
															.substring(valueEqualsIndex + 1);
													// The attribute name is stored again for every
													// value, always under the same key, so the repeats
													// only overwrite it.
													subMap.put(Integer.parseInt(subKey), subValue);
													// keyValue maps the attribute id to the attribute name.
													keyValue.put(Integer.parseInt(gv.getKey().substring(0, keyEqualsIndex)) + "", gv.getKey().substring(keyEqualsIndex + 1));
												}
												
												// The value map for an attribute id is replaced as a
												// whole, so its values come only from the latest
												// response.
												map.put(Integer.parseInt(gv.getKey().substring(0, keyEqualsIndex)), subMap);
											}
										}
									}
								}else {
									getSkuValuesList = null;
								}
								// showBuyDialog runs in both the option and no-option cases and
								// depends on getGoodsInfoById from the earlier request.
								showBuyDialog();// 显示
								if (pd != null) {
									pd.dismiss();
								}
							} else if (code == 120) {
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (code == 101) {// 错误的请求
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
								if (pd != null) {
									pd.dismiss();
								}
							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (pd != null) {
								pd.dismiss();
							}
						}
					}
				});
	}

	/**
  	 * 根据ID进行商店商品查询
  	 */
	public void getGoodsByid(String string) {
		// Starts the buy chain for one goods. It shows a cancelable progress dialog, fetches the
		// goods info with the user's id in the URL, records the goods' shop id for the cart
		// request and requests the SKU options. The SKU request receives selectedGoodsId rather
		// than the argument; the two are the same when called from the grid callback.
		isfinish = false;
		pd = new ProgressDialog(MyStoreSelfDetail.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("goodsid", string);// 商品的id
		Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("mystore查询商品详情-->" + result);
						StateParser sp = new StateParser();
						GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								getGoodsInfoById = dao.parseJSON(result);
								if (null != getGoodsInfoById) {
									shopid = getGoodsInfoById.getShopid();
									getSku(selectedGoodsId + "");

								}
								// The dialog closes here while the SKU request is still running.
								// showBuyDialog dismisses it again, which has no further effect.
								if (pd != null) {
									pd.dismiss();
								}
							} else if (code == 120) {
								App.getInstance().getKey();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (code == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeText(MyStoreSelfDetail.this,
										new ErrorParser().parseJSON(result));
								// isfinish stays true until the next goods query starts. Until
								// then, showBuyDialog builds the popup but does not show it.
								isfinish = true;
							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}
					}

					// On a network failure only the dialog is closed, and no popup is shown.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
					}
				});
	}

	/**
	 * 购买弹出框
	 *
	 */
	private void showBuyDialog() {
		// Builds the bottom buy popup for getGoodsInfoById: the first image, the name, the price,
		// the quantity controls, and either the SKU option list or the no-option hint. pd must
		// already exist; getGoodsByid creates it before the chain reaches here. The activity
		// window is dimmed to alpha 0.5 while the popup is open, and the dismiss listener restores
		// it.
		pd.dismiss();
		Log.i("test", "展示购买的页面测试");
		// Each new popup starts with a quantity of 1 and without the SKU details of an earlier
		// goods.
		num = 1;
		getGoodsInfoBySku = null;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		Log.i("test", "展示购买的页面测试1");
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 获取LayoutInflater对象
		LayoutInflater mlayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate一个view获得PopupWindow实例 (加载view)
		View popupWindoview = mlayoutInflater.inflate(
				R.layout.goods_details_popup_menu, null);
		final TextView txt_nosku = (TextView) popupWindoview.findViewById(R.id.txt_nosku);
		imgshopcartadd = (ImageView) popupWindoview
				.findViewById(R.id.img_shopcart_add);// 购物车加
		imgshopcartsuntract = (ImageView) popupWindoview
				.findViewById(R.id.img_shopcart_subtract);// 购物车减
		// The quantity buttons go to onClick, which is why onClick also handles ids from the
		// popup.
		imgshopcartadd.setOnClickListener(this);// 购物车加
		imgshopcartsuntract.setOnClickListener(this);// 购物车减
		txtshopcart = (TextView) popupWindoview
				.findViewById(R.id.txt_shopcart_num);
		location_animation = (ProgressBar) popupWindoview.findViewById(R.id.location_animations);// 进度条
		imgpopup = (ImageView) popupWindoview.findViewById(R.id.goods_popup_image);// 图片
		List<Map<String, String>> getgoodsimages = getGoodsInfoById.getGoodsimages();
		// Only the first entry with a non-empty img URL is shown.
		for (Map<String, String> maps : getgoodsimages) {
			if (!TextUtils.isEmpty(maps.get("img"))) {
				App.getInstance()
				.getImageLoader()
				.displayImage(maps.get("img"), imgpopup,UIUtils.getDisplayImageSquare());
				break;
			}
		}
		txtpopupname = (TextView) popupWindoview
				.findViewById(R.id.goods_popup_name);// 商品名称
		txtpopupname.setText(getGoodsInfoById.getName());
		txtpopupprice = (TextView) popupWindoview
				.findViewById(R.id.goods_popup_price);// 价格
		txtpopupintentery = (TextView) popupWindoview
				.findViewById(R.id.goods_popup_intentery);// 库存
		// getPrice must hold a number as text; parseDouble throws otherwise.
		txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
		txtpopuphint = (TextView) popupWindoview
				.findViewById(R.id.goods_popup_hint);// sku属性提示语
		IImageView txtpopup_close = (IImageView) popupWindoview
				.findViewById(R.id.popu_close);
		mListView = (ExpandListView) popupWindoview
				.findViewById(R.id.lv_goods_popup);// 显示商品属性ListView
		final ScrollView mScrollView = (ScrollView) popupWindoview
				.findViewById(R.id.popup_scroll);
		mTextSure = (TextView) popupWindoview.findViewById(R.id.sure_buy);
		// The confirm button is also routed to onClick, like the page's own buttons.
		mTextSure.setOnClickListener(this);
		LinearLayout mLayoutEdit = (LinearLayout) popupWindoview.findViewById(R.id.goods_num_edit);
		mLayoutEdit.setVisibility(View.VISIBLE);
 		mPopupWindow = new PopupWindow(popupWindoview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// Without options the popup is half the screen high; with options it is two thirds high,
		// leaving room for the list.
		if (getSkuValuesList==null) {
			mPopupWindow.setHeight(App.screenH/2);
		}else {
			mPopupWindow.setHeight(App.screenH*2/3);
		}
		// 点击PopupWindow其他地方消失
		mPopupWindow.setFocusable(true);
		// 设置PopupWindow背景透明
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// window以外区域可点击 消失
		mPopupWindow.setOutsideTouchable(true);
		// With isfinish set, the popup is built but not shown, yet the popup fields still point to
		// its new views.
		if (!isfinish) {
			mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
		}
		// 添加pop窗口关闭事件
		mPopupWindow.setOnDismissListener(new MyPopupWindowOnDismissListener());
		// Without options, the SKU details are requested at once with an empty sku, so price and
		// stock fill in without a selection.
		if (getSkuValuesList == null) {
			getGoodsInfoBySku("");
			txt_nosku.setVisibility(View.VISIBLE);
		} else {
			mListView.setAdapter(new MyStoreSelectAdapter(
					MyStoreSelfDetail.this, getSkuValuesList, true,false,myStoreSelfDetail));
		
		}
		// Starts the popup scrolled to the top.
		mScrollView.smoothScrollTo(0, 0);
		txtpopup_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}

	/**
	 * 根据sku查询详情
	 */
	public void getGoodsInfoBySku(String sku) {

		// Fetches price, stock, image and inventory id for the loaded goods and a SKU string; the
		// goods id comes from getGoodsInfoById, which must be loaded. The popup spinner runs until
		// the response is handled. On success it keeps the inventory id for the cart and calls
		// setdata; a null result is reported as out of stock.
		if (null != location_animation) {
			location_animation.setVisibility(View.VISIBLE);//设置动画条显示
		}
		RequestParams params = new RequestParams();
		params.put("goodsid", getGoodsInfoById.getId() + "");
		params.put("sku", sku);
		Http.post(this, Urls.GET_GOODSINFO_BYSKU, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i(" mystore 获取getGoodsInfoBySku->" + result);
						StateParser sp = new StateParser();
						GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								getGoodsInfoBySku = dao.parseJSON(result);
								if (null != getGoodsInfoBySku) {
									skugoodsid = getGoodsInfoBySku.getInventoryid();// 个人保存SKU的id
									setdata();// 将sku的值设置进去
								} else {
									ToastUtils.makeText(MyStoreSelfDetail.this,
											"库存不足");
									location_animation.setVisibility(View.GONE);//设置动画条隐藏
								}
							} else if (code == 120) {
								App.getInstance().getKey();
								location_animation.setVisibility(View.GONE);//设置动画条隐藏
							} else if (code == 101) {
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
								location_animation.setVisibility(View.GONE);//设置动画条隐藏
							} else {
								location_animation.setVisibility(View.GONE);//设置动画条隐藏
							}
						} catch (JSONException e) {
							location_animation.setVisibility(View.GONE);//设置动画条隐藏
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 属性赋值
	 */
	public void setdata() {
		// Copies the current SKU details into the popup: stock, price, image and a text label of
		// the chosen options. It also keeps num within the stock and turns the confirm button on
		// or off.
		txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");// 库存数量
		getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
		// A quantity above the stock is lowered to it; with a stock of 2 and num 5, num becomes 2.
		// A stock of 0 or less leaves num unchanged, and buying is disabled below.
		if (getGoodsInfoBySku.getTamount() > 0 && num > getGoodsInfoBySku.getTamount()) {
			num = getGoodsInfoBySku.getTamount();
			txtshopcart.setText(num + "");
		}
		if (getGoodsInfoBySku.getTamount()<=0) {
			ToastUtils.makeText(MyStoreSelfDetail.this, "库存不足");
			mTextSure.setEnabled(false);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
		}else {
			
			mTextSure.setEnabled(true);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
		}
		// Without a SKU image, the first goods image is shown instead.
		if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
			List<Map<String, String>> getgoodsimages = getGoodsInfoById.getGoodsimages();
			for (Map<String, String> maps : getgoodsimages) {
				if (!TextUtils.isEmpty(maps.get("img"))) {
					App.getInstance()
					.getImageLoader()
					.displayImage(maps.get("img"), imgpopup,UIUtils.getDisplayImageSquare());
					break;
				}
			}
		}else {
			App.getInstance()
			.getImageLoader()
			.displayImage(getGoodsInfoBySku.getImg(), imgpopup,UIUtils.getDisplayImageSquare());
		}
		// 设置商品价格
		txtpopupprice.setText("¥"	+CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
		// The sku string lists pairs such as "2=7,3=9". Each pair becomes the attribute name, a
		// colon and the value text, looked up in keyValue and map; with the example in getSku,
		// "2=7" becomes "Size:L ". Both ids must be integers present in map.
		if (null != getSkuValuesList) {
			String[] strArray = getGoodsInfoBySku.getSku().split(",");// 声明一个String数据接受转换
			LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
			StringBuffer sb = new StringBuffer();
			// An empty sku ends here after hiding the spinner, leaving the hint text unchanged.
			if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
				location_animation.setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < strArray.length; i++) {
				int equalsIndex = strArray[i].indexOf("=");
				int key = Integer.parseInt(strArray[i].substring(0, equalsIndex));// 获取套装值
				int value = Integer.parseInt(strArray[i].substring(equalsIndex + 1));

				String keyId = keyValue.get(key + "");
				sb.append(keyId + ":" + map.get(key).get(value) + " ");
			}
			txtpopuphint.setText(sb.toString());// 设置所有的sku值
		}
		location_animation.setVisibility(View.GONE);// 隐藏加载进度条
	}

	/**
	 * Restores full window opacity when the buy popup closes, undoing the 0.5 alpha set in
	 * showBuyDialog.
	 */
	class MyPopupWindowOnDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			// 当PopupWindown 关闭时候 恢复透明度
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			// 恢复背景
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * 添加购物车商品
	 *
	 */
	private void addShopCart(String skugoodsid, String pluralistid,
							 String shopid, String goodsnum) {
		// Posts the SKU inventory id, userid as pluralistid, the shop id and the quantity, all as
		// text, with the user's id in the URL. On success the buy popup closes; other codes leave
		// it open.
		RequestParams params = new RequestParams();
		LogTool.i("skugoodsid" + skugoodsid);
		LogTool.i("pluralistid" + pluralistid);
		LogTool.i("shopid" + shopid);
		LogTool.i("goodsnum" + goodsnum);
		params.put("skugoodsid", skugoodsid + "");
		params.put("pluralistid", pluralistid + "");
		params.put("shopid", shopid + "");
		params.put("goodsnum", goodsnum + "");
		Http.post(this, Urls.ADD_SHOPCART+ PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("添加商品到购物车-->" + result);
						StateParser sp = new StateParser();

						try {
							int code = sp.parseJSON(result);
							if (code == 100) {
								mPopupWindow.dismiss();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										"添加购物车成功！");
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser ep = new ErrorParser();
								ToastUtils.makeText(MyStoreSelfDetail.this,
										ep.parseJSON(result));
							} else {
								ToastUtils
										.makeTextError(MyStoreSelfDetail.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	
}
