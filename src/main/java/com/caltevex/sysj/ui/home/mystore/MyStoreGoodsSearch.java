/*
 * Runs the goods search screen for a store in one of three modes, chosen by the ruku, isCangku and
 * isShangjia Intent extras, and hosts a single FrangMentSearch fragment that shows the listing.
 * Clicks other than back do nothing until the fragment posts message 1 to handler, which arms the
 * edit toggle and sets adapterNotNull. The showFilter popups store the chosen sort, goodsStyle,
 * saleflag, goodsstatus and price range in fields and pass them to FrangMentSearch.setProxySort.
 * Batch buttons join the ids collected in mapGoodsId into one comma-separated string and post it
 * through Http. On success they patch FrangMentSearch's lists and call resetView to leave edit
 * mode. Static fields such as instance, edt and isfilterCb keep their values across instances of
 * this activity in the same process.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.FlowRadioGroup;
import com.caltevex.sysj.customview.MultiDirectionSlidingDrawer;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.PublicSearchPage;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Each listener registered in this class is the activity itself, so every button and radio group
 * in the screen and its popups is handled by onClick or onCheckedChanged.
 */
public class MyStoreGoodsSearch extends BaseActivity implements View.OnClickListener,FlowRadioGroup.OnCheckedChangeListener{

	/** 搜索关键字	 */
	private final int NAME_KEY_WORD = 1;
	public static int popLayoutWidth;
	/**
	 * Natural size of the qipao image from mystore_goods_list_item, measured once in intentView
	 * and kept static so code outside this method can read it.
	 */
	public static int mes_width;
	public static int mes_height;
	/**
	 * Edit/done toggle; its click listener is attached only when handler receives message 1, and
	 * its text switches between "编辑" and "完成" in resetView and in the popup dismiss listeners.
	 */
	public static TextView edt;
	private Button under;
	/** 筛选弹窗	 */
	private PopupWindow mPopupWindow;
	/**
	 * Root of the most recently inflated filter popup; each showFilter call replaces it.
	 */
	private View view;
	/**多项筛选界面*/
	private int[] layoutId = { R.layout.mystore_zonghe_frangment,R.layout.mystore_shaixuan_frangment };
	/** 页面fragment  */
	private Map<Integer, Fragment> fragmentMap;
	/** 多方向抽屉  */
	MultiDirectionSlidingDrawer mDrawer;
	/** 是否处于编辑状态   */
	public static boolean isfilterCb = false;
	/**
	 * Read from the "isShangjia" extra; being static, it keeps the last screen's value until the
	 * next intentView overwrites it.
	 */
	public static boolean isShangjia = false;
	private ProgressDialog pd;
	/** 综合排序layout	 */
	private LinearLayout zongheLayout;
	/** 最左边点击更改id   */
	private LinearLayout goodsFilter;
	/** 筛选弹窗的父layout  */
	private LinearLayout serchTopView;
	/** 筛选弹窗中的文本  */
	private TextView farTimeSort,nearTimeSort,mTextIsUpGoodsDown,mTextCategory,mTextIsUpGoodsCategory,
	mTextSortAll,mTextSortAll1,mTextSortFlag,mTextUpGoods,mTextDownGoods,
	mPriceLow,mPriceHigh,mSaleLow,mSaleHigh,mInventeryLow,mInventeryHigh,mTextStartMoney,mTextEndMoney;
	/** 仓库选中商品之后底部显示的批量操作按钮   */
	private Button mBtnDelelteWareHouse,mBtnAddWareHouse;
	/** 筛选中的各项排序  */
	private TextView[] mTextSort;
	/** 筛选弹窗中的业务类型  */
	private LinearLayout mLayoutBusines;
	/** 筛选弹窗箭头  */
	private ImageView zhDrp,dqDrp,filter;
	/** 动画  */
	private RotateAnimation animation;
	/** 编辑、批量操作父layout  */
	private LinearLayout ruKuBotomLayout, shangjiaLayout, serchEdtLayout,choose_layout;
	/**
	 * The rb_zt_up button of whichever filter popup was built last; showFilter() relabels it.
	 */
	private RadioButton radioButton;
	private FragmentTransaction transaction;
	/**
	 * Mode flags from the "ruku" and "isCangku" extras; they decide which bottom bar resetView
	 * toggles, which filter sections are hidden and which list a successful request updates.
	 */
	private boolean isRuku = false,isCangku = false;
	/**
	 * Shop id from the "shopid" extra, sent as "businesId" to MyStroeSelfGodsSearch and as
	 * "shopid" in the proxy shelving request.
	 */
	private int shopId;
	// 选中商品的id
	private StringBuffer sb = new StringBuffer();
	/** 筛选排序  */
	private int sort = 10;
	/**
	 * Selection map filled outside this file; only its values are read, by getMapGoodsId. Every
	 * batch branch in onClick clears it after use.
	 */
	public Map<Integer, String> mapGoodsId = new HashMap<Integer, String>();
	/** 筛选条件：商品类型、销售状态、业务状态、价格区间*/
	private String goodsStyle = "",saleflag = "",goodsstatus = "",start = "",end = "";
	/**
	 * Set in onCreate, so getInstance returns the most recently created screen, or null before the
	 * first onCreate.
	 */
	private static MyStoreGoodsSearch instance;
	/** 判断adapter是否为空  */
	private boolean adapterNotNull = false;
	/**
	 * Text of the sort option picked last. showFilter(int) compares it with each option's label to
	 * colour the current choice red.
	 */
	private String valuesSort = "";
	/**
	 * Entries 0 to 6 match sort codes 0 to 6. The two time entries are stored in valuesSort from
	 * index 7 and 8, while their sort codes are 8 and 7.
	 */
	private String[] sortValues = {"综合排序","价格最低","价格最高","销量最低","销量最高","库存量最低","库存量最高","帮销时间最近","帮销时间最远"};
	/**
	 * Constructed during activity construction without a Looper argument, so it runs on the main
	 * thread. FrangMentSearch receives it in intentView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 means the fragment's list is ready; only then do edt clicks and all
			// non-back branches of onClick become active. Any other what value is ignored.
			if(msg.what == 1){
				edt.setOnClickListener(MyStoreGoodsSearch.this);
				adapterNotNull = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_goods_serch);
		// instance must be set before intentView, because the fragment built there is given this
		// activity and may call back through getInstance.
		instance = this;
		intentView();
	}
	
	public void alert(){
		ToastUtils.makeText(this, "库存不足");
	}
	
	public static MyStoreGoodsSearch getInstance(){
		return instance;
	}

	protected void onResume() {
		super.onResume();
	}

	private void intentView() {
		mTextSortAll1 = (TextView) findViewById(R.id.txt_sort_all1);
		mTextSortFlag = (TextView) findViewById(R.id.txt_sort_all_flag);
		mTextIsUpGoodsDown = (TextView) findViewById(R.id.txt_mystore_goods_dow);
		mTextIsUpGoodsDown.setOnClickListener(this);
		mTextIsUpGoodsCategory = (TextView) findViewById(R.id.txt_myup_goods_category);
		mTextIsUpGoodsCategory.setOnClickListener(this);
		mTextCategory = (TextView) findViewById(R.id.txt_mystore_goods_category);
		mTextCategory.setOnClickListener(this);
		mTextUpGoods = (TextView) findViewById(R.id.txt_mygoods_up);
		mTextUpGoods.setOnClickListener(this);
		mTextDownGoods = (TextView) findViewById(R.id.txt_mygoods_down);
		mTextDownGoods.setOnClickListener(this);
		mBtnDelelteWareHouse  = (Button) findViewById(R.id.btn_delete_warehouse);
		mBtnDelelteWareHouse.setOnClickListener(this);
		mBtnAddWareHouse  = (Button) findViewById(R.id.btn_add_warehouse);
		mBtnAddWareHouse.setOnClickListener(this);
		// Flips a filter arrow 180 degrees about its centre in 500 ms. setFillAfter keeps it
		// flipped until a popup dismiss listener calls clearAnimation.
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		choose_layout = (LinearLayout) findViewById(R.id.choose_layout);
		/** 跳转到搜索引擎界面  */
		AutoCompleteTextView textView = (AutoCompleteTextView) this.findViewById(R.id.mystore_search);
		textView.setOnClickListener(this);
		/** 最左边点击更改id   */
		goodsFilter = (LinearLayout) this.findViewById(R.id.goods_filter);
		goodsFilter.setOnClickListener(this);
		/** 筛选弹窗的父layout  */
		serchTopView = (LinearLayout) this.findViewById(R.id.serch_top_view);
		serchTopView.setOnClickListener(this);
		/** 筛选弹窗箭头  */
		zhDrp = (ImageView) this.findViewById(R.id.iv_menu1);
		dqDrp = (ImageView) this.findViewById(R.id.iv_menu2);
		filter = (ImageView) this.findViewById(R.id.iv_menu3);
		/**
		 * 获取气泡的宽高
		 */
		View temp = LayoutInflater.from(MyStoreGoodsSearch.this).inflate(
				R.layout.mystore_goods_list_item, null);
		// An UNSPECIFIED spec with size 0 lets the detached qipao view report its natural size,
		// since it is never attached to a window.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		ImageView qipao = (ImageView) temp.findViewById(R.id.qipao);
		qipao.measure(w, h);
		mes_width = qipao.getMeasuredWidth();
		mes_height = qipao.getMeasuredHeight();		
		/** popupwindow 底部  */
		under = (Button) this.findViewById(R.id.under);
		/** 编辑、批量操作父layout  */
		LinearLayout backView = (LinearLayout) this.findViewById(R.id.mystore_serch_back);
		ruKuBotomLayout = (LinearLayout) this.findViewById(R.id.ruku_botom_layout);
		shangjiaLayout = (LinearLayout) this.findViewById(R.id.shangjia_layout);
		backView.setOnClickListener(this);
		serchEdtLayout = (LinearLayout) this.findViewById(R.id.serch_edt_layout);
		serchEdtLayout.setOnClickListener(this);
		edt = (TextView) this.findViewById(R.id.mystore_serch_edt);
		transaction = this.getSupportFragmentManager().beginTransaction();
		/** 跳转fragment  */
		fragmentMap = new HashMap<Integer, Fragment>();
		// Missing boolean extras read as false, so a caller that passes none of the three flags
		// gets the plain mode with no edit bottom bar.
		if (this.getIntent() != null) {
			isRuku = this.getIntent().getExtras().getBoolean("ruku");
			isCangku = this.getIntent().getExtras().getBoolean("isCangku");
			isShangjia = this.getIntent().getExtras().getBoolean("isShangjia");
		}
		// A missing "shopid" or "myshopid" extra reads as 0.
		shopId = this.getIntent().getExtras().getInt("shopid");
		int mystoreId = this.getIntent().getExtras().getInt("myshopid");
		// The fragment receives the mode flags, both shop ids and handler, which it uses to send
		// message 1 back.
		FrangMentSearch fm = new FrangMentSearch(isRuku,shopId,mystoreId,isCangku,handler,isShangjia,this);
		fragmentMap.put(0, fm);
		setCurrentTab(0);
		/** 综合筛选  */
		zongheLayout = (LinearLayout) this.findViewById(R.id.zonghe_layout);
		zongheLayout.setOnClickListener(this);
		/** 筛选  */
		LinearLayout mLayoutMyStore = (LinearLayout) this.findViewById(R.id.shaixuan);
		//供应商筛选隐藏
		if(isShangjia){
			mLayoutMyStore.setVisibility(View.GONE);
		}
		mLayoutMyStore.setOnClickListener(this);
		/** 区域  */
		LinearLayout mLayoutAllArea = (LinearLayout) this.findViewById(R.id.all_area);
		mLayoutAllArea.setOnClickListener(this);
	}

	private void setCurrentTab(int index) {
		// Starts a new transaction for each switch, because a FragmentTransaction can be committed
		// only once.
		transaction = this.getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		Fragment fragment = fragmentMap.get(index);
		// The fragment is added to mystore_fl_main on first show only; later calls just show it
		// again.
		if (!fragment.isAdded()) {
			transaction.add(R.id.mystore_fl_main, fragment);
		}
		transaction.show(fragment);
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		// Walks keys 0 to size-1 on the assumption that keys start at 0. The null check skips any
		// missing key; with the single entry put in intentView, only key 0 is hidden.
		int size = fragmentMap.size();
		for (int i = 0; i < size; i++) {
			if (fragmentMap.get(i) != null) {
				transaction.hide(fragmentMap.get(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back is checked before the adapterNotNull gate so it works while the list is still
		// loading. After finish() the switch still runs but matches no case.
		if (v.getId() == R.id.mystore_serch_back) {
			/** 点击返回按钮  */
			isfilterCb = false;
			finish();
		}
		if(adapterNotNull){
			switch (v.getId()) {
			case R.id.goods_filter:
					// While isfilterCb is true (edit mode) the filter, sort, area and search
					// entries ignore clicks.
					if (!isfilterCb) {
						if(isRuku){
							// Request code 20; onActivityResult answers RESULT_OK for it by
							// opening the keyword search page.
							this.startActivityForResult(new Intent(MyStoreGoodsSearch.this,
									MyStroeSelfGodsSearch.class)
									.putExtra("businesId", shopId)
									.putExtra("isStoreShop", true),
									20);
							
						}else{
							// The stored app shop id goes through Integer.parseInt, which throws
							// NumberFormatException if it is not a decimal integer.
							this.startActivityForResult(new Intent(MyStoreGoodsSearch.this,
									MyStroeSelfGodsSearch.class)
									.putExtra("myshopid", Integer.parseInt(
											PrefUtils.getInstance().getAppshopid()))
									.putExtra("serchall", false)
									.putExtra("mystore", false),
									20);
						}
					}
				break;
			case R.id.zonghe_layout:
				if (!isfilterCb) {
					try {
						/** 综合筛选  */
						showFilter(layoutId[0]);
						zhDrp.startAnimation(animation);
						mTextSortFlag.setTextColor(getResources()
								.getColor(R.color.red));
						mTextSortAll1.setTextColor(getResources().getColor(
								R.color.text_deepest_color));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.all_area:
				if (!isfilterCb) {
					try {
						/** '区域'筛选  */
						showFilter(layoutId[1]);
						dqDrp.startAnimation(animation);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.shaixuan:
				try {
					if (!isfilterCb) {
						/** 商家筛选  */
						if (App.BanBen) {
							showFilter(layoutId[1]);
						} else {
							showFilter();
						}
						filter.startAnimation(animation);
						mTextSortFlag.setTextColor(getResources().getColor(R.color.text_deepest_color));
						mTextSortAll1.setTextColor(getResources().getColor(R.color.red));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
				/** 点击编辑  */
			case R.id.mystore_serch_edt:
				resetView();
				break;
				/** 跳转到搜索引擎界面  */
			case R.id.mystore_search:
				if (!isfilterCb) {
					startActivityForResult(new Intent(MyStoreGoodsSearch.this, PublicSearchPage.class).putExtra("busines", false), NAME_KEY_WORD);
				}
				break;
				/** 底部批量操作  */
			case R.id.txt_mygoods_up:
				/** 进入卖场  */
				getMapGoodsId();
				// getMapGoodsId empties sb before gathering, so it holds only the current ids.
				if(sb.length()>0){
					// Each value ends in its own separator, so substring removes only the final
					// one. Values "12," and "34," give "12,34,", sent as "12,34". A fresh TextView
					// and GetMyWareHouse are passed, so goodsShelves' per-item updates touch only
					// these throwaway objects.
					alertGoodsShelves(sb.toString().substring(0, sb.toString().length()-1),1, new TextView(this), new GetMyWareHouse(), false);
				}else{
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				// Cleared whether or not a request was sent; the request already holds its own id
				// string.
				mapGoodsId.clear();
				break;
			case R.id.txt_mygoods_down:
				/** 从卖场下架  */
				getMapGoodsId();
				// Same as the shelve branch, with saleflag 0.
				if (sb.length() > 0) {
					alertGoodsShelves(sb.toString().substring(0, sb.toString().length()-1),0,new TextView(this),new GetMyWareHouse(),false);
				} else {
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.txt_mystore_goods_category:
				/**  自己、供应商商品设置分类 */
				getMapGoodsId();
				if(sb.length() > 0){
					// Unlike the shelve branches, the id string is passed with its trailing
					// separator still attached.
					this.startActivity(
							new Intent(MyStoreGoodsSearch.this, MyStroeSelfGodsSearch.class)
							.putExtra("myshopid", Integer.parseInt(
									PrefUtils.getInstance().getAppshopid()))
									.putExtra("goodsid", sb.toString())
									.putExtra("flag", true)
									.putExtra("mystore", true));
				}else{
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
				/** 我的店铺商品下架  */
			case R.id.txt_mystore_goods_dow:
				getMapGoodsId();
				if(sb.length() > 0){
					// This branch builds the request itself instead of using alertGoodsShelves. It
					// passes sb unchanged, trailing separator included, as both the "goodsid"
					// parameter and the id list that goodsShelves splits.
					pd = new ProgressDialog(this);
					pd.setMessage("请稍等...");
					pd.setCancelable(true);
					pd.show();
					RequestParams params = new RequestParams();
					params.put("myshopid",
							"" + PrefUtils.getInstance().getAppshopid());
					params.put("saleflag", "0");
					params.put("goodsid", sb.toString());
					goodsShelves(params,sb.toString(),0,new TextView(this),new GetMyWareHouse(),false);
				}else{
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
				/** 自己、供应商商品设置分类  */
			case R.id.txt_myup_goods_category:
				getMapGoodsId();
				if(sb.length() > 0){
					this.startActivity(
							new Intent(MyStoreGoodsSearch.this, MyStroeSelfGodsSearch.class)
							.putExtra("myshopid", Integer.parseInt(
									PrefUtils.getInstance().getAppshopid()))
									.putExtra("goodsid", sb.toString())
									.putExtra("flag", true)
									.putExtra("mystore", true));
				}else{
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
				/** 商家入库商品直接加入代理商产品  */
			case R.id.btn_add_warehouse:
				getMapGoodsId();
				if(sb.length() > 0){
					// Ids are sent with the shopId of this screen; on success proxyGoodsShelves
					// sets saleflag 1 on matching proxy list entries.
					alertProxyGoodsShelves(sb.toString().substring(0, sb.toString().length()-1));
				}else{
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
				/** 仓库商品出库  */
			case R.id.btn_delete_warehouse:
				getMapGoodsId();
				if(sb.length() > 0){
					// Passing isProxy true makes goodsShelves update saleflag in the proxy list
					// rather than remove entries from the warehouse list, unless isCangku is set.
					alertGoodsShelves(sb.toString().substring(0, sb.toString().length()-1),0,new TextView(this),new GetMyWareHouse(),true);
				}else{
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
				/** 排序筛选  */
			case R.id.txt_sort_all:
				// Each sort option sets a code checked after the switch, the label in
				// mTextSortFlag and valuesSort for highlighting; sort 0 is sent as an empty sort.
				sort = 0;
				mTextSortFlag.setText("综合排序");
				valuesSort = sortValues[0];
				break;
			case R.id.txt_price_low:
				sort = 1;
				mTextSortFlag.setText("价格最低");
				valuesSort = sortValues[1];
				break;
			case R.id.txt_price_high:
				sort = 2;
				mTextSortFlag.setText("价格最高");
				valuesSort = sortValues[2];
				break;
			case R.id.txt_sale_low:
				sort = 3;
				mTextSortFlag.setText("销量最低");
				valuesSort = sortValues[3];
				break;
			case R.id.txt_sale_high:
				sort = 4;
				mTextSortFlag.setText("销量最高");
				valuesSort = sortValues[4];
				break;
			case R.id.txt_inventory_low:
				sort = 5;
				mTextSortFlag.setText("库存量最低");
				valuesSort = sortValues[5];
				break;
			case R.id.txt_inventory_high:
				sort = 6;
				mTextSortFlag.setText("库存量最高");
				valuesSort = sortValues[6];
				break;
			case R.id.zh_layout_time_type1:
				// Near time is code 8 and far time is code 7. The label shown depends on the mode:
				// ruku, then not isCangku, then isCangku.
				sort = 8;
				if(isRuku){
					mTextSortFlag.setText("商家上架时间最近");
				}else if(!isCangku){
					mTextSortFlag.setText("商家进入卖场时间最近");
				}else{
					mTextSortFlag.setText("帮销时间最近");
				}
				valuesSort = sortValues[7];
				break;
			case R.id.zh_layout_time_type2:
				sort = 7;
				if(isRuku){
					mTextSortFlag.setText("商家上架时间最远");
				}else if(!isCangku){
					mTextSortFlag.setText("商家进入卖场时间最远");
				}else{
					mTextSortFlag.setText("帮销时间最远");
				}
				valuesSort = sortValues[8];
				break;
			// dismiss runs first, so the dismiss listener leaves edit mode and nulls mPopupWindow
			// before the filter is sent. Empty price fields become "" and others are trimmed.
			case R.id.btn_sort_ok:
				/** 设置价格区间  */
				mPopupWindow.dismiss();
				String start_str = mTextStartMoney.getText().toString();
				String end_str = mTextEndMoney.getText().toString();
				if (TextUtils.isEmpty(start_str)) {
					start = "";
				} else {
					start = start_str.trim();
				}
				if (TextUtils.isEmpty(end_str)) {
					end = "";
				} else {
					end = end_str.trim();
				}
				// In ruku mode only goodsstatus and the price range are sent, in the third and
				// fourth positions. The other modes send the range in the seventh and eighth
				// positions, along with goodsStyle and saleflag.
				if(isRuku){
					FrangMentSearch.getinstance().setProxySort(goodsstatus,"",start,end
							,"","","",
							"","",
							"",1);
				}else{
					// goodsstatus "3" hides the up, down and category buttons; "2" hides up and
					// down but keeps category; any other value shows all three.
					if(goodsstatus.equals("3")){
						mTextUpGoods.setVisibility(View.GONE);
						mTextDownGoods.setVisibility(View.GONE);
						mTextCategory.setVisibility(View.GONE);
					}else if(goodsstatus.equals("2")){
						mTextUpGoods.setVisibility(View.GONE);
						mTextDownGoods.setVisibility(View.GONE);
						mTextCategory.setVisibility(View.VISIBLE);
					}else{
						mTextUpGoods.setVisibility(View.VISIBLE);
						mTextDownGoods.setVisibility(View.VISIBLE);
						mTextCategory.setVisibility(View.VISIBLE);
					}
					FrangMentSearch.getinstance().setProxySort(goodsstatus,"",
							"",
							"",
							"",
							"",
							start,
							end,
							goodsStyle, //商品分类
							saleflag,//销售状态
							1);
				}
				break;

			default:
				break;
			}
			// 10 means no sort option was tapped in this click; only the nine sort cases change
			// it, and they all live in the open popup. Example: tapping txt_price_high sets sort
			// 2, which is sent as "2".
			if(sort!=10){
				/** 设置分类筛选  */
				if(sort==0){
					mPopupWindow.dismiss();
					FrangMentSearch.getinstance().setProxySort(goodsstatus,"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							1);
				}else{
					mPopupWindow.dismiss();
					FrangMentSearch.getinstance().setProxySort(goodsstatus,""+ sort,
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							"",
							1);
				}
			}
			// Restores the sentinel so the next click does not resend the same sort.
			sort = 10;
		}
	}
	/**
	 * 回复到初始化界面
	 */
	public void resetView() {
		// Starts with an empty selection map whichever way the edit state goes. Each mode flag that
		// is set toggles isfilterCb and its own bottom bar, showing "完成" while editing and "编辑"
		// otherwise.
		mapGoodsId.clear();
		// The three blocks run in order on the same static isfilterCb, so each later block sees
		// the value left by the one before it.
		if (isRuku) {
			if (!isfilterCb) {
				isfilterCb = true;
				edt.setText("完成");
				ruKuBotomLayout.setVisibility(View.VISIBLE);
			} else {
				isfilterCb = false;
				edt.setText("编辑");
				ruKuBotomLayout.setVisibility(View.GONE);
			}
		}
		if (isCangku) {
			if (!isfilterCb) {
				isfilterCb = true;
				edt.setText("完成");
				serchEdtLayout.setVisibility(View.VISIBLE);
			} else {
				isfilterCb = false;
				edt.setText("编辑");
				serchEdtLayout.setVisibility(View.GONE);
			}
		}
		if (isShangjia) {
			if (!isfilterCb) {
				isfilterCb = true;
				edt.setText("完成");
				shangjiaLayout.setVisibility(View.VISIBLE);
			} else {
				isfilterCb = false;
				edt.setText("编辑");
				shangjiaLayout.setVisibility(View.GONE);
			}
		}
		// Clears the adapter's own selection and redraws, so the list's checks match the emptied
		// mapGoodsId. This is also how the lists patched by the request handlers get redrawn.
		if(FrangMentSearch.getinstance().adapter!=null){
			FrangMentSearch.getinstance().adapter.clearMap();
			FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends every non-empty value of mapGoodsId to sb in HashMap order and adds no separator, so
	 * each value carries its own. sb is emptied first. Callers clear mapGoodsId afterwards.
	 */
	public void getMapGoodsId(){
		sb.setLength(0);
		Iterator iter = mapGoodsId.values().iterator(); 
		while (iter.hasNext()) {
			String goodsName= (String) iter.next();
			// null and "" values are both skipped. Example: values "12," and "" leave sb as "12,".
			if(!TextUtils.isEmpty(goodsName)){
				sb.append(goodsName);
			}
		}
	}

	/**
	 *  '区域'筛选  
	 */
	private void showFilter() throws Exception {
		/** 区域筛选	 */
		view = LayoutInflater.from(this).inflate(layoutId[1], null);
		// The drawer inside the popup; animateOpen at the end slides it in after the popup is
		// shown.
		mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
		radioButton = (RadioButton) view.findViewById(R.id.rb_zt_up);
		mLayoutBusines = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout_busines);
		// In ruku mode the type and business sections are hidden, the header reads "价格区间" and only
		// the price range and confirm button are wired.
		if(isRuku){
			/** 商品类型	 */
			LinearLayout mLayoutGodsType = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout);
			mLayoutBusines.setVisibility(View.GONE);
			/**  商品类型、业务类型不需要显示  */
			mLayoutGodsType.setVisibility(View.GONE);
			LinearLayout mFilterType = (LinearLayout) view.findViewById(R.id.filter_gods_type);
			mFilterType.setVisibility(View.GONE);
			TextView mTextView = (TextView) view.findViewById(R.id.filter_txt);
			mTextView.setText("价格区间");
			mTextStartMoney = (TextView) view.findViewById(R.id.txt_sort_money_start);
			mTextEndMoney = (TextView) view.findViewById(R.id.txt_sort_money_end);
			Button mBurron = (Button) view.findViewById(R.id.btn_sort_ok);
			mBurron.setOnClickListener(this);
		}else if(isShangjia){
			/** 去除距离筛选  */
			LinearLayout mLineDistance = (LinearLayout) view.findViewById(R.id.layout_filter_distance);
			mLineDistance.setVisibility(View.GONE);
			/** 剔除商品分类  */
			LinearLayout mLayoutGoodsType = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout);
			mLayoutGoodsType.setVisibility(View.GONE);
			LinearLayout mLayoutGoodsTypeBusines = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout_busines);
			mLayoutGoodsTypeBusines.setVisibility(View.GONE);
		}
		// The listeners are attached before the stored values are re-checked, so each check call
		// runs onCheckedChanged and writes back the value it was restored from.
		if (isCangku || isShangjia) {
			/** 去除距离筛选  */
			LinearLayout mLineDistance = (LinearLayout) view.findViewById(R.id.layout_filter_distance);
			mLineDistance.setVisibility(View.GONE);
			mTextStartMoney = (TextView) view.findViewById(R.id.txt_sort_money_start);
			mTextEndMoney = (TextView) view.findViewById(R.id.txt_sort_money_end);
			Button mBurron = (Button) view.findViewById(R.id.btn_sort_ok);
			mBurron.setOnClickListener(this);
			FlowRadioGroup mFlowRadioGroup1 = (FlowRadioGroup) view.findViewById(R.id.group_sort1);
			FlowRadioGroup mFlowRadioGroup2 = (FlowRadioGroup) view.findViewById(R.id.group_sort2);
			FlowRadioGroup mFlowRadioGroup3 = (FlowRadioGroup) view.findViewById(R.id.group_sort3);
			/** 各项监听  */
			mFlowRadioGroup1.setOnCheckedChangeListener(this);
			mFlowRadioGroup2.setOnCheckedChangeListener(this);
			mFlowRadioGroup3.setOnCheckedChangeListener(this);
			if(TextUtils.isEmpty(goodsStyle)){
				mFlowRadioGroup1.check(R.id.rb_leixing_all);
			}else if(goodsStyle.equals("1")){
				mFlowRadioGroup1.check(R.id.rb_leixing_run);
			}else if(goodsStyle.equals("2")){
				mFlowRadioGroup1.check(R.id.rb_leixing_fuwu);
			}
			if(TextUtils.isEmpty(saleflag)){
				mFlowRadioGroup2.check(R.id.rb_zt_all);
			}else if(saleflag.equals(App.BanBen ? "0" : "2")){
				mFlowRadioGroup2.check(R.id.rb_zt_down);
			}else if(saleflag.equals(App.BanBen ? "1" : "0")){
				mFlowRadioGroup2.check(R.id.rb_zt_up);
			}
			// "" selects rb_nomall, "2" selects rb_up_busines, and any other value selects
			// rb_delete_busines.
			if(goodsstatus.equals("")){
				mFlowRadioGroup3.check(R.id.rb_nomall);
			}else if(goodsstatus.equals("2")){
				mFlowRadioGroup3.check(R.id.rb_up_busines);
			}else{
				mFlowRadioGroup3.check(R.id.rb_delete_busines);
			}
		}
		// Full-screen and focusable, with outside touches allowed. The activity window alpha drops
		// to 0.9 while the popup shows, and the dismiss listener restores it to 1.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.9f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);  //设置popwindow外部可点击
		int hei = this.getWindow().getDecorView().getHeight();
		int pHei = mPopupWindow.getHeight();
		// 在under下方弹出popWindow
		this.mPopupWindow.showAsDropDown(under);
		this.mPopupWindow.update();
		/**
		 * PopWindow消失监听
		 */
		this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				isfilterCb = false;
				edt.setText("编辑");
				shangjiaLayout.setVisibility(View.GONE);
				serchEdtLayout.setVisibility(View.GONE);
				ruKuBotomLayout.setVisibility(View.GONE);
				mPopupWindow = null;
				zhDrp.clearAnimation();
				dqDrp.clearAnimation();
				filter.clearAnimation();
			}
		});
		// Runs after the mode-specific setup, so this relabel and the hidden business section
		// apply in every mode.
		radioButton.setText("已删除");
		mLayoutBusines.setVisibility(View.GONE);
		mDrawer.animateOpen();
	}
	/**
	 * @param i 筛选窗口的布局id
	 * @descrip 'dialog'筛选窗口
	 */
	private void showFilter(int i) throws Exception {
		// i must be layoutId[0] (sort list) or layoutId[1] (filter form); other layouts get only
		// the shared popup setup.
		view = LayoutInflater.from(this).inflate(i, null);
		mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
		if (i == layoutId[0]) {
			/** 综合筛选  */
			mTextSortAll = (TextView) view.findViewById(R.id.txt_sort_all);
			nearTimeSort = (TextView) view.findViewById(R.id.zh_layout_time_type1);
			farTimeSort = (TextView) view.findViewById(R.id.zh_layout_time_type2);
			mPriceLow = (TextView) view.findViewById(R.id.txt_price_low);
			mPriceHigh = (TextView) view.findViewById(R.id.txt_price_high);
			mSaleLow = (TextView) view.findViewById(R.id.txt_sale_low);
			mSaleHigh = (TextView) view.findViewById(R.id.txt_sale_high);
			mInventeryLow = (TextView) view.findViewById(R.id.txt_inventory_low);
			mInventeryHigh = (TextView) view.findViewById(R.id.txt_inventory_high);
			// Collects the nine sort options so exactly one can be coloured red: the one whose
			// current text equals valuesSort. If none match, all stay dark.
			mTextSort = new TextView[9];
			mTextSort[0] = mTextSortAll;
			mTextSort[1] = nearTimeSort;
			mTextSort[2] = farTimeSort;
			mTextSort[3] = mPriceLow;
			mTextSort[4] = mPriceHigh;
			mTextSort[5] = mSaleLow;
			mTextSort[6] = mSaleHigh;
			mTextSort[7] = mInventeryLow;
			mTextSort[8] = mInventeryHigh;
			for (int j = 0; j < mTextSort.length; j++) {
				if (valuesSort.equals(mTextSort[j].getText().toString())) {
					mTextSort[j].setTextColor(getResources().getColor(R.color.red));
				} else {
					mTextSort[j].setTextColor(getResources().getColor(R.color.text_deepest_color));
				}
			}
			mTextSortAll.setOnClickListener(this);
			nearTimeSort.setOnClickListener(this);
			farTimeSort.setOnClickListener(this);
			mPriceLow.setOnClickListener(this);
			mPriceHigh.setOnClickListener(this);
			mSaleLow.setOnClickListener(this);
			mSaleHigh.setOnClickListener(this);
			mInventeryLow.setOnClickListener(this);
			mInventeryHigh.setOnClickListener(this);
		}
		// Sort labels are relabelled here, after the highlight loop above has already compared the
		// default texts.
		if (isRuku) {
			/** 商品类型	 */
			if (i == layoutId[0]) {
				nearTimeSort.setText("商家上架时间最近");
				farTimeSort.setText("商家上架时间最远");
			}
			if (i == layoutId[1]) {
				LinearLayout mLayoutGoodsType = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout);
				mLayoutBusines = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout_busines);
				mLayoutBusines.setVisibility(View.GONE);
				mLayoutGoodsType.setVisibility(View.GONE);
				LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.filter_gods_type);
				mLayout.setVisibility(View.GONE);
				TextView mText = (TextView) view.findViewById(R.id.filter_txt);
				mText.setText("价格区间");
				mTextStartMoney = (TextView) view.findViewById(R.id.txt_sort_money_start);
				mTextEndMoney = (TextView) view.findViewById(R.id.txt_sort_money_end);
				Button btn = (Button) view.findViewById(R.id.btn_sort_ok);
				btn.setOnClickListener(this);
			}

		} else if(isShangjia){
			if (i == layoutId[0]) {
				nearTimeSort.setText("进入卖场时间最近");
				farTimeSort.setText("进入卖场时间最远");
			}
			if (i == layoutId[1]) {
				/** 去除距离筛选  */
				LinearLayout mLineDistance = (LinearLayout) view.findViewById(R.id.layout_filter_distance);
				mLineDistance.setVisibility(View.GONE);
				/** 剔除商品分类  */
				LinearLayout mLayoutGoodsType = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout);
				mLayoutGoodsType.setVisibility(View.GONE);
				LinearLayout mLayoutGoodsTypeBusines = (LinearLayout) view.findViewById(R.id.filter_gods_type_layout_busines);
				mLayoutGoodsTypeBusines.setVisibility(View.GONE);
			}
		}
		// Same filter-form wiring and restore order as showFilter(), applied only to the filter
		// layout; rb_zt_up keeps its text here.
		if (isCangku || isShangjia) {
			if (i == layoutId[1]) {
				/** 去除距离筛选 */
				LinearLayout mLineDistance = (LinearLayout) view.findViewById(R.id.layout_filter_distance);
				mLineDistance.setVisibility(View.GONE);
				mTextStartMoney = (TextView) view.findViewById(R.id.txt_sort_money_start);
				mTextEndMoney = (TextView) view.findViewById(R.id.txt_sort_money_end);
				Button btn = (Button) view.findViewById(R.id.btn_sort_ok);
				btn.setOnClickListener(this);
				FlowRadioGroup mFlowRadioGroup1 = (FlowRadioGroup) view.findViewById(R.id.group_sort1);
				FlowRadioGroup mFlowRadioGroup2 = (FlowRadioGroup) view.findViewById(R.id.group_sort2);
				radioButton = (RadioButton) view.findViewById(R.id.rb_zt_up);
				FlowRadioGroup mFlowRadioGroup3 = (FlowRadioGroup) view.findViewById(R.id.group_sort3);
				/** 各项监听  */
				mFlowRadioGroup1.setOnCheckedChangeListener(this);
				mFlowRadioGroup2.setOnCheckedChangeListener(this);
				mFlowRadioGroup3.setOnCheckedChangeListener(this);
				if(TextUtils.isEmpty(goodsStyle)){
					mFlowRadioGroup1.check(R.id.rb_leixing_all);
				}else if(goodsStyle.equals("1")){
					mFlowRadioGroup1.check(R.id.rb_leixing_run);
				}else if(goodsStyle.equals("2")){
					mFlowRadioGroup1.check(R.id.rb_leixing_fuwu);
				}
				if(TextUtils.isEmpty(saleflag)){
					mFlowRadioGroup2.check(R.id.rb_zt_all);
				}else if(saleflag.equals(App.BanBen ? "0" : "2")){
					mFlowRadioGroup2.check(R.id.rb_zt_down);
				}else if(saleflag.equals(App.BanBen ? "1" : "0")){
					mFlowRadioGroup2.check(R.id.rb_zt_up);
				}
				if(goodsstatus.equals("")){
					mFlowRadioGroup3.check(R.id.rb_nomall);
				}else if(goodsstatus.equals("2")){
					mFlowRadioGroup3.check(R.id.rb_up_busines);
				}else{
					mFlowRadioGroup3.check(R.id.rb_delete_busines);
				}
			}
		}
		// Popup setup and dismiss handling as in showFilter().
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.9f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);  //设置popwindow外部可点击
		int hei = this.getWindow().getDecorView().getHeight();
		int pHei = mPopupWindow.getHeight();
		// 在under下方弹出popWindow
		this.mPopupWindow.showAsDropDown(under);
		this.mPopupWindow.update();
		/**
		 * PopWindow消失监听
		 */
		this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				isfilterCb = false;
				edt.setText("编辑");
				shangjiaLayout.setVisibility(View.GONE);
				serchEdtLayout.setVisibility(View.GONE);
				ruKuBotomLayout.setVisibility(View.GONE);
				mPopupWindow = null;
				zhDrp.clearAnimation();
				dqDrp.clearAnimation();
				filter.clearAnimation();
			}
		});
		mDrawer.animateOpen();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// isfilterCb is static, so it is cleared here to keep a later screen from starting in edit
		// mode.
		isfilterCb = false;
	}  

	/**
	 * saleflag 1 shelves the goods and 0 takes them off. The appended comma lets goodsShelves
	 * split the list evenly: "12,34" becomes "12,34,".
	 */
	public void alertGoodsShelves(String goodsid,int saleflag,TextView txt,GetMyWareHouse goodsItem,boolean isProxy){
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("myshopid",
				"" + PrefUtils.getInstance().getAppshopid());
		params.put("saleflag", ""+ saleflag);
		params.put("goodsid", goodsid);
		goodsShelves(params,goodsid+",",saleflag,txt,goodsItem,isProxy);
	}

	/**
	 * 商品上下架数据请求
	 * @param params
	 */
	private void goodsShelves(final RequestParams params,final String goodsid,final int saleflag,final TextView txt,
			final GetMyWareHouse goodsItem,final boolean isProxy) {
		// Every response path dismisses pd except one: a 100 response that then throws before its
		// dismiss line.
		Http.post(MyStoreGoodsSearch.this, Urls.GOODS_SHELVES, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				final String message = new String(responseBody);
				LogTool.i("商品上架-->" + message);
				StateParser parser = new StateParser();
				try {
					Integer code = parser.parseJSON(message);
					// 100 is success, 120 calls App.getKey with no message, 101 shows the server's
					// message via ErrorParser, and any other code shows a generic error.
					if (code == 100) {
						isfilterCb = true;
						pd.dismiss();
						/** 请求成功后通知数据变化  */
						if(MyStroeGoodsManager.getInstance()!=null){
							if(saleflag==0){
								txt.setText("进入卖场");
								goodsItem.setSaleflag(0);
							}else{
								txt.setText("下架");
								goodsItem.setSaleflag(1);
							}
							MyStroeGoodsManager.getInstance().initData(true);
						}
						ToastUtils.makeText(MyStoreGoodsSearch.this, "操作成功");
						// goodsid arrives with a trailing comma, appended by alertGoodsShelves,
						// and split drops the empty last piece. Each id is kept between commas,
						// so ids 12 and 34 become ",12,,34," and only whole ids match.
						String goodsArray [] = goodsid.split(",");
						StringBuffer sb = new StringBuffer();
						for(int i = 0;i < goodsArray.length;i++){
							sb.append("," + goodsArray[i] + ",");
						}
						// Not in the warehouse: proxy requests set the new saleflag on matching
						// proxy goods, and other requests remove matching items from the warehouse
						// list. Warehouse mode updates saleflag in place instead.
						if(!isCangku){
							if(isProxy){
								for(int i = 0;i < FrangMentSearch.getinstance().getProxyGoodsList.size();i++){
									if(sb.toString().contains("," + FrangMentSearch.getinstance().getProxyGoodsList.get(i).getId() + ",")){
										FrangMentSearch.getinstance().getProxyGoodsList.get(i).setSaleflag(saleflag);
									}
								}
							}else{
								Iterator<GetMyWareHouse> it = FrangMentSearch.getinstance().getMyWareHouseList.iterator();
								while(it.hasNext()){
									GetMyWareHouse item = it.next();
									if(sb.toString().contains("," + item.getId() + ",")){
										it.remove();
									}
								}
							}

						}else{
							for(int i = 0;i < FrangMentSearch.getinstance().getMyWareHouseList.size();i++){
								if(sb.toString().contains("," + FrangMentSearch.getinstance().getMyWareHouseList.get(i).getId() + ",")){
									FrangMentSearch.getinstance().getMyWareHouseList.get(i).setSaleflag(saleflag);
								}
							}
						}
						// Set to true so that resetView's toggle lands on not-editing, with "编辑"
						// shown and the bottom bar hidden.
						isfilterCb = true;
						resetView();
					} else if (code == 120) {
						App.getInstance().getKey();
						pd.dismiss();
					} else if(code == 101){
						pd.dismiss();
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreGoodsSearch.this, error.parseJSON(message));
					} else {
						pd.dismiss();
						ToastUtils.makeTextError(MyStoreGoodsSearch.this);
					}
				} catch (JSONException e1) {
					pd.dismiss();
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Network or HTTP failure: the dialog is closed and a generic error shown; lists
				// and edit state are left as they were.
				pd.dismiss();
				ToastUtils.makeTextError(MyStoreGoodsSearch.this);
			}
		});
	}

	/**
	 * Same pattern as alertGoodsShelves without a saleflag; the trailing comma prepares the ids
	 * for splitting in goodsDelete.
	 */
	public void alertDeleteGoods(String goodsid){
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("myshopid",
				"" + PrefUtils.getInstance().getAppshopid());
		params.put("goodsid", goodsid);
		goodsDelete(params,goodsid+",");
	}

	private void goodsDelete(final RequestParams params,final String goodsid) {
		Http.post(MyStoreGoodsSearch.this, Urls.DELETE_WARE_HOUSE, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				final String message = new String(responseBody);
				LogTool.i("商品出库-->" + message);
				StateParser parser = new StateParser();
				try {
					Integer code = parser.parseJSON(message);
					if (code == 100) {
						isfilterCb = true;
						pd.dismiss();
						ToastUtils.makeText(MyStoreGoodsSearch.this, "操作成功");
						String goodsArray [] = goodsid.split(",");
						StringBuffer sb = new StringBuffer();
						for(int i = 0;i < goodsArray.length;i++){
							sb.append("," + goodsArray[i] + ",");
						}
						// On success, matching items are removed from the warehouse list in every
						// mode, through the iterator so removal during traversal is allowed.
						Iterator<GetMyWareHouse> it = FrangMentSearch.getinstance().getMyWareHouseList.iterator();
						while(it.hasNext()){
							GetMyWareHouse item = it.next();
							if(sb.toString().contains("," + item.getId() + ",")){
								it.remove();
							}
						}
						isfilterCb = true;
						resetView();
					} else if (code == 120) {
						App.getInstance().getKey();
						pd.dismiss();
					} else if(code == 101){
						pd.dismiss();
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreGoodsSearch.this, error.parseJSON(message));
					} else {
						pd.dismiss();
						ToastUtils.makeTextError(MyStoreGoodsSearch.this);
					}
				} catch (JSONException e1) {
					pd.dismiss();
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				ToastUtils.makeTextError(MyStoreGoodsSearch.this);
			}
		});
	}

	/**
	 * Adds this screen's shopId to the request; the ids are expected without a trailing separator,
	 * as built by the btn_add_warehouse branch.
	 */
	public void alertProxyGoodsShelves(String goodsid){
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("myshopid",
				"" + PrefUtils.getInstance().getAppshopid());
		params.put("shopid",
				"" + shopId);
		params.put("goodsid", goodsid);
		proxyGoodsShelves(params,goodsid+",");
	}

	/**
	 * 商家商品上下架数据请求
	 * @param params
	 */
	private void proxyGoodsShelves(final RequestParams params,final String goodsid) {
		Http.post(MyStoreGoodsSearch.this, Urls.PROXY_SHOP_GOODS_LIST, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				final String message = new String(responseBody);
				LogTool.i("商家商品上架-->" + message);
				StateParser parser = new StateParser();
				try {
					Integer code = parser.parseJSON(message);
					if (code == 100) {
						isfilterCb = true;
						pd.dismiss();
						//成功提示操作成功
						ToastUtils.makeText(MyStoreGoodsSearch.this, "操作成功");
						String goodsArray [] = goodsid.split(",");
						StringBuffer sb = new StringBuffer();
						for(int i = 0;i < goodsArray.length;i++){
							sb.append("," + goodsArray[i] + ",");
						}
						// On success, matching proxy goods get saleflag 1; nothing else in the
						// list changes.
						for(int i = 0;i < FrangMentSearch.getinstance().getProxyGoodsList.size();i++){
							if(sb.toString().contains("," + FrangMentSearch.getinstance().getProxyGoodsList.get(i).getId() + ",")){
								FrangMentSearch.getinstance().getProxyGoodsList.get(i).setSaleflag(1);
							}
						}
						isfilterCb = true;
						resetView();
					} else if (code == 120) {
						App.getInstance().getKey();
						pd.dismiss();
					} else if(code == 101){
						pd.dismiss();
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreGoodsSearch.this, error.parseJSON(message));
					} else {
						pd.dismiss();
						ToastUtils.makeTextError(MyStoreGoodsSearch.this);
					}
				} catch (JSONException e1) {
					pd.dismiss();
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				ToastUtils.makeTextError(MyStoreGoodsSearch.this);
			}
		});
	}

	/**
	 * 商品设置商家分类
	 */
	public void setGoodsByClassifyData(String goodsid,String classifyId,String goodsName){
		RequestParams params = new RequestParams();
		params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
		params.put("goodsid", goodsid);
		params.put("classifyid",classifyId);
		setGoodsByClassify(params,goodsName,goodsid);
	}

	/**
	 * @param params
	 * @descrip 商品设置本店分类
	 */
	private void setGoodsByClassify(RequestParams params,final String goodsName,final String goodsid){
		// Only success and the 120 and 101 codes are handled; other codes, parse errors and
		// network failures change nothing on screen.
		Http.post(MyStoreGoodsSearch.this, Urls.SET_GOODS_BYCLASSIFY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String message = new String(responseBody);
				LogTool.i("商品分类" + "-->" + message);
				StateParser state = new StateParser();
				try {
					Integer code = state.parseJSON(message);
					if (code == 100) {
						// split drops a trailing empty piece, so goodsid works with or without a
						// final comma: "12,34," and "12,34" both give 12 and 34.
						String goodsArray [] = goodsid.split(",");
						StringBuffer sb = new StringBuffer();
						for(int i = 0;i < goodsArray.length;i++){
							sb.append("," + goodsArray[i] + ",");
						}
						for(int i = 0;i < FrangMentSearch.getinstance().getMyWareHouseList.size();i++){
							if(sb.toString().contains("," + FrangMentSearch.getinstance().getMyWareHouseList.get(i).getId() + ",")){
								FrangMentSearch.getinstance().getMyWareHouseList.get(i).setClassify(goodsName);
							}
						}
						isfilterCb = true;
						resetView();
					}else if(code == 120){
						App.getInstance().getKey();
					}else if(code == 101){
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreGoodsSearch.this, error.parseJSON(message));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelling either page changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == NAME_KEY_WORD) {
				/** 接受关键字  */
				String keyWork = data.getExtras().getString("namekeyword");
				// The keyword goes in the sixth position with goodsstatus kept; sort, price and
				// type filters are sent empty.
				FrangMentSearch.getinstance().setProxySort(goodsstatus,"", 
						"", 
						"",
						"", keyWork,
						"",
						"", "","",1);
			}
			// Request 20 comes from the goods_filter branch; after it returns, the keyword search
			// page opens next.
			if (requestCode == 20) {
				/** 跳转到搜索引擎界面  */
				startActivityForResult(new Intent(MyStoreGoodsSearch.this, PublicSearchPage.class).putExtra("busines", false), NAME_KEY_WORD);
			}
		}
	}

	/**
	 * 根据选择器判断哪个选项被选择
	 */
	@Override
	public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
		// The three groups share this listener and their button ids differ, so one switch on the
		// group's checked id covers all of them. Values are held until the next setProxySort call.
		switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_leixing_all:
				goodsStyle = "";
				break;
			case R.id.rb_leixing_run:
				goodsStyle = "1";
				break;
			case R.id.rb_leixing_fuwu:
				goodsStyle = "2";
				break;
			case R.id.rb_zt_all:
				saleflag = "";
				break;
			case R.id.rb_zt_up:
				// With App.BanBen, the on-sale button stores "1" and the off-sale button "0";
				// otherwise they store "0" and "2". The popup restores its selection from saleflag
				// using the pair for the current mode.
				if (App.BanBen) {
					saleflag = "1";
				} else {
					saleflag = "0";
				}
				break;
			case R.id.rb_zt_down:
				if (App.BanBen) {
					saleflag = "0";
				} else {
					saleflag = "2";
				}
				break;
			// rb_nomall stores "1" here, while the popup restore checks rb_nomall only for an
			// empty goodsstatus.
			case R.id.rb_nomall:
				goodsstatus = "1";
				break;
			case R.id.rb_up_busines:
				goodsstatus = "2";
				break;
			case R.id.rb_delete_busines:
				goodsstatus = "3";
				break;

			default:
				break;
		}
	}
}
