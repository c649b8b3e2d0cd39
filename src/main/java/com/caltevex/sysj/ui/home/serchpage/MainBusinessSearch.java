/*
 * Shop search results for the keyword passed in the "namekeyword" extra, loaded page by page from
 * the nearby-shop endpoint into a list. Pull-to-refresh and load-more both wait briefly on a
 * background task, then set page and call initData, which posts the location, the page and the
 * keyword to getNearShop. The reply handler stores the received page in listNearShop, and
 * load-more reads that field to decide whether to advance page. The search box and the back bar
 * both just close the screen.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.NearShopPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.ShopAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *商家关键字搜索
 */
public class MainBusinessSearch extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * If the extra is missing, the keyword falls back to an empty string, which is sent as it is.
     */
    private String namekeyword;
    private ListView businessLv;
    /**
     * 1-based page number sent with each request; refresh resets it to 1, and load-more advances
     * it only after a non-empty page.
     */
    private int page = 1;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Created by the first non-empty page and kept for the screen's life. A refresh clears it
     * instead of discarding it, so every later page, including page 1 after a refresh, arrives
     * through addMore.
     */
    private ShopAdapter adapter;
    /**
     * Holds the latest reply's items, or an empty list after a failure or parse error; load-more
     * uses it to decide whether to advance page.
     */
    private List<NearShopEntity> listNearShop;
    private AutoCompleteTextView mTextSerch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_business_search);

        namekeyword = getIntent().getExtras().getString("namekeyword", "");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LinearLayout mLayoutBack = (LinearLayout) findViewById(R.id.business_back);
        mLayoutBack.setOnClickListener(this);
        App.getInstance().addActivity(this);
        businessLv = (ListView) findViewById(R.id.business_lv);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.self_gods_serch3);
        mTextSerch.setText(namekeyword);
        mTextSerch.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout设置下拉刷新和上拉加载更多的样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh indicator calls onBGARefreshLayoutBeginRefreshing, which makes the
        // first load.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_back:
                finish();
                break;
            // Tapping the keyword box also closes the screen instead of editing the keyword in
            // place.
            case R.id.self_gods_serch3:
                finish();
                break;
        }
    }

    /**
     * 附近商家
     */
    private void getNearShop(RequestParams params) {
        Http.post(this, Urls.GET_NEAR_SHOP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取商品信息-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    // A failed page is asked for again on the next load-more.
                    listNearShop = new ArrayList<NearShopEntity>();
                    final int s = stateParser.parseJSON(json);
                    switch (s) {
                        case 100://请求成功
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            NearShopPareser pareser = new NearShopPareser();
                            listNearShop = pareser.parseJSON(json);
                            // An empty page attaches nothing and leaves listNearShop empty, so
                            // page does not advance. Example: pages 1 and 2 returned items, page 3
                            // returns none, so page stays 3 and the next load-more asks for page 3
                            // again.
                            if (listNearShop.size() != 0) {
                                // The first non-empty page creates the adapter; later pages are
                                // appended to it.
                                if (adapter == null) {
                                    adapter = new ShopAdapter(MainBusinessSearch.this, listNearShop, false);
                                    businessLv.setAdapter(adapter);
                                } else {
                                    adapter.addMore(listNearShop);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        case 120:
                            // Code 120 calls App's getKey and ends both indicators without
                            // touching the list.
                            App.getInstance().getKey();
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            break;
                        case 101:
                            ErrorParser errorParser = new ErrorParser();
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            String error = errorParser.parseJSON(json);
                            ToastUtils.makeText(MainBusinessSearch.this, error);
                            break;
                        default:
                            ToastUtils.makeTextError(MainBusinessSearch.this);
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            break;
                    }
                } catch (JSONException e) {
                    // listNearShop was emptied before parsing, so after a parse error the same
                    // page is requested on the next load-more.
                    e.printStackTrace();
                    ToastUtils.makeTextError(MainBusinessSearch.this);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Emptying the list keeps page from advancing on the next load-more.
                listNearShop = new ArrayList<NearShopEntity>();
                ToastUtils.makeTextError(MainBusinessSearch.this);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline, the indicator stops at once and nothing is requested.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second pause runs off the main thread; the page reset and the
                        // request happen in onPostExecute on the main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Resetting page and clearing the adapter before the request lets the fresh
                    // page 1 replace the whole list.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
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
                    // page advances only when the previous reply held items; otherwise the same
                    // page is requested again.
                    if (listNearShop != null && listNearShop.size() != 0) {//可以加载更多
                        page = page + 1;
                    }
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }
    /**
     * Each request sends App's coordinates, the current page and the keyword.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        params.put("page", page + "");
        params.put("keyword", namekeyword);
        getNearShop(params);
    }
}
