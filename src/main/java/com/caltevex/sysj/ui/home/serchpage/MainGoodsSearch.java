/*
 * Shows goods search results in a paged RecyclerView grid with sort, filter and buy actions.
 * Pull-to-refresh and load-more both call intData, which builds one RequestParams from the shared
 * filter fields and posts it to url for the list and to url2 for the result count; onCreate picks
 * both URLs from intent flags. Buying runs as a chain: getGoodsByid, getSku, showBuyDialog, then
 * getGoodsInfoBySku and setdata, each step reading fields the previous one stored. The confirm
 * button then either adds the item to the cart or opens SelectServiceActivity with the bundle
 * filled by buyData.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.FlowRadioGroup;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.customview.MultiDirectionSlidingDrawer;
import com.caltevex.sysj.entity.BrandList;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.BradListPareser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetMyWareHouseDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.PublicSearchPage;
import com.caltevex.sysj.ui.home.adapter.HomeSerchGoodsAdapter;
import com.caltevex.sysj.ui.home.adapter.MainGoodsAdapter;
import com.caltevex.sysj.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 邻铺搜索界面
 */
public class MainGoodsSearch extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, FlowRadioGroup.OnCheckedChangeListener {
    /**
     * Assigned in onCreate and returned by getInstance; showBuyDialog also hands it to
     * MyStoreSelectAdapter.
     */
    private static MainGoodsSearch instance;
    /**
     * Public. getMyWareHouse ends both its refreshing and loading-more states on every response
     * path, including parse errors and transport failures.
     */
    public BGARefreshLayout mRefreshLayout;// 刷新控件
    private View view; // 筛选view
    private RecyclerView mGridView;

    private MainGoodsAdapter libraryGdAdapter; // 商品库适配器

    private LinearLayout mLayoutCategory; // 选择分类布局
    private LinearLayout mLayoutCateogry123; // 分类详情布局

    /**
     * Static, so it holds the confirm button of the most recent buy popup. showBuyDialog assigns
     * it, and setdata enables it or greys it out depending on the stock of the chosen SKU.
     */
    public static TextView mTextSure; // 确定按钮

    private ImageView zhDrp; // 综合箭头
    private ImageView dqDrp; // 地区箭头
    private ImageView filter; // 筛选箭头

    private ImageView mImageChanle; // 横列图片
    /**
     * Filled by showFilter with the nine options of the sort popup. Its order differs from
     * sortValues (index 1 here is the nearest-time view, while sortValues[1] is lowest price);
     * this works because highlighting compares each view's text with valuesSort, not positions.
     */
    private TextView[] mTextSort;
    private TextView mTextCategory, // 分类
            mTextClassify; // 类别
    private TextView mTextSortAll, mTextSortFlag, // 综合排序
            mTextSortAll1, // 综合排序
            mPriceLow, mPriceHigh, mSaleLow, mSaleHigh, mInventeryLow,
            mInventeryHigh; // 综合排序
    private TextView mTextCategoryName, mTextCategoryNum; // 分类详情
    private TextView nearTimeSort, farTimeSort; // 综合排序 最近 最远时间筛选

    /**
     * Price-range inputs of the filter popup, read only when its confirm button is clicked.
     */
    private AutoCompleteTextView mTextStartDistance, mTextEndDistance; // 筛选 价格区间
    private AutoCompleteTextView mTextSerch; // 搜索关键字

    private LinearLayout mschangeOverall; // 横列
    private LinearLayout zongheLayout;

    /**
     * Rotates an arrow by 180 degrees about its centre over 500 ms and keeps the end pose; the
     * popup dismiss listener clears it so the arrows return to their start angle.
     */
    private RotateAnimation animation; // 动画

    /**
     * Request code passed to startActivityForResult for the keyword page; onActivityResult only
     * reacts to results carrying this code and RESULT_OK.
     */
    private final int NAME_KEY_WORD = 10; // 搜索关键字请求码

    /**
     * Read once in initView: true hides the goods_filter bar, so its click handler cannot be
     * reached.
     */
    private boolean nofilter = false;

    /**
     * Starts as an empty object and is replaced by the "user" parcelable only in order mode;
     * passed to every MainGoodsAdapter and used as the user id fallback when adding to the cart.
     */
    private GetNearUserInfo getNearUserInfo = new GetNearUserInfo();
    private ChatOrderCardData chatOrderCardData;

    private PopupWindow myPopupWindow;

    MultiDirectionSlidingDrawer mDrawer; // 筛选

    private Button under; // 筛选 下拉按钮

    /**
     * Index 0 is the sort popup and index 1 the filter popup; showFilter compares its argument
     * with these entries to decide which views to wire.
     */
    private int[] layoutId = {R.layout.mystore_zonghe_frangment,
            R.layout.mystore_library_shaixuan}; // 筛选 布局

    private ExpandListView mListView;

    /**
     * One-based page number sent as the page parameter. Refresh, every click that reaches the end
     * of onClick, and a keyword result reset it to 1; load-more advances it. When it is 1,
     * getMyWareHouse clears the adapter before adding the response.
     */
    private int page = 1; // 分页 第一页开始

    /**
     * Replaced, not extended, by each parsed response in getMyWareHouse. The initial empty list is
     * the one handed to the adapter in initView.
     */
    private List<GetMyWareHouse> getMyWareHouseList = new ArrayList<GetMyWareHouse>();
    private List<BrandList> brandLists; // 品牌列表
    /**
     * Sort code sent as the sort parameter: empty for the default order, or "1" to "8" for the
     * options handled in onClick. A code's number matches its index in sortValues, e.g. "2" pairs
     * with sortValues[2].
     */
    private String sort = ""; // 筛选 排序方式
    /**
     * Price bounds sent as startprice and endprice. The filter confirm button sets both after
     * trimming; picking any sort option clears both.
     */
    public String startDistance = ""; // 起始价格
    public String endDistance = ""; // 终止价格
    public String nameKeyWord = ""; // 筛选 商品关键字
    public String shoporcity = ""; // 为2时确定按钮显示为选择帮销商
    /**
     * Service guarantee code sent as security, set to "1", "2" or "3" by onCheckedChanged and read
     * by showFilter to restore the checked radio button.
     */
    public String security = ""; // 服务保障
    public String startPrice = ""; // 价格区间起始价格
    public String endPrice = ""; // 价格区间最终价格
    public String classifyId = ""; // 筛选分类id
    private String goodsId; // 商品ID
    public boolean isClassify = false; // 筛选类别
    /**
     * Text of the chosen sort option; showFilter colours red the sort view whose text equals it.
     */
    private String valuesSort = ""; // 综合排序文本值
    /**
     * url returns the list page and url2 the matching count; both are set in onCreate and only
     * read afterwards.
     */
    private String url, url2;
    /**
     * User id from the intent; when it is 0 in order mode, the confirm handler replaces it with
     * the id of getNearUserInfo before adding to the cart.
     */
    public int userid; // 选择用户的ID
    /**
     * Set by buyData from shopid and written into the cart object and bundle; distinct from
     * myshopId, which comes from the intent and is sent with search requests.
     */
    public int myshopid; // 我的商店ID

