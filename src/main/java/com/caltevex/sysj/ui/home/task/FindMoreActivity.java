/*
 * Shows a paged two-column grid of goods for the model id passed in the intent, and runs a buy
 * popup from each row's cart button. Pull-to-refresh and load-more both post the shared parms
 * through initData to getNewDataFromNet, which replaces or appends rows in MultiTypeAdapter. The
 * buy flow is a fixed chain of callbacks: getGoodsByid, then getSku, then showBuyDialog, then
 * getGoodsInfoBySku, then setdata. Each step stores its response in a field that the next step
 * reads. On confirm, buyData packs the selection into the bundle and the static
 * SelectServiceActivity.getShopCartByUser2, and the first page is reloaded.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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
import com.caltevex.sysj.customview.RoundRectImageView;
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
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.sysj.ui.home.serchpage.HomeSerch;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现更多
 */
public class FindMoreActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate ,View.OnClickListener,FlowRadioGroup.OnCheckedChangeListener{

    /**
     * 标题栏title
     */
    private TextView mTitle;

    /**
     * 传递的标题
     */
    private String  title;
    /**
     * 下拉刷新控件
     */
    public BGARefreshLayout mRefreshLayout;

    /**
     * recyclerview
     */
    private RecyclerView mBaseRecycler;

    /**
     * Views inside the buy popup. They are looked up again each time showBuyDialog inflates a new
     * popup view, so they refer to the popup shown last.
     */
    private ImageView      imgpopup;
    private TextView       txtpopupname;
    private TextView       txtpopupprice;
    private TextView       txtpopupintentery;
    private TextView       txtpopuphint;
    private PopupWindow    mPopupWindow;
    /**
     * Search icon in the title bar; initListener makes it open HomeSerch.
     */
    private ImageView      mainSearchText;
    /**
     * Read from the "modelid" intent extra (0 when absent) and sent with every list request.
     */
    private int modelid;
    /**
     * One-based page sent to the server. It is reset to 1 on pull-to-refresh and after the buy
     * popup's confirm.
     */
    private int page = 1;
    /**
     * Starts as the list handed to the adapter, then is replaced by each response's data. So after
     * a load it holds only the most recent page, and load-more uses its size to decide whether to
     * advance the page.
     */
    private List<FindMeLoveBean.DataEntity> mList = new ArrayList<>();

    /**
     * Glide options shared by both row layouts: a square placeholder, caching of all data on disk,
     * and no animation.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_square)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate();

    /**
     * Built in onCreate with the isList value at that moment; the response handler reuses it while
     * it is non-null.
     */
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Set by a row's cart button to the row tapped. The buy flow reads its model code from here.
     */
    private FindMeLoveBean.DataEntity dataEntity;
    /**
     * One RequestParams object reused by every initData call, so each request carries the latest
     * modelid and page.
     */
    RequestParams          parms          = new RequestParams();
    /**
     * Static handle returned by getInstance(). It is set in onCreate and onResume and cleared in
     * onDestroy while it still refers to the instance being destroyed.
     */
    private static FindMoreActivity sInstance;
    /**
     * 用于popwindows动态加载数据
     */
    public GetGoodsInfoBySku                                 getGoodsInfoBySku;
    /**
     * Goods record from the getGoodsByid response; showBuyDialog, getGoodsInfoBySku, setdata,
     * buyData and the confirm click all read it.
     */
    private GetGoodsInfoById                                 getGoodsInfoById;
    /**
     * Quantity in the buy popup. showBuyDialog resets it to 1, the minus button keeps it at least
     * 1, and the plus button keeps it at most the SKU stock.
     */
    private int                                              num            = 1;
    /**
     * Attribute list from getSku; null when the response's data field is empty, which makes the
     * popup shorter and skips attribute handling.
     */
    private List<GetSkuValues>                               getSkuValuesList;
    public int                                               userid;
    /**
     * Set from shopid in buyData and passed on in the bundle and the static cart object.
     */
    public int                                               myshopid;
    /**
     * Shop id of the goods loaded last by getGoodsByid.
     */
    private int                                              shopid;
    public String                                            startDistance  = "";
    public String                                            endDistance    = "";
    public String                                            nameKeyWord    = "";
    /**
     * When this equals "2", showBuyDialog relabels the confirm button.
     */
    public String                                            shoporcity     = "";
    public String                                            security       = "";

