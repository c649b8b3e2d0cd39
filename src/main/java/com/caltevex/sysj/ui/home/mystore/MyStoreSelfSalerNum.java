/*
 * Shows a paged list of shops for the user passed in the launching intent, loaded by
 * pull-to-refresh and by pull-up paging. Both layout callbacks wait briefly on an AsyncTask and
 * then call intData, which builds the request from the current page, the shop id and App's stored
 * coordinates and hands it to getEvaluations. The response handler ends both refresh states,
 * replaces getProxyShopList with the latest batch, and either creates the adapter or appends to
 * it. The page counter and getProxyShopList are shared between the callbacks: a refresh resets the
 * page to 1 and clears the adapter, and loading more advances the page only when the last batch
 * had rows.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetProxyShopDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSalorLvAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的小店 //供货商列表
 *
 */
public class MyStoreSelfSalerNum extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Holds only the most recent batch from the server, not the whole list; loading more reads its
     * size to decide whether to advance the page.
     */
    private List<GetProxyShop> getProxyShopList;

    private ListView salerLv;

    /**
     * Stays false in this class and is only passed to the adapter's constructor.
     */
    private boolean isorder=false;


    public BGARefreshLayout mRefreshLayout;
    /**
     * One-based page number sent with each request; a refresh resets it to 1.
     */
    private int page = 1;

    /**
     * Read from the "user" parcelable extra; intData reads the shop id from it, so the launching
     * intent must carry it.
     */
    private GetNearUserInfo getNearUserInfo;

    private MyStoreSalorLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_self_saler_num);
        getNearUserInfo = getIntent().getParcelableExtra("user");
        initTitle();
        setBaseTitle("TA的供货商");
        initView();
    }

    private void initView() {
        salerLv = (ListView) findViewById(R.id.saler_lv);

        // 下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh here runs onBGARefreshLayoutBeginRefreshing, which performs the
        // first load of page 1.
        mRefreshLayout.beginRefreshing();

    }

    /**
     * 获取供货商
     */
    public void getEvaluations(RequestParams params) {
        Http.post(this, Urls.GET_NEAR_PROXY_SHOP, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Decoded with the platform default charset.
                        String json = new String(responseBody);
                        GetProxyShopDao getProxyShopDao = new GetProxyShopDao();//附近代理
                        LogTool.i("获取代理商家" + json);

                        StateParser stateParser = new StateParser();
                        Integer success = null;
                        try {
                            success = stateParser.parseJSON(json);
                            if (success == 100) {
                                // Both states are ended because the same handler serves refresh
                                // and load-more requests.
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                getProxyShopList = getProxyShopDao.parseJSON(json);
                                // Only page 1 changes the title: with rows it appends the first
                                // item's getSumshop in parentheses, e.g. a value of 12 gives the
                                // title followed by "(12)"; an empty page 1 restores the plain
                                // title.
                                if (page == 1 && getProxyShopList.size() > 0) {
                                    setBaseTitle("TA的供货商(" + getProxyShopList.get(0).getSumshop() + ")");
                                } else if (page == 1 && getProxyShopList.size() == 0) {
                                    setBaseTitle("TA的供货商");
                                }
                                // The first successful response creates the adapter; later ones,
                                // including page 1 after a refresh has cleared the adapter, are
                                // appended with addMore.
                                if (adapter == null) {
                                    adapter = new MyStoreSalorLvAdapter(isorder,MyStoreSelfSalerNum.this, getProxyShopList,getNearUserInfo);
                                    salerLv.setAdapter(adapter);
                                } else {
                                    adapter.addMore(getProxyShopList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (success == 120) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                App.getInstance().getKey();
                            } else if (success == 101) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(MyStoreSelfSalerNum.this, errorParser.parseJSON(json));
                            }
                        } catch (JSONException e) {
                            // A malformed body still stops both spinners and shows the generic
                            // error toast.
                            e.printStackTrace();
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        // Network failures only log and stop the spinners; the list and the page
                        // number stay as they were.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                    }
                });
    }

    /**
     * 下拉刷新操作
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(MyStoreSelfSalerNum.this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second wait runs off the main thread; the page reset and adapter
                        // clear follow in onPostExecute on the main thread, just before the new
                        // request.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    page = 1;
                    // The adapter is null until the first successful response, so there may be
                    // nothing to clear.
                    if (adapter != null) {
                        adapter.clear();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            // Without a connection the header closes at once and no request is made.
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(MyStoreSelfSalerNum.this)) {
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
                    // Example: page 1 returned 10 rows, so this pull sends page 2; if page 2
                    // returns 0 rows, getProxyShopList is empty and the next pull sends page 2
                    // again. Before any response the list is null and the page stays at 1.
                    if (getProxyShopList != null && getProxyShopList.size() != 0) {
                        page += 1;
                    }

                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            // False reports that no load started; the footer has already been closed just above.
            return false;
        }
        // True keeps the footer in its loading state until the response handler calls
        // endLoadingMore.
        return true;
    }

    public void intData() {
        RequestParams params = new RequestParams();
        // All parameters are sent as strings; lon and lat are App's static coordinates at the
        // moment of the call.
        params.put("page", page + "");
        params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");//他人小店id
        params.put("lon", App.lontitude+"");//经度
        params.put("lat", App.latitude+"");//纬度
        getEvaluations(params);
    }


}