    /**
     * Created on the first brand-mode response; until then brand results have no adapter.
     */
    private HomeSerchGoodsAdapter homeSerchGoodsAdapter; // 品牌适配器

    /**
     * Order mode: changes the search hint, loads the "user" parcelable, and makes the confirm
     * button add to the cart instead of opening SelectServiceActivity.
     */
    private boolean isorder; // 是否是下单页面搜索
    private boolean businesShop;
    private int businesId;
    private boolean isC = false;
    /**
     * Brand mode: onCreate points url at the brand ranking, getMyWareHouse parses brands into a
     * three-column grid, and intData adds datastatus and status outside isAll mode.
     */
    private boolean brand;

    private boolean isShop;
    private int myshopId; // 我的商店ID
    private boolean flag;
    /**
     * shopid comes from the intent in shop modes and is sent with searches, but getGoodsByid
     * overwrites it with the shop of the goods being bought, and later searches send that value.
     * skugoodsid is the inventory id from the last SKU lookup, sent to the cart as skugoodsid.
     */
    private int shopid, skugoodsid;
    private String inventoryid; // 库存id
    private ProgressBar location_animation;

    /**
     * Labels indexed like the sort codes: sortValues[n] goes with sort "n", and index 0 with the
     * empty default code.
     */
    private final String[] sortValues = {"综合排序", "价格最低", "价格最高", "销量最低",
            "销量最高", "库存量最低", "库存量最高", "帮销时间最近", "帮销时间最远"};
    /**
     * Message 1 attaches the layout toggle click listener; getMyWareHouse sends it after a
     * non-empty goods page. Until a status-100 response arrives the toggle has no listener, since
     * initView never sets one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mschangeOverall.setOnClickListener(MainGoodsSearch.this);
            }
        }
    };

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId; any other button leaves security
        // unchanged. The new value is only sent on the next intData call.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rbtn_service:
                security = "1";
                break;
            case R.id.rbtn_gooded_pay:
                security = "2";
                break;
            case R.id.rbtn_back_goods:
                security = "3";
                break;
            default:
                break;
        }
        LogTool.i("security++" + security);
    }

    /**
     * 开始刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout refreshLayout) {
        // Without a network the refresh stops at once and no request goes out. With one, the
        // AsyncTask sleeps one second on a worker thread and then, on the main thread in
        // onPostExecute, resets the page and reloads; the refresh indicator stays until
        // getMyWareHouse ends it.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    page = 1;// 当前页重置为1
                    // 重新进行网络访问
                    intData(nameKeyWord, classifyId);

                }
            }.execute();


        } else {
            ToastUtils.makeTextWifi(MainGoodsSearch.this);
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {
        // Unlike refresh, load-more checks no network state; it waits 500 ms on a worker thread,
        // then requests in onPostExecute. Returning true keeps the loading-more indicator until
        // getMyWareHouse calls endLoadingMore.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // getMyWareHouseList, or brandLists in brand mode, holds only the last parsed page.
                // The page advances only if that page had items, so after an empty page the same
                // page number is requested again.
                if (getMyWareHouseList.size() != 0
                        || (brand && brandLists != null && brandLists.size() != 0)) {
                    page++;// 当前页+1

                }
                // 进行网络请求
                intData(nameKeyWord, classifyId);

            }
        }.execute();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_goods_search);
        instance = MainGoodsSearch.this;
        App.getInstance().addActivity(this);
        // getExtras() is used without a null check, so the starting intent must carry extras.
        // Missing keys fall back to false, 0, an empty string or, for "name", null.
        shoporcity = getIntent().getExtras().getString("shoporcity", "");
        userid = getIntent().getExtras().getInt("userid");
        brand = getIntent().getBooleanExtra("brand", false);
        nofilter = getIntent().getExtras().getBoolean("nofilter");
        flag = getIntent().getExtras().getBoolean("flag", false);
        isC = getIntent().getExtras().getBoolean("isC", false);
        isShop = getIntent().getExtras().getBoolean("isShop", false);
        isAll = getIntent().getExtras().getBoolean("isall", false);
        isClassify = getIntent().getExtras().getBoolean("isClassify", false);
        nameKeyWord = getIntent().getExtras().getString("namekeyword", "");
        isorder = getIntent().getExtras().getBoolean("isorder", false);
        classifyId = getIntent().getExtras().getString("classifyId", "");
        businesShop = getIntent().getExtras().getBoolean("businessShop", false);
        name = getIntent().getExtras().getString("name");
        myshopId = getIntent().getExtras().getInt("myshopid");

        if (isorder) {
            // Replaces the default empty user only in order mode; the confirm handler calls getId
            // on it when userid is 0.
            getNearUserInfo = getIntent().getParcelableExtra("user");
        }

        // Later checks overwrite earlier ones. Example: isShop and brand both true with isAll
        // false gives url = GET_BRAND_TOP_RANKING while url2 stays GET_MY_WAREHOUSE_EARCH_NUM,
        // since neither isShop nor brand sets url2.
        url = Urls.GET_MY_WAREHOUSE;
        url2 = Urls.GET_MY_WAREHOUSE_EARCH_NUM;

        if (isAll) {
            url = Urls.GET_SHOP_GOODS; // 商品库
            url2 = Urls.GET_SHOP_GOODS_SERCH_NUM;
        } else {
            classifyId = getIntent().getExtras().getString("classifyId", "");
        }

        if (isShop) {
            shopid = getIntent().getExtras().getInt("shopid");
            url = Urls.GET_NEAR_SHOP_GOODS;
            businesId = getIntent().getExtras().getInt("businesId");
        }
        if (businesShop) {
            shopid = getIntent().getExtras().getInt("shopid");
            businesId = getIntent().getExtras().getInt("businesId");
            url = Urls.GET_SHOP_GOODS; // 商品库
            url2 = Urls.GET_SHOP_GOODS_SERCH_NUM;
        }
        if (brand) {
            url = Urls.GET_BRAND_TOP_RANKING;
        }
        // Runs last because initView reads isorder, nofilter, flag and isC, and the refresh it
        // starts sends the fields set above.
        initView();
    }

    @Override
    protected void onResume() {
        // isChangeOverall is static and outlives this screen. Pause and destroy put it back to
        // false, which means two columns; resume restores it from the grid's column count.
        isChangeOverall = mGridView.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) mGridView.getLayoutManager()).getSpanCount() == 1;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isChangeOverall = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isChangeOverall = false;
        super.onDestroy();
    }

    public static MainGoodsSearch getInstance() {
        return instance;
    }

    public static boolean isChangeOverall = false; // 是否横列
    private boolean isAll;
    private String name;

    /**
     * Binds views and the two-column grid, then calls beginRefreshing; no request is made here
     * directly, the first load comes through onBGARefreshLayoutBeginRefreshing.
     */
    private void initView() {
        mImageChanle = (ImageView) findViewById(R.id.img_chanle2);
        mLayoutCateogry123 = ((LinearLayout) findViewById(R.id.layout_category_item));
        mTextCategoryName = ((TextView) findViewById(R.id.txt_category_name));
        mTextCategoryNum = ((TextView) findViewById(R.id.txt_category_num));
        mTextSortAll1 = (TextView) findViewById(R.id.txt_sort_all1);
        mTextSortFlag = ((TextView) findViewById(R.id.txt_sort_all_flag1));

        mTextSerch = ((AutoCompleteTextView) findViewById(R.id.text_goods_serch));
        if (isorder) {
            mTextSerch.setHint("在帮城内搜索");
        }
        mTextSerch.setOnClickListener(this);

        mLayoutCategory = ((LinearLayout) findViewById(R.id.goods_filter));

        if (nofilter == true) {
            mLayoutCategory.setVisibility(View.GONE);
        } else {
            mLayoutCategory.setVisibility(View.VISIBLE);
        }

        mLayoutCategory.setOnClickListener(this);

        animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);