    public String                                            startPrice     = "";
    public String                                            endPrice       = "";
    /**
     * Confirm button of the popup shown last; setdata enables or disables it from the stock. Being
     * static, it is cleared in onDestroy only by the instance still registered in sInstance.
     */
    public static TextView                                   mTextSure;
    /**
     * Inventory id of the chosen SKU, taken from the getGoodsInfoBySku response and sent by
     * addShopCart.
     */
    private int                                              skugoodsid;
    private ImageView                                        imgshopcartadd;
    private ImageView                                        imgshopcartsuntract;
    private TextView                                         txtshopcart;
    /**
     * Spinner in the popup, shown while a SKU lookup runs and hidden on every response path of
     * getGoodsInfoBySku and at the end of setdata.
     */
    private ProgressBar                                      location_animation;
    /**
     * showBuyDialog shows the popup only while this is false.
     */
    private boolean isfinish = false;
    private ChatOrderCardData                                chatOrderCardData;
    private ExpandListView                                   mListView;
    /**
     * Maps an attribute id, as a string, to its name; filled by getSku and read by setdata to
     * label the hint. Entries from goods loaded earlier stay, and equal ids are overwritten.
     */
    private Map<String, String>                              keyValue       = new HashMap<String, String>();
    /**
     * Maps an attribute id to a map from value id to value name; filled by getSku, read by
     * setdata. Like keyValue, it is not cleared between goods.
     */
    private Map<Integer, Map<Integer, String>>               map            = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Filled by buyData and passed to SelectServiceActivity. The same Bundle is reused, so keys
     * from an earlier purchase remain unless buyData writes them again.
     */
    private Bundle                                           bundle=new Bundle();
    /**
     * Picks what confirm does: when true the selection is added to the cart through addShopCart,
     * otherwise SelectServiceActivity is opened.
     */
    private boolean                                          isorder=false;
    /**
     * Progress dialog created in getGoodsByid. showBuyDialog dismisses it, so getGoodsByid must
     * run before showBuyDialog.
     */
    private ProgressDialog pd;
    private ImageView      mBack;

    /**
     * 是否是列表显示 true为列表，false为九宫格,默认是九宫格
     */
    public static boolean isList=false;

