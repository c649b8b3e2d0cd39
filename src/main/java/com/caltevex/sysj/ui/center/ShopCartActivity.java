/*
 * Shows the user's shopping cart as a paged list with pull-to-refresh and load-more through
 * BGARefreshLayout. A refresh resets page to 1, clears the adapter and calls intData, which posts
 * the page number through getShopCart. The first successful response creates the adapter, and
 * later ones are appended with addMore. The empty-cart text and the title count follow the adapter
 * after each response. onResume reloads from page 1 once the adapter exists, and load-more
 * advances page only when getShopCartList is non-empty.
 */
package com.caltevex.sysj.ui.center;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetShopCart;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopCartDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.adapter.ShopCartAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ShopCartActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Made visible when the adapter has no items and hidden otherwise.
     */
    private TextView mTextShopcart;
    private ListView mListView;
    /**
     * Holds the first parsed page, then the adapter's full list after each append; the load-more
     * check and the title count read it.
     */
    private List<GetShopCart> getShopCartList;
    private ShopCartAdapter adapter;
    /**
     * A 1-based page number, sent as the "page" parameter.
     */
    private int page = 1;
    public BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        initTitle();
        setBaseTitle("购物车");
        setHideMenu();
        mTextShopcart = (TextView) findViewById(R.id.not_have_shopcart);
        mListView = (ListView) findViewById(R.id.lv_shop_cart);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh calls onBGARefreshLayoutBeginRefreshing, which loads page 1. The
        // adapter is still null here, so the onResume that follows does not load a second time.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only after a first successful response, so this reload runs only when
        // the screen is returned to later.
        if (adapter != null) {
            page = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            intData();
        }
    }

    public void getShopCart(RequestParams params){
        Http.post(ShopCartActivity.this, Urls.GET_SHOP_CART + PrefUtils.getInstance().getUserId()
                , params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String s = new String(responseBody);
                GetShopCartDao getShopCartDao = new GetShopCartDao();
                LogTool.i("获取购物车列表"+ s);
                StateParser stpr = new StateParser();
                // The indicators are ended before parsing, so they stop even if parsing throws.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    Integer state = stpr.parseJSON(s);
                    // The refresh and load-more indicators are ended above, whatever the state.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getShopCartList = getShopCartDao.parseJSON(s);
                        // The first successful response creates the adapter from this page's list
                        // and attaches it to the ListView.
                        if (adapter == null) {
                            adapter = new ShopCartAdapter(ShopCartActivity.this, getShopCartList);
                            mListView.setAdapter(adapter);
                            if (adapter.getCount() == 0) {
                                mTextShopcart.setVisibility(View.VISIBLE);
                            }else{
                                mTextShopcart.setVisibility(View.GONE);
                            }
                            if (adapter.getCount() != 0) {
                                // Example: a first page with 3 items sets the title to "购物车(3)".
                                setBaseTitle("购物车("+getShopCartList.size()+")");
                            }
                            else{
                                setBaseTitle("购物车");
                            }
                        } else {
                            // Later responses are appended. getShopCartList then becomes the
                            // adapter's list, so the title counts every page loaded since the last
                            // clear.
                            adapter.addMore(getShopCartList);
                            getShopCartList = adapter.getList();
                            adapter.notifyDataSetChanged();
                            if (adapter.getCount() == 0) {
                                mTextShopcart.setVisibility(View.VISIBLE);
                            }else{
                                mTextShopcart.setVisibility(View.GONE);
                            }
                            if (adapter.getCount() != 0) {
                                setBaseTitle("购物车("+getShopCartList.size()+")");
                            }
                            else{
                                setBaseTitle("购物车");
                            }
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser ers = new ErrorParser();
                        ToastUtils.makeText(ShopCartActivity.this,
                                ers.parseJSON(s));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request only ends both indicators and logs the error, leaving the list
                // as it was.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With a network connection, the background task sleeps for 1000 ms; onPostExecute then
        // runs the reset and the load.
        if (CommonUtils.isNetWorkConnected(ShopCartActivity.this)) {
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
                    // The page is reset and the adapter cleared before the request, so the
                    // first-page response rebuilds the list instead of adding to old rows.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            // Without a network connection, a toast is shown and the refresh indicator is ended.
            ToastUtils.makeTextWifi(ShopCartActivity.this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(ShopCartActivity.this)) {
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
                    // Example: after page 2 returns items, page becomes 3; if getShopCartList is
                    // null or empty, the same page is requested again.
                    if (getShopCartList != null && getShopCartList.size() != 0) {
                        page++;
                    }
                    intData();

                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(ShopCartActivity.this);
            // When offline, only the refresh indicator is ended before returning false.
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }

    /**
     * Sends the current page number as a string to getShopCart; every refresh, resume and
     * load-more request goes through here.
     */
    public void intData() {
        // 加载网络数据
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        getShopCart(params);
    }
}