        zhDrp = ((ImageView) findViewById(R.id.zh_drp1));
        dqDrp = ((ImageView) findViewById(R.id.diqu_drp1));
        filter = ((ImageView) findViewById(R.id.filter_drp1));

        mschangeOverall = ((LinearLayout) findViewById(R.id.goods_search_change_overall));

        ((LinearLayout) findViewById(R.id.goods_search_back))
                .setOnClickListener(this);
        mGridView = ((RecyclerView) findViewById(R.id.msg_gd));
        mGridView.setHasFixedSize(true);

        mGridView.setLayoutManager(new GridLayoutManager(this, 2));

        // isChangeOverall is a boolean passed by value, so switching the layout needs a new
        // adapter, as onClick does.
        libraryGdAdapter = new MainGoodsAdapter(getNearUserInfo, isorder,
                this, isChangeOverall, getMyWareHouseList, flag, isC);
        mGridView.setAdapter(libraryGdAdapter);


        zongheLayout = (LinearLayout) findViewById(R.id.zonghe_layout);
        zongheLayout.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.shaixuan))
                .setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.all_area))
                .setOnClickListener(this);
        under = ((Button) findViewById(R.id.under));

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新
        BGANormalRefreshViewHolder aMnegaRefreshViewHolder = new BGANormalRefreshViewHolder(
                this, true);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(aMnegaRefreshViewHolder);
        mRefreshLayout.beginRefreshing();
    }

    /**
     * 功能:展示筛选页
     */
    private void showFilter(int mylayout) {
        // Inflates a fresh popup each call, so views such as mTextSort and mTextStartDistance
        // always point at the latest popup. The whole window is dimmed to alpha 0.9 while it
        // shows, and the dismiss listener restores alpha 1 and clears the three arrow animations.
        view = LayoutInflater.from(this).inflate(mylayout, null);

        mDrawer = ((MultiDirectionSlidingDrawer) view
                .findViewById(R.id.drawer));

        // 综合排序
        if (mylayout == layoutId[0]) {
            // 隐藏仅看我的商品库
            ((LinearLayout) view
                    .findViewById(R.id.layout_filter_only_mystore))
                    .setVisibility(View.GONE);

            mTextSortAll = ((TextView) view
                    .findViewById(R.id.txt_sort_all));
            // 综合中 排序方式

            // 时间排序分为由近及远或是 由远及近
            nearTimeSort = (TextView) view
                    .findViewById(R.id.zh_layout_time_type1);
            farTimeSort = (TextView) view
                    .findViewById(R.id.zh_layout_time_type2);
            // 价格排序
            mPriceLow = ((TextView) view
                    .findViewById(R.id.txt_price_low));
            mPriceHigh = ((TextView) view
                    .findViewById(R.id.txt_price_high));
            mSaleLow = ((TextView) view
                    .findViewById(R.id.txt_sale_low));
            mSaleHigh = ((TextView) view
                    .findViewById(R.id.txt_sale_high));
            mInventeryLow = ((TextView) view
                    .findViewById(R.id.txt_inventory_low));
            mInventeryHigh = ((TextView) view
                    .findViewById(R.id.txt_inventory_high));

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

            // An option is red only when its text equals valuesSort exactly; every other option is
            // reset to the normal colour each time the popup opens.
            for (int i = 0; i < mTextSort.length; i++) {
                if (valuesSort.equals(mTextSort[i].getText().toString())) {
                    mTextSort[i].setTextColor(this.getResources().getColor(
                            R.color.red));
                } else {
                    mTextSort[i].setTextColor(this.getResources().getColor(
                            R.color.text_deepest_color));
                }
            }

            mTextSortAll.setOnClickListener(this);
            // 时间筛选
            nearTimeSort.setOnClickListener(this);
            farTimeSort.setOnClickListener(this);
            // 综合
            mPriceLow.setOnClickListener(this);
            mPriceHigh.setOnClickListener(this);
            mSaleLow.setOnClickListener(this);
            mSaleHigh.setOnClickListener(this);
            mInventeryLow.setOnClickListener(this);
            mInventeryHigh.setOnClickListener(this);
        }

        // 请分类筛选
        if (mylayout == layoutId[1]) {
            mTextStartDistance = ((AutoCompleteTextView) view
                    .findViewById(R.id.edt_start_distance_filt));
            mTextEndDistance = ((AutoCompleteTextView) view
                    .findViewById(R.id.edt_end_distance_filt));
            Button btn_sure = (Button) view.findViewById(R.id.btn_classify_sure);
            btn_sure.setOnClickListener(MainGoodsSearch.this);
            FlowRadioGroup mTypePay = (FlowRadioGroup) view.findViewById(R.id.rg_service_protect);
            mTypePay.setOnCheckedChangeListener(this);

            // 未选择服务保障时默认选中第一项
            if (TextUtils.isEmpty(security) || security.equals("1")) {
                mTypePay.check(R.id.rbtn_service);
            } else if (security.equals("2")) {
                mTypePay.check(R.id.rbtn_gooded_pay);
            } else if (security.equals("3")) {
                mTypePay.check(R.id.rbtn_back_goods);
            }


        }

        // 筛选
        if (mylayout == R.layout.mystore_library_shaixuan) {
            ((LinearLayout) view.findViewById(R.id.filter_fuwu_layout))
                    .setVisibility(View.GONE);
        }

        myPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        myPopupWindow.setFocusable(true);
        myPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myPopupWindow.setOutsideTouchable(true); // 设置外部可以触摸消失
        myPopupWindow.showAsDropDown(under);

        // 关闭时恢复窗口透明度
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                zhDrp.clearAnimation();
                dqDrp.clearAnimation();
                filter.clearAnimation();
            }
        });
        // The drawer inside the full-screen popup slides open after the popup is shown.
        mDrawer.animateOpen(); // 打开筛选菜单
    }


    /**
     * Dispatches by view id through independent if blocks, not else-if. Any click that does not
     * return early ends at the bottom, which resets page to 1 and calls intData; this includes the
     * back button, the search box, the quantity buttons once SKU info exists, and the confirm
     * button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_goods_serch) {
            // The keyword comes back through onActivityResult under NAME_KEY_WORD.
            startActivityForResult(
                    new Intent(this, PublicSearchPage.class).putExtra("busines", false), NAME_KEY_WORD);

        }
        if (v.getId() == R.id.goods_filter) {
            // In shop mode the store search opens with businesId, otherwise with myshopId; a zero
            // id means nothing starts.
            if (isShop) {
                if (businesId != 0) {
                    startActivity(new Intent(this, MyStroeSelfGodsSearch.class).putExtra("businesId", businesId).putExtra("isShop", true).putExtra("mainserch", true));
                }

            } else {
                if (myshopId != 0) {
                    startActivity(new Intent(this, MyStroeSelfGodsSearch.class)
                            .putExtra("myshopid", myshopId).putExtra("mainserch", true));
                }
            }

        }
        if (v.getId() == R.id.goods_search_back) {
            finish();
        }
        // Flips between one and two columns and swaps the icon. The adapter is rebuilt because the
        // column mode is a constructor argument, and it receives the current getMyWareHouseList.
        if (v.getId() == R.id.goods_search_change_overall) {
            if (isChangeOverall == false) {
                mImageChanle.setImageResource(R.drawable.chanle);
                mGridView.setLayoutManager(new GridLayoutManager(this, 1));
                isChangeOverall = true;
            } else {
                mImageChanle.setImageResource(R.drawable.mystore_buju);
                mGridView.setLayoutManager(new GridLayoutManager(this, 2));
                isChangeOverall = false;
            }
            libraryGdAdapter = new MainGoodsAdapter(
                    getNearUserInfo, isorder,
                    this, isChangeOverall, getMyWareHouseList, flag, isC);
            mGridView.setAdapter(libraryGdAdapter);
        }
        if (v.getId() == R.id.zonghe_layout) {
            // Opening the sort popup marks the sort label red and the filter label normal; the
            // filter button below does the reverse, while all_area opens the same filter popup and
            // leaves both colours as they are.
            showFilter(layoutId[0]);
            zhDrp.startAnimation(animation);
            mTextSortFlag
                    .setTextColor(this.getResources().getColor(R.color.red));
            mTextSortAll1
                    .setTextColor(this.getResources().getColor(
                            R.color.text_deepest_color));
        }

        if (v.getId() == R.id.all_area) {
            showFilter(layoutId[1]);
            dqDrp.startAnimation(animation);
        }
        // 弹出筛选
        if (v.getId() == R.id.shaixuan) {
            showFilter(layoutId[1]);
            filter.startAnimation(animation);
            mTextSortFlag.setTextColor(this.getResources().getColor(
                    R.color.text_deepest_color));
            mTextSortAll1.setTextColor(this.getResources().getColor(R.color.red));
        }
        // 减少商品数量
        if (v.getId() == R.id.img_shopcart_subtract) {
            // Quantity never goes below 1: at 1 a tap keeps it at 1.
            if (num > 1) {
                num = num - 1;
            } else
                num = 1;
            txtshopcart.setText("" + num);

        }
        // 增加商品数量
        if (v.getId() == R.id.img_shopcart_add) {

            // Increase needs SKU info; without it the handler returns before the reload at the
            // end. The cap is the SKU stock: with getTamount 3, a tap at num 3 only shows a toast.
            if (getGoodsInfoBySku == null) {
                ToastUtils.makeText(this, "请先选择属性");
                return;
            } else {
                if (num >= getGoodsInfoBySku.getTamount() ) {
                    ToastUtils.makeText(this, "库存已不足");
                } else {
                    num = num + 1;
                }
            }
            txtshopcart.setText("" + num);

        }

        if (v.getId() == R.id.sure_buy) {
            // Needs the result of getGoodsInfoBySku. GoodsData takes name and flags from the goods
            // detail, price and image from the SKU, the first non-empty gallery image, and the sku
            // text shown in txtpopuphint. goodsId must hold a decimal integer, as set by
            // getGoodsByid.
            if (getGoodsInfoBySku == null) {
                ToastUtils.makeText(this, "请选择完整的商品规格");
            } else {
                GoodsData goodsData = new GoodsData();
                goodsData.setName(getGoodsInfoById.getName());
                goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                goodsData.setIsrun(getGoodsInfoById.getIsrun());
                goodsData.setIsservice(getGoodsInfoById.getIsservice());
                goodsData.setImg(getGoodsInfoBySku.getImg());
                goodsData.setId(Integer.parseInt(goodsId));
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsData.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                    goodsData.setSku(txtpopuphint.getText().toString());
                } else {
                    goodsData.setSku("");
                }

                // buyData runs before either path so the bundle and cart data reflect the current
                // num and SKU.
                buyData();
                // In order mode the item goes straight to the cart with the SKU inventory id, the
                // chosen user and shopid; otherwise SelectServiceActivity receives type 1, the
                // bundle and goodsData. The popup is dismissed here in both cases.
                if (isorder) {
                    if (userid == 0) {
                        userid = getNearUserInfo.getId();
                    }
                    addShopCart("" + skugoodsid, "" + userid, shopid + "", ""
                            + num);
                } else {
                    startActivity(new Intent(this,
                            SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle)
                            .putExtra("goodsdata", goodsData));
                }

                mPopupWindow.dismiss();
            }
        }

        /**
         * 综合中排序方式
         */
        if (v.getId() == R.id.txt_sort_all) {
            // Each sort option below follows the same steps: set the code, show the label, record
            // valuesSort for the next highlight, clear the price range and close the popup; the
            // reload happens at the end of onClick with page 1.
            sort = "";
            mTextSortFlag.setText("综合排序");
            valuesSort = sortValues[0];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }
        // 价格最低
        if (v.getId() == R.id.txt_price_low) {
            sort = "1";
            mTextSortFlag.setText("价格最低");
            valuesSort = sortValues[1];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        // 价格最高
        if (v.getId() == R.id.txt_price_high) {
            sort = "2";
            mTextSortFlag.setText("价格最高");
            valuesSort = sortValues[2];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        // 销量最低
        if (v.getId() == R.id.txt_sale_low) {
            sort = "3";
            mTextSortFlag.setText("销量最低");
            valuesSort = sortValues[3];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        // 销量最高
        if (v.getId() == R.id.txt_sale_high) {
            sort = "4";
            mTextSortFlag.setText("销量最高");
            valuesSort = sortValues[4];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        // 库存量最低
        if (v.getId() == R.id.txt_inventory_low) {
            sort = "5";
            mTextSortFlag.setText("库存量最低");
            valuesSort = sortValues[5];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        // 库存量最高
        if (v.getId() == R.id.txt_inventory_high) {
            sort = "6";
            mTextSortFlag.setText("库存量最高");
            valuesSort = sortValues[6];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }
        /**
         * 时间筛选 一个是由近及远 一个是由远及近
         */
        // 时间最近
        if (v.getId() == R.id.zh_layout_time_type1) {

            // The two time options use codes "7" and "8", after the six price, sales and stock
            // codes.
            sort = "7";
            mTextSortFlag.setText("入库时间最近");
            valuesSort = sortValues[7];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        // 时间最远
        if (v.getId() == R.id.zh_layout_time_type2) {

            sort = "8";
            mTextSortFlag.setText("入库时间最远");
            valuesSort = sortValues[8];
            endDistance = "";
            startDistance = "";
            myPopupWindow.dismiss();

        }

        /**
         * 筛选 点击确定筛选按钮
         */
        if (v.getId() == R.id.btn_classify_sure) {
            // The popup closes before validation. An empty start returns with the old range
            // untouched; an empty end returns after startDistance is already updated. Example:
            // start "10", end "" leaves startDistance "10" and sends nothing. Trimming comes after
            // the empty check, so input of only spaces passes and becomes an empty bound.
            myPopupWindow.dismiss();
            String start = mTextStartDistance.getText().toString();
            String end = mTextEndDistance.getText().toString();
            if (TextUtils.isEmpty(start)) {
                ToastUtils.makeText(this, "请输入起始价格");
                return;
            } else {
                startDistance = start.trim();
            }
            if (TextUtils.isEmpty(end)) {
                ToastUtils.makeText(MainGoodsSearch.this, "请输入终止价格");
                return;
            } else {
                endDistance = end.trim();
            }
        }
        // Shared tail of onClick: any click not stopped by a return reloads from page 1 with the
        // current fields.
        page = 1;// 当前页重置为1
        intData(nameKeyWord, classifyId);

    }


    private void getMyWareHouse(RequestParams myParams) {
        // Every status, parse error and transport failure ends both refresh states; only status
        // 100 touches the list. Brand mode parses BrandList items into homeSerchGoodsAdapter,
        // otherwise GetMyWareHouse items go into libraryGdAdapter.
        Http.post(MainGoodsSearch.this, url, myParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("获取我的商品库-->" + data);
                GetMyWareHouseDao getMyWareDao = new GetMyWareHouseDao();
                StateParser stateParser = new StateParser();
                BradListPareser brandlist = new BradListPareser();
                try {
                    Integer parseJSON = stateParser.parseJSON(data);
                    // Status 100 is the only branch that reads the payload and enables the layout
                    // toggle.
                    if (parseJSON == 100) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        mschangeOverall.setOnClickListener(MainGoodsSearch.this);
                        if (brand) {
                            // The first brand response creates the adapter with its list and
                            // switches to three columns; later ones clear on page 1 and then
                            // append. Example: a refresh after two loaded pages shows only the new
                            // page 1.
                            brandLists = brandlist.parseJSON(data);
                            if (homeSerchGoodsAdapter == null) {
                                homeSerchGoodsAdapter = new HomeSerchGoodsAdapter(
                                        MainGoodsSearch.this, brandLists, 2);
                                mGridView
                                        .setLayoutManager(new GridLayoutManager(MainGoodsSearch.this, 3));
                                mGridView.setAdapter(homeSerchGoodsAdapter);
                            } else {
                                // 若是从第一页刷新返回则清除数据
                                if (page == 1) { // 第一页
                                    homeSerchGoodsAdapter.clear();
                                    homeSerchGoodsAdapter.notifyDataSetChanged();
                                }
                                homeSerchGoodsAdapter.addMore(brandLists);
                                homeSerchGoodsAdapter.notifyDataSetChanged();

                            }
                        } else {
                            getMyWareHouseList = getMyWareDao.parseJSON(data);
                            if (getMyWareHouseList.size() != 0) {
                                handler.sendEmptyMessage(1);
                            }

                            if (libraryGdAdapter == null) { // 默认为竖状
                                if (isChangeOverall) {
                                    mGridView
                                            .setLayoutManager(new GridLayoutManager(
                                                    MainGoodsSearch.this, 1));
                                } else {
                                    mGridView
                                            .setLayoutManager(new GridLayoutManager(
                                                    MainGoodsSearch.this, 2));
                                }

                                libraryGdAdapter = new MainGoodsAdapter(
                                        getNearUserInfo, isorder,
                                        MainGoodsSearch.this, isChangeOverall,
                                        getMyWareHouseList, flag, isC);
                                mGridView.setAdapter(libraryGdAdapter);
                            } else {

                                // 若是从第一页刷新返回则清除数据
                                if (page == 1) { // 第一页
                                    // Page 1 empties the adapter before the append, so a refresh
                                    // that returns no items leaves the grid empty; on later pages
                                    // an empty response leaves it unchanged.
                                    libraryGdAdapter.clear();
                                    libraryGdAdapter.notifyDataSetChanged();
                                }
                                if (getMyWareHouseList.size() > 0) {
                                    // 将得到的数据追加到适配器扽后面
                                    libraryGdAdapter.addMore(getMyWareHouseList);
                                    // 通知适配器显示数据
                                    libraryGdAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // The bar is shown when the keyword or the intent name is non-empty;
                        // getMyWareHouseNum fills its text.
                        if (!TextUtils.isEmpty(nameKeyWord)) {
                            mLayoutCateogry123.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(name)) {
                            mLayoutCateogry123.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCateogry123.setVisibility(View.GONE);
                        }
                    } else if (parseJSON == 120) {
                        // 120 calls getKey on the App instance, 101 shows the message ErrorParser
                        // extracts, and any other status shows a generic error toast; all of them
                        // end the refresh states first.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        App.getInstance().getKey();
                    } else if (parseJSON == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MainGoodsSearch.this,
                                errorParser.parseJSON(data));
                    } else {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ToastUtils.makeTextError(MainGoodsSearch.this);
                    }
                } catch (JSONException e) {
                    // 加载完毕则让刷新控件处于刷新结束状态
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        });
    }

    private void getMyWareHouseNum(RequestParams myParams) {
        // Posts the same params to url2 and reads data.searchnum, then shows the count with the
        // keyword, or with the intent name when there is no keyword. It overrides no failure
        // handler and never touches the refresh layout, so the list request alone ends the
        // indicators.
        Http.post(MainGoodsSearch.this, url2, myParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取我的商品库数量-->" + data);
                        GetMyWareHouseDao getMyWareDao = new GetMyWareHouseDao();
                        StateParser stateParser = new StateParser();
                        try {
                            Integer parseJSON = stateParser.parseJSON(data);
                            if (parseJSON == 100) {
                                // getJSONObject and getInt throw JSONException when data or
                                // searchnum is missing; the catch only prints it, leaving the bar
                                // as it was.
                                JSONObject object = new JSONObject(data);
                                JSONObject dataObject = object.getJSONObject("data");
                                int searchNum = dataObject.getInt("searchnum");
                                if (!TextUtils.isEmpty(nameKeyWord)) {
                                    mLayoutCateogry123.setVisibility(View.VISIBLE);
                                    mTextCategoryNum.setText(" " + searchNum + " ");
                                    mTextCategoryName.setText(" " + nameKeyWord + " ");
                                } else if (!TextUtils.isEmpty(name)) {
                                    mLayoutCateogry123.setVisibility(View.VISIBLE);
                                    mTextCategoryNum.setText(" " + searchNum + " ");
                                    mTextCategoryName.setText(" " + name + " ");
                                } else {
                                    mLayoutCateogry123.setVisibility(View.GONE);
                                }
                            } else if (parseJSON == 120) {
                                App.getInstance().getKey();
                            } else if (parseJSON == 101) {

                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(MainGoodsSearch.this,
                                        errorParser.parseJSON(data));
                            } else {

                                ToastUtils.makeTextError(MainGoodsSearch.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化查询所有商品
     */
    public void intDataAll() {
        // Clears every filter field, then sends one list request with the current page, which is
        // not reset here; unlike intData it sends no count request and no brand parameters.
        RequestParams myParams = new RequestParams();
        sort = "";
        classifyId = "";
        nameKeyWord = "";
        security = "";
        startDistance = "";
        endDistance = "";
        myParams.put("classifyid", classifyId);
        myParams.put("namekeyword", nameKeyWord);
        myParams.put("security", security);
        myParams.put("startprice", startDistance);
        myParams.put("endprice", endDistance);
        myParams.put("page", "" + page);
        myParams.put("sort", "" + sort);
        if (myshopId != 0) {
            myParams.put("myshopid", "" + myshopId);
        }

        // In isAll mode the stored app shop id, when present, replaces the myshopid put just
        // above, because RequestParams keeps one value per key.
        if (isAll) {
            if (!TextUtils.isEmpty(PrefUtils.getInstance().getAppshopid())) {
                myParams.put("myshopid", PrefUtils.getInstance().getAppshopid());
            }
            getMyWareHouse(myParams);
        } else {
            if (isShop || businesShop) {
                myParams.put("shopid", "" + shopid);
            } else {
                myParams.put("lon", "" + App.lontitude);
                myParams.put("lat", "" + App.latitude);
                myParams.put("saleflag", "1");
            }
            myParams.put("goodsstatus", "1");
            getMyWareHouse(myParams);
        }
    }

    /**
     * 初始化展示的所有数据
     */
    public void intData(String namekeyword, String calssify) {
        // Stores the keyword for later refreshes but not calssify, which goes only into this
        // request; callers in this class pass classifyId.
        nameKeyWord = namekeyword;
        RequestParams myParams = new RequestParams();
        myParams.put("classifyid", calssify);
        myParams.put("namekeyword", namekeyword);
        myParams.put("page", "" + page);
        myParams.put("sort", "" + sort);
        myParams.put("security", security);
        myParams.put("startprice", startDistance);
        myParams.put("endprice", endDistance);
        // Example: myshopId 5 with a stored app shop id "9" in isAll mode sends myshopid "9".
        if (myshopId != 0) {
            myParams.put("myshopid", "" + myshopId);
        }
        if (isAll) {
            if (!TextUtils.isEmpty(PrefUtils.getInstance().getAppshopid())) {
                myParams.put("myshopid", PrefUtils.getInstance().getAppshopid());
            }
        } else {
            // Shop and business modes search one shop by shopid; otherwise the search is around
            // App.lontitude and App.latitude with saleflag 1.
            if (isShop || businesShop) {
                myParams.put("shopid", "" + shopid);

            } else {
                myParams.put("lon", "" + App.lontitude);
                myParams.put("lat", "" + App.latitude);
                myParams.put("saleflag", "1");
            }
            if (brand) {
                myParams.put("datastatus", "2");
                myParams.put("status", "1");
            }
            myParams.put("goodsstatus", "1");
        }

        // Both requests share one RequestParams object and are sent back to back; their responses
        // can arrive in either order.
        getMyWareHouse(myParams);
        getMyWareHouseNum(myParams);

    }

    @Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the keyword request code is handled; the result intent must carry
        // extras with namekeyword. The adapter is cleared at once, so old results vanish before
        // the new page arrives.
        if (resultCode == RESULT_OK) {
            if (requestCode == NAME_KEY_WORD) { // 商品关键字
                nameKeyWord = data.getExtras().getString("namekeyword");
                page = 1;
                libraryGdAdapter.clear();
                libraryGdAdapter.notifyDataSetChanged();
                intData(nameKeyWord, classifyId);
            }
        }
    }

    /**
     * Detail of the goods being bought, set by getGoodsByid; showBuyDialog, getGoodsInfoBySku,
     * setdata, buyData and the confirm handler all dereference it.
     */
    private GetGoodsInfoById getGoodsInfoById; // 查询详情Dao
    public GetShopCartByUser getShopCartByUser2;
    private List<GetSkuValues> getSkuValuesList;
    private ProgressDialog pd;
    /**
     * Result of the latest SKU lookup; showBuyDialog resets it to null so quantity increase and
     * confirm stay blocked until a lookup succeeds.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku; // 商品单个Dao

    private TextView txtpopupname, txtpopupprice, txtpopuphint,
            txtpopupintentery; // 展示名称，价格，库存提示
    private PopupWindow mPopupWindow;
    private ImageView imgpopup, imgshopcartadd, imgshopcartsuntract; // 展示图片，加减商品数量
    private TextView txtshopcart; // 加减商品数量
    /**
     * Purchase quantity, reset to 1 by showBuyDialog, changed by the plus and minus buttons, and
     * sent as goodsnum or goodsNum.
     */
    private int num = 1;
    private boolean isfinish;
    /**
     * 请求商品详情
     */
    public void getGoodsByid(final String goodid) {
        // Entry point of the buy chain. Stores goodsId for the confirm handler, shows a cancelable
        // progress dialog and posts goodsid to the detail URL with the user id appended. On status
        // 100 with a parsed detail it overwrites shopid and calls getSku. The dialog is dismissed
        // right after getSku is started, before its response arrives; every other branch, parse
        // error and failure dismisses it too.
        goodsId = goodid;
        pd = new ProgressDialog(MainGoodsSearch.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodid);
        Http.post(MainGoodsSearch.this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询商品详情-->" + data);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                try {
                    Integer parseJSON = stateParser.parseJSON(data);
                    if (parseJSON == 100) {
                        getGoodsInfoById = dao.parseJSON(data);
                        if (getGoodsInfoById != null) {
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodid);

                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (parseJSON == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (parseJSON == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(MainGoodsSearch.this, parser.parseJSON(data));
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

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });

    }

    /**
     * 获取SKU
     */
    public void getSku(final String goodid) {
        // On status 100 it resets getSkuValuesList, parses it when the data field is non-empty,
        // fills map and keyValue, and opens the buy popup; a null list there is treated as goods
        // without attributes. Other statuses and parse errors only dismiss the progress dialog and
        // open no popup.
        RequestParams params = new RequestParams();
        params.put("goodsid", goodid);
        Log.i("test", "开始调用" + goodid);
        Http.post(MainGoodsSearch.this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取SKU-->" + data);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao valuesDao = new GetSkuValuesDao();
                try {
                    Integer parseJSON = stateParser.parseJSON(data);
                    if (parseJSON == 100) {
                        JSONObject obj = new JSONObject(data);
                        getSkuValuesList = null;
                        if (!TextUtils.isEmpty(obj.getString("data"))) {
                            getSkuValuesList = valuesDao.parseJSON(data);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        // Keys and values arrive as "id=name". For key "3=Color"
                                        // with values "7=Red" and "8=Blue", map gains 3 -> {7:
                                        // Red, 8: Blue} and keyValue gains 3 -> Color. The id
                                        // before '=' must parse as an integer,
                                        // and the JSONException handler below does not catch a
                                        // NumberFormatException.
                                        int keyindex = getSkuValues.getKey().indexOf("=");
                                        int valueindex;
                                        Map<Integer, String> maps = new HashMap<Integer, String>();
                                        for (int g = 0; g < getSkuValues.getValues().size(); g++) {
                                            valueindex = getSkuValues.getValues().get(g).indexOf("=");
                                            maps.put(Integer.parseInt(getSkuValues.getValues().get(g).substring(0, valueindex)), getSkuValues.getValues().get(g).substring(valueindex + 1));
                                            keyValue.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)) + "", getSkuValues.getKey().substring(keyindex + 1));
                                        }
                                        // map and keyValue use put, so an id seen again replaces
                                        // its earlier entry.
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), maps);
                                    }
                                }
                            }
                        }
                        showBuyDialog();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (parseJSON == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (parseJSON == 101) {
                        ErrorParser parser = new ErrorParser();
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
     * Attribute id to (value id to value name), e.g. 3 -> {7: Red}; filled by getSku and read by
     * setdata to turn a sku string into names.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Attribute id as a decimal string to attribute name, e.g. "3" -> Color.
     */
    private Map<String, String> keyValue = new HashMap<String, String>();

    /**
     * Extras for SelectServiceActivity, filled by buyData. The same Bundle is reused for every
     * purchase, so a key written only in some branches keeps its earlier value otherwise.
     */
    private Bundle bundle = new Bundle();


    /**
     * 展示购买界面
     */
    private void showBuyDialog() {
        // pd must be non-null here, which holds when reached through getGoodsByid. Quantity and
        // SKU result are reset so a previous goods' stock cannot apply. The window is dimmed to
        // alpha 0.5 until the popup's dismiss listener restores it.
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(MainGoodsSearch.this.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView tv = (TextView) popView.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) popView.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) popView
                .findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) popView.findViewById(R.id.txt_shopcart_num);

        location_animation = (ProgressBar) popView.findViewById(R.id.location_animations);
        imgpopup = (ImageView) popView.findViewById(R.id.goods_popup_image);
        // Shows the first gallery image with a non-empty img; setdata may later replace it with
        // the SKU image.
        for(Map<String,String>map:getGoodsInfoById.getGoodsimages()){
            if(!TextUtils.isEmpty(map.get("img"))){
                App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }

        txtpopupname = (TextView) popView.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) popView.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) popView
                .findViewById(R.id.goods_popup_intentery);
        // The detail price must be a numeric string, or parseDouble throws before the popup is
        // shown.
        txtpopupprice

                .setText("¥"
                        + CommonUtils.getDouble(Double
                        .parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) popView
                .findViewById(R.id.goods_popup_hint);
        IImageView goodsPopupClose = (IImageView) popView
                .findViewById(R.id.popu_close);
        mListView = (ExpandListView) popView
                .findViewById(R.id.lv_goods_popup);
        ScrollView scroll = (ScrollView) popView.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) popView.findViewById(R.id.sure_buy);
        // shoporcity "2" only changes the confirm label; the click still goes through the same
        // confirm handler.
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout numLayout = (LinearLayout) popView.findViewById(R.id.goods_num_edit);
        numLayout.setVisibility(View.VISIBLE);


        mPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Height is half the screen without attributes and two thirds with them. Example:
        // App.screenH 1920 gives 960 or 1280.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true); // 设置外部可以触摸消失
        if (!isfinish) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        // 关闭时恢复窗口透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Goods without attributes request SKU info at once with an empty sku and show the
        // no-attribute notice; otherwise the attribute list is shown through MyStoreSelectAdapter.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            tv.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, instance));
        }
        scroll.smoothScrollTo(0, 0);
        goodsPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据商品ID获取单个商品
     */
    public void getGoodsInfoBySku(String sku) {
        // Needs getGoodsInfoById. Shows the spinner and posts goodsid with the sku string; on
        // status 100 with a result it stores the inventory id as skugoodsid and calls setdata,
        // which hides the spinner. A null result shows a stock toast; every other status and parse
        // error hides the spinner.
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", sku);
        Http.post(MainGoodsSearch.this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取getGoodsInfoBySku->" + data);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer parseJSON = stateParser.parseJSON(data);
                    if (parseJSON == 100) {
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            ToastUtils.makeText(MainGoodsSearch.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (parseJSON == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (parseJSON == 101) {
                        ErrorParser parser = new ErrorParser();
                        location_animation.setVisibility(View.GONE);
                    } else {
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
     * 查询单个商品显示的数据刷新
     */
    public void setdata() {
        // Updates the open popup from getGoodsInfoBySku: stock text, confirm button, image, price
        // and the readable sku text. It also copies the stock into getGoodsInfoById.
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());

        // Stock of 0 or less disables the confirm button with the grey background; any positive
        // stock enables it with the red one.
        if (getGoodsInfoBySku.getTamount()<=0){
            ToastUtils.makeText(MainGoodsSearch.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_gray_rob_corners_big_selector));
        }else{
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_red_corners_big_selector));
        }

        // An empty SKU image falls back to the first non-empty gallery image.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for(Map<String,String>map:getGoodsInfoById.getGoodsimages()){
                if(!TextUtils.isEmpty(map.get("img"))){
                    App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        }else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }

        txtpopupprice.setText("¥"
                + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        if (getSkuValuesList != null) {
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            // With attributes but an empty sku string the hint text stays as it was and the method
            // returns after hiding the spinner.
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            // The sku string holds comma-separated "attributeId=valueId" pairs. Example: "3=7,5=2"
            // with map 3 -> {7: Red}, 5 -> {2: L} and keyValue 3 -> Color, 5 -> Size gives
            // "Color:Red Size:L ". Every attribute id must be in map, or map.get returns null and
            // the call throws.
            String[] skus = getGoodsInfoBySku.getSku().split(",");
            int keyint, valueint;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < skus.length; i++) {
                int index = skus[i].indexOf("=");
                keyint = Integer.parseInt(skus[i].substring(0, index));
                valueint = Integer.parseInt(skus[i].substring(index + 1));
                String keyname = keyValue.get(keyint + "");
                String valueNmae = map.get(keyint).get(valueint);
                sb.append(keyname + ":" + valueNmae + " ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);
    }

    /**
     * 加入购物车接口
     */
    private void addShopCart(String skugodsid, String pluralistid,
                             String shopid, String goodsnum) {
        // Posts the SKU inventory id, the user as pluralistid, the shop and the quantity to the
        // cart URL with the user id appended. Status 100 dismisses the buy popup; no failure
        // handler is overridden.
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugodsid);
        LogTool.i("pluralistid" + pluralistid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsnum);
        params.put("skugoodsid", "" + skugodsid);
        params.put("pluralistid", "" + pluralistid);
        params.put("shopid", "" + shopid);
        params.put("goodsnum", "" + goodsnum);

        Http.post(MainGoodsSearch.this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer parseJSON = stateParser.parseJSON(data);
                    if (parseJSON == 100) {
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(MainGoodsSearch.this, "添加购物车成功！");
                    } else if (parseJSON == 120) {
                        App.getInstance().getKey();
                    } else if (parseJSON == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MainGoodsSearch.this,
                                errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(MainGoodsSearch.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 购买数据赋值
     */

    public void buyData() {
        // Copies the current purchase into getShopCartByUser2 (one shop holding one goods entry),
        // the bundle and chatOrderCardData. In this class it is only called from the confirm
        // handler after getGoodsInfoBySku was checked non-null, so the SKU branches are the ones
        // taken there. myshopid takes shopid, which getGoodsByid set to the goods' shop.
        myshopid = shopid;
        if (getGoodsInfoById != null) {
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shopList = new ArrayList<ShopList>();
            ShopList shopLists = new ShopList();
            shopLists.setShopid(getGoodsInfoById.getShopid());
            shopLists.setName(getGoodsInfoById.getShopname());
            shopLists.setAddress(getGoodsInfoById.getAddress());
            shopLists.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodsList = new ArrayList<GoodsList>();
            GoodsList goodLists = new GoodsList();
            goodLists.setGoodsnum(num);
            goodLists.setName(getGoodsInfoById.getName());
            goodLists.setGoodsid(getGoodsInfoById.getId());
            if (getGoodsInfoBySku != null) {
                goodLists.setImg(getGoodsInfoBySku.getImg());
                for(Map<String,String>map:getGoodsInfoById.getGoodsimages()){
                    if(!TextUtils.isEmpty(map.get("img"))){
                        goodLists.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                goodLists.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodLists.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodLists.setPrice(getGoodsInfoBySku.getPrice()+"");
                goodLists.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goodLists.setPrice(getGoodsInfoById.getPrice());
            }

            goodsList.add(goodLists);
            shopLists.setGoodslist(goodsList);
            shopList.add(shopLists);
            getShopCartByUser2.setShoplist(shopList);
            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());
            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());

                bundle.putString("price", getGoodsInfoBySku.getPrice()+"");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for(Map<String,String>map:getGoodsInfoById.getGoodsimages()){
                    if(!TextUtils.isEmpty(map.get("img"))){
                        bundle.putString("goodsImage", map.get("img"));
                        break;
                    }
                }


                // With an inventoryid the sku comes from the SKU's skuvalues; otherwise from the
                // text setdata wrote into txtpopuphint.
                if (!TextUtils.isEmpty(inventoryid)) {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                        bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                    } else {
                        bundle.putString("sku", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        bundle.putString("sku", txtpopuphint.getText()
                                .toString());
                    } else {
                        bundle.putString("sku", "");
                    }
                }
            } else {
                bundle.putString("price", getGoodsInfoById.getPrice() + "");
            }
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());
            bundle.putString("logo", getGoodsInfoById.getLogo());
            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodLists.getName());
            chatOrderCardData.setSkuValues(goodLists.getSku());
            chatOrderCardData.setImg(goodLists.getImg());
            chatOrderCardData.setGoodsid(goodLists.getGoodsid());
            chatOrderCardData.setInventoryid(goodLists.getInventoryid());
            // The goods entry's commission and price must be numeric strings, or parseDouble
            // throws; both were copied from the SKU above.
            chatOrderCardData.setCommission(Double.parseDouble(goodLists.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodLists.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);

        }
    }

}
