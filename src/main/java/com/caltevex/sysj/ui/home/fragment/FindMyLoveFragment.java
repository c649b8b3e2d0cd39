/*
 * Shows the home "find" feed. It requests pages of modules from Urls.NEW_FIND_GOODS, and parseJson
 * turns each reply into CommonEntity modules holding DataEntity items. MultipleAdapter lists the
 * modules as photo, goods-grid or person-grid rows, with MainGridAdapter and MainVipAdapter inside
 * the grid rows. Pull-to-refresh and load-more both reach initData after a short delay, and they
 * share the page counter and the latest reply in mList. A grid cell's cart button starts a chain
 * that must run in order: getGoodsByid, getSku, showBuyDialog, then getGoodsInfoBySku and setdata
 * for the chosen spec. The popup's confirm button then fills shared order state in buyData and
 * either adds to the cart or opens SelectServiceActivity.
 */
package com.caltevex.sysj.ui.home.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.BeanTestT;
import com.caltevex.sysj.entity.BeanTestT.CommonEntity;
import com.caltevex.sysj.entity.BeanTestT.CommonEntity.DataEntity;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.FindMeLoveBean;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.NearShopPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.adapter.FindAdapter;
import com.caltevex.sysj.ui.home.adapter.FindEmptyAdapter;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.sysj.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.task.FindMoreActivity;
import com.caltevex.sysj.ui.home.task.FindMorePapiActivity;
import com.caltevex.sysj.ui.home.task.FindMoreShopActivity;
import com.caltevex.sysj.ui.home.task.FindRedActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理主页找我爱布局的fragment
 */

