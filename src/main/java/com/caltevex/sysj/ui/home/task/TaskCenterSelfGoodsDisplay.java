/*
 * Shows one grabbing user's profile for a task along with the goods they offered, and lets the
 * task owner turn a chosen goods into either a task order or a chat order card. onCreate reads the
 * user, task id and quantity from the Intent extras and fills the header. A goods must be recorded
 * through buyData before the chat or rob buttons do more than show a toast. Either button calls
 * getSku, whose response fills getSkuValuesList, map and keyValue and opens the spec popup; the
 * popup's lookup through getGoodsInfoBySku sets getGoodsInfoBySku and calls setdata. The buy
 * button then runs makeData and uses flag, set by whichever button opened the popup, to pick the
 * order screen or the chat screen.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetGrabTaskUser;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.Goods;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.goods.adapter.ParametersSelectAdapter;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.task.adapter.TaskCenterSelfGdAdapter;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterSelfGoodsDisplay extends BaseActivity implements View.OnClickListener {

	private TextView mTextSure;
	private TextView mTextTime;
	private TextView mTextName;
	private TextView mTextMemo;
	private TextView mTextSureDistrib;
	private TextView mTextDistance, robOk;
	private ExpandGridView taskCenterSelfGrid;
	private ImageView mImageHead;
	private LinearLayout mLayoutChat;
	private TextView mTextAge;
	/**
	 * Static reference set in onCreate and returned by getInstance, so other classes can reach the
	 * screen; it keeps pointing at the most recently created instance.
	 */
	public static TaskCenterSelfGoodsDisplay instance;
	private ImageView mSexImage;
	/**
	 * Cart-shaped payload built by makeData and passed as an extra to the order screen or the chat
	 * screen.
	 */
	public GetShopCartByUser getShopCartByUser2;
	private GetGrabTaskUser getGrabTaskUser;
	private int taskid;
	private List<Goods> goods;
	private Goods goodsItem;
	/**
	 * SKU lookup result for the goods in the open popup; null means no complete spec has been
	 * resolved yet, which blocks the add and buy buttons.
	 */
	public GetGoodsInfoBySku getGoodsInfoBySku;
	private List<GetSkuValues> getSkuValuesList; // sku商品属性(颜色，尺寸等值)
	private PopupWindow mPopupWindow;
	private ExpandListView mListView;
	private TextView mTextInventery;
	TextView mTextSku;
	private GetGoodsInfoById getGoodsInfoById;
	ProgressBar location_animation;
	/**
	 * Attribute id to (value id to value text), filled by getSku and read by setdata to turn a
	 * server sku string into readable text.
	 */
	private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
	/**
	 * Attribute id, as a decimal string, to attribute name, filled alongside map.
	 */
	private Map<String, String> keyValue = new HashMap<String, String>();
	private int taskNum;
	/**
	 * Quantity shown in the popup; it starts at the task quantity from the extras and the subtract
	 * button keeps it at 1 or more.
	 */
	private int num = 1;
	private ImageView mImageAdd, mImageSubtract;
	TextView mTextNums;
	TextView mTextName2, mTextPrice2;
	private ProgressDialog pd;
	/**
	 * True when the popup was opened by the rob button, false when opened by the chat button;
	 * sure_buy reads it to choose ShopCartOrderMake or ChatActivity.
	 */
	private boolean flag = false;
	private ChatOrderCardData chatOrderCardData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_center_self_center);
		// If the extras are missing or lack "getGrabTaskUser", this line or getGoods() below fails
		// with a NullPointerException.
		getGrabTaskUser = (GetGrabTaskUser) this.getIntent().getExtras().getParcelable("getGrabTaskUser");
		taskid = this.getIntent().getExtras().getInt("taskid");
		taskNum = this.getIntent().getExtras().getInt("taskNum");
		LogTool.i("tasknum" + taskNum);
		// The quantity starts at the task's count rather than 1, so the popup first opens with
		// that number.
		num = taskNum;
		goods = getGrabTaskUser.getGoods();
		instance = this;
		initTitle();
		setBaseTitle("详情");
		setHideMenu();
		// Views must be bound before initData writes into them.
		intentView();
		initData();
	}

	private void intentView() {
		mSexImage = (ImageView) findViewById(R.id.task_sexs);
		mLayoutChat = (LinearLayout) findViewById(R.id.layout_task_chat);
		mLayoutChat.setOnClickListener(this);
		mImageHead = (ImageView) findViewById(R.id.img_grabuser_head);
		mImageHead.setOnClickListener(this);
		mTextName = (TextView) findViewById(R.id.txt_grabuser_name);
		mTextTime = (TextView) findViewById(R.id.txt_grabuser_time);
		mTextMemo = (TextView) findViewById(R.id.txt_grabuser_memo);
		mTextAge = (TextView) findViewById(R.id.task_ages);
		mTextDistance = (TextView) findViewById(R.id.txt_grabuser_distance);
		robOk = (TextView) findViewById(R.id.self_go_rob);
		taskCenterSelfGrid = (ExpandGridView) findViewById(R.id.grid_grabuser);
		robOk.setOnClickListener(this);

	}

	private void initData() {
		// Sex code 2 shows the female icon, 0 hides the icon, and any other value shows the male
		// icon.
		if (getGrabTaskUser.getSex() == 2) {
			mSexImage.setBackgroundResource(R.drawable.main_pink_background);
			mSexImage.setImageResource(R.drawable.woman);
		} else if (getGrabTaskUser.getSex() == 0) {
			mSexImage.setVisibility(View.GONE);
		} else {
			mSexImage.setBackgroundResource(R.drawable.main_blue_background);
			mSexImage.setImageResource(R.drawable.man);
		}

		int juli = getGrabTaskUser.getDistance();
		// Distance is in meters: below 1000 it shows meters, otherwise kilometers as a double,
		// e.g. 1500 shows "1.5公里" and 2000 shows "2.0公里".
		if (juli < 1000) {
			mTextDistance.setText(juli + "米  ");
		} else {
			mTextDistance.setText(juli / 1000.0 + "公里  ");
		}
		if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
			App.getInstance().getImageLoader().displayImage(getGrabTaskUser.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
		}
		mTextAge.setText(DateFormat.getAge(getGrabTaskUser.getBirthday()) + "");
		mTextMemo.setText(getGrabTaskUser.getMemo());
		// Milliseconds elapsed since the grab time, formatted for display by
		// DateFormat.formatDuring.
		long time = System.currentTimeMillis()
				- getGrabTaskUser.getGradtasktime();

		mTextTime.setText(DateFormat.formatDuring(time));
		mTextName.setText(getGrabTaskUser.getNickname());
		// The rob button starts disabled; the grid adapter receives this button reference along
		// with the goods list.
		robOk.setEnabled(false);
		taskCenterSelfGrid.setAdapter(new TaskCenterSelfGdAdapter(TaskCenterSelfGoodsDisplay.this, robOk, goods));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_shopcart_subtract:
			// Subtract never takes the quantity below 1.
			if (num > 1) {
				num--;
			} else {
				num = 1;
			}
			mTextNums.setText(num + "");
			break;
		case R.id.img_shopcart_add:
			if (getGoodsInfoBySku == null) {
				ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择属性");
				return;
			}
			// Add stops at the SKU's stock amount, e.g. with tamount 3 the quantity goes 1, 2, 3
			// and the next tap only shows the stock toast.
			if (num >= getGoodsInfoBySku.getTamount()) {
				ToastUtils.makeText(this, "库存已不足");
			} else {
				num++;
			}

			mTextNums.setText(num + "");
			break;
		case R.id.sure_buy:
			if (getGoodsInfoBySku == null) {
				ToastUtils.makeText(this, "请选择完整的商品规格");
				break;
			}
			// Reaching this point needs a popup, which only opens after a goods was chosen, and
			// the SKU check just above, so makeData has both goodsItem and getGoodsInfoBySku.
			makeData();
			// When flag is true, the task order screen opens with the payload; otherwise the order
			// card is sent to the user's chat account first and then the chat opens.
			if (flag) {
				startActivity(new Intent(TaskCenterSelfGoodsDisplay.this, ShopCartOrderMake.class)
						.putExtra("istask", true)
						.putExtra("taskid", taskid)
						.putExtra("ruserid", getGrabTaskUser.getUserid())
						.putExtra("list", getShopCartByUser2));
				// getSku clears this again before the next popup, on the chat path too.
				getGoodsInfoBySku = null;
			} else {
				App.getInstance().sendText(getGrabTaskUser.getHxaccount(), "订单消息", 2, chatOrderCardData);
				startActivity(new Intent(TaskCenterSelfGoodsDisplay.this, ChatActivity.class).putExtra("userId", getGrabTaskUser.getHxaccount()).putExtra("goodsdata", getShopCartByUser2));
			}
			// Dismissing runs the popup's dismiss listener, which restores the window alpha.
			mPopupWindow.dismiss();
			break;
		case R.id.img_grabuser_head:
			startActivity(new Intent(TaskCenterSelfGoodsDisplay.this, PeopleDetailsActivity.class).putExtra("userid", getGrabTaskUser.getUserid()).putExtra("isHaveShop", 2));
			break;
		case R.id.layout_task_chat:
			// Chat works only when the "ISHXLN" preference is true; otherwise it shows the
			// maintenance toast and calls LoginActivity.loginHx().
			if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
				if (getGrabTaskUser != null) {
					if (goodsItem == null) {
						ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择一件商品");
						return;
					}
					LogTool.i("不为空");
					// flag is cleared before the request, so the popup opened by this lookup ends
					// in the chat branch of sure_buy.
					flag = false;
					getSku();
				}
			} else {
				ToastUtils.makeText(this, "通讯系统维护中");
				LoginActivity.loginHx();
			}
			break;
		case R.id.self_go_rob:
			if (goodsItem == null) {
				ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择商品");
				return;
			}
			// getSku only posts the request and builds the popup in its response callback, which
			// runs on the main thread after this handler returns, so flag is already true by the
			// time buy can be pressed.
			getSku();
			flag = true;
			break;
		}
	}

	public void makeData() {
		// A fresh payload is built on each call; it holds one shop with one goods line describing
		// the chosen goods, spec and quantity.
		getShopCartByUser2 = new GetShopCartByUser();
		getShopCartByUser2.setNickname(getGrabTaskUser.getNickname());
		getShopCartByUser2.setHxaccount(getGrabTaskUser.getHxaccount());
		getShopCartByUser2.setAppmyshopid(getGrabTaskUser.getAppgrabtasksid());
		// An empty reward setting becomes 0; a non-numeric one makes parseInt throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(getGrabTaskUser.getMoneyrewardset())) {
			getShopCartByUser2.setMoneyrewardset(Integer.parseInt(getGrabTaskUser.getMoneyrewardset()));
		} else {
			getShopCartByUser2.setMoneyrewardset(0);
		}
		getShopCartByUser2.setName(getGrabTaskUser.getName());
		getShopCartByUser2.setAddress(getGrabTaskUser.getAddress());
		// Phone, the literal ",true," and the task id are joined into one string, e.g. tel "T" and
		// taskid 45 give "T,true,45".
		getShopCartByUser2.setTel(getGrabTaskUser.getTel() + ",true,"
				+ taskid);
		getShopCartByUser2.setHeadimg(getGrabTaskUser.getHeadimg());

		List<ShopList> shopLists = new ArrayList<ShopList>();
		ShopList lis = new ShopList();
		lis.setAddress(goodsItem.getAddress());
		lis.setLogo(goodsItem.getLogo());
		lis.setShopid(goodsItem.getShopid());
		lis.setName(goodsItem.getShopname());
		List<GoodsList> goodsLists = new ArrayList<GoodsList>();
		GoodsList lig = new GoodsList();
		lig.setGoodsnum(num);
		lig.setName(goodsItem.getName());
		if (getGoodsInfoBySku != null) {
			lig.setImg(getGoodsInfoBySku.getImg());
			if (!TextUtils.isEmpty(goodsItem.getImg())) {
				lig.setGoodsimage(goodsItem.getImg());
			}
			// The spec text comes from the popup label that setdata fills; for goods without
			// attributes the label stays empty and the sku is "".
			if(!TextUtils.isEmpty(mTextSku.getText().toString())){
			lig.setSku(mTextSku.getText().toString());
			}else{
				lig.setSku("");
			}
			lig.setRealmoney(getGoodsInfoBySku.getRealmoney());
			lig.setInventoryid(getGoodsInfoBySku.getInventoryid());
			lig.setPrice(getGoodsInfoBySku.getPrice() + "");
		} else {
			lig.setPrice(getGoodsInfoById.getPrice());
		}
		lig.setGoodsid(goodsItem.getId());
		goodsLists.add(lig);
		lis.setGoodslist(goodsLists);
		shopLists.add(lis);
		getShopCartByUser2.setShoplist(shopLists);
		// The chat card copies fields from the goods line just built, so it carries the SKU image,
		// inventory id and spec text; its type is always 0 here.
		chatOrderCardData = new ChatOrderCardData();
		chatOrderCardData.setImg(lig.getImg());
		chatOrderCardData.setName(lig.getName());
		chatOrderCardData.setGoodsid(lig.getGoodsid());
		chatOrderCardData.setInventoryid(lig.getInventoryid());
		chatOrderCardData.setType(0);
		chatOrderCardData.setSkuValues(lig.getSku());
	}

	/**
	 * Returns the most recently created instance, or null before any onCreate has run.
	 */
	public static TaskCenterSelfGoodsDisplay getInstance() {
		return instance;
	}

	/**
	 * Records the goods that the chat and rob buttons act on; until it is called both buttons only
	 * show a toast.
	 */
	public void buyData(Goods g) {
		goodsItem = g;

	}

	private void getSku() {
		// Each popup starts with no SKU, so add and buy wait for this goods' own SKU lookup.
		getGoodsInfoBySku = null;
		// The dialog is cancelable, but cancelling does not stop the request; the callback still
		// runs, dismisses it and may still open the popup.
		pd = new ProgressDialog(TaskCenterSelfGoodsDisplay.this);
		pd.setMessage("正在加载...");
		pd.setCancelable(true);
		pd.show();
		RequestParams requestParams = new RequestParams();
		// Only the goods id is sent; the response lists that goods' attributes and their values.
		requestParams.put("goodsid", goodsItem.getId() + "");
		Http.post(TaskCenterSelfGoodsDisplay.this, Urls.GET_SKU_BYGOODSID,
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取SKU-->" + result);
						StateParser stateParser = new StateParser();
						GetSkuValuesDao getSkuValuesDao = new GetSkuValuesDao();
						try {
							// Status codes: 100 is success, 120 calls App.getKey() without
							// repeating the request, 101 shows the server's error text, and any
							// other shows a generic error; each path dismisses the progress
							// dialog.
							Integer code = stateParser.parseJSON(result);
							if (code == 100) {
								JSONObject jsonObject = new JSONObject(result);
								String skuValue = jsonObject.getString("data");
								// When data is empty, getSkuValuesList is reset to null, so the
								// goods is treated as having no attributes.
								getSkuValuesList = null;
								if (!TextUtils.isEmpty(skuValue)) {
									// Each entry's key is "attributeId=name" and each value is
									// "valueId=text"; e.g. key "3=Color" with values "7=Red" and
									// "8=Blue" adds map {3:{7:"Red",8:"Blue"}} and keyValue
									// {"3":"Color"}. map and keyValue are not cleared, so ids from
									// earlier goods remain and equal ids are overwritten.
									getSkuValuesList = getSkuValuesDao.parseJSON(result);
									if (getSkuValuesList.size() > 0) {
										if (getSkuValuesList != null) {
											for (int i = 0; i < getSkuValuesList.size(); i++) {
												GetSkuValues getSkuValues = getSkuValuesList.get(i);
												if (getSkuValues != null) {
													// 属性名
													int keyIndex = getSkuValues.getKey().indexOf("=");
													Map<Integer, String> m = new HashMap<Integer, String>();
													for (int j = 0; j < getSkuValues.getValues().size(); j++) {
														// 属性值
														int index = getSkuValues.getValues().get(j).indexOf("=");
														m.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, index)), getSkuValues.getValues().get(j).substring(index + 1));
														// keyValue is keyed by the attribute id, so each
														// attribute keeps its own name.
														keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyIndex))), getSkuValues.getKey().substring(keyIndex + 1));
													}
													// An attribute with an empty value list still gets a
													// map entry, but no name in keyValue, since keyValue
													// is written inside the value loop.
													map.put(Integer.parseInt(getSkuValues.getKey().substring(0,
															keyIndex)), m);
												}
											}
										}
									}
								}
								// The popup is shown before the progress dialog is dismissed, and
								// showBuyDialog reads getSkuValuesList as set just above.
								showBuyDialog(pd);
								pd.dismiss();
							} else if (code == 120) {
								App.getInstance().getKey();
								pd.dismiss();
							} else if (code == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, errorParser.parseJSON(result));
								pd.dismiss();
							} else {
								ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
								pd.dismiss();
							}
						} catch (JSONException e) {
							// A malformed response only dismisses the dialog; no popup and no
							// toast appear.
							e.printStackTrace();
							pd.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
						pd.dismiss();
					}
				});

	}

	// 商品规格
	private void showBuyDialog(ProgressDialog pd2) {
		// Dims the activity while the popup is open; the dismiss listener set below puts alpha
		// back to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.goods_details_popup_menu, null);
		mImageAdd = (ImageView) view.findViewById(R.id.img_shopcart_add);
		mImageSubtract = (ImageView) view.findViewById(R.id.img_shopcart_subtract);
		mImageAdd.setOnClickListener(this);
		mImageSubtract.setOnClickListener(this);
		mTextNums = (TextView) view.findViewById(R.id.txt_shopcart_num);
		// The popup opens with the current quantity, which carries over between popups because num
		// is not reset.
		mTextNums.setText(num + "");
		location_animation = (ProgressBar) view.findViewById(R.id.location_animations);
		// mImageHead is reassigned to the popup's image, so setdata later loads SKU images into
		// the popup rather than the profile header.
		mImageHead = (ImageView) view.findViewById(R.id.goods_popup_image);
		if (!TextUtils.isEmpty(goodsItem.getImg())) {
			App.getInstance().getImageLoader().displayImage(goodsItem.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
		}

		mTextName2 = (TextView) view.findViewById(R.id.goods_popup_name);
		mTextName2.setText(goodsItem.getName());
		mTextPrice2 = (TextView) view.findViewById(R.id.goods_popup_price);
		mTextPrice2.setText("¥" + goodsItem.getPrice());

		mTextInventery = (TextView) view.findViewById(R.id.goods_popup_intentery);
		mTextSku = (TextView) view.findViewById(R.id.goods_popup_hint);

		IImageView mImageClose = (IImageView) view.findViewById(R.id.popu_close);
		mListView = (ExpandListView) view.findViewById(R.id.lv_goods_popup);
		ScrollView mScrollView = (ScrollView) view.findViewById(R.id.popup_scroll);
		mTextSure = (TextView) view.findViewById(R.id.sure_buy);
		mTextSure.setOnClickListener(this);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.goods_num_edit);
		linearLayout.setVisibility(View.VISIBLE);

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Half-screen height when the goods has no attributes, two thirds when the attribute list
		// must fit.
		if (getSkuValuesList == null) {
			mPopupWindow.setHeight(App.screenH / 2);
		} else {
			mPopupWindow.setHeight(App.screenH * 2 / 3);
			mTextSku.setHint("请选择规格");
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		// The rob button supplies the window to attach to; Gravity.BOTTOM places the popup at the
		// screen's bottom edge.
		mPopupWindow.showAtLocation(robOk, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		TextView mNoSku = (TextView) view.findViewById(R.id.txt_nosku);
		// Without attributes the SKU is requested at once with an empty sku string and the no-spec
		// label is shown; with attributes the list adapter shows the choices and no lookup starts
		// here.
		if (getSkuValuesList == null) {
			getGoodsInfoBySku("");
			mNoSku.setVisibility(View.VISIBLE);
		} else {
			mListView.setAdapter(new ParametersSelectAdapter(TaskCenterSelfGoodsDisplay.this, getSkuValuesList, false, true));
		}
		mScrollView.smoothScrollTo(0, 0);
		mImageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	// 根据sku值获取商品信息
	public void getGoodsInfoBySku(String sku) {
		// The spinner belongs to the popup, so this must run only after showBuyDialog has bound
		// its views; every response path hides it again, through setdata on success.
		location_animation.setVisibility(View.VISIBLE);
		RequestParams requestParams = new RequestParams();
		LogTool.i("goodsid" + goodsItem.getId());
		LogTool.i("sku" + sku);
		// The goods id comes from goodsItem, so the lookup refers to the goods the popup was
		// opened for.
		requestParams.put("goodsid", goodsItem.getId() + "");
		requestParams.put("sku", sku);

		Http.post(TaskCenterSelfGoodsDisplay.this, Urls.GET_GOODSINFO_BYSKU, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String result = new String(responseBody);
				LogTool.i("获取SKU-->" + result);
				StateParser stateParser = new StateParser();
				GetGoodsInfoBySkuDao getGoodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
				try {
					Integer code = stateParser.parseJSON(result);
					if (code == 100) {

						// A success code with no parsed item leaves getGoodsInfoBySku null, which
						// keeps add and buy blocked, and shows the no-goods toast.
						getGoodsInfoBySku = getGoodsInfoBySkuDao.parseJSON(result);
						if (getGoodsInfoBySku != null) {
							setdata();
						} else {
							ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "此属性暂无商品");
							location_animation.setVisibility(View.GONE);
						}
					} else if (code == 120) {
						App.getInstance().getKey();
						location_animation.setVisibility(View.GONE);
					} else if (code == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, errorParser.parseJSON(result));
						location_animation.setVisibility(View.GONE);
					} else {
						ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
						location_animation.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					location_animation.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
				location_animation.setVisibility(View.GONE);
			}
		});
	}

	public void setdata() {
		mTextInventery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
		// Zero or negative stock disables and grays the buy button; any positive stock enables it
		// again, so picking another spec can restore it.
		if (getGoodsInfoBySku.getTamount() <= 0) {
			ToastUtils.makeText(this, "库存不足");
			mTextSure.setEnabled(false);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
		} else {
			mTextSure.setEnabled(true);
			mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
		}
		// The SKU's own image takes priority; the goods image is used only if the SKU has none,
		// and if neither exists the current image stays.
		if (!TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
			App.getInstance().getImageLoader()
					.displayImage(getGoodsInfoBySku.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
		} else if (!TextUtils.isEmpty(goodsItem.getImg())) {
			App.getInstance().getImageLoader()
					.displayImage(goodsItem.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
		}
		mTextPrice2.setText("¥" + getGoodsInfoBySku.getPrice());

		// 设置选择属性
		if (getSkuValuesList != null) {
			// The server sku is a comma-separated list of "attributeId=valueId" pairs, turned into
			// "name:value " text through map and keyValue. For example, sku "3=7" with map
			// {3:{7:"Red"}} and keyValue {"3":"Color"} gives "Color:Red ". Every id must already
			// be in map, or map.get(k) returns null and this throws.
			String[] key = getGoodsInfoBySku.getSku().split(",");
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < key.length; i++) {
				String string = key[i];
				int index = string.indexOf("=");
				int k = Integer.parseInt(string.substring(0, index));
				int v = Integer.parseInt(string.substring(index + 1));
				buffer.append(keyValue.get(String.valueOf(k)) + ":" + map.get(k).get(v) + " ");
			}
			mTextSku.setText(buffer.toString());

		}
		location_animation.setVisibility(View.GONE);

	}
}
