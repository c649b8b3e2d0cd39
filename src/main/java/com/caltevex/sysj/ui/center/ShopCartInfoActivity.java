/*
 * Shows one seller's cart items, lets the user select them, and sends the selection on to checkout
 * or chat. getShopCart fetches the cart; setData builds the per-shop and per-item selection model;
 * initData rebuilds ShopCartInfoAdapter over that model and the shared count and price maps. A
 * flag switches edit mode, where delete and move-to-collection act on any selected item; outside
 * it, getids and getId skip goods that are off-shelf or out of stock. Checkout and chat first call
 * isCheckCloseAndInventory, which prunes the cached cart in place and starts ShopCartOrderMake or
 * ChatActivity. A SKU popup runs getSku, showBuyDialog, getGoodsInfoBySku, setdata and
 * updateShopcartSku in that order.
 */
package com.caltevex.sysj.ui.center;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopCartForCheck;
import com.caltevex.sysj.entity.ShopCartMapData;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetShopCartByUserDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.ShopCartForCheckDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.adapter.ShopCartInfoAdapter;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.goods.adapter.ParametersSelectAdapter;
import com.caltevex.sysj.ui.home.FragmentShopCart;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车小店下商品
 */
public class ShopCartInfoActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button mButtonDelete;
	private ListView mListView;
	/**
	 * Bound to the same R.id.btn_pay view as mButtonPay below, so enabling or restyling either one
	 * changes the single pay button.
	 */
	private Button mTextGoMake;
	private TextView mTextToalPrice;
	private Button mBtnCollection;
	/** 用户信息 **/
	private int userid;
	/**
	 * Null until the first response with code 100, and onClick ignores every click while it is
	 * null. isCheckCloseAndInventory removes goods and shops from this object in place, so after a
	 * check it no longer matches the server until the next getShopCart.
	 */
	public GetShopCartByUser getShopCartByUser;
	/**
	 * Replaced by a new instance on every successful fetch in initData, so any state held only in
	 * the adapter is lost on refresh.
	 */
	private ShopCartInfoAdapter adapter;
	/** 商品总数量、价格 **/
	private Map<Integer, Integer> nums = new HashMap<Integer, Integer>();
	private Map<Integer, Double> prices = new HashMap<Integer, Double>();
	private Map<Integer, Integer> TotalNum = new HashMap<Integer, Integer>();
	private Map<Integer, Double> TotalPrice = new HashMap<Integer, Double>();
	/** 小店状态 **/
	private int state;
	/** 商品名字 **/
	private StringBuffer goodsName;
	/** 商品规格（外层商品嵌商品属性） **/
	private StringBuffer[] gdAndsd;
	/** 是否全选CheckBox **/
	private CheckBox mCheckBoxAll;
	/** 数据源 **/
	private List<ShopCartMapData> shopCartMapDatas;
	/** 收藏编号 **/
	private List<String> collectionId = new ArrayList<String>();
	private static final String TAG = "ShopCartInfoActivity";
	/** title **/
	private LinearLayout mLayoutTitle;
	private TextView mTextEdit, mTextSubmit;
	private TextView mTextSure;
	private TextView mTextChat;
	/** 结算与修改 **/
	private LinearLayout mLayoutSettle, mLayoutModify;
	/**
	 * Created in showBuyDialog for the SKU chooser; updateShopcartSku dismisses it after a
	 * successful change.
	 */
	private PopupWindow mPopupWindow;
	/** 商品详情，选择框 **/
	private Map<String, String> keyValue = new HashMap<String, String>();
	/**
	 * Maps an attribute id to its value ids and display names, e.g. {3:{7:"Red"}}, while keyValue
	 * maps the attribute id as text to the attribute name. getSku fills both, and setdata uses
	 * them to turn a numeric SKU such as "3=7" back into "Color:Red".
	 */
	private Map<Integer, Map<Integer, String>> maps = new HashMap<Integer, Map<Integer, String>>();
	private List<GetSkuValues> getSkuValuesList;
	private ImageView mImageHeads;
	TextView mTextName2, mTextPrice2;
	TextView mTextSku;
	private TextView mTextInventery;
	private LinearLayout myShopView;
	/**
	 * Saved by getSku for the popup session: goodsId is sent by getGoodsInfoBySku and shopCartid
	 * by updateShopcartSku.
	 */
	private int goodsId, shopCartid;
	private Double price;
	private ListView mListViews;
	/**
	 * Holds the last SKU lookup result from getGoodsInfoBySku; the sure_buy click will not submit
	 * while it is null.
	 */
	public GetGoodsInfoBySku getGoodsInfoBySku;
	/** 用于更新多属性的商品图片 **/
	private String img;
	/** 选择的商品id和多属性商品id **/
	private StringBuffer sb = new StringBuffer();
	private LayoutInflater inflater;
	private TextView mTextName, mTextTag;
	private CircleImageView mImageHead;
	ProgressBar location_animation;
	private ProgressDialog pd;
	/**
	 * True in edit mode and right after delete, collect or SKU change. While true, getId and
	 * getids count any selected item, not only items that are on shelf with stock above zero. It
	 * is also passed to each new adapter.
	 */
	private boolean flag = false;// 编辑后修改状态为false
	/**
	 * Filled in isCheckCloseAndInventory with the goods and inventory ids of every item kept for
	 * checkout.
	 */
	private List<getGoodsId> getGoodsIdList;
	private TextView mButtonPay;
	/**
	 * Picks the path after a successful stock and close check: true goes to ChatActivity, false
	 * goes to ShopCartOrderMake.
	 */
	private boolean isChat = false;
	private List<GoodsArray> gArryList;
	private GoodsArray gArry;
	private ShopCartForCheck shopCartForCheckList;
	/**
	 * chatOrderCardData is rebuilt on each good as a running summary card, chatOrderCardData1 is a
	 * per-good card, and chatOrderCardDataList collects the per-good cards for checkout.
	 */
	private ChatOrderCardData chatOrderCardData;
	private ChatOrderCardData chatOrderCardData1;
	private ArrayList<ChatOrderCardData> chatOrderCardDataList;
	/**
	 * Skips getId on the first successful fetch; every later fetch calls getId to resync selection
	 * flags and button states.
	 */
	private boolean isfirst = false;
	/**
	 * Static handle set in onCreate. getInstance returns it.
	 */
	public static ShopCartInfoActivity instance;
	/**
	 * Loading dialog shown on a refetch from onResume. initData dismisses it on success, and every
	 * other getShopCart path dismisses it too.
	 */
	private ProgressDialog pd1;
	/**
	 * Starts true so the first onResume refetches. It is cleared there and set true again before
	 * leaving for chat or checkout, so coming back reloads the cart that isCheckCloseAndInventory
	 * pruned.
	 */
	private boolean onresum = true;
	/**
	 * Public, and cleared on entering edit mode and after a successful move to collection; nothing
	 * in this class adds to it.
	 */
	public Map<Integer, String> shopAndGoodsId = new HashMap<Integer, String>();
	/**
	 * Collects comma-terminated cart ids from getids, e.g. "5,9,". Callers reset it before each
	 * collection pass.
	 */
	private StringBuffer shopSb = new StringBuffer();

	/**
	 * Returns the activity most recently created, or null if onCreate has not run yet.
	 */
	public static ShopCartInfoActivity getInstance() {
		return instance;
	}

	/**
	 * Can be called from any thread because the update is posted to the UI thread. The price must
	 * be numeric text or Double.parseDouble throws inside the runnable. For example, settext(2,
	 * "19.9") shows the formatted total and "去结算(2)" with a red, enabled button; a count of 0
	 * greys out and disables the button.
	 */
	public void settext(final int num, final String price) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mTextToalPrice.setText("¥"
						+ CommonUtils.getDouble(Double
								.parseDouble(price)));
				mTextGoMake.setText("去结算(" + num + ")");
				if (num == 0) {
					mTextGoMake.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_gray_selector));
					mTextGoMake.setEnabled(false);
				} else {
					mTextGoMake.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_red_selector));
					mTextGoMake.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Reads the seller id and shop state from the intent, issues the first cart request, then
	 * binds views. The response handler is delivered on the main looper after onCreate returns, so
	 * the views are bound before it runs. onResume then requests the cart a second time; isfirst
	 * makes that second completion call getId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart_info);
		initTitle();
		setBaseTitle("购物车");
		setHideMenu();
		instance = ShopCartInfoActivity.this;

		// Requires the launching intent to carry extras; a missing key reads as 0.
		userid = getIntent().getExtras().getInt("userid");
		state = getIntent().getExtras().getInt("state");
		getShopCart();
		mButtonDelete = (Button) findViewById(R.id.btn_shop_cart_delete);
		mButtonDelete.setOnClickListener(this);
		mBtnCollection = (Button) findViewById(R.id.btn_shop_cart_collection);
		mBtnCollection.setOnClickListener(this);
		mTextToalPrice = (TextView) findViewById(R.id.shop_cart_total_price);
		mTextGoMake = (Button) findViewById(R.id.btn_pay);
		/** 小店信息头部 **/
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Header for the list, with the shop name, avatar, chat link and status tag; the address
		// rows are hidden because this screen needs no address.
		View view = inflater.inflate(R.layout.shop_cart_service_header, null);

		/** 不需要地址 **/
		LinearLayout layoutAdress = (LinearLayout) view
				.findViewById(R.id.layout_adress);
		LinearLayout Address_select = (LinearLayout) view
				.findViewById(R.id.Address_select);
		layoutAdress.setVisibility(View.GONE);
		Address_select.setVisibility(View.GONE);

		mTextChat = (TextView) view.findViewById(R.id.txt_shop_cart_chat);
		mTextChat.setOnClickListener(this);
		mLayoutTitle = (LinearLayout) view.findViewById(R.id.layout_title_view);
		mLayoutTitle.setVisibility(View.VISIBLE);
		mImageHead = (CircleImageView) view.findViewById(R.id.img_shopcart_head);
		mTextName = (TextView) view.findViewById(R.id.txt_shopcart_name);
		mTextTag = (TextView) view.findViewById(R.id.shop_cart_tag);

		mListViews = (ListView) findViewById(R.id.lv_shop_cart_info);
		mTextEdit = (TextView) findViewById(R.id.edit_shop_cart);
		mTextSubmit = (TextView) findViewById(R.id.submit_shop_cart);
		/** 结算布局和编辑布局 **/
		mLayoutSettle = (LinearLayout) findViewById(R.id.ll_shop_cart_settle);
		mLayoutModify = (LinearLayout) findViewById(R.id.ll_shop_cart_modify);
		mCheckBoxAll = (CheckBox) findViewById(R.id.shop_cart_select_all);
		mCheckBoxAll.setOnCheckedChangeListener(this);
		// Select-all stays disabled until getShopCart receives code 100, since its listener reads
		// the selection model and adapter that only exist after a load.
		mCheckBoxAll.setEnabled(false);
		mCheckBoxAll.setClickable(false);
		mButtonPay = (TextView) findViewById(R.id.btn_pay);
		mButtonPay.setOnClickListener(this);

		// Added here before initData calls setAdapter; older platform versions only accept header
		// views before the adapter is set.
		mListViews.addHeaderView(view);
		mTextEdit.setOnClickListener(this);
		mTextSubmit.setOnClickListener(this);
		pd1 = new ProgressDialog(this);
		pd1.setMessage("请稍等...");
		// Cancelable, so the user can close it while a request is still running.
		pd1.setCancelable(true);
		myShopView = (LinearLayout) view.findViewById(R.id.myShop11);
		myShopView.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when onresum is set: the first resume and returns from chat or checkout. It
		// leaves edit mode, shows the loading dialog, refetches, and resets the total to ¥0 with a
		// disabled pay button.
		if (onresum) {
			onresum = false;
			flag = false;
			pd1.show();
			getShopCart();
			settext(0, "0");
		}

	}

	/**
	 * Requires getShopCartByUser and shopCartMapDatas to be set, so setData must run first.
	 * iscloseshop equal to 0 shows the closed-shop notice; otherwise state 0 from the intent shows
	 * the off-shelf notice. The closed check wins when both apply.
	 */
	private void initData() {
		mTextName.setText(getShopCartByUser.getNickname());
		if (!TextUtils.isEmpty(getShopCartByUser.getHeadimg())) {
			App.getInstance()
					.getImageLoader()
					.displayImage(getShopCartByUser.getHeadimg(), mImageHead,
							UIUtils.getDisplayImageHead());
		}// 加载圆形图片

		nums = new HashMap<Integer, Integer>();
		prices = new HashMap<Integer, Double>();
		TotalNum = new HashMap<Integer, Integer>();
		TotalPrice = new HashMap<Integer, Double>();
		adapter = new ShopCartInfoAdapter(nums, prices, ShopCartInfoActivity.this,
				getShopCartByUser.getShoplist(), mTextToalPrice, mTextGoMake, TotalNum,
				TotalPrice, mCheckBoxAll, shopCartMapDatas, flag);
		mListViews.setAdapter(adapter);
		if (getShopCartByUser.getIscloseshop() == 0) {
			mTextTag.setVisibility(View.VISIBLE);
			mTextTag.setText("帮销者已闭店，暂时无法购买");
			mTextTag.setBackgroundColor(getResources().getColor(R.color.light_orange));
			mTextTag.setTextColor(getResources().getColor(R.color.yellow));
		} else if (state == 0) {
			mTextTag.setVisibility(View.VISIBLE);
			mTextTag.setText("部分产品已下架，暂时无法购买");
			mTextTag.setBackgroundColor(getResources().getColor(R.color.light_orange));
			mTextTag.setTextColor(getResources().getColor(R.color.yellow));
		} else {
			// With neither notice, only the tag's compound drawables are cleared; its visibility
			// stays as the layout defines it.
			mTextTag.setCompoundDrawables(null, null, null, null);
		}
		if (pd1 != null) {
			pd1.dismiss();
		}
	}

	/**
	 * Every button is ignored until a cart has loaded, because each branch reads getShopCartByUser
	 * or the adapter built from it.
	 */
	@Override
	public void onClick(View v) {
		if (getShopCartByUser != null) {
			switch (v.getId()) {
			// 编辑
			case R.id.edit_shop_cart:
				// Edit mode lets delete and collection act on unavailable items too, and getId and
				// getids stop filtering by stock and shelf state.
				flag = true;
				shopAndGoodsId.clear();
				adapter.setEdit(true, false);
				adapter.notifyDataSetChanged();
				mTextEdit.setVisibility(View.GONE);
				mLayoutSettle.setVisibility(View.GONE);
				mTextSubmit.setVisibility(View.VISIBLE);
				mLayoutModify.setVisibility(View.VISIBLE);
				mLayoutTitle.setBackgroundColor(getResources()
						.getColor(R.color.main_background));
				break;
			// 完成
			case R.id.submit_shop_cart:
				// Leaves edit mode; adapter.setEdit(false, true) tells the adapter the edit has
				// ended.
				shopSb = new StringBuffer();
				mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.white));
				flag = false;
				adapter.setEdit(false, true);
				adapter.notifyDataSetChanged();
				mTextEdit.setVisibility(View.VISIBLE);
				mLayoutSettle.setVisibility(View.VISIBLE);
				mTextSubmit.setVisibility(View.GONE);
				mLayoutModify.setVisibility(View.GONE);
				break;
			// 删除
			case R.id.btn_shop_cart_delete:
				// getids appends each flagged cart id followed by a comma, and the last comma is
				// cut before sending. Example: ids 5 and 9 give "5,9," and the request sends
				// "5,9".
				shopSb = new StringBuffer();
				getids();
				if (!TextUtils.isEmpty(shopSb.toString())) {
					delteShopCart(shopSb.toString()
							.substring(0, shopSb.length() - 1));
				} else {
					ToastUtils.makeText(ShopCartInfoActivity.this, "请选择要操作的商品");
				}
				break;
			// 收藏
			case R.id.btn_shop_cart_collection:
				// collectionId comes from getId as entries like "5=12," (cart id = goods id).
				// Joined and trimmed, "5=12,9=30," is sent as "5=12,9=30".
				StringBuffer collection = new StringBuffer();
				for (int i = 0; i < collectionId.size(); i++) {
					collection.append(collectionId.get(i));
				}
				if (!TextUtils.isEmpty(collection.toString())) {
					moveGoodsToCollection(collection.toString().substring(0,
							collection.length() - 1));
				} else {
					ToastUtils.makeText(ShopCartInfoActivity.this, "请选择要操作的商品");
				}
				break;
			// 确定修改sku
			case R.id.sure_buy:
				// This button sits in the SKU popup. A combination must have been looked up
				// through getGoodsInfoBySku before the cart line can be switched to its inventory
				// id.
				if (getGoodsInfoBySku == null) {
					ToastUtils.makeText(ShopCartInfoActivity.this, "请选择商品属性");
				} else {
					updateShopcartSku(getGoodsInfoBySku.getInventoryid());
				}
				break;
			// 聊天功能
			case R.id.txt_shop_cart_chat:
				// Needs the stored "ISHXLN" flag to be true before chatting. With nothing selected
				// it opens the chat directly; otherwise the selection goes through
				// isCheckCloseAndInventory with isChat set, and a goods card is attached.
				if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
					if (getShopCartByUser != null) {
						isChat = true;
						onresum = true;
						sb = new StringBuffer();
						shopSb = new StringBuffer();
						getids();
						if (!TextUtils.isEmpty(sb.toString())) {
							isCheckCloseAndInventory();
						} else {
							startActivity(
									new Intent(ShopCartInfoActivity.this, ChatActivity.class)
											.putExtra("userId", getShopCartByUser.getHxaccount()));
						}
					}
				} else {
					ToastUtils.makeText(ShopCartInfoActivity.this, "通讯系统维护中");
					LoginActivity.loginHx();
				}
				break;
			// 去结算
			case R.id.btn_pay:
				// Checkout needs at least one available selected item; sb stays empty when getids
				// finds none, and the user gets a toast.
				isChat = false;
				onresum = true;
				sb = new StringBuffer();
				shopSb = new StringBuffer();
				getids();
				if (!TextUtils.isEmpty(sb.toString())) {
					isCheckCloseAndInventory();
				} else {
					ToastUtils.makeText(ShopCartInfoActivity.this, "请选择要操作的商品");
				}
				break;
			}
		}
	}

	/** 获取购物车小店商品明细 **/
	public void getShopCart() {
		// Posts the seller id as pluralistid to a URL ending in the logged-in user's id. On code
		// 100 it rebuilds the selection model with nothing selected, rebuilds the adapter and
		// clears select-all. If that was checked, onCheckedChanged runs as well. Code 120 calls
		// App.getKey without retrying, and 101 shows the server's error text. Every path except
		// success dismisses pd1 here; on success initData dismisses it.
		RequestParams params = new RequestParams();
		params.put("pluralistid", userid + "");
		Http.post(ShopCartInfoActivity.this,
				Urls.GET_SHOPCART_BYUSER + PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						GetShopCartByUserDao sc = new GetShopCartByUserDao();
						LogTool.i("获取购物车小店商品明细" + result);
						StateParser state = new StateParser();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								mCheckBoxAll.setEnabled(true);
								mCheckBoxAll.setClickable(true);
								getShopCartByUser = sc.parseJSON(result);
								if (getShopCartByUser.getShoplist().size() == 0) {
									// finish() does not return from this handler, so setData and
									// initData still run on the empty list before the activity
									// closes.
									ShopCartInfoActivity.this.finish();
								}
								setData(false);
								initData();
								// setChecked only calls onCheckedChanged when the state actually
								// changes, so this fires the listener only if select-all was
								// checked before.
								mCheckBoxAll.setChecked(false);
								if (isfirst) {
									getId();
								}
								isfirst = true;
							} else if (code == 120) {
								App.getInstance().getKey();
								if (pd1 != null) {
									pd1.dismiss();
								}
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
								if (pd1 != null) {
									pd1.dismiss();
								}
							} else {
								if (pd1 != null) {
									pd1.dismiss();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (pd1 != null) {
								pd1.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						super.onFailure(i, headers, bytes, throwable);
						if (pd1 != null) {
							pd1.dismiss();
						}
						ToastUtils.makeTextWifi(ShopCartInfoActivity.this);
					}
				});
	}

	/** 更改购物车商品数量 **/
	public void updateShopNum(int shopCartId, int goodsNum, int tamount) {
		// Checked locally first: asking for 6 with a stock of 5 only shows "库存不足！" and sends
		// nothing. On success the server's "data" text is shown if non-empty; the cart is not
		// reloaded here.
		if (goodsNum > tamount) {
			ToastUtils.makeText(ShopCartInfoActivity.this, "库存不足！");
		} else {
			RequestParams params = new RequestParams();
			params.put("shopcartid", shopCartId + "");
			params.put("goodsnum", goodsNum + "");
			Http.post(ShopCartInfoActivity.this, Urls.UPDATE_SHOPCART_BYNUM, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int i, Header[] headers, byte[] bytes) {
							super.onSuccess(i, headers, bytes);
							String result = new String(bytes);
							LogTool.i("修改购物车商品数量" + result);
							StateParser state = new StateParser();
							try {
								Integer code = state.parseJSON(result);
								if (code == 100) {
									JSONObject json = new JSONObject(result);
									String message = json.getString("data");
									if (!TextUtils.isEmpty(message)) {
										ToastUtils.makeText(ShopCartInfoActivity.this, message);
									}
								} else if (code == 120) {
									App.getInstance().getKey();
								} else if (code == 101) {
									ToastUtils.makeText(ShopCartInfoActivity.this, new ErrorParser().parseJSON(result));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int i, Header[] headers, byte[] bytes,
								Throwable throwable) {
							super.onFailure(i, headers, bytes, throwable);
						}
					});
		}
	}

	/** 移到收藏夹 **/
	public void moveGoodsToCollection(String collection) {
		// Expects the trimmed "cartid=goodsid" list built in onClick. On success it sets
		// FragmentShopCart.changed, sets edit-mode filtering, reloads the cart and clears
		// shopAndGoodsId.
		RequestParams params = new RequestParams();
		params.put("goodslist", collection);
		Http.post(ShopCartInfoActivity.this,
				Urls.MOVE_GOODS_COLLECTION + PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						LogTool.i("移到收藏夹" + result);
						StateParser state = new StateParser();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								FragmentShopCart.changed = true;
								ToastUtils.makeText(ShopCartInfoActivity.this, "收藏成功");
								flag = true;
								getShopCart();
								shopAndGoodsId.clear();
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						super.onFailure(i, headers, bytes, throwable);
					}
				});
	}

	/** 删除购物车商品 **/
	public void delteShopCart(String delete) {
		// Sends the comma-separated cart ids. On success it sets FragmentShopCart.changed and
		// reloads with flag true, so getId after the reload counts selected items regardless of
		// stock.
		RequestParams params = new RequestParams();
		params.put("shopcartid", delete);
		Http.post(ShopCartInfoActivity.this, Urls.DELETE_SHOPCART, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						LogTool.i("删除购物车" + result);
						StateParser state = new StateParser();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								FragmentShopCart.changed = true;
								ToastUtils.makeText(ShopCartInfoActivity.this, "删除成功");
								flag = true;
								getShopCart();
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						super.onFailure(i, headers, bytes, throwable);
					}
				});
	}

	/** 判断是否库存不足或关闭小店 **/
	public void isCheckCloseAndInventory() {
		// Needs shopSb to be non-empty and to end with a comma, or substring(0, -1) throws. Both
		// callers check sb first, and getids always appends to sb and shopSb together. A server
		// iscloseshop of 0 means the shop is closed and isflag of 0 means stock or shelf trouble;
		// either one stops the flow with a toast.
		RequestParams params = new RequestParams();
		LogTool.i("shopcartid" + shopSb.toString());
		LogTool.i("myshopid" + getShopCartByUser.getAppmyshopid());
		params.put("shopcartid", shopSb.substring(0, shopSb.length() - 1));
		params.put("myshopid", getShopCartByUser.getAppmyshopid() + "");
		Http.post(ShopCartInfoActivity.this, Urls.ISCHECK_INVENTORYAND_CLOSESHOP, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						LogTool.i("判断需要结算的商品是否库存不足或者小店已经关闭" + result);
						ShopCartForCheckDao dao = new ShopCartForCheckDao();
						StateParser state = new StateParser();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								shopCartForCheckList = dao.parseJSON(result);
								if (shopCartForCheckList.getIscloseshop() == 0) {
									ToastUtils.makeText(ShopCartInfoActivity.this, "该商店已经闭店");
								} else if (shopCartForCheckList.getIsflag() == 0) {
									ToastUtils.makeText(ShopCartInfoActivity.this,
											"商品库存不足或下架");
								} else {
									// First pass: keep each selected good that is on shelf with
									// stock, copying its skuvalues into sku for the cards; remove
									// every other good from the cached cart. In chat mode each
									// removed unavailable good shows its own toast.
									getGoodsIdList = new ArrayList<getGoodsId>();
									List<ShopList> listshop = getShopCartByUser
											.getShoplist();
									for (int m = 0; m < listshop.size(); m++) {
										Iterator<GoodsList> it = listshop.get(m)
												.getGoodslist().iterator();
										while (it.hasNext()) {
											GoodsList gl = it.next();
											if (gl.getFlag() && gl.getIsflag() != 0
													&& gl.getTamount() > 0) {
												// 只要Id，名字，和图片
												getGoodsId gid = new getGoodsId();
												gid.setGoodsId(gl.getGoodsid());
												gid.setInventoryId(gl.getInventoryid());
												getGoodsIdList.add(gid);
												if (!TextUtils.isEmpty(gl.getSkuvalues())) {
													gl.setSku(gl.getSkuvalues());
												}
											} else {
												if (isChat) {
													// The toast fires when a goods is off-shelf or
													// out of stock.
													if (gl.getIsflag() == 0
															|| gl.getTamount() <= 0) {
														ToastUtils.makeText(
																ShopCartInfoActivity.this,
																"部分商品下架或库存不足");
													}
												}
												it.remove();
											}
										}
									}
									// Second pass: drop shops left empty and build the summary
									// card and the per-good cards from what remains.
									Iterator<ShopList> itShop = getShopCartByUser
											.getShoplist().iterator();
									goodsName = new StringBuffer();
									int count = 0;
									String name1 = "";
									String img1 = "";
									String skuvalues1 = "";
									Double price1 = 0.0;
									Double commission = 0.0;
									int goodsid1 = 0;
									int inventoryid1 = 0;
									boolean f = true;
									chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
									while (itShop.hasNext()) {
										ShopList shopList = itShop.next();
										if (shopList.getGoodslist().size() > 0) {
											for (GoodsList gl : shopList
													.getGoodslist()) {
												// count totals the kept goods across all shops. The
												// first good fixes the card's name, image, SKU and
												// ids, while price1 and commission add up each
												// good's price and commission as given, with
												// goodsnum ignored. Example: prices "10" then "5.5"
												// leave price1 at 15.5 with count 2.
												count += 1;
												if (f) {
													name1 = gl.getName();
													img1 = gl.getImg();
													skuvalues1 = gl.getSkuvalues();
													goodsid1 = gl.getGoodsid();
													inventoryid1 = gl.getInventoryid();
													f = false;
												}
												if (!TextUtils
														.isEmpty(gl.getPrice())) {
													price1 = price1
															+ Double.parseDouble(gl
																	.getPrice());
												}
												if (!TextUtils.isEmpty(gl
														.getCommission())) {
													commission = commission
															+ Double.parseDouble(gl
																	.getCommission());
												}
												// Rebuilt on every good, so after the loop it holds
												// the first good's identity, the running totals, and
												// size equal to count. Its goods array always has
												// exactly one entry.
												chatOrderCardData = new ChatOrderCardData();
												chatOrderCardData
														.setGoodsid(goodsid1);
												chatOrderCardData
														.setInventoryid(inventoryid1);
												chatOrderCardData
														.setName(name1);
												chatOrderCardData
														.setCommission(commission);
												chatOrderCardData
														.setPrice(price1);
												chatOrderCardData
														.setSkuValues(skuvalues1);
												chatOrderCardData.setOrderstate("咨询");
												chatOrderCardData.setImg(img1);
												chatOrderCardData.setType(0);
												chatOrderCardData.setSize(count);
												gArryList = new ArrayList<GoodsArray>();
												gArry = new GoodsArray();
												gArry.setGoodsnum(String
														.valueOf(count));
												gArry.setName(name1);
												gArry.setSkuvalues(skuvalues1);
												gArry.setSkuid(String
														.valueOf(inventoryid1));
												gArry.setPrice(String
														.valueOf(price1));
												gArry.setCommission(String
														.valueOf(commission));
												gArry.setImg(img1);
												gArry.setGoodid(goodsid1 + "");
												gArryList.add(0, gArry);
												chatOrderCardData
														.setGoodsArray(gArryList);
											}
											// Per-good cards carry that good's own price,
											// commission, sku and goodsnum as size. The insert
											// index restarts at 0 for each shop, so goods from a
											// later shop are placed ahead of earlier ones in the
											// list.
											for (int i1 = 0; i1 < shopList
													.getGoodslist().size(); i1++) {
												chatOrderCardData1 = new ChatOrderCardData();
												chatOrderCardData1
														.setGoodsid(shopList
																.getGoodslist()
																.get(i1)
																.getGoodsid());
												chatOrderCardData1
														.setInventoryid(shopList
																.getGoodslist()
																.get(i1)
																.getInventoryid());
												chatOrderCardData1
														.setName(shopList
																.getGoodslist()
																.get(i1)
																.getName());
												if (!TextUtils
														.isEmpty(shopList
																.getGoodslist()
																.get(i1)
																.getCommission())) {
													chatOrderCardData1
															.setCommission(Double
																	.parseDouble(shopList
																			.getGoodslist()
																			.get(i1)
																			.getCommission()));
												}
												if (!TextUtils
														.isEmpty(shopList
																.getGoodslist()
																.get(i1)
																.getPrice())) {
													chatOrderCardData1
															.setPrice(Double
																	.parseDouble(shopList
																			.getGoodslist()
																			.get(i1)
																			.getPrice()));
												}
												chatOrderCardData1
														.setSkuValues(shopList
																.getGoodslist()
																.get(i1)
																.getSku());
												chatOrderCardData1
														.setOrderstate("咨询");
												chatOrderCardData1
														.setImg(shopList
																.getGoodslist()
																.get(i1)
																.getImg());
												chatOrderCardData1.setType(0);
												chatOrderCardData1
														.setSize(shopList
																.getGoodslist()
																.get(i1)
																.getGoodsnum());
												chatOrderCardDataList
														.add(i1,
																chatOrderCardData1);
												LogTool.d(chatOrderCardDataList
														.get(i1).getName()
														.toString()
														+ chatOrderCardDataList
																.get(i1)
																.getGoodsid()
														+ "DCsendaa");
											}
										} else {
											itShop.remove();
										}
									}

									// With more than one good, a fixed text message is added to
									// the local conversation with the seller's chat account, and
									// the pruned cart is passed to ChatActivity. With a single
									// good, the summary card is sent through App.sendText as type
									// 2, marked as from the buyer, with total commission equal to
									// that good's commission.
									if (isChat) {
										if(count>1){
											EMConversation conversation = EMChatManager
													.getInstance().getConversation(
															getShopCartByUser
																	.getHxaccount());

											EMMessage message = EMMessage
													.createSendMessage(EMMessage.Type.TXT);
											message.addBody(new TextMessageBody(
													"嘿！我觉得这批商品不错，我们聊聊吧。"));
											message.setReceipt(getShopCartByUser
													.getHxaccount());
											conversation.addMessage(message);
											startActivity(new Intent(
													ShopCartInfoActivity.this,
													ChatActivity.class)
													.putExtra(
															"userId",
															getShopCartByUser
																	.getHxaccount())
													.putExtra(
															"goodsdata",
															getShopCartByUser));
										}else {
											chatOrderCardData.setIsbuyer("1");
											chatOrderCardData.setTotalcommission(chatOrderCardData.getCommission());
											App.getInstance()
													.sendText(
															getShopCartByUser
																	.getHxaccount(),
															"商品消息", 2,
															chatOrderCardData);
											startActivity(new Intent(
													ShopCartInfoActivity.this,
													ChatActivity.class)
													.putExtra(
															"userId",
															getShopCartByUser
																	.getHxaccount())
													.putExtra(
															"goodsdata",
															getShopCartByUser)
													.putExtra(
															"tuserId",
															getShopCartByUser
																	.getUserid()));
										}

									} else {
										// Checkout gets the seller's user id, isShopCart true, and
										// the per-good card list built above.
										startActivity(new Intent(
												ShopCartInfoActivity.this,
												ShopCartOrderMake.class)
												.putExtra(
														"ruserid",
														getShopCartByUser
																.getUserid())
												.putExtra("isShopCart", true)
												.putExtra(
														"chatOrderCardDataList",
														chatOrderCardDataList));

									}
								}
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						super.onFailure(i, headers, bytes, throwable);
						LogTool.i("ComeHelpMe", throwable.toString());
					}
				});
	}

	/** 全选 **/
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

		// Checking selects everything. Unchecking clears everything only when isSelectAll() is
		// false, which means every shop's main flag is true. So if one item was deselected first,
		// and some main flag is false, the other selections stay. Either way the model is pushed
		// to the adapter and getId resyncs flags and buttons.
		if (selected) {
			setData(selected);// 全选方法
		} else {// 反选的时候，如果全部为true的话为true,如果有一个为false则为false
			if (!isSelectAll()) {
				setData(selected);
			}
		}
		adapter.setMap(shopCartMapDatas);
		adapter.notifyDataSetChanged();
		getId();
	}

	/** 设置小店数据 **/
	public void setData(boolean isSelect) {
		// Rebuilds the model with every entry set to isSelect. Each shop i gets a main map with
		// the single key i, and each good j gets its own map with the single key j, so reads take
		// the form getSecond().get(j).get(j). Example: a shop with two goods gives main {0:false}
		// and second [{0:false},{1:false}].
		shopCartMapDatas = new ArrayList<ShopCartMapData>();
		goodsName = new StringBuffer();
		for (int i = 0; i < getShopCartByUser.getShoplist().size(); i++) {
			ShopCartMapData shopCartMapData = new ShopCartMapData();
			Map<Integer, Boolean> mainGroupCheck = new HashMap<Integer, Boolean>();
			if (isSelect) {// 主菜单状态
				mainGroupCheck.put(i, true);
			} else {
				mainGroupCheck.put(i, false);
			}
			ShopList shopList = getShopCartByUser.getShoplist().get(i);
			gdAndsd = new StringBuffer[getShopCartByUser.getShoplist().get(i)
					.getGoodslist().size()];
			List<Map<Integer, Boolean>> second = new ArrayList<Map<Integer, Boolean>>();

			for (int j = 0; j < shopList.getGoodslist().size(); j++) {
				gdAndsd[j] = new StringBuffer();
				Map<Integer, Boolean> secondSelect = new HashMap<Integer, Boolean>();
				if (isSelect) {
					secondSelect.put(j, true);
				} else {
					secondSelect.put(j, false);
				}
				Log.d(TAG, "第" + i + "个" + "第" + j + secondSelect.get(j));
				second.add(secondSelect);
				// goodsName collects every good's name on its own line in quotes, across all
				// shops.
				goodsName.append("\n“"
						+ shopList.getGoodslist().get(j).getName() + "”");
			}
			shopCartMapData.setMain(mainGroupCheck);
			shopCartMapData.setSecond(second);
			shopCartMapDatas.add(shopCartMapData);
		}
	}

	/** 获取选中商品编号，判断是否选择 **/
	public void getId() {
		// Copies the selection model into each good's flag and rebuilds collectionId as
		// "cartid=goodsid," entries. Outside edit mode, goods that are off-shelf or have no stock
		// are skipped and keep their old flag. The delete and pay buttons are then enabled if any
		// good is checked in the model, whether or not it is available.
		collectionId.clear();
		for (int i = 0; i < shopCartMapDatas.size(); i++) {
			StringBuffer secondSb = new StringBuffer();
			for (int j = 0; j < shopCartMapDatas.get(i).getSecond().size(); j++) {
				if (flag) {
					if (!shopCartMapDatas.get(i).getSecond().get(j).get(j)) {
						getShopCartByUser.getShoplist().get(i).getGoodslist()
								.get(j).setFlag(false);
					} else {
						collectionId.add(getShopCartByUser.getShoplist().get(i)
								.getGoodslist().get(j).getShopcartid()
								+ "="
								+ getShopCartByUser.getShoplist().get(i)
								.getGoodslist().get(j).getGoodsid() + ",");
						getShopCartByUser.getShoplist().get(i).getGoodslist()
								.get(j).setFlag(true);
					}
				} else {
					if (getShopCartByUser.getShoplist().get(i).getGoodslist()
							.get(j).getIsflag() != 0
							&& getShopCartByUser.getShoplist().get(i)
							.getGoodslist().get(j).getTamount() > 0) {
						if (!shopCartMapDatas.get(i).getSecond().get(j).get(j)) {
							getShopCartByUser.getShoplist().get(i).getGoodslist()
									.get(j).setFlag(false);
						} else {
							collectionId.add(getShopCartByUser.getShoplist()
									.get(i).getGoodslist().get(j).getShopcartid()
									+ "="
									+ getShopCartByUser.getShoplist().get(i)
									.getGoodslist().get(j).getGoodsid()
									+ ",");
							getShopCartByUser.getShoplist().get(i).getGoodslist()
									.get(j).setFlag(true);
						}
					}

				}
			}
		}
		// Stops at the first checked good. Example: shop 0 unchecked and shop 1 with its second
		// good checked leaves ischeck true.
		boolean ischeck = false;
		for (int i = 0; i < shopCartMapDatas.size(); i++) {
			for (int j = 0; j < shopCartMapDatas.get(i).getSecond().size(); j++) {
				if (shopCartMapDatas.get(i).getSecond().get(j).get(j)) {
					ischeck = true;
					break;
				} else {
					ischeck = false;
				}
			}
			if (ischeck) {
				break;
			}
		}
		if (ischeck) {
			mButtonDelete.setEnabled(true);
			mButtonDelete.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_selector));
			mTextGoMake.setEnabled(true);
			mTextGoMake.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_selector));
		} else {
			mButtonDelete.setEnabled(false);
			mButtonDelete.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_gray_selector));
			mTextGoMake.setEnabled(false);
			mTextGoMake.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_gray_selector));
		}
	}

	/** 判断是否全选 **/
	public boolean isSelectAll() {
		// Returns true as soon as some shop's main flag is false, and false when all are true or
		// there are no shops, so onCheckedChanged uses false to mean all shops are selected.
		// Example: mains {true,false} return true.
		for (int i = 0; i < shopCartMapDatas.size(); i++) {
			if (!shopCartMapDatas.get(i).getMain().get(i)) {
				return true;
			}
		}
		return false;
	}


	/** 获取商品sku **/
	public void getSku(final Double price, final int goodsid, final String tankName,
					   int SHopCartID, final String img) {
		// Stores the popup's image, price, goods id and cart line id for showBuyDialog,
		// getGoodsInfoBySku and updateShopcartSku. An empty "data" means the good has no
		// attributes, so no popup opens. Every response path dismisses the progress dialog before
		// the next step.
		this.img = img;
		this.price = price;
		this.goodsId = goodsid;
		this.shopCartid = SHopCartID;
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsid + "");
		Http.post(ShopCartInfoActivity.this, Urls.GET_SKU_BYGOODSID, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						LogTool.i("获取SKU-->" + result);
						StateParser state = new StateParser();
						GetSkuValuesDao dao = new GetSkuValuesDao();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								JSONObject json = new JSONObject(result);
								String data = json.getString("data");
								if (TextUtils.isEmpty(data)) {
									ToastUtils.makeText(ShopCartInfoActivity.this,
											"暂无属性可以修改");
									pd.dismiss();
								} else {
									getSkuValuesList = dao.parseJSON(result);
									if (getSkuValuesList.size() > 0
											&& getSkuValuesList != null) {
										for (int i1 = 0; i1 < getSkuValuesList
												.size(); i1++) {
											GetSkuValues getSkuValues = getSkuValuesList
													.get(i1);
											if (getSkuValues != null) {
												// Keys and values arrive as "number=name". The
												// number must parse as an int. Worked example: key
												// "3=Color" with value "7=Red" gives
												// maps{3:{7:"Red"}} and keyValue{"3":"Color"}.
												int index1 = getSkuValues
														.getKey().indexOf("=");
												// One map per attribute, holding value id to value
												// name. Keys and values without "=" or with a
												// non-numeric id throw from substring or parseInt,
												// which the JSONException catch does not cover.
												Map<Integer, String> value = new HashMap<Integer, String>();
												for (int i2 = 0; i2 < getSkuValues
														.getValues().size(); i2++) {
													int index2 = getSkuValues
															.getValues().get(i2)
															.indexOf("=");
													value.put(
															Integer.parseInt(getSkuValues
																	.getValues()
																	.get(i2)
																	.substring(
																			0,
																			index2)),
															getSkuValues.getValues()
																	.get(i2)
																	.substring(
																			index2 + 1));
													// keyValue is keyed by the attribute id, so each
													// attribute keeps its own name. Neither map is
													// cleared between calls.
													keyValue.put(
															Integer.parseInt(getSkuValues
																	.getKey()
																	.substring(0,
																			index1)) + "",
															getSkuValues.getKey()
																	.substring(
																			index1 + 1));
												}
												// A later call for the same attribute id replaces
												// its value map.
												maps.put(
														Integer.parseInt(getSkuValues
																.getKey()
																.substring(0,
																		index1)),
														value);
											}
										}
									}
									pd.dismiss();
									showBuyDialog(tankName);
								}
							} else if (code == 120) {
								App.getInstance().getKey();
								pd.dismiss();
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
								pd.dismiss();
							} else {
								ToastUtils.makeTextError(ShopCartInfoActivity.this);
								pd.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pd.dismiss();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						super.onFailure(i, headers, bytes, throwable);
						pd.dismiss();
						ToastUtils.makeTextWifi(ShopCartInfoActivity.this);
					}
				});
	}

	/** 多属性商品popupwindow **/
	private void showBuyDialog(String tankName) {
		// Dims the activity window to half opacity; the dismiss listener brings the opacity back
		// to 1. The popup takes two thirds of the screen height, hides the quantity editor, and
		// routes its confirm button to this activity's onClick.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutInflater inflater = (LayoutInflater) ShopCartInfoActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(
				R.layout.goods_details_popup_menu, null);
		location_animation = (ProgressBar) popupView
				.findViewById(R.id.location_animations);

		mImageHeads = (ImageView) popupView.findViewById(R.id.goods_popup_image);
		if (!TextUtils.isEmpty(img)) {
			App.getInstance()
					.getImageLoader()
					.displayImage(img, mImageHeads,
							UIUtils.getDisplayImageSquare());
		}
		mTextName2 = (TextView) popupView.findViewById(R.id.goods_popup_name);
		mTextName2.setText(tankName);
		mTextPrice2 = (TextView) popupView.findViewById(R.id.goods_popup_price);
		mTextPrice2.setText("¥" + price);
		mTextInventery = (TextView) popupView
				.findViewById(R.id.goods_popup_intentery);
		mTextSku = (TextView) popupView.findViewById(R.id.goods_popup_hint);
		IImageView mBackButton = (IImageView) popupView.findViewById(R.id.popu_close);
		mListView = (ExpandListView) popupView
				.findViewById(R.id.lv_goods_popup);
		ScrollView mScrollView = (ScrollView) popupView
				.findViewById(R.id.popup_scroll);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.goods_num_edit);
		linearLayout.setVisibility(View.GONE);
		mTextSure = (TextView) popupView.findViewById(R.id.sure_buy);
		mTextSure.setOnClickListener(this);
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setHeight(App.screenH * 2 / 3);
		mPopupWindow.setFocusable(true);
		// A non-null background drawable lets a PopupWindow close on outside touch on older
		// platform versions; this one is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x0000);
		// 设置弹出窗体的背景
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation(mTextGoMake, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		mListView.setAdapter(new ParametersSelectAdapter(
				ShopCartInfoActivity.this, getSkuValuesList, false, false));
		mScrollView.smoothScrollTo(0, 0);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	/** 更改购物车sku **/
	public void updateShopcartSku(int skugoodsid) {
		// Replaces the cart line saved by getSku with the chosen inventory id, sending the cart's
		// seller id as pluralistid. On success it reloads with flag true and closes the popup.
		RequestParams params = new RequestParams();
		params.put("shopcartid", "" + shopCartid);
		params.put("skugoodsid", "" + skugoodsid);
		params.put("pluralistid", "" + getShopCartByUser.getUserid());
		LogTool.i("pluralistid" + getShopCartByUser.getUserid());
		LogTool.i("shopcartid" + shopCartid);
		LogTool.i("shopcskugoodsidartid" + skugoodsid);
		Http.post(ShopCartInfoActivity.this,
				Urls.UPDATE_SHOPCART_BYSKU + PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						LogTool.i("更新sku-->" + result);
						StateParser state = new StateParser();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								flag = true;
								getShopCart();
								mPopupWindow.dismiss();
							} else if (code == 120) {
								App.getInstance().getKey();
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
							} else {
								ToastUtils.makeTextError(ShopCartInfoActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 获取商品信息 **/
	public void getGoodsInfoBySku(String sku) {
		// Depends on showBuyDialog having run, since it shows that popup's progress bar. Every
		// outcome except a parsed result hides the bar; on success setdata hides it.
		location_animation.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("goodsid", "" + goodsId);
		params.put("sku", sku);
		Http.post(ShopCartInfoActivity.this, Urls.GET_GOODSINFO_BYSKU, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						super.onSuccess(i, headers, bytes);
						String result = new String(bytes);
						LogTool.i("获取SKU-->" + result);
						StateParser state = new StateParser();
						GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
						try {
							Integer code = state.parseJSON(result);
							if (code == 100) {
								getGoodsInfoBySku = dao.parseJSON(result);
								if (getGoodsInfoBySku != null) {
									setdata();
								} else {
									ToastUtils.makeText(ShopCartInfoActivity.this,
											"此属性暂无商品");
									location_animation.setVisibility(View.GONE);
								}
							} else if (code == 120) {
								App.getInstance().getKey();
								location_animation.setVisibility(View.GONE);
							} else if (code == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(ShopCartInfoActivity.this,
										error.parseJSON(result));
								location_animation.setVisibility(View.GONE);
							} else {
								ToastUtils.makeTextError(ShopCartInfoActivity.this);
								location_animation.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							location_animation.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Shows the chosen combination's stock, image, price and readable SKU, and allows confirmation
	 * only when stock is above zero.
	 */
	public void setdata() {
		mTextInventery.setText("    库存:"
				+ getGoodsInfoBySku.getTamount()
				+ "件(个)");
		if (getGoodsInfoBySku.getTamount() <= 0) {
			ToastUtils.makeText(ShopCartInfoActivity.this, "库存不足");
			mTextSure.setEnabled(false);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_gray_rob_corners_big_selector));
		} else {
			mTextSure.setEnabled(true);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_red_corners_big_selector));
		}
		if (!TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
			App.getInstance()
					.getImageLoader()
					.displayImage(getGoodsInfoBySku.getImg(),
							mImageHeads, UIUtils.getDisplayImageSquare());
		} else {
			mImageHeads.setImageResource(R.drawable.default_square);
		}
		mTextPrice2.setText("¥" + getGoodsInfoBySku.getPrice());
		String sku = getGoodsInfoBySku.getSku();
		// The SKU arrives as "attrId=valueId" pairs joined by commas. With getSku having loaded
		// attribute 3 as "Color" with value 7 "Red", "3=7" becomes "Color:Red ". An attribute id
		// missing from maps throws NullPointerException; one missing only from keyValue prints as
		// "null".
		String[] strSku = sku.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strSku.length; i++) {
			String skuString = strSku[i];
			int index = skuString.indexOf("=");
			int key = Integer.parseInt(skuString.substring(0, index));
			int value = Integer
					.parseInt(skuString.substring(index + 1));
			sb.append(keyValue.get(key + "")
					+ ":" + maps.get(key).get(value) + " ");
		}
		mTextSku.setText(sb.toString());
		location_animation.setVisibility(View.GONE);
	}

	/**
	 * Pairs a goods id with its inventory id for getGoodsIdList.
	 */
	private class getGoodsId {
		private int goodsId, inventoryId;

		public int getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}

		public int getInventoryId() {
			return inventoryId;
		}

		public void setInventoryId(int inventoryId) {
			this.inventoryId = inventoryId;
		}
	}

	/**
	 * Appends to the shopSb and sb fields rather than returning values, so callers reset them
	 * first. Example: flagged goods with cart ids 5 and 9 and inventory ids 40 and 41 give "5,9,"
	 * and "40,41,". The flags come from getId, and outside edit mode only on-shelf goods with
	 * stock are included.
	 */
	public void getids() {
		List<ShopList> listshop = getShopCartByUser
				.getShoplist();
		for (int m = 0; m < listshop.size(); m++) {
			Iterator<GoodsList> it = listshop.get(m)
					.getGoodslist().iterator();
			while (it.hasNext()) {
				GoodsList gl = it.next();
				if (flag) {
					if (gl.getFlag()) {
						shopSb.append(gl.getShopcartid() + ",");
						sb.append(gl.getInventoryid() + ",");
					}
				} else {
					if (gl.getFlag() && gl.getIsflag() != 0
							&& gl.getTamount() > 0) {
						// 只要Id
						shopSb.append(gl.getShopcartid() + ",");
						sb.append(gl.getInventoryid() + ",");
					}
				}
			}
		}
	}
}