public class FindMyLoveFragment extends ScrollAbleFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private ViewGroup group;
    /**
     * Pull-to-refresh layout whose delegate is this fragment. Every path of the main feed reply
     * ends both its refreshing and loading-more states, so neither indicator is left in its
     * loading state after a reply or a failure.
     */
    private BGARefreshLayout mRefresh;
    /**
     * The feed ListView. It receives a MultipleAdapter on the first reply that carries modules,
     * and getScrollableView returns it.
     */
    private ListView mRecyclerView;

    private RadioGroup rg;

    /**
     * Toggle state of the four radio buttons wired in initDataHeader. A click flips its own flag
     * and resets the other three, so at most one flag is true afterwards.
     */
    private boolean isClick1 = false;
    private boolean isClick2 = false;
    private boolean isClick3 = false;
    private boolean isClick4 = false;

    private Context mContext;

    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;
    /**
     * One-based page number sent as "page" with the feed request. Pull-to-refresh sets it back to
     * 1, and load-more raises it only when the previous reply had modules.
     */
    private int page = 1;
    private BeanTestT beanTestT;
    /**
     * Modules from the latest feed reply. It is set to null when a reply arrives and again on
     * failure, and it stays null after a failure or a state other than 100. Load-more reads it to
     * decide whether to advance the page.
     */
    private List<BeanTestT.CommonEntity> mList;
    /**
     * Category filter chosen by the radio buttons: 0 for none, or 1 to 4 for the button pressed.
     * It is written into parms, not newParms.
     */
    private int pid = 0;
    /**
     * Two parameter sets. parms collects location, page, shop id, the pid filter and, from the
     * "more" handlers, a modelid. newParms carries only the page and is the set the feed request
     * sends.
     */
    private RequestParams parms = new RequestParams();
    private RequestParams newParms = new RequestParams();
    /**
     * FindAdapter that clearAll empties together with mList.
     */
    private FindAdapter mAdapter;
    private View mView;
    private FindEmptyAdapter mEmptyAdapter;
    /**
     * Quantity chosen in the buy popup. showBuyDialog resets it to 1, the minus button keeps it at
     * 1 or more, and the plus button stops at the SKU stock.
     */
    private int num = 1;
    private RequestOptions options;
    /**
     * Filter strings that other classes can set. Within this file only shoporcity is read: the
     * value "2" changes the confirm button's label in showBuyDialog.
     */
    public String startDistance = "";
    public String endDistance = "";
    public String nameKeyWord = "";
    public String shoporcity = "";
    public String security = "";
    public String startPrice = "";
    public String endPrice = "";
    /**
     * When true, showBuyDialog still builds the popup and its listeners but does not show it.
     */
    private boolean isfinish = false;
    private ProgressDialog pd;
    /**
     * Sent as "pluralistid" when addShopCart adds an item.
     */
    public int userid;
    /**
     * Shop of the goods being bought. getGoodsByid takes it from the goods details, and buyData
     * copies it into myshopid.
     */
    private int shopid;
    /**
     * SKU-specific details for the chosen spec. showBuyDialog sets it to null, and it is filled
     * only when getGoodsInfoBySku gets a state-100 reply with a result. The plus and confirm
     * buttons refuse to act while it is null.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Inventory id of the chosen SKU, sent to the cart as "skugoodsid".
     */
    private int skugoodsid;
    public int myshopid;
    /**
     * Decides what the confirm button does after buyData: true adds to the cart, false opens
     * SelectServiceActivity.
     */
    private boolean isorder;
    private ImageView img_shopcart_add;
    private ImageView img_shopcart_subtract;
    private ImageView img_popup;
    private TextView txt_shopcart;
    private TextView txt_popup_name;
    private TextView txt_popup_price;
    private TextView txt_popup_intentery;
    private TextView txt_popup_hint;
    /**
     * Confirm button of the most recent buy popup. Because it is static it can outlive this
     * fragment, so onDestroy clears it only when it was created in this fragment's context.
     */
    public static TextView mTextSure;

    private ChatOrderCardData chatOrderCardData;
    /**
     * SKU lookup tables that getSku fills and setdata reads. keyValue maps a spec key id, held as
     * a string, to its label. map maps the key id to a table from value id to value label. Entries
     * are added or overwritten but never removed.
     */
    private Map<String, String> keyValue = new HashMap<>();
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Buy popup built in showBuyDialog. addShopCart, the close icon and the confirm button dismiss
     * it.
     */
    private PopupWindow mPopupWindow;
    private ExpandListView mListView;
    private ProgressBar location_animation;
    private MultipleAdapter multipleAdapter;
    /**
     * Item whose modelCode is sent as "modelid" with the goods-details and cart requests and put
     * into the SelectServiceActivity intent. Both grid-cell binding and the cart button write it.
     */
    private DataEntity dataEntity;
    /**
     * Width of the first photo row's image, measured once on that row's first pre-draw. isMeasured
     * stops later rows from measuring again. Photo heights scale from this width and stay
     * unchanged while it is 0.
     */
    private boolean isMeasured;
    private int measuredWidth;
    /**
     * Last person bound by MainVipAdapter. Only that adapter's getView reads it.
     */
    private DataEntity dataEntityVip;
    /**
     * Extras for SelectServiceActivity, written by buyData. The same Bundle is reused for every
     * purchase, and each call overwrites the keys it sets.
     */
    private Bundle bundle = new Bundle();

    /**
     * Inflates the feed layout and wires the refresh layout to this fragment as its delegate. The
     * context and the Glide options are stored first because the adapters and request handlers
     * read them later. beginRefreshing at the end puts the layout into its refreshing state, which
     * the delegate callbacks below handle.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.find_my_fra, null);
        mContext = getActivity();
        this.group = group;
        // RESOURCE caches only the decoded, transformed image on disk. The goods cells and the
        // photo rows share this option set.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        mRefresh = (BGARefreshLayout) mView.findViewById(R.id.ref_findmy_fra);
        mRecyclerView = (ListView) mView.findViewById(R.id.rl_findmy_fra);
        mRefresh.setDelegate(this);
        // The second argument enables load-more, which makes the layout call
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder mViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefresh.setRefreshViewHolder(mViewHolder);
        mRefresh.beginRefreshing();
        return mView;
    }

    /**
     * Requests the current page once the host activity exists. page starts at 1, so the first call
     * fetches page 1.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Makes the four radio buttons act as toggles for the pid filter. The first tap on a button
     * sets pid to its number, empties the lists and reloads. A second tap on the same button
     * removes pid, reloads and unchecks the group. For example, tapping button 2 gives pid 2, and
     * tapping it again gives pid 0. Tapping button 1 after button 2 gives pid 1 and resets button
     * 2's flag, so its next tap selects again. Each tap ends with beginRefreshing.
     */
    private void initDataHeader() {
        mRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick1 == false) {
                    isClick1 = true;
                    // Clearing first keeps rows of the previous filter off the screen while the
                    // filtered page loads.
                    clearAll();
                    pid = 1;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick1 = false;
                    clearAll();
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick2 = false;
                isClick3 = false;
                isClick4 = false;
            }
        });
        mRb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick2 == false) {
                    isClick2 = true;
                    clearAll();
                    pid = 2;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick2 = false;
                    clearAll();
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick1 = false;
                isClick3 = false;
                isClick4 = false;
            }
        });
        mRb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick3 == false) {
                    isClick3 = true;
                    clearAll();
                    pid = 3;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick3 = false;
                    clearAll();
                    pid = 0;
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick2 = false;
                isClick1 = false;
                isClick4 = false;
            }
        });
        mRb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick4 == false) {
                    isClick4 = true;
                    clearAll();
                    pid = 4;
                    parms.put("pid", pid + "");
                    initData();
                } else {
                    isClick4 = false;
                    clearAll();
                    parms.remove("pid");
                    pid = 0;
                    initData();
                    rg.clearCheck();
                }
                mRefresh.beginRefreshing();
                isClick2 = false;
                isClick3 = false;
                isClick1 = false;
            }
        });
        // Starts with nothing checked, matching all four flags being false.
        rg.clearCheck();
    }

    /**
     * Empties mList and the FindAdapter, then redraws it. mList must be non-null when this runs.
     */
    private void clearAll() {
        mList.clear();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh. It waits 500 ms on a background thread, then on the main thread resets page
     * to 1, empties multipleAdapter and reloads. Because the rows are emptied before the request,
     * the list is blank while the request is in flight.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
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
                page = 1;

                if (multipleAdapter != null) {
                    multipleAdapter.clear();
                    multipleAdapter.notifyDataSetChanged();
                }
                initData();
            }
        }.execute();
    }

    /**
     * Load-more. After the same 500 ms delay it calls initData for the next page. Returning true
     * tells the layout that loading has started, and the reply handlers end it with
     * endLoadingMore. For example, if page 2 came back with modules, the next pull asks for page
     * 3. If page 3 then fails, mList is null and the next pull asks for page 3 again.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
                // The page only advances when the last reply carried modules. After an empty or
                // failed reply, the same page is requested again.
                if (mList != null && mList.size() != 0)
                    page++;
                initData();
            }
        }.execute();
        return true;
    }

    /**
     * Writes location, page and shop id into parms and the page into newParms, then sends
     * newParms. Latitude and longitude are read from the App instance at the moment the page is
     * requested, as strings. The page value is whatever the refresh or load-more callback set just
     * before.
     */
    private void initData() {
        parms.put("lon", "" + App.getInstance().lontitude);
        parms.put("lat", "" + App.getInstance().latitude);
        parms.put("page", "" + page);
        parms.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        newParms.put("page", "" + page);

        getMainDataFromNet(newParms);
    }

    /**
     * Fetches one page of the feed. A state-100 reply replaces mList. The first non-empty reply
     * creates the adapter with that list; later page-1 replies replace the rows, and other pages
     * merge through addMore. Any exception thrown while parsing or binding lands in the catch,
     * which still ends both indicators.
     */
    private void getMainDataFromNet(RequestParams newParms) {
        Http.post(mContext, Urls.NEW_FIND_GOODS, newParms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform's default charset.
                String result = new String(responseBody);
                mList = null;
                try {
                    parseJson(result);
                    if (beanTestT != null) {
                        if (beanTestT.getState() == 100) {
                            mList = beanTestT.getDatas();
                            mRefresh.endRefreshing();
                            mRefresh.endLoadingMore();
                            if (mList != null && mList.size() > 0) {
                                // The first non-empty reply creates the adapter, which keeps that
                                // list as its backing list. Later replies go into it through clear
                                // and addMore.
                                if (multipleAdapter == null) {
                                    multipleAdapter = new MultipleAdapter(mList);
                                    mRecyclerView.setAdapter(multipleAdapter);
                                } else {
                                    // Page 1 means a pull-to-refresh or a reload, so the old rows
                                    // are replaced. Any other page is merged.
                                    if (page == 1) {
                                        multipleAdapter.clear();
                                        multipleAdapter.notifyDataSetChanged();
                                    }
                                    // addMore moves a module whose modelid repeats to the end,
                                    // carrying the new data. For example, rows with modelids [7,
                                    // 9] plus a reply of [9, 11] become [7, 9, 11], with module
                                    // 9's content taken from the reply.
                                    multipleAdapter.addMore(mList);
                                    multipleAdapter.notifyDataSetChanged();
                                }
                            } else if (mList.size() == 0) {
                                // A state-100 reply with an empty module list leaves the rows as
                                // they are and shows a hint toast.
                                ToastUtils.makeText(getActivity(), "已无更多内容\n屏幕左划发现你的朋友");
                            }
                        } else {
                            // Any other state only ends both indicators and leaves the rows
                            // untouched.
                            mRefresh.endRefreshing();
                            mRefresh.endLoadingMore();
                        }
                    } else {
                        mRefresh.endRefreshing();
                        mRefresh.endLoadingMore();
                    }
                } catch (Exception e) {
                    mRefresh.endRefreshing();
                    mRefresh.endLoadingMore();
                    e.printStackTrace();
                }
            }

            // On a network failure it shows a toast and sets mList to null so load-more repeats
            // this page. Both indicators are ended if the layout exists.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(getActivity(), "连接超时");
                mList = null;
                if (mRefresh != null) {
                    mRefresh.endRefreshing();
                    mRefresh.endLoadingMore();
                }
            }
        });
    }

    /**
     * Ends both indicators so the header and footer are not left in their loading state while the
     * fragment is hidden.
     */
    @Override
    public void onPause() {
        mRefresh.endRefreshing();
        mRefresh.endLoadingMore();
        super.onPause();
    }

    /**
     * Same reset as onPause, for when the fragment stops.
     */
    @Override
    public void onStop() {
        mRefresh.endRefreshing();
        mRefresh.endLoadingMore();
        super.onStop();
    }

    /**
     * The static button belongs to whichever popup was built last. It is cleared only when it came
     * from this fragment's context, so a button from another screen's popup is left in place.
     */
    @Override
    public void onDestroy() {
        if (mTextSure != null && mTextSure.getContext() == mContext) {
            mTextSure = null;
        }
        super.onDestroy();
    }

    /**
     * Parses the feed JSON into a new BeanTestT. "data" is an array of modules, and each module is
     * a two-element array. The header object is copied into a CommonEntity, and the item objects
     * are copied into DataEntity entries. Missing fields take the org.json opt defaults. A module
     * of the wrong length shows a toast and returns before the module list is stored, and a
     * JSONException is printed and also leaves it unstored. A missing "data" or items array throws
     * a NullPointerException, which only the caller's catch of Exception handles.
     */
    private void parseJson(String result) {
        beanTestT = new BeanTestT();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data = object.optJSONArray("data");
            // The state is stored before the loop so the caller can read it even when a module is
            // rejected.
            int state = object.optInt("state");
            List<CommonEntity> commonList = new ArrayList<>();
            beanTestT.setState(state);
            // Modules are handled in reply order, which becomes the order of the rows.
            for (int i = 0; i < data.length(); i++) {
                JSONArray jsonArray = data.optJSONArray(i);
                // each module must be a [header, items] pair
                if (jsonArray.length() <= 0 || jsonArray.length() != 2) {
                    ToastUtils.makeText(mContext, "网络数据异常");
                    return;
                } else {
                    // Element 0 is the module header. Its type, sign and modelid later choose the
                    // row layout and the click target.
                    JSONObject commonJson = jsonArray.optJSONObject(0);
                    String isjumpmore = commonJson.optString("isjumpmore");
                    String code = commonJson.optString("code");
                    int flag = commonJson.optInt("flag");
                    int modelid = commonJson.optInt("modelid");
                    int rule = commonJson.optInt("rule");
                    String sign = commonJson.optString("sign");
                    String subtitle = commonJson.optString("subtitle");
                    String subtitlecolor = commonJson.optString("subtitlecolor");
                    String title = commonJson.optString("title");
                    String titlecolor = commonJson.optString("titlecolor");
                    int type = commonJson.optInt("type");
                    CommonEntity mCommonEntity = new CommonEntity();
                    mCommonEntity.setIsjumpmore(isjumpmore);
                    mCommonEntity.setCode(code);
                    mCommonEntity.setFlag(flag);
                    mCommonEntity.setModelid(modelid);
                    mCommonEntity.setRule(rule);
                    mCommonEntity.setSign(sign);
                    mCommonEntity.setSubtitle(subtitle);
                    mCommonEntity.setSubtitlecolor(subtitlecolor);
                    mCommonEntity.setTitle(title);
                    mCommonEntity.setTitlecolor(titlecolor);
                    mCommonEntity.setType(type);

                    List<CommonEntity.DataEntity> list = new ArrayList<>();
                    mCommonEntity.setList(list);
                    // Element 1 holds the items; null entries in it are skipped.
                    JSONArray dataJsonArray = jsonArray.optJSONArray(1);
                    for (int j = 0; j < dataJsonArray.length(); j++) {
                        JSONObject mDataEntityJsonObject = dataJsonArray.optJSONObject(j);
                        if (mDataEntityJsonObject != null) {
                            // The key is read as "Logisticstype" with a capital L. Its value
                            // decides the logistics and distance labels in MainGridAdapter.
                            int logisticstype = mDataEntityJsonObject.optInt("Logisticstype");
                            int agentnum = mDataEntityJsonObject.optInt("agentnum");
                            String classify = mDataEntityJsonObject.optString("classify");
                            double gooddistance = mDataEntityJsonObject.optDouble("gooddistance");
                            int id = mDataEntityJsonObject.optInt("id");
                            String img = mDataEntityJsonObject.optString("img");
                            String name = mDataEntityJsonObject.optString("name");
                            // These locals shadow the fragment's num and userid fields, and the
                            // fields keep their values.
                            int num = mDataEntityJsonObject.optInt("num");
                            double price = mDataEntityJsonObject.optDouble("price");
                            double realmoney = mDataEntityJsonObject.optDouble("realmoney");
                            int salenum = mDataEntityJsonObject.optInt("salenum");
                            String picture = mDataEntityJsonObject.optString("picture");
                            // modelCode is later sent as "modelid" when the item is opened or
                            // bought. ratio sets the image height in photo rows.
                            int modelCode = mDataEntityJsonObject.optInt("modelCode");
                            int ratio = mDataEntityJsonObject.optInt("ratio");
                            double costprice = mDataEntityJsonObject.optDouble("costprice");
                            String background = mDataEntityJsonObject.optString("background");
                            int birthday = mDataEntityJsonObject.optInt("birthday");
                            String headimg = mDataEntityJsonObject.optString("headimg");
                            String label = mDataEntityJsonObject.optString("label");
                            String nickname = mDataEntityJsonObject.optString("nickname");
                            int sex = mDataEntityJsonObject.optInt("sex");
                            int vip = mDataEntityJsonObject.optInt("vip");
                            int userid = mDataEntityJsonObject.optInt("userid");
                            int appmyshopid = mDataEntityJsonObject.optInt("appmyshopid");

                            CommonEntity.DataEntity mDataEntity = new CommonEntity.DataEntity();
                            mDataEntity.setLogisticstype(logisticstype);
                            mDataEntity.setAgentnum(agentnum);
                            mDataEntity.setClassify(classify);
                            mDataEntity.setGooddistance(gooddistance);
                            mDataEntity.setId(id);
                            mDataEntity.setImg(img);
                            mDataEntity.setName(name);
                            mDataEntity.setNum(num);
                            mDataEntity.setPrice(price);
                            mDataEntity.setRealmoney(realmoney);
                            mDataEntity.setSalenum(salenum);
                            mDataEntity.setPicture(picture);
                            mDataEntity.setModelCode(modelCode);
                            mDataEntity.setRatio(ratio);
                            mDataEntity.setCostprice(costprice);
                            mDataEntity.setBackground(background);
                            mDataEntity.setBirthday(birthday);
                            mDataEntity.setHeadimg(headimg);
                            mDataEntity.setLabel(label);
                            mDataEntity.setNickname(nickname);
                            mDataEntity.setSex(sex);
                            mDataEntity.setVip(vip);
                            mDataEntity.setUserid(userid);
                            mDataEntity.setAppmyshopid(appmyshopid);
                            list.add(mDataEntity);
                        }
                    }
                    // Only signs "1" and "2" have a row layout, so other modules are not kept.
                    if ("1".equals(sign) || "2".equals(sign)) {
                        commonList.add(mCommonEntity);
                    }
                }
            }
            // Reached only when the loop finishes with no rejected module and no JSON error, so a
            // partial module list is not stored.
            beanTestT.setDatas(commonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getDataFromNet(RequestParams parms) {
    }

    /**
     * Step one of buying from a grid cell. It shows a cancellable progress dialog and requests the
     * goods details for goodsid. On state 100 with details it stores the shop id and calls getSku,
     * which opens the popup. Each state branch, the JSON-error branch and the failure handler
     * dismiss the dialog. On state 120 it calls App.getKey() and stops there.
     */
    public void getGoodsByid(final String goodsid) {
        // The id is kept in a static field of ShopCartOrderMake. The confirm button later parses
        // it back into the GoodsData id, so it must be numeric.
        ShopCartOrderMake.goodsId = goodsid;
        pd = new ProgressDialog(mContext);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        // dataEntity is the cell whose cart button was tapped, so the request carries that item's
        // modelCode.
        if (dataEntity != null) {
            params.put("modelid", "" + dataEntity.getModelCode());
        }
        // The user id is appended to the URL rather than sent as a parameter.
        Http.post(mContext, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("查询商品详情-->" + result);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    // On state 100 with no parsed details, the dialog closes and the chain stops
                    // without a popup.
                    if (state == 100) {
                        getGoodsInfoById = dao.parseJSON(result);
                        if (getGoodsInfoById != null) {
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodsid);
                        }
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
                        ErrorParser errorParser = new ErrorParser();
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }

                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ToastUtils.makeTextError(mContext);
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
                ToastUtils.makeText(mContext, "连接超时");
            }
        });
    }

    /**
     * Step two: requests the spec keys and values of the goods. On state 100 it fills keyValue and
     * map from entries of the form "id=label", then opens the popup through showBuyDialog whether
     * or not specs were found. Other states do not open the popup. An id part that is not an
     * integer throws a NumberFormatException, which the JSONException catch does not take.
     */
    public void getSku(final String goodsid) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        Log.i("test", "开始调用" + goodsid);
        Http.post(mContext, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取SKU-->" + result);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws a JSONException when "data" is absent, and that skips
                        // the popup. An empty value sets getSkuValuesList to null, which the popup
                        // treats as goods without specs.
                        String data = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            getSkuValuesList = dao.parseJSON(result);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        int key = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> innerMap = new HashMap<>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int values = getSkuValues.getValues().get(j).indexOf("=");
                                            // SKU keys and values both use the form "id=label",
                                            // and the part before '=' must parse as an int. For
                                            // example, key "12=Color" with values "40=Red" and
                                            // "41=Blue" adds {12: {40: Red, 41: Blue}} to map, and
                                            // 12→Color to keyValue.
                                            innerMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, values)), getSkuValues.getValues().get(j).substring(values + 1));
                                            keyValue.put(Integer.parseInt(getSkuValues.getKey().substring(0, key)) + "", getSkuValues.getKey().substring(key + 1));
                                        }
                                        // The inner table is stored under the key id after all
                                        // values of that key are read.
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, key)), innerMap);
                                    }
                                }
                            }
                        } else {
                            getSkuValuesList = null;
                        }
                        showBuyDialog();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Step three: builds and shows the buy popup for getGoodsInfoById. It dims the activity window
     * to alpha 0.5 and restores alpha 1 on dismiss. It shows the name and the base price, and it
     * sizes the popup by whether specs exist. Goods without specs query the SKU endpoint at once
     * with an empty sku. Goods with specs are listed through MyStoreSelectAdapter, which is given
     * this fragment. pd, getGoodsInfoById and the activity must all be present.
     */
    private void showBuyDialog() {
        // Dismisses the dialog from getGoodsByid, which that request's handler also dismisses.
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        // Each popup starts at quantity 1 with no chosen SKU, so plus and confirm wait for a new
        // getGoodsInfoBySku reply.
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams params = getActivity().getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getActivity().getWindow().setAttributes(params);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView txt_shopCart = (TextView) popupView.findViewById(R.id.txt_nosku);
        img_shopcart_add = (ImageView) popupView.findViewById(R.id.img_shopcart_add);
        img_shopcart_subtract = (ImageView) popupView.findViewById(R.id.img_shopcart_subtract);
        img_shopcart_add.setOnClickListener(this);
        img_shopcart_subtract.setOnClickListener(this);
        txt_shopcart = (TextView) popupView.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) popupView.findViewById(R.id.location_animations);
        img_popup = (ImageView) popupView.findViewById(R.id.goods_popup_image);
        // Shows the first image with a non-empty "img" entry. If no entry has one, the image view
        // keeps its default.
        for (Map<String, String> picture : getGoodsInfoById.getGoodsimages()) {
                if(!TextUtils.isEmpty(picture.get("img"))){
                    App.getInstance().getImageLoader().displayImage(picture.get("img"), img_popup, UIUtils.getDisplayImageSquare());
                    break;
                }
        }

        txt_popup_name = (TextView) popupView.findViewById(R.id.goods_popup_name);
        txt_popup_name.setText(getGoodsInfoById.getName());
        txt_popup_price = (TextView) popupView.findViewById(R.id.goods_popup_price);
        txt_popup_intentery = (TextView) popupView.findViewById(R.id.goods_popup_intentery);
        // The base price is a string in the goods details and must parse as a double.
        txt_popup_price.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txt_popup_hint = (TextView) popupView.findViewById(R.id.goods_popup_hint);
        IImageView close = (IImageView) popupView.findViewById(R.id.popu_close);
        mListView = (ExpandListView) popupView.findViewById(R.id.lv_goods_popup);
        ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) popupView.findViewById(R.id.sure_buy);
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        mTextSure.setOnClickListener(this);
        LinearLayout goods_num = (LinearLayout) popupView.findViewById(R.id.goods_num_edit);
        goods_num.setVisibility(View.VISIBLE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and the final true makes the popup
        // focusable.
        mPopupWindow = new PopupWindow(popupView, -1, -2, true);
        // The height follows the spec list: half the screen without specs, two thirds with them.
        // On a 1920-pixel screen that is 960 or 1280 pixels.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        // A background drawable, here a transparent one, is what lets outside touches dismiss the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        if (!isfinish) {
            // The popup is anchored at the bottom of the window. txt_popup_price only supplies the
            // window token.
            mPopupWindow.showAtLocation(txt_popup_price, Gravity.BOTTOM, 0, 0);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        // Without specs, the SKU lookup runs at once with an empty sku and the no-spec notice is
        // shown.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            txt_shopCart.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(mContext, getSkuValuesList, true, false, this));
        }
        // Scrolls back to the top so each popup opens at its header.
        scrollView.smoothScrollTo(0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Step four: asks for the details of one spec combination of the current goods, showing the
     * popup's spinner while it waits. A state-100 reply with a result stores the inventory id and
     * fills the popup through setdata. A state-100 reply without a result shows an out-of-stock
     * toast. Each other branch, including a JSON error, hides the spinner. The spinner is
     * null-checked only before the request, so a reply needs the popup views from showBuyDialog.
     */
    public void getGoodsInfoBySku(String property) {
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("goodsid", "" + getGoodsInfoById.getId());
        // property is the spec string. Goods without specs send an empty string.
        params.put("sku", property);
        Http.post(mContext, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取getGoodsInfoBySku->" + result);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        getGoodsInfoBySku = dao.parseJSON(result);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            ToastUtils.makeText(mContext, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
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
     * Fills the popup from getGoodsInfoBySku: stock text, image, price and the readable spec hint.
     * It also copies the stock into getGoodsInfoById. Stock of 0 or less disables the confirm
     * button with a gray background, and any positive stock enables it in red. The SKU image wins;
     * without one, the first goods image with a non-empty "img" is used.
     */
    public void setdata() {
        txt_popup_intentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(mContext, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> picture : getGoodsInfoById.getGoodsimages()) {
                if(!TextUtils.isEmpty(picture.get("img"))){
                    App.getInstance().getImageLoader().displayImage(picture.get("img"), img_popup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }

        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), img_popup, UIUtils.getDisplayImageSquare());
        }
        txt_popup_price.setText("¥" + CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
        // The hint is built only for goods with specs. The sku string is a comma list of
        // "keyId=valueId" pairs, and each pair becomes "label:value " through keyValue and map, so
        // every key id in it must be present in map. For example, "12=40,13=50", with keys Color
        // and Size and values Red and XL, gives "Color:Red Size:XL ".
        if (getSkuValuesList != null) {
            String sku = getGoodsInfoBySku.getSku();
            String[] splits = sku.split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                for (int i = 0; i < splits.length; i++) {
                    String string = splits[i];
                    int keyIndex = string.indexOf("=");
                    int key = Integer.parseInt(string.substring(0, keyIndex));
                    int value = Integer.parseInt(string.substring(keyIndex + 1));
                    buffer.append(keyValue.get(key + "") + ":" + map.get(key).get(value) + " ");
                }
                txt_popup_hint.setText(buffer.toString());
            }
        }
        location_animation.setVisibility(View.GONE);
    }

    /**
     * Returns the feed ListView as the scrollable view of this ScrollAbleFragment.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Adds the chosen SKU to the cart for the current user, whose id is appended to the URL. The
     * shopper id goes out as "pluralistid", and the tapped item's modelCode as "modelid" when a
     * cell was tapped. State 100 closes the popup and confirms with a toast. State 101 shows the
     * server's message through ErrorParser, state 120 calls App.getKey(), and any other state
     * shows a generic error toast.
     */
    private void addShopCart(String skugoodsid, String userid, String shopid, String num) {
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + userid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + num);
        params.put("skugoodsid", "" + skugoodsid);
        params.put("pluralistid", "" + userid);
        params.put("shopid", "" + shopid);
        params.put("goodsnum", "" + num);
        if (dataEntity != null) {
            params.put("modelid", "" + dataEntity.getModelCode());
        }
        Http.post(mContext, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(mContext, "添加购物车成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(mContext, errorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the popup's minus, plus and confirm buttons. Minus lowers num but not below 1. Plus
     * needs a chosen SKU and raises num only while it is under the SKU stock: with stock 3, taps
     * go 1, 2, 3, and the next tap only shows a toast. Confirm also needs a chosen SKU. It builds
     * GoodsData, fills the shared order state through buyData, then adds to the cart or opens
     * SelectServiceActivity, and dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shopcart_subtract:
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txt_shopcart.setText(num + "");
                break;
            case R.id.img_shopcart_add:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(mContext, "请先选择属性");
                    break;
                }
                if (num < getGoodsInfoBySku.getTamount()) {
                    num++;
                } else {
                    ToastUtils.makeText(mContext, "库存已不足");
                }
                txt_shopcart.setText(num + "");
                break;
            case R.id.sure_buy:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(mContext, "请选择完整的商品规格");
                    break;
                }
                GoodsData goodsData = new GoodsData();
                goodsData.setName(getGoodsInfoById.getName());
                goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                goodsData.setIsrun(getGoodsInfoById.getIsrun());
                goodsData.setIsservice(getGoodsInfoById.getIsservice());
                goodsData.setImg(getGoodsInfoBySku.getImg());
                // ShopCartOrderMake.goodsId was set in getGoodsByid, and parseInt throws if it is
                // not numeric.
                goodsData.setId(Integer.parseInt(ShopCartOrderMake.goodsId));
                for (Map<String, String> picture : getGoodsInfoById.getGoodsimages()) {
                    if(!TextUtils.isEmpty(picture.get("img"))){
                        goodsData.setGoodsimage(picture.get("img"));
                        break;
                    }
                }

                // The spec hint built by setdata becomes the GoodsData sku. Goods without specs
                // get an empty string.
                if (!TextUtils.isEmpty(txt_popup_hint.getText().toString())) {
                    goodsData.setSku(txt_popup_hint.getText().toString());
                } else {
                    goodsData.setSku("");
                }
                // buyData must run before either branch, because it fills the bundle passed to
                // SelectServiceActivity and that class's static cart field.
                buyData();
                if (isorder) {
                    //添加购物车
                    addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
                } else {
                    // dataEntity must be non-null here, since its modelCode goes into the intent.
                    startActivity(new Intent(mContext, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle).putExtra("goodsdata", goodsData)
                            .putExtra("modelid", dataEntity.getModelCode()));

                }
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Builds order state for a single goods from one shop. It stores a GetShopCartByUser with one
     * ShopList holding one GoodsList in SelectServiceActivity's static field. It also fills the
     * extras in bundle and builds a ChatOrderCardData. SKU fields come from getGoodsInfoBySku when
     * it is present; otherwise the base price from getGoodsInfoById is used. Nothing is built when
     * the goods details are null.
     */
    public void buyData() {
        myshopid = shopid;
        if (getGoodsInfoById != null) {
            SelectServiceActivity.getShopCartByUser2 = new GetShopCartByUser();
            SelectServiceActivity.getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shopLists = new ArrayList<>();
            ShopList shopList = new ShopList();
            shopList.setShopid(getGoodsInfoById.getShopid());
            shopList.setName(getGoodsInfoById.getShopname());
            shopList.setAddress(getGoodsInfoById.getAddress());
            shopList.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodListsList = new ArrayList<>();
            GoodsList goodsList = new GoodsList();
            goodsList.setGoodsnum(num);
            goodsList.setName(getGoodsInfoById.getName());
            goodsList.setGoodsid(getGoodsInfoById.getId());
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> picture : getGoodsInfoById.getGoodsimages()) {
                    if(!TextUtils.isEmpty(picture.get("img"))){
                        goodsList.setGoodsimage(picture.get("img"));
                        break;
                    }
                }

                goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                // The SKU price is a double turned into text, so 12.5 becomes "12.5", and it is
                // parsed back for the chat card below.
                goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");
                goodsList.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goodsList.setPrice(getGoodsInfoById.getPrice());
            }
            goodListsList.add(goodsList);
            shopList.setGoodslist(goodListsList);
            shopLists.add(shopList);
            SelectServiceActivity.getShopCartByUser2.setShoplist(shopLists);
            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());
            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for (Map<String, String> picture : getGoodsInfoById.getGoodsimages()) {
                    if(!TextUtils.isEmpty(picture.get("img"))){
                        bundle.putString("goodsImage", picture.get("img"));
                        break;
                    }
                }

                // With a non-empty ShopCartOrderMake.inventoryid, the sku extra comes from the
                // SKU's skuvalues; otherwise it comes from the hint shown in the popup. Either one
                // falls back to an empty string.
                if (!TextUtils.isEmpty(ShopCartOrderMake.inventoryid)) {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                        bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                    } else {
                        bundle.putString("sku", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(txt_popup_hint.getText().toString())) {
                        bundle.putString("sku", txt_popup_hint.getText().toString());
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
            // The chat card takes its fields from the GoodsList just built. Commission and price
            // are parsed as doubles, so both must be numeric strings.
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());
            chatOrderCardData.setImg(goodsList.getImg());
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);
        }
    }

    /**
     * Called when a shop module does not jump to its list screen, or when a shop grid has one
     * item. It writes modelid and page 1 into the shared parms, overwriting the page initData put
     * there, and asks for the module's shops. Only a reply with exactly one shop opens
     * BusinessActivity; any other count does nothing.
     */
    private void getFindMoreShopData(final int modelid) {
        parms.put("modelid", modelid + "");
        parms.put("page", 1 + "");
        Http.post(mContext, Urls.NEW_FIND_MORE_SHOPS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取店铺信息-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        List<NearShopEntity> parseJson = new NearShopPareser().parseJSON(result);
                        if (parseJson.size() == 1) {
                            // The shop screen gets the shop id, that shop's isRed flag, the
                            // module's modelid and flag false.
                            mContext.startActivity(new Intent(mContext, BusinessActivity.class).putExtra("shopid", parseJson.get(0).getId())
                                    .putExtra("flag", false).putExtra("isred", parseJson.get(0).isRed()).putExtra("modelid", modelid));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(mContext, errorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(mContext, "连接超时");
            }
        });
    }

    /**
     * Goods counterpart of getFindMoreShopData. It uses the same shared parms with modelid and
     * page 1, but reads the reply with Gson into FindMeLoveBean. A state other than 100, 120 or
     * 101 is ignored silently, and parse errors are only printed.
     */
    private void getFindMoreData(final int modelid) {
        parms.put("modelid", modelid + "");
        parms.put("page", 1 + "");
        Http.post(mContext, Urls.NEW_FIND_MORE_GOODS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                try {
                    FindMeLoveBean mFindMeLoveBean = new Gson().fromJson(result, FindMeLoveBean.class);
                    int state = mFindMeLoveBean.getState();
                    if (state == 100) {
                        List<FindMeLoveBean.DataEntity> data = mFindMeLoveBean.getData();
                        // Goods details open only when exactly one item comes back, with this
                        // module's modelid.
                        if (data.size() == 1) {
                            mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid", "" + data.get(0).getId()).putExtra("typeid", "2")
                                    .putExtra("modelid", modelid));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(mContext, "网络连接错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(mContext, "连接超时");
            }
        });
    }

    /**
     * Adapter for the goods cells inside a grid row, one cell per DataEntity of the module. A null
     * list counts as empty.
     */
    class MainGridAdapter extends BaseAdapter {
        private List<CommonEntity.DataEntity> list;

        public MainGridAdapter(List<CommonEntity.DataEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.grid_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // dataEntity is a fragment field, and it holds whichever grid cell was bound last.
            // The cart button sets it to the tapped cell before getGoodsByid and addShopCart read
            // its modelCode.
            dataEntity = list.get(position);
            if (dataEntity != null) {
                holder.name.setText(dataEntity.getName());
                // Prices go through CommonUtils.getDouble and are prefixed with the currency sign.
                holder.price.setText("¥" + CommonUtils.getDouble((dataEntity.getPrice())));
                Glide.with(mContext)
                        .load(dataEntity.getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.image);
                // Distances of 1000 m or more are shown in kilometres with one decimal: 1534 m
                // becomes 1.534 and prints "1.5km", and 1000 m prints "1.0km". Under 1000 the
                // metres are truncated, so 999.6 prints "999m".
                DecimalFormat df = new DecimalFormat("#.0");
                // Logistics type 1 shows only the logistics label, type 2 only the distance, and
                // type 3 both. Any other value leaves both views as the recycled cell had them.
                if (dataEntity.getLogisticstype() == 1) {
                    holder.mTvLogistics.setVisibility(View.VISIBLE);
                    holder.mTvDistances.setVisibility(View.GONE);
                } else if (dataEntity.getLogisticstype() == 2) {
                    holder.mTvLogistics.setVisibility(View.GONE);
                    holder.mTvDistances.setVisibility(View.VISIBLE);
                    if (dataEntity.getGooddistance() < 1000) {
                        holder.mTvDistances.setText("到店" + (int) dataEntity.getGooddistance() + "m");
                    } else {
                        holder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000.0) + "km");
                    }
                } else if (dataEntity.getLogisticstype() == 3) {
                    holder.mTvLogistics.setVisibility(View.VISIBLE);
                    holder.mTvDistances.setVisibility(View.VISIBLE);
                    if (dataEntity.getGooddistance() < 1000) {
                        holder.mTvDistances.setText("到店" + (int) dataEntity.getGooddistance() + "m");
                    } else {
                        holder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000.0) + "km");
                    }
                }
            }

            // Opening a cell passes typeid "2" and the item's modelCode to GoodsDetailsActivity.
            // The item is read from the list by position when the click happens.
            holder.mLineart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid", "" + list.get(position).getId())
                            .putExtra("typeid", "2").putExtra("modelid", list.get(position).getModelCode()));
                }
            });
            // The cart button starts the buy chain: getGoodsByid, then getSku, then the popup.
            holder.shopCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataEntity = list.get(position);
                    getGoodsByid("" + list.get(position).getId());
                }
            });
            // A positive cost price is shown struck through next to the price. OR-ing the flag
            // keeps the paint's other flags, and a cost price of zero or less hides the view.
            double costprice = list.get(position).getCostprice();
            if (costprice > 0) {
                holder.text_strikethrough.setVisibility(View.VISIBLE);
                holder.text_strikethrough.setText("¥" + CommonUtils.getDouble((costprice)));
                holder.text_strikethrough.getPaint().setFlags(holder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else
                holder.text_strikethrough.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Views of one goods cell, looked up once per inflated cell and reused through the view
         * tag.
         */
        class ViewHolder {

            TextView text_strikethrough;
            RoundRectImageView image;
            TextView name;
            TextView price;
            ImageButton shopCart;
            LinearLayout mLineart;
            private TextView mTvLogistics;
            private TextView mTvDistances;

            ViewHolder(View view) {
                mTvLogistics = view.findViewById(R.id.tv_logistics);
                mTvDistances = view.findViewById(R.id.tv_distance);
                image = view.findViewById(R.id.grid_image);
                name = view.findViewById(R.id.grid_goods_name);
                price = view.findViewById(R.id.grid_price);
                shopCart = view.findViewById(R.id.grid_btn);
                mLineart = view.findViewById(R.id.grid_details_common);
                text_strikethrough = (TextView) view.findViewById(R.id.text_strikethrough);
            }
        }
    }

    /**
     * Adapter for the person cards in a VIP row. A tap opens MyStoreSelfDetail with that person's
     * userid and appmyshopid and flag false. A null list counts as empty.
     */
    class MainVipAdapter extends BaseAdapter {
        private List<DataEntity> commonEntityList;

        public MainVipAdapter(List<DataEntity> commonEntityList) {
            this.commonEntityList = commonEntityList;
        }

        @Override
        public int getCount() {
            return commonEntityList == null ? 0 : commonEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return commonEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.papi_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The field is overwritten on each bind. The click handler below reads the item from
            // the list by position instead.
            dataEntityVip = commonEntityList.get(position);
            // Sex 2 and 1 choose the icon and background. Any other value clears both.
            if (dataEntityVip.getSex() == 2) {// 女
                Drawable womanDrawable = mContext.getResources().getDrawable(R.drawable.woman);
                Drawable otherDrawable = mContext.getResources().getDrawable(R.drawable.main_fenred_background);
                womanDrawable.setBounds(0, 0, womanDrawable.getMinimumWidth(), womanDrawable.getMinimumHeight());
                holder.age_sex_text.setCompoundDrawables(womanDrawable, null, null, null);
                holder.age_sex_text.setBackground(otherDrawable);
            } else if (dataEntityVip.getSex() == 1) {// 男
                Drawable otherDrawable = mContext.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable manDrawable = mContext.getResources().getDrawable(R.drawable.man);
                manDrawable.setBounds(0, 0, manDrawable.getMinimumWidth(), manDrawable.getMinimumHeight());
                holder.age_sex_text.setCompoundDrawables(manDrawable, null, null, null);
                holder.age_sex_text.setBackground(otherDrawable);
            } else {
                holder.age_sex_text.setCompoundDrawables(null, null, null, null);
                holder.age_sex_text.setBackground(null);
            }
            // The birthday value is shown as its plain number.
            holder.age_sex_text.setText(dataEntityVip.getBirthday() + "");
            // Background and head images load with a cross-fade, without the shared cache options
            // the goods images use.
            Glide.with(mContext)
                    .load(dataEntityVip.getBackground())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(holder.papi_backimage);
            Glide.with(mContext)
                    .load(dataEntityVip.getHeadimg())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(holder.papi_image);
            holder.papi_name.setText(dataEntityVip.getNickname());
            holder.papi_label.setText(dataEntityVip.getLabel());
            holder.ll_papi_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, MyStoreSelfDetail.class).putExtra("userid", commonEntityList.get(position).getUserid())
                            .putExtra("appmyshopid", commonEntityList.get(position).getAppmyshopid()).putExtra("flag", false));
                }
            });
            return convertView;
        }

        class ViewHolder {

            CircleImageView papi_image;
            TextView papi_name, age_sex_text, papi_label;
            RoundRectImageView papi_backimage;
            LinearLayout ll_papi_details;
            FrameLayout papi_details_common;

            ViewHolder(View view) {
                ll_papi_details = (LinearLayout) view.findViewById(R.id.ll_papi_details);
                papi_details_common = (FrameLayout) view.findViewById(R.id.papi_details_common);
                papi_backimage = (RoundRectImageView) view.findViewById(R.id.papi_backimage);
                papi_image = (CircleImageView) view.findViewById(R.id.papi_image);
                papi_name = (TextView) view.findViewById(R.id.papi_name);
                age_sex_text = (TextView) view.findViewById(R.id.age_sex_text);
                papi_label = (TextView) view.findViewById(R.id.papi_label);
            }
        }
    }

    /**
     * Lists the feed modules one row each, in three layouts chosen by getItemViewType: PHOTO for
     * sign "2", VIP for sign "1" with type 5, and GRID for other sign "1" modules. It keeps the
     * list it was given and changes that list in place through clear and addMore.
     */
    class MultipleAdapter extends BaseAdapter {
        private static final int PHOTO = 0;
        private static final int GRID = 1;
        private static final int VIP = 2;
        private List<CommonEntity> mList;

        public MultipleAdapter(List<CommonEntity> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // mList is not null here, because the adapter is created only from a non-empty reply.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row already has the holder built for its type, since ListView recycles by
         * view type, so only binding runs again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = initView(convertView, type, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindData(position, type, holder);
            return convertView;
        }


        /**
         * Binds one module. Every layout sets the title and subtitle text and colours and tints
         * the header shape. PHOTO loads the first item's picture and routes clicks by module type;
         * GRID fills a MainGridAdapter and VIP fills a MainVipAdapter.
         */
        private void bindData(int position, int type, final ViewHolder viewHolder) {
            final CommonEntity commonEntity = mList.get(position);
            switch (type) {
                case PHOTO://展示图片
                    viewHolder.photo_title_first_main.setText(commonEntity.getTitle());
                    // Colours may come with or without a leading '#', so "FF5722" becomes
                    // "#FF5722". Color.parseColor throws for any other malformed value.
                    if (commonEntity.getTitlecolor().contains("#")) {
                        viewHolder.photo_title_first_main.setTextColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        viewHolder.photo_title_first_main.setTextColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    // The header shape's background must be a GradientDrawable for this cast. Its
                    // fill takes the title colour.
                    GradientDrawable drawable = (GradientDrawable) viewHolder.photo_main_shape_color.getBackground();
                    if (commonEntity.getTitlecolor().contains("#")) {
                        drawable.setColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        drawable.setColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }


                    viewHolder.photo_title_second_main.setText(commonEntity.getSubtitle());
                    if (commonEntity.getSubtitlecolor().contains("#")) {
                        viewHolder.photo_title_second_main.setTextColor(Color.parseColor(commonEntity.getSubtitlecolor()));
                    } else {
                        viewHolder.photo_title_second_main.setTextColor(Color.parseColor("#" + commonEntity.getSubtitlecolor()));
                    }
                    viewHolder.img_main_photo.setRoundHeight(16);
                    viewHolder.img_main_photo.setRoundWidth(16);
                    // The picture comes from the module's first item, so a photo module needs at
                    // least one item. Pictures of one character or fewer are not loaded.
                    String picture = commonEntity.getList().get(0).getPicture();
                    if (!TextUtils.isEmpty(picture) && picture.length() > 1) {
                        Glide.with(mContext)
                                .load(picture)
                                .apply(options)
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        int intrinsicHeight = resource.getIntrinsicHeight();
                                        ViewGroup.LayoutParams layoutParams = viewHolder.img_main_photo.getLayoutParams();
                                        // The height is the measured width divided by 7, times the
                                        // item's ratio: a 1050-pixel width and ratio 3 give 450
                                        // pixels. Until the width is measured, the layout height
                                        // stays as it was.
                                        if (measuredWidth != 0) {
                                            layoutParams.height = (int) ((measuredWidth / 7.000) * commonEntity.getList().get(0).getRatio());
                                        }
                                        viewHolder.img_main_photo.setLayoutParams(layoutParams);
                                        viewHolder.img_main_photo.setImageDrawable(resource);
                                    }
                                });
                    }
                    // Routes by module type: 1 goods, 2 shops, 3 HelperMainActivity, 4
                    // FindRedActivity, 5 FindMorePapiActivity. For types 1 and 2, isjumpmore "1"
                    // opens the full list screen. Any other value fetches the module, which opens
                    // the result directly only when there is exactly one. The image click below
                    // does the same routing.
                    viewHolder.photo_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonEntity.getType() == 1) {
                                if (commonEntity.getIsjumpmore().equals("1")) {
                                    mContext.startActivity(new Intent(mContext, FindMoreActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    getFindMoreData(commonEntity.getModelid());

                                }
                            } else if (commonEntity.getType() == 2) {
                                if (commonEntity.getIsjumpmore().equals("1")) {
                                    mContext.startActivity(new Intent(mContext, FindMoreShopActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    getFindMoreShopData(commonEntity.getModelid());
                                }
                            } else if (commonEntity.getType() == 4) {
                                mContext.startActivity(new Intent(mContext, FindRedActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 3) {
                                mContext.startActivity(new Intent(mContext, HelperMainActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 5) {
                                mContext.startActivity(new Intent(mContext, FindMorePapiActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            }

                        }
                    });
                    viewHolder.img_main_photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonEntity.getType() == 1) {
                                if (commonEntity.getIsjumpmore().equals("1")) {
                                    mContext.startActivity(new Intent(mContext, FindMoreActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    getFindMoreData(commonEntity.getModelid());

                                }
                            } else if (commonEntity.getType() == 2) {
                                if (commonEntity.getIsjumpmore().equals("1")) {
                                    mContext.startActivity(new Intent(mContext, FindMoreShopActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                } else {
                                    getFindMoreShopData(commonEntity.getModelid());
                                }
                            } else if (commonEntity.getType() == 4) {
                                mContext.startActivity(new Intent(mContext, FindRedActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 3) {
                                mContext.startActivity(new Intent(mContext, HelperMainActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            } else if (commonEntity.getType() == 5) {
                                mContext.startActivity(new Intent(mContext, FindMorePapiActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            }

                        }
                    });
                    break;
                case GRID:
                    viewHolder.grid_title_first_main.setText(commonEntity.getTitle());
                    if (commonEntity.getTitlecolor().contains("#")) {
                        viewHolder.grid_title_first_main.setTextColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        viewHolder.grid_title_first_main.setTextColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    GradientDrawable drawable2 = (GradientDrawable) viewHolder.grid_main_shape_color.getBackground();
                    if (commonEntity.getTitlecolor().contains("#")) {
                        drawable2.setColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        drawable2.setColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    viewHolder.grid_title_second_main.setText(commonEntity.getSubtitle());
                    if (commonEntity.getSubtitlecolor().contains("#")) {
                        viewHolder.grid_title_second_main.setTextColor(Color.parseColor(commonEntity.getSubtitlecolor()));
                    } else {
                        viewHolder.grid_title_second_main.setTextColor(Color.parseColor("#" + commonEntity.getSubtitlecolor()));
                    }
                    List<CommonEntity.DataEntity> list = commonEntity.getList();
                    viewHolder.main_grid.setAdapter(new MainGridAdapter(list));
                    // Grid rows decide by item count rather than isjumpmore. One item goes through
                    // the fetch that opens it directly, and more items open the list screen. Types
                    // other than 1 and 2 do nothing.
                    viewHolder.grid_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<CommonEntity.DataEntity> list = commonEntity.getList();
                            if (commonEntity.getType() == 1) {
                                if (list.size() == 1) {
                                    getFindMoreData(commonEntity.getModelid());
                                } else {
                                    mContext.startActivity(new Intent(mContext, FindMoreActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                }

                            } else if (commonEntity.getType() == 2) {
                                if (list.size() == 1) {
                                    getFindMoreShopData(commonEntity.getModelid());
                                } else {
                                    mContext.startActivity(new Intent(mContext, FindMoreShopActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                                }
                            }
                        }
                    });
                    break;
                case VIP:
                    viewHolder.papi_title_first_main.setText(commonEntity.getTitle());
                    if (commonEntity.getTitlecolor().contains("#")) {
                        viewHolder.papi_title_first_main.setTextColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        viewHolder.papi_title_first_main.setTextColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    GradientDrawable drawable3 = (GradientDrawable) viewHolder.papi_main_shape_color.getBackground();
                    if (commonEntity.getTitlecolor().contains("#")) {
                        drawable3.setColor(Color.parseColor(commonEntity.getTitlecolor()));
                    } else {
                        drawable3.setColor(Color.parseColor("#" + commonEntity.getTitlecolor()));
                    }
                    viewHolder.papi_title_second_main.setText(commonEntity.getSubtitle());
                    if (commonEntity.getSubtitlecolor().contains("#")) {
                        viewHolder.papi_title_second_main.setTextColor(Color.parseColor(commonEntity.getSubtitlecolor()));
                    } else {
                        viewHolder.papi_title_second_main.setTextColor(Color.parseColor("#" + commonEntity.getSubtitlecolor()));
                    }
                    List<DataEntity> list2 = commonEntity.getList();
                    viewHolder.main_grid_papi.setAdapter(new MainVipAdapter(list2));
                    // Only type 5 reacts. VIP rows always have type 5, since getItemViewType
                    // chooses VIP only for that type.
                    viewHolder.papi_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<CommonEntity.DataEntity> list = commonEntity.getList();
                            if (commonEntity.getType() == 5) {
                                mContext.startActivity(new Intent(mContext, FindMorePapiActivity.class).putExtra("modelid", commonEntity.getModelid()).putExtra("title", commonEntity.getTitle()));
                            }
                        }
                    });
                    break;
            }

        }

        /**
         * Inflates the layout for the type and stores its views in the holder. The three header
         * views are looked up inside the layout's header container. A type outside the three
         * constants leaves convertView null.
         */
        private View initView(View convertView, int type, final ViewHolder viewHolder) {
            switch (type) {
                case PHOTO:
                    convertView = View.inflate(mContext, R.layout.photo_main, null);
                    viewHolder.photoView = convertView.findViewById(R.id.photo_back);
                    viewHolder.img_main_photo = (RoundRectImageView) convertView.findViewById(R.id.img_main_photo);
                    viewHolder.photo_title_first_main = (TextView) viewHolder.photoView.findViewById(R.id.title_first_main);
                    viewHolder.photo_main_shape_color = (LinearLayout) viewHolder.photoView.findViewById(R.id.main_shape_color);
                    viewHolder.photo_main_more = (TextView) viewHolder.photoView.findViewById(R.id.main_more);
                    viewHolder.photo_title_second_main = (TextView) viewHolder.photoView.findViewById(R.id.title_second_main);
                    // The first pre-draw of any photo row stores the image's measured width for
                    // all photo rows. The listener returns true so drawing goes on, and it stays
                    // registered.
                    convertView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (!isMeasured) {
                                measuredWidth = viewHolder.img_main_photo.getMeasuredWidth();
                                isMeasured = true;
                            }
                            return true;
                        }
                    });
                    break;
                case GRID:
                    convertView = View.inflate(mContext, R.layout.grid_main, null);
                    viewHolder.gridView = convertView.findViewById(R.id.grid_back);
                    viewHolder.main_grid = (ExpandGridView) convertView.findViewById(R.id.main_grid);
                    viewHolder.grid_title_first_main = (TextView) viewHolder.gridView.findViewById(R.id.title_first_main);
                    viewHolder.grid_main_shape_color = (LinearLayout) viewHolder.gridView.findViewById(R.id.main_shape_color);
                    viewHolder.grid_main_more = (TextView) viewHolder.gridView.findViewById(R.id.main_more);
                    viewHolder.grid_title_second_main = (TextView) viewHolder.gridView.findViewById(R.id.title_second_main);
                    break;
                case VIP:
                    convertView = View.inflate(mContext, R.layout.papi_grid_main, null);
                    viewHolder.papiView = convertView.findViewById(R.id.ll_papi_main);
                    viewHolder.main_grid_papi = (ExpandGridView) convertView.findViewById(R.id.papi_main_grid);
                    viewHolder.papi_title_first_main = (TextView) viewHolder.papiView.findViewById(R.id.title_first_main);
                    viewHolder.papi_main_shape_color = (LinearLayout) viewHolder.papiView.findViewById(R.id.main_shape_color);
                    viewHolder.papi_main_more = (TextView) viewHolder.papiView.findViewById(R.id.main_more);
                    viewHolder.papi_title_second_main = (TextView) viewHolder.papiView.findViewById(R.id.title_second_main);
                    break;
            }
            return convertView;
        }

        /**
         * Must stay 3, because getItemViewType returns 0 to 2 for kept modules and ListView needs
         * every type to be below this count.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * parseJson keeps only signs "1" and "2", so parsed replies do not reach the -1 return.
         */
        @Override
        public int getItemViewType(int position) {
            CommonEntity commonEntity = mList.get(position);
            String sign = commonEntity.getSign();
            int type = commonEntity.getType();
            if (sign.equals("1")) {
                //普通集合
                if (type == 5) {
                    return VIP;
                }
                return GRID;
            } else if (sign.equals("2")) {
                //普通图片
                return PHOTO;
            }
            return -1;
        }

        /**
         * Empties the backing list in place. For the adapter built from the first reply, that is
         * the same list object the reply produced.
         */
        public void clear() {
            mList.clear();
        }

        /**
         * Works one incoming module at a time, comparing modelids as strings. A modelid repeated
         * within one reply therefore ends with only its last copy, and a replaced module moves
         * from its old position to the end.
         */
        public void addMore(List<CommonEntity> list) {
            for (CommonEntity incoming : list) {
                if (mList.size() != 0) {
                    // drop any existing module with the same modelid before appending the new one
                    Iterator<CommonEntity> iterator = mList.iterator();
                    while (iterator.hasNext()) {
                        CommonEntity existing = iterator.next();
                        String incomingId = incoming.getModelid() + "";
                        String existingId = existing.getModelid() + "";
                        if (incomingId.equals(existingId)) {
                            iterator.remove();
                        }
                    }
                }
                mList.add(incoming);
            }
        }

        /**
         * One holder class for all three layouts. initView sets only the fields of the row's own
         * type, and bindData reads only those.
         */
        class ViewHolder {
            LinearLayout main_shape_ll;
            TextView title_second_main, title_first_main, main_more;
            LinearLayout main_shape_color;
            RoundRectImageView img_main_photo;
            ExpandGridView main_grid, main_grid_papi;
            View photoView, gridView, papiView;
            TextView photo_title_first_main, grid_title_first_main, papi_title_first_main;
            LinearLayout photo_main_shape_color, grid_main_shape_color, papi_main_shape_color;
            TextView photo_main_more, grid_main_more, papi_main_more;
            TextView photo_title_second_main, grid_title_second_main, papi_title_second_main;
        }
    }
}