    /**
     * Reads the intent extras, registers this instance, wires pull-to-refresh and the grid, then
     * looks up the title bar views and attaches their listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more);
        modelid     = getIntent().getIntExtra("modelid", 0);
        title       = getIntent().getStringExtra("title");
        sInstance   = this;
        App.getInstance().addActivity(this);
        /**
         * 初始化控件
         */
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.rl_refresh_activity);
        // The delegate is set before beginRefreshing so the refresh and load-more callbacks of
        // this layout reach this activity.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        mBaseRecycler = (RecyclerView) findViewById(R.id.rl_classify_activity);
        mBaseRecycler.setHasFixedSize(true);
        // Two columns for the grid rows; the response handler uses one column only when it builds
        // a list-mode adapter.
        mBaseRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter keeps the list passed here and the isList value at this moment; later
        // changes to the static isList do not change this adapter's row layouts.
        mMultiTypeAdapter = new MultiTypeAdapter(this, mList, isList);
        mBaseRecycler.setAdapter(mMultiTypeAdapter);
        // initView must run before initListener, because initListener attaches listeners to the
        // views that initView finds.
        initView();
        initListener();
    }

    private void initListener() {

        /**
         * 跳转搜索页
         */
        mainSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindMoreActivity.this,HomeSerch.class));
            }
        });

        /**
         * 回退键
         * */
        mBack.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // RequestParams.put replaces the earlier value for a key, so the shared parms always
        // carries the current page number.
        parms.put("modelid", "" + modelid);
        parms.put("page",  "" + page);
        getNewDataFromNet(parms);
    }


    /**
     * Posts the list request; both the success and failure handlers end the refresh and load-more
     * indicators, so the refresh layout never stays stuck.
     */
    private void getNewDataFromNet(RequestParams parms) {
        Http.post(FindMoreActivity.this, Urls.NEW_FIND_MORE_GOODS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // Decodes the body with the platform default charset before Gson parses it.
                String json = new String(bytes);
                try {
                    // A malformed body or an unexpected shape throws here and is handled by the
                    // catch below.
                    FindMeLoveBean findMeLoveBean = new Gson().fromJson(json, FindMeLoveBean.class);
                    int myState = findMeLoveBean.getState();
                    // Only state 100 changes the rows; states 120 and 101 and any other state just
                    // stop the indicators, with the extra side effect listed in each branch.
                    if (myState == 100) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        // From here mList is the page just received, not the adapter's list.
                        mList = findMeLoveBean.getData();

                        // Builds an adapter only when none exists, picking one column for list
                        // mode and two for the grid.
                        if (mMultiTypeAdapter == null) {
                            if(isList) {

                                mBaseRecycler.setLayoutManager(new GridLayoutManager(FindMoreActivity.this, 1));
                            }else{
                                mBaseRecycler.setLayoutManager(new GridLayoutManager(FindMoreActivity.this, 2));
                            }
                            mMultiTypeAdapter = new MultiTypeAdapter(FindMoreActivity.this, mList,isList);
                            mBaseRecycler.setAdapter(mMultiTypeAdapter);
                        } else {
                           // For page 1 the adapter's rows are cleared first, so a refresh
                           // replaces the list; later pages append. For example, page 1 with 10
                           // items followed by page 2 with 10 items shows 20 rows.
                           if(page == 1){
                               mMultiTypeAdapter.clear();
                               mMultiTypeAdapter.notifyDataSetChanged();
                           }
                            mMultiTypeAdapter.addMore(mList);
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }
                    } else if (myState == 120) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        // For state 120, App.getKey is called and the rows are left unchanged.
                        App.getInstance().getKey();
                    } else if (myState == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ErrorParser errorParser = new ErrorParser();
                        // For state 101, a toast is shown.
                        ToastUtils.makeText(FindMoreActivity.this,"网络连接错误");
                    } else {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating the adapter stops both indicators
                    // and is only logged.
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                ToastUtils.makeText(FindMoreActivity.this,"连接超时");
                if(mRefreshLayout != null){
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    private void initView() {
        // Finds the back button, the title and the search icon, and shows the title from the
        // intent.
        mBack          = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mTitle         =  (TextView)findViewById(R.id.rl_title);
        mainSearchText = (ImageView) findViewById(R.id.main_serch_text);
        mTitle.setText(title);
    }

    /**
     * 获取当前实例
     */
    public static FindMoreActivity getInstance(){
        return sInstance;
    }

    /**
     * With a network connection, waits one second on a background thread; onPostExecute then runs
     * on the main thread to reset the page and load. Without a connection, it shows a toast and
     * ends the refresh at once.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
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
                protected void onPostExecute(Void aVoid) {
                    // The page must be 1 before initData so that the request asks for the first
                    // page and the handler clears the old rows.
                    page = 1;
                    initData();
                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Waits half a second on a background thread, then requests the next page from onPostExecute
     * on the main thread.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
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
            protected void onPostExecute(Void aVoid) {
                // The page advances only when the last response held items. For example, if page 3
                // came back empty, the next load-more requests page 3 again.
                if(mList.size() != 0){
                    page ++;
                }
                initData();
            }
        }.execute();
        // The load-more state ends when endLoadingMore is called in getNewDataFromNet's handlers.
        return true;
    }


    /**
     * One handler for the back button and for the minus, plus and confirm views of the buy popup.
     * showBuyDialog registers this activity as the click listener of the popup views.
     */
    @Override
    public void onClick(View v) {
        // Only the confirm case falls through to the list reload at the end; the back, minus and
        // add cases return.
        switch (v.getId()){

            /**
             * 回退键
             * */
            case R.id.image_back_findmyactivity:
               // Closes the activity; onDestroy then clears the static handles if this instance
               // still owns them.
               finish();
            return;

            /**
             * popwindouw 货物数量减
             */
            case R.id.img_shopcart_subtract:
                // Keeps the quantity at 1 or more; at 1, a minus tap leaves it at 1.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txtshopcart.setText("" + num);
                return;

            /**
             * popwindouw 货物数量加
             */
            case R.id.img_shopcart_add:
                // Without a loaded SKU record the stock is unknown, so adding is refused.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(this,"请先选择属性");
                    return;
                }
                // With stock 3 and num 3, a plus tap shows the low-stock toast and num stays 3;
                // with num 2 it becomes 3.
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(this,"库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText("" + num);
                return;

            /**
             * popwindouw 确定
             */
            case R.id.sure_buy:
                // No SKU record has loaded yet. The break leaves the switch, so the reload after
                // the switch still runs.
                if (getGoodsInfoBySku==null){
                    ToastUtils.makeText(this,"请选择完整的商品规格");
                    break;
                }
                {
                    // Combines both records: name, isrun, isservice and the image list come from
                    // the goods record; price and image come from the chosen SKU.
                    GoodsData goodsData=new GoodsData();
                    goodsData.setName(getGoodsInfoById.getName());
                    goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                    goodsData.setIsrun(getGoodsInfoById.getIsrun());
                    goodsData.setIsservice(getGoodsInfoById.getIsservice());
                    goodsData.setImg(getGoodsInfoBySku.getImg());
                    // ShopCartOrderMake.goodsId was set by getGoodsByid when the cart button was
                    // tapped.
                    goodsData.setId(Integer.parseInt(ShopCartOrderMake.goodsId));
                    List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                    // The first entry with a non-empty "img" becomes the goods image; the same
                    // rule is used in showBuyDialog, setdata and buyData.
                    for (Map<String,String> goodsImages:goodsimages){
                        if (!TextUtils.isEmpty(goodsImages.get("img"))){
                            goodsData.setGoodsimage(goodsImages.get("img"));
                            break;
                        }
                    }
                    // The hint text is the attribute summary that setdata built, or empty for
                    // goods without attributes.
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())){
                        goodsData.setSku(txtpopuphint.getText().toString());
                    }else{
                        goodsData.setSku("");
                    }
                    // buyData must run before the intent is built, because it fills the bundle and
                    // the static cart object that SelectServiceActivity receives.
                    buyData();
                    if (isorder){
                        addShopCart(""+skugoodsid, ""+userid, ""+shopid, ""+num);
                    }else {
                        // Passes the bundle from buyData plus the goods data. The model code comes
                        // from dataEntity, the row whose cart button was tapped.
                        startActivity(new Intent(this, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle).putExtra("goodsdata", goodsData).putExtra("modelid", dataEntity.getModelCode()));
                    }
                    // Dismissing the popup runs its dismiss listener, which restores the window
                    // alpha.
                    mPopupWindow.dismiss();
                }
                break;
            default:break;

        }
        // Runs after the confirm case and reloads the first page.
        page = 1;
        initData();
    }

    /**
     * Resets the list-mode flag and takes back the static handle, so getInstance returns the
     * instance in the foreground.
     */
    @Override
    protected void onResume() {
        isList = false;
        sInstance = this;
        super.onResume();

    }

    @Override
    protected void onPause() {
        // The static list-mode flag is reset again when the activity leaves the foreground.
        isList = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the handles only when they still refer to this instance, so a newer instance
        // keeps its registration.
        isList = false;
        if (sInstance == this) {
            sInstance = null;
            mTextSure = null;
        }
        super.onDestroy();
    }

    //查询商品信息
    public void getGoodsByid(final String goodId) {
        // First step of the buy flow. The id is stored statically for the confirm step, and a
        // cancelable progress dialog is shown that showBuyDialog later dismisses.
        ShopCartOrderMake.goodsId=goodId;
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        // modelid is the model code of the row whose cart button was tapped.
        if (null != dataEntity) {
            // Sends the model code of the tapped row; the cart button sets dataEntity before
            // calling this method.
            params.put("modelid", "" + dataEntity.getModelCode());
        }
        // The user id from preferences is appended to the URL.
        Http.post(
                FindMoreActivity.this, Urls.GET_GOODSINFO_BYID
                        + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        LogTool.i("查询商品详情-->"+json);

                        StateParser parser = new StateParser();
                        GetGoodsInfoByIdDao dao = new  GetGoodsInfoByIdDao();
                        try {
                            Integer code = parser.parseJSON(json);
                            // On state 100 with a parsed record, the shop id is stored and the SKU
                            // request starts. The dialog is dismissed here and again in
                            // showBuyDialog.
                            if (code == 100) {
                                getGoodsInfoById = dao.parseJSON(json);
                                if(null != getGoodsInfoById ){
                                    shopid=getGoodsInfoById.getShopid();
                                    getSku(goodId);
                                }
                                if(pd != null){
                                    pd.dismiss();
                                }
                            } else if (code == 120) {
                                // For state 120, App.getKey is called and no popup opens.
                                App.getInstance().getKey();
                                if(pd != null){
                                    pd.dismiss();
                                }
                            } else if (code == 101) {
                                if(pd != null){
                                    pd.dismiss();
                                }
                                ErrorParser errorParser = new ErrorParser();
                            }else{
                                if(pd != null){
                                    pd.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error dismisses the dialog, and the flow stops without a
                            // popup.
                            if(pd != null){
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // On a network failure the dialog is dismissed and the error is logged; no
                        // popup opens.
                        super.onFailure(statusCode, headers, responseBody, error);
                        if(pd != null){
                            pd.dismiss();
                        }
                        LogTool.i("ComeHelpMe",error.toString());
                    }
                });

    }

    //获取发现更多 规格
    public void getSku(final String goodsId) {
        // Second step of the buy flow: loads the attribute list for the goods and then opens the
        // popup.
        final RequestParams params = new RequestParams();
        params.put("goodsid", goodsId);
        Log.i("test","开始调用"+goodsId);
        // Only onSuccess is overridden, so after a failed request showBuyDialog is not called.
        Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取SKU-->"+json);
                StateParser parser = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {
                    Integer code = parser.parseJSON(json);
                    // Every state 100 response opens the popup, whether or not it lists
                    // attributes.
                    if (code == 100) {
                        JSONObject jsonObject = new JSONObject(json);
                        String data = jsonObject.getString("data");
                        // An empty data field sets the list to null, which gives the popup for
                        // goods without attributes.
                        if (!TextUtils.isEmpty(data)) {
                            getSkuValuesList = dao.parseJSON(json);
                            if(getSkuValuesList.size()>0){
                                if(getSkuValuesList != null){
                                    for (int j = 0; j <getSkuValuesList.size() ; j++) {
                                        GetSkuValues s=getSkuValuesList.get(j);
                                        if (s!=null){
                                            String key=s.getKey();
                                            // Keys and values have the form "id=name". For key
                                            // "2=Color" with values "5=Red" and "6=Blue", map gets
                                            // 2 -> {5: Red, 6: Blue} and keyValue gets 2 ->
                                            // Color. An entry without "=" or with a
                                            // non-numeric id throws from substring or parseInt.
                                            int keyEqualsIndex=key.indexOf("=");
                                            Map<Integer,String> attribute=new HashMap<Integer,String>();
                                            for (int i1 = 0; i1 <s.getValues().size() ; i1++) {
                                                int valueEqualsIndex=s.getValues().get(i1).indexOf("=");
                                                attribute.put(Integer.parseInt(s.getValues().get(i1).substring(0,valueEqualsIndex)),s.getValues().get(i1).substring(valueEqualsIndex+1));
                                                // keyValue is written once per value of the
                                                // attribute, so a key with no values gets an empty
                                                // inner map in map but no name in keyValue.
                                                keyValue.put(Integer.parseInt(s.getKey().substring(0, keyEqualsIndex)) + "", s.getKey().substring(keyEqualsIndex+1) );
                                            }
                                            // The inner map is stored under the numeric attribute
                                            // id, which replaces any entry with the same id from
                                            // an earlier goods.
                                            map.put(Integer.parseInt(s.getKey().substring(0, keyEqualsIndex)),attribute);
                                        }

                                    }
                                }
                            }
                        } else {
                            getSkuValuesList = null;
                        }
                        showBuyDialog();
                    } else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Third step of the buy flow. It needs pd and getGoodsInfoById from getGoodsByid, and it
     * builds a fresh popup each time it is called.
     */
    private void showBuyDialog() {
        pd.dismiss();
        Log.i("test","展示购买的页面测试");
        // Resets the quantity and the SKU record so a selection from the previous goods does not
        // carry over; the confirm and plus buttons check the SKU record.
        num=1;
        getGoodsInfoBySku=null;
        // popupwindow 出现的时候背景会变得暗一点
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity; the dismiss listener sets it back to 1.
        lp.alpha = 0.5f;
        Log.i("test","展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on each call, and the popup fields below are pointed at it.
        View popView = mLayoutInflater.inflate(R.layout.goods_details_popup_menu, null);
        final TextView txtnosku=(TextView)popView.findViewById(R.id.txt_nosku);
        //购物车数量加
        imgshopcartadd=(ImageView)popView.findViewById(R.id.img_shopcart_add);

        //购物车数量减
        imgshopcartsuntract=(ImageView)popView.findViewById(R.id.img_shopcart_subtract);
        // Both quantity buttons go to the shared onClick.
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart=(TextView)popView.findViewById(R.id.txt_shopcart_num);
        //刷新
        location_animation=(ProgressBar)popView.findViewById(R.id.location_animations);
        imgpopup = (ImageView) popView.findViewById(R.id.goods_popup_image);
        List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
        // Shows the first non-empty goods image until a SKU record supplies its own.
        for (Map<String,String> goodsImages:goodsimages){
            if (!TextUtils.isEmpty(goodsImages.get("img"))){
                App.getInstance().getImageLoader().displayImage(goodsImages.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) popView.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) popView.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) popView.findViewById(R.id.goods_popup_intentery);
        // The starting price comes from the goods record's price string, formatted by
        // CommonUtils.getDouble; setdata replaces it with the SKU price.
        txtpopupprice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) popView.findViewById(R.id.goods_popup_hint);
        IImageView imgclose = (IImageView) popView.findViewById(R.id.popu_close);
        mListView = (ExpandListView) popView.findViewById(R.id.lv_goods_popup);
        ScrollView popscroll=(ScrollView)popView.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) popView.findViewById(R.id.sure_buy);
        if ("2".equals(shoporcity)){
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout LayoutNumEdit=(LinearLayout)popView.findViewById(R.id.goods_num_edit);
        LayoutNumEdit.setVisibility(View.VISIBLE);
        // The popup is focusable and closes on an outside touch; the transparent background set
        // below goes with that.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Half the screen height without attributes, two thirds with them. For example, a
        // 1920-pixel screen gives 960 or 1280.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (isfinish==false){
            // The popup is anchored at the bottom of the window that holds txtpopupprice.
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Without attributes the single SKU is fetched at once with an empty sku, and the
        // no-attribute note is shown. Otherwise the list goes to MyStoreSelectAdapter together
        // with the activity from getInstance().
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            txtnosku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false,FindMoreActivity.getInstance()));
        }

        // Starts the popup scrolled to the top.
        popscroll.smoothScrollTo(0,0);
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    //通过规格查询商品信息
    public void getGoodsInfoBySku(String sku) {
        // Null-checked because location_animation is set only once showBuyDialog has built a
        // popup.
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        // Needs getGoodsInfoById from the getGoodsByid response.
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", sku);
        Http.post(
                this, Urls.GET_GOODSINFO_BYSKU, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        LogTool.i("获取getGoodsInfoBySku->"+json);
                        StateParser parser = new StateParser();
                        GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                        try {
                            Integer code = parser.parseJSON(json);
                            // On state 100 a null record means no SKU matched; a toast is shown
                            // and the confirm button keeps its earlier state.
                            if (code == 100) {
                                getGoodsInfoBySku = dao.parseJSON(json);
                                if(null != getGoodsInfoBySku ){
                                    // Stores the inventory id for addShopCart, then updates the
                                    // popup through setdata.
                                    skugoodsid=getGoodsInfoBySku.getInventoryid();
                                    setdata();
                                }else {
                                    ToastUtils.makeText(FindMoreActivity.this, "库存不足");
                                    location_animation.setVisibility(View.GONE);
                                }
                            } else if (code == 120) {
                                App.getInstance().getKey();
                                location_animation.setVisibility(View.GONE);
                            } else if (code == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                location_animation.setVisibility(View.GONE);
                            }else{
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
     * Final step of the buy flow: writes the stock, button state, image, price and attribute hint
     * from the SKU record into the popup.
     */
    public void setdata() {
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount()+"件(个)");
        // Copies the SKU stock into the goods record.
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // Zero or negative stock disables confirm with a gray background; otherwise it is enabled
        // with a red background.
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(FindMoreActivity.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        //从网络加载图片
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())){
            List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
            for (Map<String,String> goodsImages:goodsimages){
                if (!TextUtils.isEmpty(goodsImages.get("img"))){
                    App.getInstance().getImageLoader().displayImage(goodsImages.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        }else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        // The shown price becomes the SKU price.
        txtpopupprice.setText("¥"+CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));

        //当规格列表不为空时，处理规格数据，否则不需要再处理
        if (getSkuValuesList != null) {
            // The SKU string lists "attrId=valueId" pairs separated by commas. With map 2 -> {5:
            // Red} and keyValue 2 -> Color, "2=5" gives the hint "Color:Red ". A pair missing
            // from map throws a NullPointerException.
            String[] sku = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()"+getGoodsInfoBySku.getSku());
            StringBuffer hintstr = new StringBuffer();
            // Empty SKU text leaves the hint as it was and returns, after hiding the spinner. This
            // check comes before the loop, which would fail to parse an empty pair.
            if(TextUtils.isEmpty(getGoodsInfoBySku.getSku())){
                location_animation.setVisibility(View.GONE);
                return;
            }
            for (int j = 0; j < sku.length; j++) {
                // Splits each pair at the first "=" into attribute id i and value id k, then looks
                // up their names in keyValue and map.
                int p = sku[j].indexOf("=");
                int i = Integer.parseInt(sku[j].substring(0, p));
                int k = Integer.parseInt(sku[j].substring(p + 1));
                hintstr.append(keyValue.get(i + "") + ":"
                        + map.get(i).get(k) + " ");
            }
            txtpopuphint.setText(hintstr.toString());

        }
        // The spinner is hidden once the popup shows the SKU data.
        location_animation.setVisibility(View.GONE);
    }
    /**
     * 添加商品到购物车
     */
    private void addShopCart(String skugoodsid,String pluralistid,String shopid,String goodsnum) {
        // Posts the SKU inventory id, user id, shop id and quantity, plus the model code when a
        // row has been tapped.
        RequestParams params =new RequestParams();
        LogTool.i("skugoodsid"+skugoodsid);
        LogTool.i("pluralistid"+pluralistid);
        LogTool.i("shopid"+shopid);
        LogTool.i("goodsnum"+goodsnum);
        params.put("skugoodsid", ""+skugoodsid);
        params.put("pluralistid", ""+pluralistid);
        params.put("shopid", ""+shopid);
        params.put("goodsnum", ""+goodsnum);
        if(null != dataEntity){
            params.put("modelid",  "" + dataEntity.getModelCode());
        }
        // The user id from preferences is appended to the URL; only onSuccess is overridden.
        Http.post(FindMoreActivity.this, Urls.ADD_SHOPCART+PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String msg = new String(bytes);
                LogTool.i("添加商品到购物车-->"+msg);
                StateParser parser = new StateParser();
                try{
                    Integer code=parser.parseJSON(msg);
                    // Closes the popup only on state 100; on other states it stays open.
                    if (code==100){
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(FindMoreActivity.this, "添加购物车成功！");
                    }
                    else if (code==120) {
                        App.getInstance().getKey();
                    }
                    else if (code==101) {
                        ErrorParser errorParser=new ErrorParser();
                        // For state 101, the message parsed from the body is shown.
                        ToastUtils.makeText(FindMoreActivity.this, errorParser.parseJSON(msg));
                    }
                    else {
                        ToastUtils.makeTextError(FindMoreActivity.this);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 组合实体类信息
     * 收集商品信息，并存入静态全局类
     */
    public void buyData() {
        // Builds a one-shop, one-goods cart from getGoodsInfoById and getGoodsInfoBySku and stores
        // it statically. It also writes the same values into the bundle for SelectServiceActivity.
        myshopid=shopid;
        if (null!=getGoodsInfoById) {
            // A new cart object replaces the static one on every call, so SelectServiceActivity
            // sees only this selection.
            SelectServiceActivity.getShopCartByUser2 = new GetShopCartByUser();
            SelectServiceActivity.getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shoplist = new ArrayList<ShopList>();
            ShopList shop = new ShopList();
            shop.setShopid(getGoodsInfoById.getShopid());
            shop.setName(getGoodsInfoById.getShopname());
            shop.setAddress(getGoodsInfoById.getAddress());
            shop.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodslist = new ArrayList<GoodsList>();
            GoodsList goods = new GoodsList();
            goods.setGoodsnum(num);
            goods.setName(getGoodsInfoById.getName());
            goods.setGoodsid(getGoodsInfoById.getId());
            // With a SKU record, the image, real money, inventory id, price and commission come
            // from it; without one, only the goods record's price is used.
            if (null != getGoodsInfoBySku) {
                goods.setImg(getGoodsInfoBySku.getImg());
                List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                for (Map<String, String> goodsImages : goodsimages) {
                    if (!TextUtils.isEmpty(goodsImages.get("img"))) {
                        goods.setGoodsimage(goodsImages.get("img"));
                        break;
                    }
                }
                goods.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goods.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goods.setPrice("" + getGoodsInfoBySku.getPrice());
                goods.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goods.setPrice(getGoodsInfoById.getPrice());
            }
            goodslist.add(goods);
            shop.setGoodslist(goodslist);
            shoplist.add(shop);
            SelectServiceActivity.getShopCartByUser2.setShoplist(shoplist);
            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());
            if (null != getGoodsInfoBySku) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", "" + getGoodsInfoBySku.getPrice());
                bundle.putString("img", getGoodsInfoBySku.getImg());
                List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                for (Map<String, String> goodsImages : goodsimages) {
                    if (!TextUtils.isEmpty(goodsImages.get("img"))) {
                        bundle.putString("goodsImage", goodsImages.get("img"));
                        break;
                    }
                }
                // The sku text depends on the static ShopCartOrderMake.inventoryid: when it is
                // non-empty the SKU record's skuvalues is used, otherwise the popup hint.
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
                bundle.putString("price", "" + getGoodsInfoById.getPrice());
            }
            // Shop and goods identity are always taken from the goods record.
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());
            bundle.putString("logo", getGoodsInfoById.getLogo());
            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);
            // The order card copies fields from the goods entry; commission and price are parsed
            // from strings with Double.parseDouble.
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goods.getName());
            chatOrderCardData.setSkuValues(goods.getSku());
            chatOrderCardData.setImg(goods.getImg());
            chatOrderCardData.setGoodsid(goods.getGoodsid());
            chatOrderCardData.setInventoryid(goods.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goods.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goods.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);
        }
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Reads the group's current checked button, not the checkedId argument; any other button
        // leaves security unchanged.
        switch (group.getCheckedRadioButtonId()){
            case R.id.rbtn_service:
                security="1";
                break;
            case R.id.rbtn_gooded_pay:
                security="2";
                break;
            case R.id.rbtn_back_goods:
                security="3";
                break;
        }
    }

    /**
     * Binds rows in one of two layouts chosen at construction, and starts either the details page
     * or the buy flow from a row.
     */
    public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context mContext;
        /**
         * The list passed in at construction; clear and addMore change it in place, and callers
         * must call notifyDataSetChanged.
         */
        private List<FindMeLoveBean.DataEntity> mList;
        private LayoutInflater mLayoutInflater;
        /**
         * Fixed at construction; picks the row layout and which image view gets the picture.
         */
        private boolean isList;

        public MultiTypeAdapter(Context context,List<FindMeLoveBean.DataEntity> list,boolean b_isList){
            this.mContext = context;
            this.mList = list;
            this.isList = b_isList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if(isList){
                v = mLayoutInflater.inflate(R.layout.mystore_gd_horizontal,parent,false);
            }else{
                v = mLayoutInflater.inflate(R.layout.main_goods_item,parent,false);
            }
            return new PersonViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Kept local: the activity's dataEntity is set only by the cart button below.
            final FindMeLoveBean.DataEntity dataEntity = mList.get(position);
            PersonViewHolder viewHolder = ((PersonViewHolder)holder);
            viewHolder.mTextName.setText(dataEntity.getName());
            viewHolder.mTextPrice.setText("¥"+CommonUtils.getDouble(Double.valueOf(dataEntity.getPrice())));
            DecimalFormat df =new DecimalFormat("#.0");
            // Logistics type 1 shows only the logistics label, 2 only the distance, and 3 both.
            // Any other value leaves the visibility from the last row bound to this holder.
            if(1 == dataEntity.getLogisticstype()){
                viewHolder.mTvLogistics.setVisibility(View.VISIBLE);
                viewHolder.mTvDistances.setVisibility(View.GONE);
            }else if(2 == dataEntity.getLogisticstype()){
                viewHolder.mTvLogistics.setVisibility(View.GONE);
                viewHolder.mTvDistances.setVisibility(View.VISIBLE);
                // Distances under 1000 are shown truncated in metres, for example 850.7 gives
                // 850m. Larger ones are shown in kilometres with one decimal, for example 2345
                // gives 2.3km.
                if(dataEntity.getGooddistance()<1000){
                    viewHolder.mTvDistances.setText("到店" +((int)dataEntity.getGooddistance())+"m");
                }else{
                    viewHolder.mTvDistances.setText("到店" +df.format(dataEntity.getGooddistance()/1000)+"km");
                }
            }else if(3 == dataEntity.getLogisticstype()){
                viewHolder.mTvLogistics.setVisibility(View.VISIBLE);
                viewHolder.mTvDistances.setVisibility(View.VISIBLE);
                if(dataEntity.getGooddistance()<1000){
                    viewHolder.mTvDistances.setText("到店" +((int)dataEntity.getGooddistance())+"m");
                }else{
                    viewHolder.mTvDistances.setText("到店" +df.format(dataEntity.getGooddistance()/1000)+"km");
                }
            }
            // List rows load into mImageGoods and grid rows into mIv; the holder fills only the
            // view for its layout.
            if(isList){
                Glide.with(mContext)
                        .load(dataEntity.getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(viewHolder.mImageGoods);
            }else{
                Glide.with(mContext)
                        .load(dataEntity.getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(viewHolder.mIv);
                // A grid image is half the screen width minus 40 pixels tall, for example 500 on a
                // 1080-pixel screen.
                viewHolder.mIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,App.screenW/2-40));
            }
            ((PersonViewHolder)holder).mLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goods id and modelid come from the position captured at bind time.
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).
                            putExtra("goodsid", ""+mList.get(position).getId()).putExtra("typeid", 2).putExtra("modelid",mList.get(position).getModelCode()));
                }
            });
            ((PersonViewHolder)holder).mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataEntity must be set before getGoodsByid, which reads it for the model
                    // code; the confirm step reads it again.
                    FindMoreActivity.this.dataEntity = mList.get(position);
                    getGoodsByid("" + mList.get(position).getId());
                }
            });

            /**
             * 划线价
             */
            double unitcost = mList.get(position).getCostprice();
            // A cost price above zero shows struck-through text; zero or less hides the view.
            if (unitcost > 0) {
                viewHolder.text_strikethrough.setVisibility(View.VISIBLE);
                viewHolder.text_strikethrough.setText("¥"
                        + CommonUtils.getDouble(unitcost));
                // ORs the strike flag into the existing paint flags so other flags are kept.
                viewHolder.text_strikethrough.getPaint().setFlags(
                        viewHolder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.text_strikethrough.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, not the activity's last page.
            return mList.size();
        }

        /**
         * 清空集合
         */
        public void clear(){
            // Empties the adapter's list in place.
            mList.clear();
        }

        /**
         * 增加集合
         */
        public void addMore(List<FindMeLoveBean.DataEntity> data){
            // Appends each item of the page in order; the caller then calls notifyDataSetChanged.
            for (FindMeLoveBean.DataEntity personBeen: data){
                mList.add(personBeen);
            }
        }

        /**
         * Looks up views by the ids of the outer isList layout. In grid mode mImageGoods stays
         * null and in list mode mIv and viewTop do, which matches the branches in
         * onBindViewHolder.
         */
        class PersonViewHolder extends RecyclerView.ViewHolder {
            private ImageView                                 mImageGoods;
            private TextView                                  mTextName;
            private TextView                                  mTextPrice;
            private View viewTop;
            private RoundRectImageView mIv;
            private ImageButton                               mImageButton;
            private LinearLayout                              mLayoutMain;
            private TextView text_strikethrough;//划线价
            private TextView                                  mTvLogistics;
            private TextView                                  mTvDistances;
            public PersonViewHolder(View itemView) {
                super(itemView);
                // The logistics and distance labels are looked up by the same ids in both layouts.
                mTvLogistics=(TextView)ViewHolder.get(itemView,R.id.tv_logistics);
                mTvDistances=(TextView)ViewHolder.get(itemView,R.id.tv_distance);
                if (isList){
                    mImageGoods = (ImageView) ViewHolder.get(itemView,R.id.img_chanle);
                    mTextName = (TextView)ViewHolder.get(itemView,R.id.txt_chanle_name);
                    mTextPrice = (TextView)ViewHolder.get(itemView,R.id.txt_chanle_price);
                    mImageButton  = (ImageButton)ViewHolder.get(itemView,R.id.imageButton_shpopingcart);
                    mLayoutMain =( LinearLayout) ViewHolder.get(itemView,R.id.layout_main_goods_1);
                    text_strikethrough = (TextView)ViewHolder.get(itemView,R.id.text_strikethrough);
                }else{
                    mTextName = (TextView)ViewHolder.get(itemView,R.id.txt_collection_goods_name);
                    mTextPrice = (TextView)ViewHolder.get(itemView,R.id.txt_collection_goods_price);
                    viewTop = ViewHolder.get(itemView,R.id.view_main_serch_top);
                    mIv = (RoundRectImageView)ViewHolder.get(itemView,R.id.iv_library);
                    mImageButton  = (ImageButton)ViewHolder.get(itemView,R.id.imageButton_shpopingcart);
                    mLayoutMain =( LinearLayout) ViewHolder.get(itemView,R.id.layout_main_goods_2);
                    text_strikethrough = (TextView)ViewHolder.get(itemView,R.id.text_strikethrough);
                }
            }
        }
    }
}
