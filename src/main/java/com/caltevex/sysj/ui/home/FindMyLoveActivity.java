/*
 * Shows a paged grid or list of goods loaded from the server, driven by a status and pid taken
 * from the launching Intent, with a sort popup, a price filter popup and a purchase popup for a
 * single goods item. Pull-to-refresh, load-more, sort choices, search results and filter input all
 * end in initData, which copies the current filter fields into one shared RequestParams and posts
 * it. getDataFromNet then either replaces or extends the adapter's rows, depending on page. Buying
 * is a chain of requests: getGoodsByid loads goods details, getSku loads the attribute lists,
 * showBuyDialog opens the popup, and getGoodsInfoBySku and setdata refresh stock, price and image
 * for the chosen SKU. The confirm button passes the result to buyData and then to the cart or
 * SelectServiceActivity.
 */
package com.caltevex.sysj.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import com.google.gson.Gson;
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
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.FindMeLoveBean;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.adapter.MultiTypeAdapter;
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
 * 找我的爱物
 */
public class FindMyLoveActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
        , View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {

    //编辑，综合排序， 筛选标题
    private ImageView mBack, mImageChanle;
    /**
     * Arrow icons next to the sort and filter labels; onClick rotates them with the shared
     * animation when a popup opens, and the popup's dismiss listener clears the animation so they
     * flip back.
     */
    private ImageView zhDrp, filter;
    private TextView mTextSortFlag, mTitle, mTextSortAll1, mTextSortAll;
    private Button mUnder;
    /**
     * Sliding drawer inside whichever filter popup was inflated last; showFilter reassigns it on
     * every call and opens it after the popup is shown.
     */
    MultiDirectionSlidingDrawer mDrawer;
    private AutoCompleteTextView mTextSerch, mTextStartDistance, mTextEndDistance;
    private LinearLayout mCompositeSort, mFiltSort;
    private RecyclerView mBaseRecycler;
    /**
     * One RequestParams object reused for every list request; initData overwrites each of its keys
     * before every post, so each request carries the filter values current at that moment.
     */
    RequestParams parms = new RequestParams();
    /**
     * Holds only the rows of the most recent list response, or an empty list after a failure; the
     * load-more callback reads its size to decide whether to advance page.
     */
    private List<FindMeLoveBean.DataEntity> mList = new ArrayList<>();
    /**
     * Accumulates every page loaded since the last page-1 response; the layout toggle rebuilds the
     * adapter from it so already loaded pages survive the switch.
     */
    private List<FindMeLoveBean.DataEntity> mAllList = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private RotateAnimation animation;
    /**
     * Root view of the sort or filter popup currently inflated by showFilter.
     */
    private View view;
    /**
     * Read from the "status" Intent extra and sent with every list request; onCreate calls equals
     * on it, so the launching Intent must carry this extra.
     */
    private String mStatus;
    /**
     * Read from the "pid" Intent extra and sent unchanged as "pid" with every list request.
     */
    private String mPid;
    // 判断列表，网格排序
    public static boolean isList = false;
    /**
     * Sort code sent with each list request and also the index used for sortValues in options 0 to
     * 6; 0 is the default order.
     */
    private int sort = 0;
    /**
     * One-based page number sent with each request; a page-1 response replaces the shown rows and
     * any later page is appended.
     */
    private int page = 1;
    public BGARefreshLayout mRefreshLayout;
    /**
     * List in the purchase popup that shows the goods' SKU attributes through
     * MyStoreSelectAdapter.
     */
    private ExpandListView mListView;
    private ImageView imgpopup;
    /**
     * Confirm button of the purchase popup, public and static; onDestroy nulls it together with
     * sInstance when this instance is the one being destroyed.
     */
    public static TextView mTextSure;
    private TextView txtpopupname;
    private TextView txtpopupprice;
    private TextView txtpopupintentery;
    private TextView txtpopuphint;
    /**
     * Shop id of the goods loaded by getGoodsByid; addShopCart sends it and buyData copies it into
     * myshopid.
     */
    private int shopid;
    private TextView txtshopcart;
    private ImageView imgshopcartadd;
    private ImageView imgshopcartsuntract;
    /**
     * Progress bar in the purchase popup; getGoodsInfoBySku shows it before its request and every
     * branch of a handled response hides it again.
     */
    private ProgressBar location_animation;
    private TextView mTextCategory;
    /**
     * Purchase popup built by showBuyDialog; the close icon, a successful add to cart and the
     * confirm button dismiss it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Sort or filter popup built by showFilter; the sort options and the filter confirm button
     * dismiss it.
     */
    private PopupWindow myPopupWindow;
    /**
     * Progress dialog created by getGoodsByid; showBuyDialog dismisses it without a null check, so
     * it must have been created before the purchase popup opens.
     */
    private ProgressDialog pd;
    /**
     * Most recently created instance; set in onCreate and cleared in onDestroy only while it still
     * points at that instance.
     */
    private static FindMyLoveActivity sInstance;
    public int myshopid;

    /**
     * Message 1, sent after a non-empty page arrives, attaches this activity as click listener of
     * the layout toggle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mschangeOverall.setOnClickListener(FindMyLoveActivity.this);

            }
        }
    };
    /**
     * Toggle between a one-column list and a two-column grid; it has no click listener until a
     * successful list response arrives, so taps before that do nothing.
     */
    private LinearLayout mschangeOverall;
    private TextView farTimeSort;
    private TextView nearTimeSort;
    /**
     * The nine option views of the sort popup; showFilter colors one red when its text equals
     * valuesSort.
     */
    private TextView[] mTextSort;
    private TextView mInventeryLow;
    private TextView mInventeryHigh;
    private TextView mSaleHigh;
    private TextView mSaleLow;
    private TextView mPriceHigh;
    private TextView mPriceLow;
    /**
     * Popup layouts: index 0 is the sort popup and index 1 the price filter popup; showFilter
     * compares its argument to these ids to pick which views to wire.
     */
    private int[] layoutId = new int[]{R.layout.mystore_zonghe_frangment, R.layout.mystore_library_shaixuan};
    /**
     * Text of the last chosen sort option; it starts empty, so no option is highlighted until the
     * user picks one.
     */
    private String valuesSort = "";
    /**
     * Indexed by sort from 0 to 8. For sorts 0 to 6 valuesSort is sortValues[sort]; the two time
     * sorts take the option's own text. valuesSort drives the red highlight in the sort popup.
     */
    private String[] sortValues = {"综合排序", "价格最低", "价格最高", "销量最低", "销量最高"
            , "库存量最低", "库存量最高",
            "帮销时间最近", "帮销时间最远"};
    /**
     * Request code for the search page; onActivityResult matches it to read back the keyword.
     */
    private final int NAME_KEY_WORD = 10;
    /**
     * Quantity in the purchase popup; the minus button keeps it at least 1, the plus button stops
     * it at the SKU stock, and showBuyDialog resets it to 1.
     */
    private int num = 1;
    /**
     * Details of the currently selected SKU; showBuyDialog sets it to null, and both the plus
     * button and the confirm button refuse to go on while it is null.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Attribute lists of the current goods, or null when the server's data field is empty, which
     * showBuyDialog treats as goods without attributes.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Inventory id of the selected SKU, taken from the SKU response and sent as skugoodsid when
     * adding to the cart.
     */
    private int skugoodsid;
    public int userid;
    /**
     * Filter state; startDistance and endDistance hold the price range typed in the filter popup
     * and initData sends them as startprice and endprice, while nameKeyWord comes back from the
     * search page.
     */
    public String startDistance = "", endDistance = "",
            nameKeyWord = "", shoporcity = "", security = "",
            startPrice = "", endPrice = "";
    /**
     * showBuyDialog builds the purchase popup but skips showing it while this is true.
     */
    private boolean isfinish = false;
    /**
     * Attribute id, kept as a string key, mapped to the attribute name; filled by getSku and read
     * by setdata.
     */
    private Map<String, String> keyValue = new HashMap<>();
    /**
     * Attribute id mapped to a map from value id to value name; filled by getSku and read by
     * setdata.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    /**
     * One Bundle reused for every purchase; buyData overwrites the keys it sets each time and the
     * confirm button passes it to SelectServiceActivity.
     */
    private Bundle bundle = new Bundle();
    private boolean isorder = false;//是否是从购物车点的
    /**
     * Chat order card filled by buyData from the cart entry it builds.
     */
    private ChatOrderCardData chatOrderCardData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_my_love);
        // Assigned first so that getInstance returns this activity as soon as it is being created.
        sInstance = this;
        App.getInstance().addActivity(this);
        mStatus = getIntent().getStringExtra("status");
        mPid = getIntent().getStringExtra("pid");
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh_activity);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        // The refresh header shown by beginRefreshing is hidden again by endRefreshing in the list
        // response handlers.
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        //  开启首先的刷新
        mRefreshLayout.beginRefreshing();
        // 商品列表的recycler
        mBaseRecycler = (RecyclerView) findViewById(R.id.rl_classify_activity);
        mBaseRecycler.setHasFixedSize(true);
        // Starts as a two-column grid, which matches isList being false; the toggle later swaps in
        // a one-column GridLayoutManager.
        mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter starts on the still empty mList; responses fill it through clear and addMore
        // rather than by replacing the adapter.
        mMultiTypeAdapter = new MultiTypeAdapter(this, mList, isList);
        mBaseRecycler.setAdapter(mMultiTypeAdapter);
        // Must run before the title is set and before initListener, because both use views that
        // initView looks up.
        initView();
        // Status "1", "2" and "3" each choose a title; any other value leaves the title from the
        // layout.
        if (mStatus.equals("1")) {
            mTitle.setText("周边最近消费");
        } else if (mStatus.equals("2")) {
            mTitle.setText("本周热卖商品");
        } else if (mStatus.equals("3")) {
            mTitle.setText("最新上架商品");
        }
        // The first request goes out with sort 0, page 1 and empty keyword and price range.
        initData();
        initListener();
    }

    /**
     * The layout toggle is not wired here; it gets its listener only once list data has arrived.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mCompositeSort.setOnClickListener(this);
        mFiltSort.setOnClickListener(this);
        mTextSerch.setOnClickListener(this);
    }

    /**
     * Every list reload comes through here, so the request always reflects the fields' current
     * values: for example after choosing sort 2 and typing 10 and 50 as prices, the post carries
     * sort=2, startprice=10, endprice=50 and the current page.
     */
    private void initData() {
        parms.put("namekeyword", nameKeyWord);
        parms.put("startprice", startDistance);
        parms.put("endprice", endDistance);
        parms.put("status", mStatus);
        parms.put("sort", sort + "");
        parms.put("page", page + "");
        parms.put("pid", mPid);
        getDataFromNet(parms);
    }

    /**
     * 查询更多商品
     *
     * @param parms
     */
    private void getDataFromNet(RequestParams parms) {
        // State 100 means success, 120 triggers App's getKey and 101 shows an error toast; every
        // handled state ends both refresh indicators.
        Http.post(this, Urls.FIND_MORE_GOODS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                // Reset before parsing, so a response that throws leaves mList empty and the next
                // load-more asks for the same page again.
                mList = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    FindMeLoveBean findMeLoveBean = gson.fromJson(result, FindMeLoveBean.class);
                    int state = findMeLoveBean.getState();
                    if (state == 100) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        mschangeOverall.setOnClickListener(FindMyLoveActivity.this);
                        mList = findMeLoveBean.getData();
                        // A page-1 response starts mAllList over, so it only ever holds pages of
                        // the current query.
                        if (page == 1) {
                            mAllList.clear();
                        }
                        mAllList.addAll(mList);
                        if (mList.size() != 0) {
                            handler.sendEmptyMessage(1);
                        }
                        // Only reached when no adapter exists yet; the span count follows isList,
                        // 1 for list and 2 for grid.
                        if (mMultiTypeAdapter == null) {
                            if (isList) {
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(FindMyLoveActivity.this, 1));
                            } else {
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(FindMyLoveActivity.this, 2));
                            }
                            mMultiTypeAdapter = new MultiTypeAdapter(FindMyLoveActivity.this, mList, isList);
                            mBaseRecycler.setAdapter(mMultiTypeAdapter);
                        } else {
                            // A page-1 response clears old rows before adding; later pages append,
                            // so page 2 with 10 rows follows the 10 rows of page 1.
                            if (page == 1) {
                                mMultiTypeAdapter.clear();
                                mMultiTypeAdapter.notifyDataSetChanged();
                            }
                            mMultiTypeAdapter.addMore(mList);
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        new ErrorParser();
                        ToastUtils.makeText(FindMyLoveActivity.this, "网络连接错误");
                    }
                } catch (Exception e) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(FindMyLoveActivity.this, "连接超时");
                // Emptied on failure so the next load-more does not advance page and retries the
                // page that failed.
                mList = new ArrayList<>();
                // Null-checked because the response can arrive after the layout reference is no
                // longer usable.
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    /**
     * Looks up the header, sort and filter views and builds the arrow animation shared by both
     * arrow icons.
     */
    private void initView() {
        mUnder = (Button) findViewById(R.id.under);
        mBack = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.text_goods_serch);
        mTitle = (TextView) findViewById(R.id.rl_title);
        mCompositeSort = (LinearLayout) findViewById(R.id.ll_compositesort_activity);
        mTextSortFlag = (TextView) findViewById(R.id.txt_sort_all_flag1);
        zhDrp = (ImageView) findViewById(R.id.zh_drp1);
        mFiltSort = (LinearLayout) findViewById(R.id.ll_filtrate_activity);
        mTextSortAll1 = (TextView) findViewById(R.id.txt_sort_all1);
        filter = (ImageView) findViewById(R.id.filter_drp1);
        mImageChanle = (ImageView) findViewById(R.id.img_chanle2);
        mschangeOverall = (LinearLayout) findViewById(R.id.goods_search_change_overall);
        // Rotates by -180 degrees around the view's center in 100 ms, plays once and holds its end
        // state, so the arrow stays flipped while a popup is open.
        animation = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
    }

    /**
     * Returns the live instance, or null once that instance has been destroyed.
     */
    public static FindMyLoveActivity getInstance() {
        return sInstance;
    }

    /**
     * When online, waits one second off the main thread, then resets page to 1 and reloads; when
     * offline, shows a toast and ends the refresh at once.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // 需要网络连接
        if (CommonUtils.isNetWorkConnected(this)) {
            // 在这里加载最新数据
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Sleeps on the background thread so the UI thread is not blocked;
                        // onPostExecute then runs on the UI thread, where changing page and
                        // starting a request is allowed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Reset before initData so the response replaces the rows instead of appending
                    // them.
                    page = 1;
                    initData();
                }
            }.execute();
            // 否则弹出提示框，告知网络未连接
        } else {
            // 提示网络没有连接
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Returns true so the layout stays in its loading-more state until the response handler calls
     * endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // 加载更多数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Waits half a second off the main thread before requesting the next page.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // page moves forward only when the last response had items, because mList holds
                // just the latest page. For example, if page 3 came back empty or failed, the next
                // load-more asks for page 3 again.
                if (mList.size() != 0) {
                    page = page + 1;
                }
                initData();
            }
        }.execute();
        return true;
    }

    //展示pop筛选的滤镜
    private void showFilter(int layoutId) {
        view = LayoutInflater.from(this).inflate(layoutId, null);
        mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
        // Sort popup: hides the section meant only for the store variant and gathers the nine
        // options for highlighting.
        if (layoutId == this.layoutId[0]) {
            LinearLayout layout_only_mystore = (LinearLayout) view.findViewById(R.id.layout_filter_only_mystore);
            layout_only_mystore.setVisibility(View.GONE);
            mTextSortAll = (TextView) view.findViewById(R.id.txt_sort_all);
            nearTimeSort = (TextView) view.findViewById(R.id.zh_layout_time_type1);
            farTimeSort = (TextView) view.findViewById(R.id.zh_layout_time_type2);
            mPriceLow = (TextView) view.findViewById(R.id.txt_price_low);
            mPriceHigh = (TextView) view.findViewById(R.id.txt_price_high);
            mSaleLow = (TextView) view.findViewById(R.id.txt_sale_low);
            mSaleHigh = (TextView) view.findViewById(R.id.txt_sale_high);
            mInventeryLow = (TextView) view.findViewById(R.id.txt_inventory_low);
            mInventeryHigh = (TextView) view.findViewById(R.id.txt_inventory_high);
            // The array order differs from sortValues, so highlighting is matched by text rather
            // than index: after choosing the price-low option valuesSort holds its text, and
            // whichever view shows that text turns red.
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
            //如果与选择的文字相同就修改字体颜色
            for (int i = 0; i < mTextSort.length; i++) {
                if (valuesSort.equals(mTextSort[i].getText().toString())) {
                    mTextSort[i].setTextColor(getResources().getColor(R.color.red));
                } else {
                    mTextSort[i].setTextColor(getResources().getColor(R.color.text_deepest_color));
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
        // Filter popup: wires the price inputs, the confirm button and the service-protection
        // radio group.
        if (layoutId == this.layoutId[1]) {
            mTextStartDistance = (AutoCompleteTextView) view.findViewById(R.id.edt_start_distance_filt);
            mTextEndDistance = (AutoCompleteTextView) view.findViewById(R.id.edt_end_distance_filt);
            Button btnSure = (Button) view.findViewById(R.id.btn_classify_sure);
            btnSure.setOnClickListener(this);
            FlowRadioGroup getgroup = (FlowRadioGroup) view.findViewById(R.id.rg_service_protect);
            // The listener is attached before check is called, so the programmatic check also
            // updates security: an empty security becomes "1" as soon as this popup opens.
            getgroup.setOnCheckedChangeListener(this);
            if (!TextUtils.isEmpty(security)) {
                if (security.equals("1")) {
                    getgroup.check(R.id.rbtn_service);
                } else if (security.equals("2")) {
                    getgroup.check(R.id.rbtn_gooded_pay);
                } else if (security.equals("3")) {
                    getgroup.check(R.id.rbtn_back_goods);
                }

            } else {
                getgroup.check(R.id.rbtn_service);
            }
        }
        // Also matches the filter popup, whose service section is hidden even though its radio
        // group was wired above.
        if (layoutId == R.layout.mystore_library_shaixuan) {
            LinearLayout layout_only_mystore = (LinearLayout) view.findViewById(R.id.filter_fuwu_layout);
            layout_only_mystore.setVisibility(View.GONE);
        }
        // 数据在这里都设置好了，只需要创建一个PopuWindow
        myPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT
                , LinearLayout.LayoutParams.FILL_PARENT, true);
        myPopupWindow.setFocusable(true);
        myPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Lowers the whole window to 0.9 alpha while the popup is open; the dismiss listener
        // restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myPopupWindow.setOutsideTouchable(true);

        myPopupWindow.showAsDropDown(mUnder);
        // Restores full alpha and clears both arrow animations, which returns the arrows to their
        // resting position.
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                zhDrp.clearAnimation();
                filter.clearAnimation();
            }
        });

        // The drawer is opened after the popup is shown, so its opening animation is visible.
        mDrawer.animateOpen();
    }

    /**
     * Only a successful search result is used; a cancelled search keeps the previous keyword and
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case NAME_KEY_WORD:
                // With RESULT_OK the search page must return extras holding "namekeyword", because
                // getExtras is read without a null check.
                nameKeyWord = data.getExtras().getString("namekeyword");
                page = 1;
                // Clears the rows at once so results for the old keyword disappear while the new
                // request runs.
                mMultiTypeAdapter.clear();
                mMultiTypeAdapter.notifyDataSetChanged();
                initData();
                break;
        }
    }


    /**
     * After the switch, every handled id, including back and the quantity buttons, resets page to
     * 1 and reloads the list; only the three early returns, for a missing SKU and for empty price
     * inputs, skip that reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_findmyactivity:
                finish();
                break;
            // Opening the sort popup marks the sort label red and the filter label normal; the
            // filter case does the reverse.
            case R.id.ll_compositesort_activity:
                showFilter(layoutId[0]);
                zhDrp.startAnimation(animation);
                mTextSortFlag.setTextColor(getResources().getColor(R.color.red));
                mTextSortAll1.setTextColor(getResources().getColor(R.color.text_deepest_color));
                break;
            case R.id.ll_filtrate_activity:
                showFilter(layoutId[1]);
                filter.startAnimation(animation);
                mTextSortFlag.setTextColor(getResources().getColor(R.color.text_deepest_color));
                mTextSortAll1.setTextColor(getResources().getColor(R.color.red));
                break;
            // Swaps span count between 1 and 2 and rebuilds the adapter from a copy of mAllList,
            // so every loaded page shows in the new layout and later adapter calls leave mAllList
            // unchanged.
            case R.id.goods_search_change_overall://进行设置RecyclerView图标的点击事件
                if (!isList) {
                    mImageChanle.setImageResource(R.drawable.chanle);
                    mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 1));
                    isList = true;
                } else {
                    mImageChanle.setImageResource(R.drawable.mystore_buju);
                    mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                    isList = false;
                }
                mMultiTypeAdapter = new MultiTypeAdapter(this, new ArrayList<>(mAllList), isList);
                mBaseRecycler.setAdapter(mMultiTypeAdapter);
                break;
            //点处搜索的话就进入搜索页面，然后带有搜索结果的返回的
            case R.id.text_goods_serch:
                // The search page returns its keyword through onActivityResult under
                // NAME_KEY_WORD.
                Intent intent = new Intent(this, PublicSearchPage.class)
                        .putExtra("busines", false);
                startActivityForResult(intent, NAME_KEY_WORD);
                break;
            // Decrements but never below 1.
            case R.id.img_shopcart_subtract:
                if (num > 1) {
                    num--;

                } else {
                    num = 1;
                }
                txtshopcart.setText(num + "");
                break;
            // Needs a selected SKU to know the stock; for example with stock 3 and num 3 a tap
            // shows the stock toast and num stays 3.
            case R.id.img_shopcart_add:

                if (getGoodsInfoBySku == null) {

                    ToastUtils.makeText(this, "请先选择属性");
                    return;
                }
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText(num + "");
                break;
            // Builds the goods summary from the goods and SKU details; its id comes from
            // ShopCartOrderMake.goodsId, which getGoodsByid set and which must parse as an
            // integer.
            case R.id.sure_buy:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this, "请选择完整的商品规格");
                    break;
                }
                GoodsData goodsData = new GoodsData();
                goodsData.setName(getGoodsInfoById.getName());
                goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                goodsData.setIsrun(getGoodsInfoById.getIsrun());
                goodsData.setIsservice(getGoodsInfoById.getIsservice());
                goodsData.setImg(getGoodsInfoBySku.getImg());
                goodsData.setId(Integer.parseInt(ShopCartOrderMake.goodsId));
                // Uses the first goods image whose "img" is not empty.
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

                // Must run before either branch, because it fills the bundle and the static cart
                // object that SelectServiceActivity receives.
                buyData();
                //如果是进入购物车的话就进行添加购物车的操作
                if (isorder) {
                    addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
                } else {
                    startActivity(new Intent(this, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle)
                            .putExtra("goodsdata", goodsData));
                }
                mPopupWindow.dismiss();
                break;
            // Each sort option sets its code and label, stores its text for highlighting and
            // clears the price range so the new order is applied without a price filter; the
            // reload happens after the switch.
            case R.id.txt_sort_all:
                sort = 0;
                mTextSortFlag.setText("综合排序");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_price_low:
                sort = 1;
                mTextSortFlag.setText("价格最低");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_price_high:
                sort = 2;
                mTextSortFlag.setText("价格最高");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_sale_low:
                sort = 3;
                mTextSortFlag.setText("销量最低");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_sale_high:
                sort = 4;
                mTextSortFlag.setText("销量最高");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_inventory_low:
                sort = 5;
                mTextSortFlag.setText("库存量最低");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            case R.id.txt_inventory_high:
                sort = 6;
                mTextSortFlag.setText("库存量最高");
                valuesSort = sortValues[sort];
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();
                break;
            // The two time sorts, codes 7 and 8, take their label from the clicked view's own text
            // rather than from sortValues.
            case R.id.zh_layout_time_type1:
                sort = 7;
                valuesSort = ((TextView) v).getText().toString();
                mTextSortFlag.setText(valuesSort);
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();

                break;
            case R.id.zh_layout_time_type2:
                sort = 8;
                valuesSort = ((TextView) v).getText().toString();
                mTextSortFlag.setText(valuesSort);
                endDistance = "";
                startDistance = "";
                myPopupWindow.dismiss();

                break;
            // The popup is dismissed before the inputs are checked, so an empty field leaves it
            // closed with only a toast; the start price is stored before the end is checked, so a
            // start with an empty end keeps the new start without a reload.
            case R.id.btn_classify_sure:
                myPopupWindow.dismiss();
                String startText = mTextStartDistance.getText().toString();
                String endText = mTextEndDistance.getText().toString();

                if (TextUtils.isEmpty(startText)) {
                    ToastUtils.makeText(this, "请输入起始价格");
                    return;
                }
                startDistance = startText.trim();
                if (TextUtils.isEmpty(endText)) {
                    ToastUtils.makeText(this, "请输入起始价格");
                    return;
                }
                endDistance = endText.trim();
                initData();
                break;
        }
        page = 1;
        initData();
    }


    @Override
    protected void onResume() {
        // isList is static, so it is reset whenever this screen is paused or destroyed, and read
        // back from the recycler's layout when it resumes.
        isList = ((GridLayoutManager) mBaseRecycler.getLayoutManager()).getSpanCount() == 1;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isList = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isList = false;
        // Clears the static references only while they still belong to this instance, so a newer
        // instance that already replaced sInstance keeps its own.
        if (sInstance == this) {
            sInstance = null;
            mTextSure = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the purchase chain: stores the id in ShopCartOrderMake.goodsId, shows a cancelable
     * progress dialog and requests the goods details; on state 100 with details it records the
     * shop id and requests the SKU lists.
     */
    public void getGoodsByid(String goodsId) {
        //设置goodsId的值
        ShopCartOrderMake.goodsId = goodsId;
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams parms = new RequestParams();
        parms.put("goodsid", goodsId);
        // The current user id is appended to the URL rather than sent as a parameter.
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("查询商品详情-->" + result);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao goodsInfoByIdDao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        getGoodsInfoById = goodsInfoByIdDao.parseJSON(result);
                        // When the details cannot be parsed the chain stops here, with the dialog
                        // dismissed and no popup.
                        if (getGoodsInfoById != null) {
                            //获取数据
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodsId);//获取sku
                        }
                        // Dismissed here right after getSku starts its request; showBuyDialog
                        // dismisses the same dialog again when the SKU response arrives.
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {

                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeText(FindMyLoveActivity.this, new ErrorParser().parseJSON(result));

                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ToastUtils.makeTextError(FindMyLoveActivity.this);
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
                ToastUtils.makeText(FindMyLoveActivity.this, "连接超时");
            }
        });
    }

    /**
     * On state 100 it parses the attribute lists into keyValue and map, then always opens the
     * purchase popup; a missing data field throws JSONException, which is caught, and no popup
     * opens.
     */
    public void getSku(String goodsId) {
        RequestParams parms = new RequestParams();
        parms.put("goodsid", goodsId);
        Log.i("test", "开始调用" + goodsId);
        Http.post(this, Urls.GET_SKU_BYGOODSID, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取SKU-->" + result);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao skuValuesDao = new GetSkuValuesDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            getSkuValuesList = skuValuesDao.parseJSON(result);
                            if (getSkuValuesList.size() > 0) {
                                if (getSkuValuesList != null) {
                                    for (int i = 0; i < getSkuValuesList.size(); i++) {
                                        GetSkuValues values = getSkuValuesList.get(i);
                                        if (values != null) {
                                            // Position of the "=" that separates the attribute id
                                            // from its name in the key.
                                            int index = values.getKey().indexOf("=");
                                            int indexs = 0;
                                            Map<Integer, String> keyValues = new HashMap<Integer, String>();
                                            for (int j = 0; j < values.getValues().size(); j++) {
                                                indexs = values.getValues().get(j).indexOf("=");
                                                // Each value must have the form "id=name" with a
                                                // numeric id. For example, key "3=Color" with values
                                                // ["10=Red", "11=Blue"] gives map {3: {10: Red, 11:
                                                // Blue}} and keyValue {"3": Color}.
                                                keyValues.put(Integer.parseInt(values.getValues().get(j).substring(0, indexs)), values.getValues().get(j).substring(indexs + 1));
                                                // keyValue is keyed by the attribute id, so each
                                                // attribute keeps its own name.
                                                // Neither map is cleared between goods.
                                                keyValue.put(Integer.parseInt(values.getKey().substring(0, index)) + "", "" + values.getKey().substring(index + 1));
                                            }
                                            // One entry per attribute, keyed by the same integer
                                            // id that setdata later parses out of the SKU string.
                                            map.put(Integer.parseInt(values.getKey().substring(0, index)), keyValues);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty data field marks goods without attributes; showBuyDialog
                            // then asks for the SKU with an empty sku string.
                            getSkuValuesList = null;
                        }
                        showBuyDialog();//显示对话框.
                    } else if (state == 120) {

                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(FindMyLoveActivity.this, new ErrorParser().parseJSON(result));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must follow getGoodsByid, which created pd and loaded getGoodsInfoById; it resets quantity
     * and selection, dims the window to 0.5 and builds the purchase popup from the goods details.
     */
    private void showBuyDialog() {
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View savepopupmenu = inflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView txtnosku = (TextView) savepopupmenu.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) savepopupmenu.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) savepopupmenu.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) savepopupmenu.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) savepopupmenu.findViewById(R.id.location_animations);
        imgpopup = (ImageView) savepopupmenu.findViewById(R.id.goods_popup_image);
        // Shows the first non-empty goods image until a SKU response supplies its own image.
        for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
            if (!TextUtils.isEmpty(map.get("img"))) {
                App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup
                        , UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) savepopupmenu.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) savepopupmenu.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) savepopupmenu.findViewById(R.id.goods_popup_intentery);
        // The goods price must be a numeric string, or parseDouble throws NumberFormatException.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) savepopupmenu.findViewById(R.id.goods_popup_hint);
        IImageView mClose = (IImageView) savepopupmenu.findViewById(R.id.popu_close);
        mListView = (ExpandListView) savepopupmenu.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollPopup = (ScrollView) savepopupmenu.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) savepopupmenu.findViewById(R.id.sure_buy);
        // When shoporcity is "2" the confirm button gets a different label; its click handling
        // stays the same.
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) savepopupmenu.findViewById(R.id.goods_num_edit);
        linearLayout.setVisibility(View.VISIBLE);
        mPopupWindow = new PopupWindow(savepopupmenu, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Half the screen height for goods without attributes, two thirds when the attribute list
        // has to fit.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        if (!isfinish) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        // Only restores alpha; unlike the filter popup it does not touch FLAG_DIM_BEHIND.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Goods without attributes fetch their single SKU at once and show the no-SKU notice;
        // otherwise the selection adapter lists the attributes and receives sInstance, the same
        // reference getInstance returns.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            txtnosku.setVisibility(View.VISIBLE);

        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, sInstance));
        }
        // Starts the popup scrolled to the top.
        mScrollPopup.smoothScrollTo(0, 0);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Needs getGoodsInfoById, and its response branches hide location_animation without a null
     * check, so the purchase popup must already be built.
     */
    public void getGoodsInfoBySku(String sku) {
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams parms = new RequestParams();
        parms.put("goodsid", getGoodsInfoById.getId() + "");
        parms.put("sku", sku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取getGoodsInfoBySku->" + result);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao goodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        // A null result is shown as out of stock; a non-null one records the
                        // inventory id and refreshes the popup through setdata.
                        getGoodsInfoBySku = goodsInfoBySkuDao.parseJSON(result);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();//数据重置
                        } else {
                            ToastUtils.makeText(FindMyLoveActivity.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ToastUtils.makeText(FindMyLoveActivity.this, new ErrorParser().parseJSON(result));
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
     * Shows the stock and copies it onto the goods details; stock at or below zero disables the
     * confirm button with a gray background, any positive stock enables it with a red one.
     */
    public void setdata() {
        txtpopupintentery.setText("    " + "库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // Uses the SKU's own image when it has one, otherwise the first non-empty goods image.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(map.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup
                            , UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup
                    , UIUtils.getDisplayImageSquare());
        }
        // The SKU price must be numeric for Double.valueOf.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        if (getSkuValuesList != null) {
            // The SKU string lists "attributeId=valueId" pairs joined by commas. For example,
            // "3=10,5=21" looks up map.get(3).get(10) = Red and keyValue.get("3") = Color, which
            // gives "Color:Red " and then the second pair.
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            // An empty SKU string leaves the previous hint text as it is and only hides the
            // progress bar.
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            String[] strSku = getGoodsInfoBySku.getSku().split(",");
            int attributeId, valueId;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < strSku.length; i++) {
                int index = strSku[i].indexOf("=");
                attributeId = Integer.parseInt(strSku[i].substring(0, index));
                valueId = Integer.parseInt(strSku[i].substring(index + 1));
                // keyValue is keyed by strings, so the id is turned back into text, while map uses
                // the autoboxed Integer keys that getSku stored.
                stringBuffer.append(keyValue.get(attributeId + "") + ":" +
                        map.get(attributeId).get(valueId)
                        + " ");
            }
            txtpopuphint.setText(stringBuffer.toString());

        }
        location_animation.setVisibility(View.GONE);

    }

    /**
     * Posts the SKU inventory id, the user id as pluralistid, the shop id and the quantity, with
     * the current user id appended to the URL; on state 100 it closes the purchase popup and shows
     * a success toast.
     */
    private void addShopCart(String skugoodsid, String pluralistid, String shopid, String goodsnum) {

        RequestParams parms = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + pluralistid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsnum);
        parms.put("skugoodsid", skugoodsid + "");
        parms.put("pluralistid", pluralistid + "");
        parms.put("shopid", shopid + "");
        parms.put("goodsnum", goodsnum + "");
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + result);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(result);
                    if (state == 100) {
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(FindMyLoveActivity.this, "添加购物车成功！");
                    } else if (state == 120) {

                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(FindMyLoveActivity.this, errorParser.parseJSON(result));

                    } else {
                        ToastUtils.makeTextError(FindMyLoveActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing while getGoodsInfoById is null; otherwise it replaces
     * SelectServiceActivity.getShopCartByUser2 with a cart holding one shop and one goods entry
     * and writes the purchase details into the shared bundle.
     */
    public void buyData() {
        myshopid = shopid;
        if (getGoodsInfoById != null) {
            ShopList shopList;

            SelectServiceActivity.getShopCartByUser2 = new GetShopCartByUser();
            SelectServiceActivity.getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shoplist = new ArrayList<ShopList>();
            shopList = new ShopList();
            shopList.setShopid(getGoodsInfoById.getShopid());
            shopList.setName(getGoodsInfoById.getShopname());
            shopList.setAddress(getGoodsInfoById.getAddress());
            shopList.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodslist = new ArrayList<GoodsList>();
            GoodsList goodsList = new GoodsList();
            goodsList.setGoodsnum(num);
            goodsList.setName(getGoodsInfoById.getName());
            goodsList.setGoodsid(getGoodsInfoById.getId());
            // With a selected SKU the entry takes its image, money values and inventory id;
            // without one it only gets the goods' base price.
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsList.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");
                goodsList.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goodsList.setPrice(getGoodsInfoById.getPrice());
            }
            goodslist.add(goodsList);
            shopList.setGoodslist(goodslist);
            shoplist.add(shopList);
            SelectServiceActivity.getShopCartByUser2.setShoplist(shoplist);

            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());
            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        bundle.putString("goodsImage", map.get("img"));
                        break;
                    }
                }
                // When ShopCartOrderMake.inventoryid is set, the SKU text comes from the server's
                // skuvalues; otherwise it is the attribute hint shown in the popup.
                if (!TextUtils.isEmpty(ShopCartOrderMake.inventoryid)) {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                        bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                    } else {
                        bundle.putString("sku", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        bundle.putString("sku", txtpopuphint.getText().toString());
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
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());
            chatOrderCardData.setImg(goodsList.getImg());
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            // Both strings are parsed with parseDouble, so they must be numeric here, or
            // NumberFormatException is thrown.
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);

        }
    }

    /**
     * Reads the group's checked id rather than the id argument and maps the three buttons to
     * security "1", "2" and "3"; any other id leaves security unchanged.
     */
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int id) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.rbtn_service:
                security = "1";
                break;
            case R.id.rbtn_gooded_pay:
                security = "2";
                break;
            case R.id.rbtn_back_goods:
                security = "3";
                break;
        }
    }
}
