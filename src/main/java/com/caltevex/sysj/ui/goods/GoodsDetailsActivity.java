/*
 * Shows one goods item and lets the user collect it, add it to the cart, buy it or chat about it.
 * Each onResume posts the goods id, fills the image pager, prices, shop row, evaluation and order
 * lists and the delivery line from the reply, then a second request decides whether the
 * chat-with-store text shows. Buy and cart taps fetch the item's SKU list into map and keyValue
 * and open a bottom popup; choosing a SKU fills getGoodsInfoBySku with its stock and price. The
 * popup's confirm button packs the choice into bundle, getShopCartByUser2 and chatOrderCardData
 * through buyData(), then opens chat, a service picker or adds to the cart, depending on flags
 * read from the launching Intent.
 */
package com.caltevex.sysj.ui.goods;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.util.DensityUtil;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CustomScrollView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.AirLinesBean;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.Goodsinfo;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.AffiliateActivity;
import com.caltevex.sysj.ui.ServiceListActivity;
import com.caltevex.sysj.ui.center.CollectionGoods;
import com.caltevex.sysj.ui.center.ShopCartActivity;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.goods.adapter.EvaluationAdapter;
import com.caltevex.sysj.ui.goods.adapter.HistoryOrderAdapter;
import com.caltevex.sysj.ui.goods.adapter.ParametersSelectAdapter;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.adapter.AutoImageAdapter;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.sysj.ui.user.GuideActivity;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 详情ScrollView
	 */
	private CustomScrollView scrollView;
	/**
	 * 图片viewpager
	 */
	private ViewPager mViewPager;

	/**
	 * ListView,商品规格
	 */
	private ExpandListView mListView;

	/**
	 * 跳转时的bundle
	 */
	private Bundle bundle = new Bundle();

	/**
	 * 评价,历史订单ListView
	 */
	private ExpandListView mListViewEvaluation, mListViewOrder;
	/**
	 * 规格选择PopupWindow
	 */
	private PopupWindow mPopupWindow;
	/**
	 * ViewPager图片集
	 */
	private List<ImageView> images;
	/**
	 * 商铺头像,popupWindow头像,数量加减按钮
	 */
	private ImageView mImageLogo, mImageHead, mImageAdd, mImageSubtract;
	/**
	 * 商铺名称,popupWindow商品名称,商品名称等文本
	 */
	private TextView mTextName, mTextName2, mTextGoodsName,mTextPrice2, mTextGeneralize, mTextMoreEvalueation,
			mTextMoreHistory, mTextCollection, mTextShopCart, mTextSize,
			mTextNum, mTextPrice, mTextIndex, mTextBuy, mTextShare,
			mTextDiscript,mTextSku;
	/**
	 * 未收藏,已收藏图标,进入商铺箭头
	 */
	private ImageView mImageCollec,
			mImageCollected, mImageRight;
	/**
	 * 进入商店,原价
	 */
	private TextView mTextEnterShop, text_strikethrough,mTextNums;
	/**
	 * 商铺布局
	 */
	private RelativeLayout mLayoutShopService;
	/**
	 * 返回按钮,返回首页,进入购物车,聊天
	 */
	private IImageView mImageBack, mImageHome, mImageShopcart, mImageChat;
	/**
	 * 商品详情,商品参数,商品评价,历史订单布局
	 */
	private LinearLayout mLayoutHtml, mLayoutParameters, mLayoutEvaluation,
			mLayoutOrder;
	/**
	 * popupWindow库存
	 */
	private TextView mTextInventery;
	/** 联系商铺 */
	private TextView txt_mystore_chat;

	/**
	 * Set in returnSkuValues from ChatActivity.mUser. Its head image, nickname, shop id and
	 * account then overwrite the buyer fields of getShopCartByUser2 before the order screen opens.
	 */
	private User curruser;

	/**
	 * misScrolled is toggled by the pager listener. The other flags are read once from the
	 * launching Intent in onCreate and default to false. manager and ShopCartInfo hide purchase
	 * controls in initViews, isWays sends the buy button to returnSkuValues, and isorder picks the
	 * chat or cart branch when the popup is confirmed.
	 */
	private boolean misScrolled,isorder,ShopCartInfo,manager,buyflag,isWays;
	/**收藏id*/
	private int personfavoritesid;
	/**进度框,规格加载动画*/
	private ProgressDialog pd;
	/**
	 * Lives inside the popup layout, so it stays null until showBuyDialog first runs;
	 * getGoodsInfoBySku checks for null before showing it.
	 */
	private ProgressBar location_animation;
	/**商品id，库存id,商铺id,我的商铺id*/
	public String goodsId;
	/**
	 * Taken from the "inventoryid" extra as a String. returnSkuValues posts it as is. When it is
	 * non-empty, buyData() takes the SKU text from the server's skuvalues instead of from the
	 * popup label.
	 */
	private String inventoryid;
	/**
	 * shopid is replaced from each detail reply. modelCode 0 means requests leave out the modelid
	 * parameter. skugoodsid holds the inventory id of the latest SKU reply and is what addShopCart
	 * sends.
	 */
	private int userid,shopid,modelCode,myshopid,skugoodsid;

	/**区分标记，true为立即购买*/
	private boolean flag = false;

	/**
	 * 附近用户信息class,商品详情class,库存class,购物车返回商品class
	 */
	private GetNearUserInfo getNearUserInfo;
	/**
	 * Null until the first detail reply with code 100. Most click handlers check it first, and the
	 * popup, both buyData overloads and setdata read from it.
	 */
	private GetGoodsInfoById getGoodsInfoById;
	/**
	 * The reply for the SKU picked in the popup. Confirming requires it, and every confirm tap
	 * sets it back to null, so the next confirm needs a fresh pick or stock request.
	 */
	public GetGoodsInfoBySku getGoodsInfoBySku;
	/**
	 * Rebuilt from scratch by each buyData overload. It is then passed as "goodsdata" or "list" to
	 * the chat and order screens.
	 */
	public GetShopCartByUser getShopCartByUser2;



	/**
	 * 物流,到店距离
	 */
	private TextView mTvLogistics,mTvDistances;


	/**
	 * 多规格key value
	 */
	private Map<Integer, Map<Integer, String>> map = new HashMap<>();
	/**
	 * map goes from attribute id to (value id → value name), and keyValue from attribute id as a
	 * string to the attribute name. setdata uses both to turn a reply's "id=id" pairs into the
	 * readable label in the popup.
	 */
	private Map<String, String> keyValue = new HashMap<>();

	/**购买时的数量选择*/
	private int num = 1;

	/**返回值的list*/
	private  List<Map<String,String>> list;
	/**
	 * Only assigned in getSku, and only when the reply's data is non-empty, so a list from an
	 * earlier tap stays in place. While it is null the popup is half the screen high and asks for
	 * stock with an empty sku right away.
	 */
	private  List<GetSkuValues>  getSkuValuesList;

	/**
	 * The message card sent into chat. Both buyData overloads rebuild it, so whichever ran last
	 * decides what a chat send contains.
	 */
	private ChatOrderCardData chatOrderCardData;
	/**
	 * Used only by returnSkuValues when App.isDingDan is set; it holds the one
	 * chatOrderCardDataSend passed to the order screen.
	 */
	private ArrayList<ChatOrderCardData> chatOrderCardDataList;
	private ChatOrderCardData chatOrderCardDataSend;

	/**
	 * goodsArray and goodsArrayL are filled by buyData(), and goodsArrayList by buyData(String,
	 * String, String, String). Each holds a single entry that is attached to chatOrderCardData.
	 */
	private GoodsArray goodsArray;
	private List<GoodsArray> goodsArrayL;
	private List<GoodsArray> goodsArrayList;
	/**
	 * Entries from the airlines reply. When there is exactly one entry, tapping the
	 * chat-with-store text goes straight to a chat with it; otherwise that tap opens the service
	 * list.
	 */
	private List<AirLinesBean.DataEntity> dataEntityList;


	/**
	 * Set when the detail reply has code 101, after the notice dialog starts. The next onResume
	 * finishes this screen, and showBuyDialog will not show its popup.
	 */
	private boolean isfinish = false;


	/**
	 * The popup's confirm button, kept static so other classes can reach it. setdata enables or
	 * disables it by stock, and onDestroy clears it only for the current instance.
	 */
	public static TextView mTextSure;
	/**
	 * Filled by buyData(String, String, String, String) on the chat-with-store path and left
	 * static for other screens to read.
	 */
	public static Goodsinfo goodsinfo;

	/**
	 * getExtras() is used without a null check, so the launching Intent must carry an extras
	 * Bundle. The flags are read before initViews, because initViews uses typeid, isorder, manager
	 * and ShopCartInfo to choose which controls to hide.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		App.getInstance().addBuyActivity(this);
		isfinish=false;
		typeid=getIntent().getExtras().getString("typeid");
		isorder=getIntent().getExtras().getBoolean("isorder", false);
		manager=getIntent().getExtras().getBoolean("manager", false);
		buyflag=getIntent().getExtras().getBoolean("buyflag", false);
		isWays=getIntent().getExtras().getBoolean("isWays", false);
		userid=getIntent().getExtras().getInt("userid");
		ShopCartInfo=getIntent().getExtras().getBoolean("ShopCartInfo", false);//屏蔽详情页面的相关按钮
		modelCode=getIntent().getExtras().getInt("modelid");//模块标号
		Log.i("textuserid", userid + "");
		// When no "user" Parcelable came with the Intent, GetNearUserInfo posts a request. Its
		// reply arrives later, so the userid fallback below and the myshopid choice still see null
		// and keep the extra values. A missing "userid" extra reads as 0.
		if(isorder){
			getNearUserInfo=getIntent().getParcelableExtra("user");
			if(getNearUserInfo==null){
				GetNearUserInfo();
			}
			if(userid==0&& getNearUserInfo!=null){
				userid= getNearUserInfo.getId();
			}
		}
		initViews();
		// Uses the passed-in user's shop id when available; otherwise falls back to the "myshopid"
		// extra, which reads as 0 when absent.
		if(getNearUserInfo!=null){//所在商铺的id
			myshopid= getNearUserInfo.getAppmyshopid();
		}else{
			myshopid= getIntent().getExtras().getInt("myshopid");
		}
		goodsId=getIntent().getExtras().getString("goodsid");
		inventoryid=getIntent().getExtras().getString("inventoryid");
		// This dialog is dismissed by the callbacks of the detail request that onResume starts.
		pd=new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		// Registers this screen for getInstance; onResume registers it again after another goods
		// screen has replaced it.
		instance=this;
		if(isWays){
			mTextBuy.setText("立即购买");
		}
	}

	/**
	 * Returns whichever screen last ran onCreate or onResume, or null once that screen has been
	 * destroyed.
	 */
	public static  GoodsDetailsActivity getInstance(){
		return instance;
	}

	public static GoodsDetailsActivity instance;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points here. Destroying an older screen then
		// leaves in place the one a newer screen registered.
		if(instance==this){
			instance=null;
			mTextSure=null;
		}
	}

	/**
	 * Posts userid and the App's stored longitude and latitude. Code 100 stores the parsed user
	 * for later buyData, chat and cart calls, 120 asks App for a new key, 101 shows the server's
	 * error text, and any other code shows a generic error toast. The other requests in this class
	 * branch on the same codes.
	 */
	private void GetNearUserInfo() {
		RequestParams params = new RequestParams();
		params.put("userid", userid + "");
		params.put("lon", "" + App.lontitude);
		params.put("lat", "" + App.latitude);
		Http.post(GoodsDetailsActivity.this, Urls.GET_NEAR_USERINFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取附近的人的详细信息-->"+data);
						StateParser parser = new StateParser();
						GetNearUserInfoDao dao=new GetNearUserInfoDao();
						try {
							Integer code = parser.parseJSON(data);
							if (code == 100) {
								getNearUserInfo= dao.parseJSON(data);
							}  else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
							} else {
								ToastUtils.makeTextError(GoodsDetailsActivity.this.getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes instance back from a goods screen that was opened on top of this one.
		instance=this;
		if(isfinish){
			finish();
		}
		// Runs on every resume, so returning from a sub-screen reloads collection state, prices
		// and lists. The request is still posted after finish(), because finish only schedules the
		// close.
		getGoodsByid();
	}

	/**标记类型：1表示为立即购买，2表示为选择帮销商*/
	private String typeid="";

	private void initViews() {
		mTextGeneralize = (TextView) findViewById(R.id.txt_generalize_monkey);
		mTextMoreEvalueation = (TextView) findViewById(R.id.txt_more_evaluation_goods);
		mTextMoreHistory = (TextView) findViewById(R.id.txt_more_history_goods);
		mTextEnterShop = (TextView) findViewById(R.id.txt_shop_enter);
		mImageRight = (ImageView) findViewById(R.id.img_shop_right_goods);
		mImageCollec = (ImageView) findViewById(R.id.img_uncollec);
		mImageCollected = (ImageView) findViewById(R.id.img_collected);
		mImageChat = (IImageView) findViewById(R.id.goods_details_chat);
		mImageChat.setOnClickListener(this);
		mImageShopcart = (IImageView) findViewById(R.id.goods_details_shopcart);
		mImageShopcart.setOnClickListener(this);
		mTextCollection = (TextView) findViewById(R.id.txt_goods_collection);
		mTextCollection.setOnClickListener(this);
		scrollView = (CustomScrollView) findViewById(R.id.scroll_goods_detail);
		mTextSize = (TextView) findViewById(R.id.txt_evalulation_size);
		mTextShopCart = (TextView) findViewById(R.id.txt_add_shopcart);
		mTextShopCart.setOnClickListener(this);
		mTextGoodsName = (TextView) findViewById(R.id.txt_goods_detail_name);
		mTextNum = (TextView) findViewById(R.id.txt_goods_detail_num);
		mTextPrice = (TextView) findViewById(R.id.txt_goods_detail_price);

		mTextDiscript = (TextView) findViewById(R.id.txt_descscore);

		mImageLogo = (ImageView) findViewById(R.id.service_shop_head);
		mTextName = (TextView) findViewById(R.id.service_shop_name);
		mViewPager = (ViewPager) findViewById(R.id.vp_goods_details);
		mTextIndex = (TextView) findViewById(R.id.tv_custom_space);

		mTextBuy = (TextView) findViewById(R.id.goods_buy);
		text_strikethrough = (TextView) findViewById(R.id.text_strikethrough);
		//联系商铺
		txt_mystore_chat=(TextView)findViewById(R.id.txt_mystore_chat);
		//物流
		mTvLogistics=(TextView)findViewById(R.id.tv_logistics);
		mTvDistances=(TextView)findViewById(R.id.tv_distance);
		if("1".equals(typeid)){
			mTextBuy.setText("立即购买");
		}
		// Sets the pager height to the screen width, so the images show in a square area; the
		// FrameLayout params assume a FrameLayout parent.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW));
		mListViewEvaluation = (ExpandListView) findViewById(R.id.lv_goods_details_evaluation);
		mListViewOrder = (ExpandListView) findViewById(R.id.lv_goods_details_history_order);
		mImageBack = (IImageView) findViewById(R.id.goods_details_back);
		mImageHome = (IImageView) findViewById(R.id.goods_details_back_home);
		mLayoutHtml = (LinearLayout) findViewById(R.id.goods_details_html);
		mLayoutParameters = (LinearLayout) findViewById(R.id.goods_details_parameters);
		mLayoutEvaluation = (LinearLayout) findViewById(R.id.goods_details_evaluation);
		mLayoutOrder = (LinearLayout) findViewById(R.id.goods_details_history_order);
		mLayoutShopService = (RelativeLayout) findViewById(R.id.rl_shop_service);
		mTextShare = (TextView) findViewById(R.id.goods_details_share);
		mTextGeneralize.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mImageHome.setOnClickListener(this);
		mLayoutHtml.setOnClickListener(this);
		mLayoutParameters.setOnClickListener(this);
		mLayoutEvaluation.setOnClickListener(this);
		mLayoutOrder.setOnClickListener(this);
		mTextBuy.setOnClickListener(this);
		mTextShare.setOnClickListener(this);
		mLayoutShopService.setOnClickListener(this);
		mTextMoreHistory.setOnClickListener(this);
		mTextMoreEvalueation.setOnClickListener(this);
		// Both branches hide the chat icon and set the buy label to 立即购买, so isorder does not
		// change this part of the screen.
		if (isorder) {
			mImageChat.setVisibility(View.GONE);
			mTextBuy.setText("立即购买");
		} else {
			mImageChat.setVisibility(View.GONE);
			mTextBuy.setText("立即购买");
		}
		// A manager view hides every purchase and navigation control and stops the shop row from
		// reacting to taps.
		if(manager){
			mTextShopCart.setVisibility(View.GONE);
			mTextBuy.setVisibility(View.GONE);
			mImageHome.setVisibility(View.GONE);
			mImageShopcart.setVisibility(View.GONE);
			mLayoutShopService.setClickable(false);
			mImageRight.setVisibility(View.GONE);
			mTextEnterShop.setVisibility(View.GONE);
		}

		// The cart-info view also hides both collection icons. initData, colection and
		// cancelCollection check ShopCartInfo before showing them again.
		if(ShopCartInfo){
			mTextShopCart.setVisibility(View.GONE);
			mTextBuy.setVisibility(View.GONE);
			mImageShopcart.setVisibility(View.GONE);
			mLayoutShopService.setClickable(false);
			mTextEnterShop.setVisibility(View.GONE);
			mImageCollec.setVisibility(View.GONE);
			mTextCollection.setVisibility(View.GONE);
			mImageHome.setVisibility(View.GONE);
			mImageCollected.setVisibility(View.GONE);
		}

		// throttleFirst passes the first tap in each 2000 ms window and drops the rest, so quick
		// repeat taps do not send duplicate cards or open several screens. Nothing happens until
		// the detail reply has loaded.
		RxView.clicks(txt_mystore_chat)
				.throttleFirst(2000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						if(getGoodsInfoById!=null){
							GoodsData goodsData=new GoodsData();
							goodsData.setName(getGoodsInfoById.getName());
							goodsData.setIsrun(getGoodsInfoById.getIsrun());
							goodsData.setIsservice(getGoodsInfoById.getIsservice());
							// goodsId must hold a decimal int; otherwise Integer.parseInt throws
							// here.
							goodsData.setId(Integer.parseInt(goodsId));
							for(Map<String,String> m: getGoodsInfoById.getGoodsimages()){
								if(!TextUtils.isEmpty(m.get("img"))){
									goodsData.setGoodsimage(m.get("img"));
									break;
								}
							}
							// These keys go into the shared bundle. That bundle keeps any keys an
							// earlier buyData() call put there, such as skugoodsid, sku, img and
							// realmoney.
							bundle.putInt("goodsNum", num);//商品数量
							bundle.putInt("myshopid", myshopid);//我所在的商铺id
							bundle.putString("address", getGoodsInfoById.getAddress());//所在商铺地址
							for(Map<String,String> m: getGoodsInfoById.getGoodsimages()){
								if(!TextUtils.isEmpty(m.get("img"))){
									bundle.putString("goodsImage", m.get("img"));
									break;
								}
							}
							bundle.putString("price", getGoodsInfoById.getPrice()+"");// 商品价格
							bundle.putString("shopname", getGoodsInfoById.getShopname());
							bundle.putString("logo", getGoodsInfoById.getLogo());
							bundle.putString("name", getGoodsInfoById.getName());//商品名称
							bundle.putInt("type", 1);
							// With exactly one airline entry, buyData builds the order from that
							// entry before the card is sent. The order matters, because sendText
							// sends the chatOrderCardData that buyData has just replaced.
							if(dataEntityList!=null&&dataEntityList.size()==1){
								buyData(dataEntityList.get(0).getUserid()+"",dataEntityList.get(0).getHxaccount(),dataEntityList.get(0).getHeadimg(),"" + shopid);
								App.getInstance().sendText(dataEntityList.get(0).getHxaccount(), "商品消息", 2,chatOrderCardData,1);
								startActivity(new Intent(GoodsDetailsActivity.this, ChatActivity.class).putExtra("userId",
										dataEntityList.get(0).getHxaccount()).putExtra("isAirLines",3).putExtra("userID",PrefUtils.getInstance().getUserId()).putExtra("tuserId",dataEntityList.get(0).getHxaccount()).putExtra("goodsinfo",getGoodsInfoById.getId()));
							}else{
								startActivity(new Intent(GoodsDetailsActivity.this, ServiceListActivity.class).putExtra("goodsdata", goodsData).putExtras(bundle)
										.putExtra("shopid", getGoodsInfoById.getShopid())
										.putExtra("goodsid", getGoodsInfoById.getId()));
							}

						}
					}
				});
	}

	/**创建新订单*/
	public void buyData(String userid,String hxaccount,String headImg,String myshopid) {
		GoodsData goodsData=new GoodsData();
		getShopCartByUser2 = new GetShopCartByUser();
		getShopCartByUser2.setNickname(userid);//用户名
		getShopCartByUser2.setAppmyshopid(Integer.parseInt(myshopid));//商铺id
		getShopCartByUser2.setHxaccount(hxaccount);//环信号
		getShopCartByUser2.setHeadimg(headImg);//用户头像
		List<ShopList> list = new ArrayList<ShopList>();// 商铺列表
		ShopList shopList = new ShopList();// 单个商铺
		// The chat-with-store tap does not put shopid, goodsid, img, realmoney, skugoodsid or sku
		// into the bundle. Those come from an earlier buyData() call, or else default to 0 or
		// null; skugoodsid defaults to 1.
		int shopid=bundle.getInt("shopid");
		shopList.setShopid(shopid);//商铺Id
		String logo=bundle.getString("logo");
		shopList.setLogo(logo);//商铺logo
		String shopname=bundle.getString("shopname");
		shopList.setName(shopname);//商铺名称
		String address=bundle.getString("address");
		shopList.setAddress(address);//商铺地址
		List<GoodsList> goodsList = new ArrayList<GoodsList>();// 商品列表
		GoodsList goods = new GoodsList();// 单个商品
		int goodsNum=bundle.getInt("goodsNum");
		goods.setGoodsnum(goodsNum);//商品数量
		String name=bundle.getString("name");
		goods.setName(name);//商品名称
		String price=bundle.getString("price");
		goods.setPrice(price);//商品价格
		int goodsid=bundle.getInt("goodsid");
		// The goods id comes from the detail reply rather than from the bundle's "goodsid", which
		// is only used for goodsinfo.
		goods.setGoodsid(getGoodsInfoById.getId());//商品Id
		String img=bundle.getString("img");
		goods.setImg(img);//商品图片
		String goodsImage=bundle.getString("goodsImage");
		goods.setGoodsimage(goodsImage);
		String realmoney=bundle.getString("realmoney");
		goods.setRealmoney(realmoney);
		int skugoodsid=bundle.getInt("skugoodsid",1);
		goods.setInventoryid(skugoodsid);//商品.inventoryid
		String sku=bundle.getString("sku");
		goods.setSku(sku);//商品参数
		int isrun=goodsData.getIsrun();
		goods.setIsrun(isrun);
		int isservice=goodsData.getIsservice();
		goods.setIsservice(isservice);
		goodsinfo=new Goodsinfo();
		goodsinfo.setAddress(address);
		goodsinfo.setGoodsid(goodsid);
		goodsinfo.setGoodsImage(goodsImage);
		goodsinfo.setImg(img);
		goodsinfo.setIsrun(isrun);
		goodsinfo.setIsservice(isservice);
		goodsinfo.setLogo(logo);
		goodsinfo.setName(name);
		goodsinfo.setShopname(shopname);
		goodsinfo.setSkugoodsid(skugoodsid);
		goodsinfo.setShopid(shopid);
		goodsinfo.setMyshopid(Integer.parseInt(myshopid));
		goodsinfo.setGetShopCartByUser2(getShopCartByUser2);
		goodsinfo.setSku(sku);
		LogTool.i("查询商品详情=选择服务-->"+goodsinfo.toString());

		// goodsimage must be non-null here. An image ending in "_big.jpg" or "_big.png" becomes
		// the smaller path, so "a_big.jpg" gives "a.jpg". Any other name keeps the "img" value
		// read from the bundle.
		if (goods.getGoodsimage().contains("_big.jpg")) {
			goods.setImg(goods.getGoodsimage().replace("_big.jpg",".jpg"));
		} else if (goods.getGoodsimage().contains("_big.png")) {
			goods.setImg(goods.getGoodsimage().replace("_big.png",".png"));
		}
		chatOrderCardData = new ChatOrderCardData();
		// The return state and goods count come from ShopCartOrderMake's static goodsNum, while
		// the card's own goodsnum is fixed at 1.
		chatOrderCardData.setReturnstate(ShopCartOrderMake.goodsNum+"");
		chatOrderCardData.setGoodsnum(1);
		chatOrderCardData.setImg(goods.getImg());
		chatOrderCardData.setName(goods.getName());
		chatOrderCardData.setGoodsid(goods.getGoodsid());
		chatOrderCardData.setInventoryid(goods.getInventoryid());
		chatOrderCardData.setType(0);
		chatOrderCardData.setSkuValues(goods.getSku());
		chatOrderCardData.setOrderstate("咨询");
		// The price string must parse as a double. For example, "12.50" sets both price and total
		// price to 12.5.
		chatOrderCardData.setPrice(Double.parseDouble(goods.getPrice()));
		chatOrderCardData.setTotalprice(Double.parseDouble(goods.getPrice()));
		chatOrderCardData.setIsbuyer("1");
		GoodsArray goodsArray =new GoodsArray ();
		goodsArray.setPrice(goods.getPrice());
		goodsArray.setGoodid(goods.getGoodsid()+"");
		goodsArray.setImg(goods.getImg());
		goodsArray.setName(goods.getName());
		goodsArray.setGoodsnum(ShopCartOrderMake.goodsNum+"");
		goodsArray.setSkuid(goods.getInventoryid()+"");
		goodsArray.setSkuvalues("");
		goodsArray.setIsAirLines("isAirLines");
		goodsArrayList = new ArrayList<GoodsArray>();
		goodsArrayList.add(goodsArray);
		chatOrderCardData.setGoodsArray(goodsArrayList);
		goodsList.add(goods);
		shopList.setGoodslist(goodsList);
		list.add(shopList);
		getShopCartByUser2.setShoplist(list);
	}

	/**商品详情数据初始化*/
	public void initData(){
		if(!TextUtils.isEmpty(getGoodsInfoById.getDescscore())){
			String score=getGoodsInfoById.getDescscore();
			mTextDiscript.setText(score);
		}else{
			mTextDiscript.setText("");
		}
		if(!TextUtils.isEmpty(getGoodsInfoById.getLogo())){
			App.getInstance().getImageLoader().displayImage(getGoodsInfoById.getLogo(), mImageLogo, UIUtils.getDisplayImageHead());
		}
		// A non-zero personfavoritesid means the goods is already collected. cancelCollection
		// sends this id, and colection replaces it.
		personfavoritesid=getGoodsInfoById.getPersonfavoritesid();
		if(personfavoritesid!=0){
			mTextCollection.setText("取消收藏");
			if(!ShopCartInfo){
				mImageCollected.setVisibility(View.VISIBLE);
			}
		}else{
			mTextCollection.setText("收藏");
			if(!ShopCartInfo){
				mImageCollec.setVisibility(View.VISIBLE);
			}
		}
		mTextName.setText(getGoodsInfoById.getShopname());
		mTextGoodsName.setText(getGoodsInfoById.getName());
		if(TextUtils.isEmpty(getGoodsInfoById.getPrice())){
			mTextPrice.setText("¥0.0");
		}else{
			// An empty price shows ¥0.0. Otherwise the string must parse as a double before
			// CommonUtils.getDouble formats it.
			mTextPrice.setText("¥"+ CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getGoodsInfoById.getPrice()))));
		}
		mTextNum.setText("总销"+getGoodsInfoById.getSalenum()+"件");
	}

	/***
	 * 设置ViewPager
	 */
	private void setViewPager(){
		// Creates one ImageView per image map, including maps with an empty "img" that stay blank,
		// so the page count matches the list size used in the "current/total" label.
		images = new ArrayList<ImageView>();
		list= getGoodsInfoById.getGoodsimages();
		for (int i = 0; i < list.size(); i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LogTool.i("images:::"+String.valueOf(list.get(i)));
			if(!TextUtils.isEmpty(list.get(i).get("img"))) {
				App.getInstance().getImageLoader().displayImage(list.get(i).get("img"), image, UIUtils.getDisplayImageSquare());
			}
			images.add(image);
			// Runs inside the loop, but gives the same "1/N" each time. With an empty list the
			// label keeps its layout text.
			mTextIndex.setText("1/"+list.size());
		}
		mViewPager.setAdapter(new AutoImageAdapter(images));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Pages are zero-based, so selecting the third page of five shows "3/5".
				mTextIndex.setText((position+1)+"/"+ getGoodsInfoById.getGoodsimages().size());
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				LogTool.i("滑动中变化：当前界面"+position+"偏移的百分比:"+positionOffset+"偏移的像素位置:"+positionOffsetPixels);
			}
			public void onPageScrollStateChanged(int state) {
				LogTool.i("滑动状态："+state);
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE: // 空闲
					// 滑动到了最后一张
					if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
						if (!misScrolled) {
						}
					}
					// misScrolled goes false while the user drags and true when the pager settles
					// or goes idle.
					misScrolled = true;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING: // 拖动
					misScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING: // 固定
					misScrolled = true;
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles taps from the screen and from the popup, because showBuyDialog wires the add,
		// subtract and confirm buttons to this listener too.
		switch(v.getId()){
		case R.id.txt_goods_collection://收藏按钮
			// A fixed guest account string marks guest mode. The dialog returns request code 5,
			// which onActivityResult turns into a logout and a return to the guide screen.
			if(PrefUtils.getInstance().getLogAccount().equals("19900000000")){
				startActivityForResult(new Intent(GoodsDetailsActivity.this, DialogActivity.class).putExtra("istitle",false).putExtra("msg","您现在是游客模式，是否去注册登录"),5);
				return;
			}
			// A non-zero favourites id means the goods is collected, so the tap cancels it;
			// otherwise it collects it. Both start a new progress dialog, which the request
			// callback dismisses.
			if(personfavoritesid!=0){
				pd=new ProgressDialog(this);
				pd.setMessage("正在取消...");
				pd.setCancelable(true);
				pd.show();
				cancelCollection();
			}else{
				pd=new ProgressDialog(this);
				pd.setMessage("正在收藏...");
				pd.setCancelable(true);
				pd.show();
				colection();
			}
			break;
		case R.id.rl_shop_service://进入商铺
			if(getGoodsInfoById!=null){
				startActivity(new Intent(this,BusinessActivity.class).putExtra("shopid",getGoodsInfoById.getShopid()).putExtra("flag",false));
			}
			break;
		case R.id.goods_details_parameters://商品参数
			startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("tab",1).putExtra("goodsid", goodsId));
			break;
		case R.id.goods_details_html://商品详情
			startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("tab",0).putExtra("goodsid", goodsId));
			break;
		case R.id.goods_details_evaluation:
			if(mListViewEvaluation.getVisibility()==View.VISIBLE){
				mListViewEvaluation.setVisibility(View.GONE);
			}else{
				mListViewEvaluation.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txt_more_evaluation_goods:
			startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("tab",2).putExtra("goodsid", goodsId));
			break;
		case R.id.goods_details_history_order:
			if(mListViewOrder.getVisibility()==View.VISIBLE){
				mListViewOrder.setVisibility(View.GONE);
			}else{
				mListViewOrder.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txt_more_history_goods:
			startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("tab",3).putExtra("goodsid", goodsId));
			break;
		case R.id.goods_details_back:
			finish();
			break;
		case R.id.goods_details_back_home:
			clearClass();
			break;
		case R.id.goods_details_shopcart:
			startActivity(new Intent(this, ShopCartActivity.class));
			break;
		case R.id.goods_details_chat://与商家聊天按钮
			startActivity(new Intent(this, ChatActivity.class).putExtra("userId",getNearUserInfo.getHxaccount()));
			break;
		case R.id.txt_generalize_monkey:
			if(PrefUtils.getInstance().getLogAccount().equals("19900000000")){
				startActivityForResult(new Intent(GoodsDetailsActivity.this, DialogActivity.class).putExtra("istitle",false).putExtra("msg","您现在是游客模式，是否去注册登录"),5);
				return;
			}
			if(getGoodsInfoById!=null){
				// Gangsign "1" opens the affiliate screen. "0" asks to confirm through request
				// code 10, but only when the shop has a non-zero recruitment id. Any other value
				// does nothing.
				if("1".equals(getGoodsInfoById.getGangsign())){
					startActivity(new Intent(GoodsDetailsActivity.this, AffiliateActivity.class).putExtra("userid",PrefUtils.getInstance().getUserId()).putExtra("sourcetype","1").putExtra("redsign",getGoodsInfoById.getRedsign()).putExtra("goodsid",getGoodsInfoById.getId()));
				}else if("0".equals(getGoodsInfoById.getGangsign())){
					if(getGoodsInfoById.getRecruitmentId()!=0) {
						startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", getResources().getString(R.string.helpin)).putExtra("msg", "是否帮销该商家？").putExtra("isGoodsHelpPin",true),10);
					}else{
						ToastUtils.makeText(GoodsDetailsActivity.this,"该商家暂未开启招募。");
					}
				}
			}
			break;
		case R.id.txt_add_shopcart://加入购物车
			if(PrefUtils.getInstance().getLogAccount().equals("19900000000")){
				startActivityForResult(new Intent(GoodsDetailsActivity.this, DialogActivity.class).putExtra("istitle",false).putExtra("msg","您现在是游客模式，是否去注册登录"),5);
				return;
			}
			if(getGoodsInfoById!=null){
				// flag false marks a cart action. The confirm handler reads it after getSku has
				// opened the popup.
				flag=false;
				getSku();
			}
			break;
		case R.id.goods_buy://立即购买按钮
			if(PrefUtils.getInstance().getLogAccount().equals("19900000000")){
				startActivityForResult(new Intent(GoodsDetailsActivity.this, DialogActivity.class).putExtra("istitle",false).putExtra("msg","您现在是游客模式，是否去注册登录"),5);
				return;
			}
			// When opened with isWays, the buy button skips the popup and orders the inventory
			// given in the Intent through returnSkuValues.
			if(isWays){
				returnSkuValues();
			}else {
				flag = true;
				if (getGoodsInfoById != null) {
					getSku();
				}
			}
			break;
			case R.id.img_shopcart_subtract:
				// The count never drops below 1. mTextNums exists only after showBuyDialog has
				// run.
				if(num>1){
					num--;
				}else{
					num=1;
				}
				mTextNums.setText(num+"");
				break;
			case R.id.img_shopcart_add:
				if(getGoodsInfoBySku==null){
					ToastUtils.makeText(GoodsDetailsActivity.this,"请先选择属性");
					return;
				}
				// The count is capped at the picked SKU's stock. With tamount 3 and num 3, the tap
				// shows the shortage toast and the count stays 3.
				if(num>=getGoodsInfoBySku.getTamount()) {
					ToastUtils.makeText(GoodsDetailsActivity.this,"库存已不足");
				}else {
					num++;
				}
				mTextNums.setText(num + "");
					break;
			case R.id.sure_buy:
				// A SKU reply is required. Without one the popup stays open and asks for a full
				// spec choice.
				if(getGoodsInfoBySku!=null) {
					GoodsData goodsData = new GoodsData();
					goodsData.setName(getGoodsInfoById.getName());
					goodsData.setInventoryid(getGoodsInfoBySku.getInventoryid()+"");
					goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
					goodsData.setIsrun(getGoodsInfoById.getIsrun());
					goodsData.setIsservice(getGoodsInfoById.getIsservice());
					goodsData.setImg(getGoodsInfoBySku.getImg());
					goodsData.setId(Integer.parseInt(goodsId));
					for(Map<String,String> m: getGoodsInfoById.getGoodsimages()){
						if(!TextUtils.isEmpty(m.get("img"))){
							goodsData.setGoodsimage(m.get("img"));
							break;
						}
					}
					if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
						goodsData.setSku(mTextSku.getText().toString());
					} else {
						goodsData.setSku("");
					}
					// An exception from buyData is only printed. The flow then goes on with
					// whatever bundle and card it had built up to that point.
					try {
						buyData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// flag true is the buy path. With isorder it sends the card and opens chat,
					// but only when user info and a card exist and the "ISHXLN" preference is
					// true; otherwise it shows a maintenance toast and calls
					// LoginActivity.loginHx. Without isorder it opens the service picker in buy
					// mode.
					if(flag){
						if(isorder){
							if( getNearUserInfo!=null&&chatOrderCardData!=null){
								if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
									App.getInstance().sendText(getNearUserInfo.getHxaccount(), "咨询消息", 2,chatOrderCardData);
									Log.d("GoodsDetailsActivity",getNearUserInfo.getHxaccount()+"userid"+getNearUserInfo.getId());
									startActivity(new Intent(GoodsDetailsActivity.this, ChatActivity.class).putExtra("userId",getNearUserInfo.getHxaccount()).putExtra("goodsdata", getShopCartByUser2).putExtra("tuserId", getNearUserInfo.getId()).putExtra("jpush", "1"));
								} else {
									ToastUtils.makeText(this,"通讯系统维护中");
									LoginActivity.loginHx();}
							}else{
								finish();
							}
						}else{
							if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
								startActivity(new Intent(GoodsDetailsActivity.this, SelectServiceActivity.class).putExtra("flag",true).putExtras(bundle).putExtra("goodsdata", goodsData).putExtra("modelid",modelCode));
							} else {
								ToastUtils.makeText(this,"通讯系统维护中");
								LoginActivity.loginHx();}
						}
					}else{
						// flag false is the cart path. With isorder the item is added to this
						// user's cart; if user info exists but its id is 0, nothing is sent.
						// Without isorder the service picker opens with type 1.
						if(isorder){
							if(getNearUserInfo ==null){
								Log.i("GoodsDetailsActivity","加入购物车的四个参数GoodsDetailsActivity"+ "" +skugoodsid+"userid"+userid+"shopid"+shopid+"myshopid"+myshopid);
								addShopCart(""+ skugoodsid, ""+userid, ""+ shopid, ""+num);
							}else {
								if( getNearUserInfo.getId()!=0){
									Log.i("GoodsDetailsActivity","加入购物车的四个参数skugoodsid" + "" +skugoodsid+"userid"+userid+"shopid"+shopid+"myshopid"+myshopid);
									addShopCart(""+ skugoodsid, userid+"", shopid + "", num + "");
								}
							}
						}else{
							startActivity(new Intent(GoodsDetailsActivity.this, SelectServiceActivity.class).putExtra("type",1).putExtras(bundle).putExtra("goodsdata", goodsData).putExtra("modelid",modelCode));
						}
					}
					mPopupWindow.dismiss();
				}else{
					ToastUtils.makeText(this,"请选择完整的商品规格");
				}
				// Cleared after every confirm tap, whether or not a SKU was chosen.
				getGoodsInfoBySku=null;
					break;
		}
	}

	/** 展示购买的页面*/
	@SuppressWarnings("static-access")
	private void showBuyDialog() {
		Log.i("test","展示购买的页面测试");
		num=1;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.goods_details_popup_menu, null);
		TextView txt_nosku=(TextView)view.findViewById(R.id.txt_nosku);
		//加减
		mImageAdd=(ImageView)view.findViewById(R.id.img_shopcart_add);
		mImageSubtract=(ImageView)view.findViewById(R.id.img_shopcart_subtract);
		mImageAdd.setOnClickListener(this);
		mImageSubtract.setOnClickListener(this);
		mTextNums=(TextView)view.findViewById(R.id.txt_shopcart_num);
		location_animation=(ProgressBar)view.findViewById(R.id.location_animations);
		mImageHead = (ImageView) view.findViewById(R.id.goods_popup_image);
		for(Map<String,String> m: getGoodsInfoById.getGoodsimages()){
			if(!TextUtils.isEmpty(m.get("img"))){
				App.getInstance().getImageLoader().displayImage(m.get("img"), mImageHead, UIUtils.getDisplayImageSquare());
				break;
			}
		}
		mTextName2 = (TextView) view.findViewById(R.id.goods_popup_name);
		mTextName2.setText(getGoodsInfoById.getName());
		mTextPrice2 = (TextView) view.findViewById(R.id.goods_popup_price);
		mTextInventery = (TextView) view.findViewById(R.id.goods_popup_intentery);
		if(TextUtils.isEmpty(getGoodsInfoById.getPrice())){
			mTextPrice2.setText("¥0.0");
		}else{
			mTextPrice2.setText("¥"+CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getGoodsInfoById.getPrice()))));
		}
		mTextSku=(TextView)view.findViewById(R.id.goods_popup_hint);
		IImageView mImageClose = (IImageView) view.findViewById(R.id.popu_close);
		mListView = (ExpandListView) view.findViewById(R.id.lv_goods_popup);
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.popup_scroll);
		mTextSure = (TextView) view.findViewById(R.id.sure_buy);
		// The confirm label changes only when typeid is "1" on the buy path or "2" on the cart
		// path; in other cases it keeps the layout text.
		if("1".equals(typeid)&&flag) {
			mTextSure.setText("与TA聊聊");
		}else if("2".equals(typeid)&&!flag) {
			mTextSure.setText("选择一个帮销商");
		}
		mTextSure.setOnClickListener(this);
		//商品数量增减
		((LinearLayout) view.findViewById(R.id.goods_num_edit)).setVisibility(View.VISIBLE);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		if(getSkuValuesList==null){
			mPopupWindow.setHeight(App.screenH/2);
		}else{
			mPopupWindow.setHeight(App.screenH*2/3);
		}
		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		if(!isfinish) {
			mPopupWindow.showAtLocation(mTextBuy, Gravity.BOTTOM, 0, 0);
		}
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Without a SKU list there is nothing to pick, so stock and price are requested at once
		// with an empty sku. location_animation is already bound by then, so the spinner shows.
		if(getSkuValuesList==null){
			getGoodsInfoBySku("");
			txt_nosku.setVisibility(View.VISIBLE);
		}else{
			mListView.setAdapter(new ParametersSelectAdapter(this,getSkuValuesList,true,false));
		}
		scrollView.smoothScrollTo(0, 0);
		mImageClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	/***
	 * 请求商品详情
	 */
	private void getGoodsByid(){
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsId);//商品Id
		if (modelCode!=0){
			params.put("modelid", modelCode+"");
		}
		Http.post(this, Urls.GET_GOODSINFO_BYID+ PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("查询商品详情-->"+data);
				StateParser parser = new StateParser();
				GetGoodsInfoByIdDao dao=new GetGoodsInfoByIdDao();
				try {
					Integer code = parser.parseJSON(data);
					if (code == 100) {
						getGoodsInfoById= dao.parseJSON(data);
						if(getGoodsInfoById!=null) {
							// A second request for the goods' airline list. With entries present,
							// isAirlines 0 hides the chat-with-store text and 1 shows it; any
							// other result leaves it as the layout set it.
							RequestParams params = new RequestParams();
							params.put("goodsid", getGoodsInfoById.getId() + "");
							params.put("page", "1");
							Http.post(GoodsDetailsActivity.this, Urls.GET_AIRLINES + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									super.onSuccess(statusCode, headers, responseBody);
									String result = new String(responseBody);
									try {
										AirLinesBean airLinesBean = new Gson().fromJson(result, AirLinesBean.class);
										if (airLinesBean != null) {
											if (airLinesBean.getState() == 100) {
												dataEntityList = airLinesBean.getData();
												if (getGoodsInfoById.getIsAirlines()==0&&dataEntityList.size()>0) {
													txt_mystore_chat.setVisibility(View.GONE);
												} else if (getGoodsInfoById.getIsAirlines()==1&&dataEntityList.size()>0) {
													txt_mystore_chat.setVisibility(View.VISIBLE);
												}
											}
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
									super.onFailure(statusCode, headers, responseBody, error);
								}
							});
							double costprice=getGoodsInfoById.getCostprice();//原价
							// A positive cost price shows as a struck-through price, for example ¥
							// plus the formatted 99.0. Zero or less hides that line.
							if(costprice>0) {
								text_strikethrough.setVisibility(View.VISIBLE);
								text_strikethrough.setText("¥" + CommonUtils.getDouble(Double.valueOf(costprice)));
								text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							}else {
								text_strikethrough.setVisibility(View.GONE);
							}
							// Redsign "1" puts the red-packet icon to the left with dp padding and
							// left-aligned text; any other value removes the icon and centres the
							// text.
							if(getGoodsInfoById.getRedsign().equals("1")){
								Drawable drawableRight =getResources().getDrawable(R.drawable.generalize_redpackage);
								drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
								mTextGeneralize.setText("分享得红包");
								mTextGeneralize.setGravity(Gravity.CENTER_VERTICAL);
								mTextGeneralize.setCompoundDrawablePadding(DensityUtil.dip2px(GoodsDetailsActivity.this,3));
								mTextGeneralize.setCompoundDrawables(drawableRight,null, null, null);
								mTextGeneralize.setPadding(DensityUtil.dip2px(GoodsDetailsActivity.this,28),0,0,0);

							}else{
								mTextGeneralize.setText("推广赚钱");
								mTextGeneralize.setCompoundDrawablePadding(0);
								mTextGeneralize.setGravity(Gravity.CENTER);
								mTextGeneralize.setCompoundDrawables(null,null, null, null);
								mTextGeneralize.setPadding(0,0,0,0);
							}
							// shopid is refreshed from the reply before the pager, data and lists
							// are filled, because cart and order calls read it later.
							shopid = getGoodsInfoById.getShopid();//商铺id
							setViewPager();
							initData();/**初始化数据*/
							mTextSize.setText("累计评价(" + getGoodsInfoById.getEvaluationnum()+ ")");
							mListViewOrder.setAdapter(new HistoryOrderAdapter(GoodsDetailsActivity.this, getGoodsInfoById.getHistoryorder()));
							mListViewEvaluation.setAdapter(new EvaluationAdapter(GoodsDetailsActivity.this, getGoodsInfoById.getEvaluation()));
							// Isappmyshop "0" means the current user has no shop, and only a toast
							// follows.
							if("0".equals(getGoodsInfoById.getIsappmyshop())){
                                ToastUtils.makeText(GoodsDetailsActivity.this, "亲，你还没有开通小店");
							}
						}
						if(pd!=null){
							pd.dismiss();
						}
						// "#.0" keeps one decimal place. Type 1 shows the shipping text only, type
						// 2 only the distance, and type 3 both. A distance of 850 shows "到店850m",
						// 999.7 is cut to "到店999m", and 2345 gives 2.345, shown as "到店2.3km".
						DecimalFormat df = new DecimalFormat("#.0");
						//物流
						if(getGoodsInfoById!=null){
						if(getGoodsInfoById.getLogisticstype()==1){
							//包邮
							mTvLogistics.setVisibility(View.VISIBLE);
							mTvDistances.setVisibility(View.GONE);
						}else if(getGoodsInfoById.getLogisticstype()==2){
							mTvLogistics.setVisibility(View.GONE);
							mTvDistances.setVisibility(View.VISIBLE);
							if(getGoodsInfoById.getGooddistance()<1000){
								mTvDistances.setText("到店"+(int)getGoodsInfoById.getGooddistance()+"m");
							}else {
								mTvDistances.setText("到店"+df.format(getGoodsInfoById.getGooddistance()/1000.00)+"km");
							}
						}else if(getGoodsInfoById.getLogisticstype()==3){
							mTvLogistics.setVisibility(View.VISIBLE);
							mTvDistances.setVisibility(View.VISIBLE);
							if(getGoodsInfoById.getGooddistance()<1000){
								mTvDistances.setText("到店"+(int)getGoodsInfoById.getGooddistance()+"m");
							}else {
								mTvDistances.setText("到店"+df.format(getGoodsInfoById.getGooddistance()/1000.00)+"km");
							}
						}
						}
						// Delayed by 100 ms so the scroll to the top runs after the lists just
						// filled have been laid out.
						handler.sendEmptyMessageDelayed(1,100);
					}  else if (code == 120) {
						App.getInstance().getKey();
						if(pd!=null){
							pd.dismiss();
						}
					} else if (code == 101) {
						if(pd!=null){
							pd.dismiss();
						}
						// A 101 reply shows the server message in a dialog and sets isfinish, so
						// this screen finishes on the onResume that follows the dialog.
						ErrorParser errorParser = new ErrorParser();
						startActivity(new Intent(GoodsDetailsActivity.this, DialogActivity.class).putExtra("title","提示").putExtra("msg",errorParser.parseJSON(data)).putExtra("goodsStatus",true));
						isfinish=true;
					} else {
						if(pd!=null){
							pd.dismiss();
						}
						ToastUtils.makeTextError(GoodsDetailsActivity.this);
					}
				} catch (JSONException e) {
					if(pd!=null){
						pd.dismiss();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if(pd!=null){
					pd.dismiss();
				}
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}

	/**
	 * Fetches the SKU for the "inventoryid" extra, then builds an order with buyData() and opens
	 * the order screen for the chat partner in ChatActivity.mUser. If that user or the cart object
	 * is missing, nothing opens.
	 */
	private void returnSkuValues(){
		pd=new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params=new RequestParams();
		params.put("inventoryid",""+inventoryid);
		Http.post(this, Urls.GET_SKU_BY_INVENTORYID, params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("查询返回聊天的商品属性-->"+data);
						StateParser parser = new StateParser();
						try {
							GetGoodsInfoBySkuDao dao=new GetGoodsInfoBySkuDao();
							Integer code = parser.parseJSON(data);
							if (code == 100) {
								if(pd!=null){
									pd.dismiss();
								}
								getGoodsInfoBySku= dao.parseJSON(data);
								if(getGoodsInfoBySku!=null) {
									buyData();
									curruser= ChatActivity.mUser;
									if(curruser!=null&& getShopCartByUser2!=null) {
										getShopCartByUser2.setHeadimg(curruser.getHeadimg());
										getShopCartByUser2.setNickname(curruser.getNickname());
										// The chat user's shop id is stored as a String and must
										// parse as an int.
										getShopCartByUser2.setAppmyshopid(Integer.parseInt(curruser.getAppmyshopid()));
										getShopCartByUser2.setHxaccount(curruser.getHxaccount());
										chatOrderCardDataList = new ArrayList<>();
										// With App.isDingDan set, a card list with one entry goes
										// along to the order screen. If building it throws, the
										// outer catch still opens the order screen without the
										// list.
										if(App.isDingDan){
											try {
											chatOrderCardDataSend = new ChatOrderCardData();
											chatOrderCardDataSend.setName(getGoodsInfoById.getName());
											chatOrderCardDataSend.setCommission(Double.parseDouble(getGoodsInfoBySku.getCommission()));
											chatOrderCardDataSend.setPrice(Double.parseDouble(getGoodsInfoBySku.getPrice() + ""));
											chatOrderCardDataSend.setSize(1);
											chatOrderCardDataSend.setGoodsid(getGoodsInfoBySku.getGoodsid());
											if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues()))
												chatOrderCardDataSend.setSkuValues(getGoodsInfoBySku.getSkuvalues());
											chatOrderCardDataList.add(chatOrderCardDataSend);
												try {
													// An optional "goodNum" string extra replaces the
													// quantity in three places: the cart total, the
													// first goods entry and the card size. "3" sets all
													// three to 3. A value that does not parse is printed
													// and skipped.
													String goodnum = getIntent().getStringExtra("goodNum");
													if (goodnum != null && !"".equals(goodnum)) {
														getShopCartByUser2.setGoodnum(Integer.parseInt(goodnum));
														getShopCartByUser2.getShoplist().get(0).getGoodslist().get(0).setGoodsnum(Integer.parseInt(goodnum));
														chatOrderCardDataSend.setSize(Integer.parseInt(goodnum));
													}


											}catch(Exception e){
												e.printStackTrace();
											}
												startActivity(new Intent(GoodsDetailsActivity.this, ShopCartOrderMake.class).putExtra("ruserid", curruser.getId())
														.putExtra("list", getShopCartByUser2).putExtra("chatOrderCardDataList",chatOrderCardDataList));
											}catch(Exception e){
												e.printStackTrace();
												startActivity(new Intent(GoodsDetailsActivity.this, ShopCartOrderMake.class).putExtra("ruserid", curruser.getId())
														.putExtra("list", getShopCartByUser2));
											}
											} else{
													startActivity(new Intent(GoodsDetailsActivity.this, ShopCartOrderMake.class).putExtra("ruserid", curruser.getId())
															.putExtra("list", getShopCartByUser2));
											}
									}
								}
								handler.sendEmptyMessageDelayed(1,100);
							}  else if (code == 120) {
								if(pd!=null){
									pd.dismiss();
								}
								App.getInstance().getKey();
							} else if (code == 101) {
								if(pd!=null){
									pd.dismiss();
								}
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
							} else {
								if(pd!=null){
									pd.dismiss();
								}
								ToastUtils.makeTextError(GoodsDetailsActivity.this);
							}
						} catch (Exception e) {
							if(pd!=null){
								pd.dismiss();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe",error.toString());
					}
				});


	}

   /**获取当前商品的所有sku的属性*/
	private void getSku() {
		pd=new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params=new RequestParams();
		params.put("goodsid",goodsId);
		Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取SKU-->"+data);
				StateParser parser = new StateParser();
				GetSkuValuesDao dao=new GetSkuValuesDao();
				try {
					Integer code = parser.parseJSON(data);
					if (code == 100) {
						JSONObject object = new JSONObject(data);
						// getString throws JSONException when the reply has no "data" key; the
						// catch then only dismisses the dialog.
						if(!TextUtils.isEmpty(object.getString("data"))){
							getSkuValuesList= dao.parseJSON(data);
							if(getSkuValuesList!=null&&getSkuValuesList.size()>0) {
								for (int i = 0; i < getSkuValuesList.size(); i++) {
									GetSkuValues v = getSkuValuesList.get(i);
									if (v != null) {
										// Each SKU key and value arrives as "number=text", and the
										// part before "=" must parse as an int. For key "3=Color"
										// with values "7=Red" and "8=Blue", this builds
										// map{3:{7:"Red", 8:"Blue"}} and keyValue{"3":"Color"}.
										int index = v.getKey().indexOf("=");
										Map<Integer, String> m = new HashMap<Integer, String>();
										for (int j = 0; j < v.getValues().size(); j++) {
											int mark = v.getValues().get(j).indexOf("=");
											m.put(Integer.parseInt(v.getValues().get(j).substring(0, mark)), v.getValues().get(j).substring(mark + 1));
											// keyValue is keyed by the attribute id, so each
											// attribute keeps its own name.
											keyValue.put(Integer.parseInt(v.getKey().substring(0, index)) + "", v.getKey().substring(index + 1));
										}
										// Stores all of this attribute's values under its id, for
										// example 5 → {1:"S", 2:"M"}, which setdata looks up
										// later.
										map.put(Integer.parseInt(v.getKey().substring(0, index)), m);
									}
								}
							}
						}
						// The popup opens before the dialog is dismissed, so the user sees the
						// popup as soon as the wait ends.
						showBuyDialog();
						if(pd!=null){
							pd.dismiss();
						}
					}  else if (code == 120) {
						App.getInstance().getKey();
						if(pd!=null){
							pd.dismiss();
						}
					} else if (code == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
						if(pd!=null){
							pd.dismiss();
						}
					} else {
						ToastUtils.makeTextError(GoodsDetailsActivity.this);
						if(pd!=null){
							pd.dismiss();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(pd!=null){
						pd.dismiss();
					}
				}
			}
		});
	}

	/**获取当前规格的属性值*/
	public void getGoodsInfoBySku(String sku){
		if(location_animation!=null){
			location_animation.setVisibility(View.VISIBLE);
		}
		RequestParams params=new RequestParams();
		params.put("goodsid",""+ getGoodsInfoById.getId());
		params.put("sku",sku);
		Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取SKU-->"+data);
				StateParser parser = new StateParser();
				try {
					GetGoodsInfoBySkuDao dao=new GetGoodsInfoBySkuDao();
					Integer code = parser.parseJSON(data);
					if (code == 100) {
						getGoodsInfoBySku= dao.parseJSON(data);
						if(getGoodsInfoBySku!=null) {
							skugoodsid=getGoodsInfoBySku.getInventoryid();
							setdata();
						}else{
							ToastUtils.makeText(GoodsDetailsActivity.this,"库存不足");
							location_animation.setVisibility(View.GONE);
						}
					}  else if (code == 120) {
						App.getInstance().getKey();
						location_animation.setVisibility(View.GONE);
					} else if (code == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
						location_animation.setVisibility(View.GONE);
					} else {
						ToastUtils.makeTextError(GoodsDetailsActivity.this);
						location_animation.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					location_animation.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		});
	}

	/**根据sku值刷新页面*/
	public void setdata(){
			mTextInventery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
			getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
			if(getGoodsInfoBySku.getTamount()<=0) {
				ToastUtils.makeText(this,"库存不足");
				mTextSure.setEnabled(false);
				mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
			}else{
				mTextSure.setEnabled(true);
				mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
			}
			if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
				for (Map<String, String> m : getGoodsInfoById.getGoodsimages()) {
					if (!TextUtils.isEmpty(m.get("img"))) {
						App.getInstance().getImageLoader().displayImage(m.get("img"), mImageHead, UIUtils.getDisplayImageSquare());
						break;
					}
				}
			} else {
				App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
			}
			mTextPrice2.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
			if(getSkuValuesList!=null){
				// Turns "id=id" pairs into a label. With keyValue {"5":"Size"} and map
				// {5:{2:"M"}}, the sku "5=2" gives "Size:M ". An empty sku returns early with only
				// the spinner hidden, so the label keeps its old text.
				String skuStr[] = getGoodsInfoBySku.getSku().split(",");
				LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
				StringBuffer buffer = new StringBuffer();
				if(TextUtils.isEmpty(getGoodsInfoBySku.getSku())){
					location_animation.setVisibility(View.GONE);
					return;
				}
				for (int i = 0; i < skuStr.length; i++) {
					String str = skuStr[i];
					int index = str.indexOf("=");
					int key = Integer.parseInt(str.substring(0, index));
					int value = Integer.parseInt(str.substring(index + 1));
					buffer.append(keyValue.get(key + "") + ":" + map.get(key).get(value) + " ");
				}
				mTextSku.setText(buffer.toString());
		}
		location_animation.setVisibility(View.GONE);
	}
	/***
	 * 购买的时候传的值
	 */
	public void buyData()throws Exception {
		if(getGoodsInfoById!=null) {
			getShopCartByUser2 = new GetShopCartByUser();
			getShopCartByUser2.setAppmyshopid(myshopid);
			if(getNearUserInfo!=null){
			getShopCartByUser2.setNickname(getNearUserInfo.getNickname());//用户名
			getShopCartByUser2.setHxaccount(getNearUserInfo.getHxaccount());//环信号
			getShopCartByUser2.setHeadimg(getNearUserInfo.getHeadimg());//用户头像
			}
			List<ShopList> list = new ArrayList<ShopList>();// 商铺列表
			ShopList shopList = new ShopList();// 单个商铺
			shopList.setShopid(getGoodsInfoById.getShopid());//商铺Id
			shopList.setName(getGoodsInfoById.getShopname());
			shopList.setAddress(getGoodsInfoById.getAddress());
			shopList.setLogo(getGoodsInfoById.getLogo());
			List<GoodsList> glist = new ArrayList<GoodsList>();// 商品列表
			GoodsList goods = new GoodsList();// 单个商品
			goods.setGoodsnum(num);
			goods.setName(getGoodsInfoById.getName());
			goods.setGoodsid(getGoodsInfoById.getId());//商品Id
			if(getGoodsInfoBySku!=null) {
				goods.setImg(getGoodsInfoBySku.getImg());
				for(Map<String,String> m: getGoodsInfoById.getGoodsimages()){
					if(!TextUtils.isEmpty(m.get("img"))){
						goods.setGoodsimage(m.get("img"));
						break;
					}
				}
				// When the screen was opened for a given inventory, the SKU text comes from the
				// server's skuvalues; otherwise it comes from the label setdata built.
				if (!TextUtils.isEmpty(inventoryid)) {
					if(!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())){
						goods.setSku(getGoodsInfoBySku.getSkuvalues());
					}else {
						goods.setSku("");
					}
				} else {
					if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
						goods.setSku(mTextSku.getText().toString());
					} else {
						goods.setSku("");
					}
				}
				goods.setRealmoney(getGoodsInfoBySku.getRealmoney());
				goods.setInventoryid(getGoodsInfoBySku.getInventoryid());
				goods.setPrice(getGoodsInfoBySku.getPrice() + "");
				goods.setCommission(getGoodsInfoBySku.getCommission());
			}else{
				goods.setPrice(getGoodsInfoById.getPrice());
			}
			glist.add(goods);
			shopList.setGoodslist(glist);
			list.add(shopList);
			getShopCartByUser2.setShoplist(list);
			getShopCartByUser2.setGoodnum(num);
			LogTool.d(num+"DFDFDF");
			bundle.putInt("goodsNum",num);
			bundle.putInt("myshopid",myshopid);
			bundle.putString("address", getGoodsInfoById.getAddress());
			if(getGoodsInfoBySku!=null) {
				bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
				bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
				bundle.putString("comision", getGoodsInfoBySku.getCommission());
				bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
				bundle.putString("img", getGoodsInfoBySku.getImg());
				for(Map<String,String> m: getGoodsInfoById.getGoodsimages()){
					if(!TextUtils.isEmpty(m.get("img"))){
						bundle.putString("goodsImage", m.get("img"));
						break;
					}
				}
				if (!TextUtils.isEmpty(inventoryid)) {
					if(!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())){
						bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
					}else {
						bundle.putString("sku", "");
					}
				} else {
					if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
						bundle.putString("sku", mTextSku.getText().toString());
					} else {
						bundle.putString("sku", "");
					}
				}
			}else{
				bundle.putString("price", getGoodsInfoById.getPrice() + "");// 商品价格
			}
			// Keys put here are later read by buyData(String, String, String, String) and by the
			// service picker through putExtras(bundle).
			bundle.putInt("shopid", getGoodsInfoById.getShopid());
			bundle.putString("shopname", getGoodsInfoById.getShopname());
			bundle.putString("logo", getGoodsInfoById.getLogo());
			bundle.putString("name", getGoodsInfoById.getName());
			bundle.putInt("goodsid", getGoodsInfoById.getId());
			bundle.putInt("type", 1);

			chatOrderCardData = new ChatOrderCardData();
			chatOrderCardData.setName(goods.getName());
			chatOrderCardData.setSkuValues(goods.getSku());
			chatOrderCardData.setImg(goods.getImg());
			chatOrderCardData.setGoodsid(goods.getGoodsid());
			chatOrderCardData.setInventoryid(goods.getInventoryid());
			// Commission is only set from the SKU reply. parseDouble throws on a null or
			// non-numeric value, and the declared throws passes that to the callers' catch blocks.
			chatOrderCardData.setCommission(Double.parseDouble(goods.getCommission()));
			// With App.isDingDan set, the total commission is per item times the count, so 2.5 × 3
			// gives 7.5; otherwise it stays the per-item 2.5.
			if(App.isDingDan){
				chatOrderCardData.setTotalcommission(Double.parseDouble(goods.getCommission())*goods.getGoodsnum());
			}else{
				chatOrderCardData.setTotalcommission(Double.parseDouble(goods.getCommission()));
			}
			chatOrderCardData.setPrice(Double.parseDouble(goods.getPrice()));
			chatOrderCardData.setOrderstate("咨询");
			chatOrderCardData.setType(0);
			chatOrderCardData.setSize(num);
			chatOrderCardData.setGoodsnum(num);
			chatOrderCardData.setIsbuyer("1");
			goodsArrayL = new ArrayList<>();
			GoodsArray min = new GoodsArray();
			goodsArray = min;
			goodsArray.setName(goods.getName());
			goodsArray.setImg(goods.getImg());
			goodsArray.setCommission(Double.parseDouble(goods.getCommission()) + "");
			// The price goes through parseDouble and back to a String, so "12" is stored as
			// "12.0".
			goodsArray.setPrice(Double.parseDouble(goods.getPrice()) + "");
			goodsArray.setInventoryid(goods.getInventoryid() + "");
			goodsArray.setGoodid(goods.getGoodsid() + "");
			goodsArray.setGoodsnum(num + "");
			goodsArray.setSkuvalues(goods.getSku());
			goodsArray.setSkuid(goods.getInventoryid() + "");
			goodsArrayL.add(goodsArray);
			chatOrderCardData.setGoodsArray(goodsArrayL);
		}
	}
	//收藏
	private void colection() {
		RequestParams params = new RequestParams();
		params.put("favoritestype", "1");
		params.put("favoritesid", getGoodsInfoById.getId()+"");//商品Id
		Http.post(this, Urls.COLLECTION+ PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("收藏商品-->"+data);
				if(pd!=null){
					pd.dismiss();
				}
				StateParser parser = new StateParser();
				try {
					Integer code = parser.parseJSON(data);
					if (code == 100) {
						JSONObject object=new JSONObject(data).getJSONObject("data");
						personfavoritesid=object.getInt("personfavoritesid");
						mTextCollection.setText("取消收藏");
						mImageCollec.setVisibility(View.GONE);
						if(!ShopCartInfo){
							mImageCollected.setVisibility(View.VISIBLE);
						}
						if(pd!=null){
							pd.dismiss();
						}
					}  else if (code == 120) {
						App.getInstance().getKey();
					} else if (code == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
					} else {
						ToastUtils.makeTextError(GoodsDetailsActivity.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if(pd!=null){
					pd.dismiss();
				}
			}
					});
	}
	//取消收藏
	private void cancelCollection() {
		RequestParams params = new RequestParams();
		params.put("personfavoritesid",""+personfavoritesid);
		Http.post(this, Urls.CANCEL_COLLECTION, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("取消收藏-->"+data);
				StateParser parser = new StateParser();
				try {
					Integer code = parser.parseJSON(data);
					if (code == 100) {
						mTextCollection.setText("收藏");
						if(!ShopCartInfo) {
							mImageCollec.setVisibility(View.VISIBLE);
						}
						mImageCollected.setVisibility(View.GONE);
						personfavoritesid=0;
						if(pd!=null){
							pd.dismiss();
						}
						if(CollectionGoods.getInstance()!=null){
							CollectionGoods.getInstance().statuse=true;
						}
					}  else if (code == 120) {
						App.getInstance().getKey();
						if(pd!=null){
							pd.dismiss();
						}
					} else if (code == 101) {
						if(pd!=null){
							pd.dismiss();
						}
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
					} else {
						if(pd!=null){
							pd.dismiss();
						}
						ToastUtils.makeTextError(GoodsDetailsActivity.this.getApplicationContext());
					}
				} catch (JSONException e) {
					if(pd!=null){
						pd.dismiss();
					}
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act. Request 10 is the help-sell confirmation and request 5 is
		// the guest login prompt.
		if(resultCode==RESULT_OK){
			if(requestCode==10){//帮销该商家？
				// A false "flag" in the result opens the recruitment details.
				// FLAG_ACTIVITY_CLEAR_TOP removes any screens above an existing
				// RecruitmentDetails.
				if(!data.getBooleanExtra("flag",false)){
				    if(getGoodsInfoById.getRecruitmentId()!=0||!"".equals(getGoodsInfoById.getRecruitmentId())) {
						Intent intent = new Intent();
						intent.setClass(this, RecruitmentDetails.class).putExtra("isred", getGoodsInfoById.isred()).putExtra("recruitmentId", getGoodsInfoById.getRecruitmentId()).putExtra("isSerch", false).putExtra("helptype", getGoodsInfoById.getHelptype()).putExtra("shopid", getGoodsInfoById.getShopid());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else{
						ToastUtils.makeText(this,"商家暂时没有发布招募令");
					}
				}
			}
			else if(requestCode==5){//游客去注册登录
				// The server logout and the chat logout run side by side, and neither waits for
				// the other.
				exitUserLogin();
				logout();
			}
		}
	}
	/**
	 * Posts client type "3" for the current user. On code 100 it stores exit flag "1" in
	 * preferences; any other code is ignored.
	 */
	public void exitUserLogin() {
		RequestParams params = new RequestParams();
		params.put("userclient", "3");
		Http.post(this, Urls.EXIT_USER_LOGIN + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("退出登录-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer code = parser.parseJSON(data);
							if (code == 100) {
								PrefUtils.getInstance().setExitFlat("1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	void logout(){
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在退出..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The success callback may run off the main thread, so it moves onto the UI thread before
		// touching dialogs and starting activities. It then clears isFreeLogin, opens the guide
		// and finishes both the main screen and this one.
		App.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						// 重新显示引导页面
						App.getInstance().isFreeLogin=false;
						startActivity(new Intent(GoodsDetailsActivity.this, GuideActivity.class));
						MainActivity.getInstance().finish();
						finish();
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
				pd.dismiss();
			}
		});
	}

	/**添加商品到购物车的数据请求*/
	private void addShopCart(String skugoodsid,String pluralistid,String shopid,String goodsnum){
		RequestParams params = new RequestParams();
		LogTool.i("skugoodsid"+skugoodsid);
		LogTool.i("pluralistid"+pluralistid);
		LogTool.i("shopid"+shopid);
		LogTool.i("goodsnum"+goodsnum);
		params.put("skugoodsid",""+skugoodsid);
		params.put("pluralistid",""+pluralistid);
		params.put("shopid",""+shopid);
		params.put("goodsnum",""+goodsnum);
		if(modelCode!=0) {
			params.put("modelid",""+modelCode);
		}
		Http.post(this, Urls.ADD_SHOPCART+ PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("添加商品到购物车-->"+data);
						StateParser parser = new StateParser();
						try {
							Integer code = parser.parseJSON(data);
							if (code == 100) {
								mPopupWindow.dismiss();
								ToastUtils.makeText(GoodsDetailsActivity.this, "添加购物车成功！");
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(GoodsDetailsActivity.this,errorParser.parseJSON(data));
							} else {
								ToastUtils.makeTextError(GoodsDetailsActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					scrollView.smoothScrollTo(0,0);
					break;
			}
		}
	};
}
