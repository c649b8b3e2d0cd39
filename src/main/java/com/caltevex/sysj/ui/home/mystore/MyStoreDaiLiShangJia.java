/*
 * Shows the shop's list of proxy shops (titled 我的供货商) page by page with pull-to-refresh and
 * load-more. It also shows a count of unresolved items that opens MyStoreUnResulve. onCreate wires
 * the views and starts a refresh; BGARefreshLayout then calls the delegate methods, which wait
 * briefly, set page and call intData. intData builds the request, and getProxyShop posts it and
 * merges the result into adapter. Refresh and load-more share page, adapter and getProxyShopList,
 * so a refresh resets page to 1 and empties adapter before fetching.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetProxyShopDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreDaiLiLvAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 我的代理商家页面
 *
 */

public class MyStoreDaiLiShangJia extends BaseActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Created by the first successful list response; later responses add to it through addMore
     * instead of replacing it.
     */
    public MyStoreDaiLiLvAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    private LinearLayout salerUnResulvLayout;
    private TextView mTextUnresulveNum;
    /**
     * Page number sent to the server; each refresh sets it to 1, and each load-more raises it by
     * one only when getProxyShopList is non-empty.
     */
    private int page = 1;
    /**
     * After the first response this holds that page's parsed list; after later responses it is
     * reassigned to adapter.getList(), which is what the load-more check then tests.
     */
    public List<GetProxyShop> getProxyShopList;
    /**
     * Set in onCreate so that getInstance returns the screen whose onCreate ran last.
     */
    private static MyStoreDaiLiShangJia instance;
    private ListView myDaiLiLv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_dailishangjia);
        initTitle();
        instance = this;
        setBaseTitle("我的供货商");
        // initView ends by starting a refresh, and that refresh sends the first list request, so
        // onCreate needs no explicit load call.
        initView();
        // Separate request from the list; its result only shows or hides the unresolved-count row.
        getUnresulveNum();
    }

    public static MyStoreDaiLiShangJia getInstance() {
        return instance;
    }

    private void initView() {
        mTextUnresulveNum = (TextView) findViewById(R.id.txt_unresulve_num);
        myDaiLiLv = (ListView) findViewById(R.id.lv_proxy);

        salerUnResulvLayout = (LinearLayout) findViewById(R.id.saler_unresulv_layout);
        salerUnResulvLayout.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Calls back into onBGARefreshLayoutBeginRefreshing, so the first page loads through the
        // same path as a manual pull.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saler_unresulv_layout:
                //跳转受理中列表
                startActivity(new Intent(this, MyStoreUnResulve.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The status field decides the outcome: 100 fills or extends the list, 120 calls App.getKey,
     * 101 toasts the server's error text, and any other value or any exception shows a generic
     * error toast.
     */
    public void getProxyShop(RequestParams params) {
        Http.post(this, Urls.GET_PROXY_SHOP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取我代理的商家" + jsonString);

                StateParser s = new StateParser();
                Integer state;
                try {
                    state = s.parseJSON(jsonString);
                    if (state == 100) {
                        GetProxyShopDao getProxyShopDao = new GetProxyShopDao();
                        getProxyShopList = getProxyShopDao.parseJSON(jsonString);

                        getProxyShopList = getProxyShopDao.parseJSON(jsonString);
                        // Only the first successful response creates the adapter. Later ones,
                        // including a page-1 reload after a refresh emptied the adapter, are added
                        // to the existing adapter.
                        if (adapter == null) {
                            adapter = new MyStoreDaiLiLvAdapter(MyStoreDaiLiShangJia.this, getProxyShopList);
                            myDaiLiLv.setAdapter(adapter);
                        } else {
                            adapter.addMore(getProxyShopList);
                            getProxyShopList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreDaiLiShangJia.this, errorParser.parseJSON(jsonString));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so ending both indicators here
                // stops whichever one started this request.
                super.onFinish();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline no request is made; a toast is shown and the refresh indicator is closed at
        // once.
        if (CommonUtils.isNetWorkConnected(this)) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Waits one second on a background thread; onPostExecute then runs the
                        // reset and the request on the main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Order matters: page returns to 1 and the adapter is emptied before intData,
                    // so the reloaded first page is added to an empty list and not to stale rows.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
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
                protected void onPostExecute(Void result) {
                    // Example: if the first response held 10 shops, page goes from 1 to 2; if that
                    // response was empty, page stays 1 and page 1 is requested again.
                    if (getProxyShopList != null && getProxyShopList.size() != 0)
                        page++;
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            // false reports that no load was started, which matches the endLoadingMore call just
            // above.
            return false;
        }
        return true;
    }

    /**
     * Sends lon and lat from App, the shop id from PrefUtils and the current page, each turned
     * into a string by concatenation with "", then posts them through getProxyShop.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        params.put("lon", "" + App.getInstance().lontitude);
        params.put("lat", "" + App.getInstance().latitude);
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        LogTool.i("小店id" + PrefUtils.getInstance().getAppshopid());
        params.put("page", "" + page);
        LogTool.i("小店page" + page);
        getProxyShop(params);
    }


    /**
     * The user id is appended to the URL. On status 100, data.untreatednum drives the row: 0 hides
     * it, any other value shows it with that number. A JSONException is only logged, with no
     * toast.
     */
    public void getUnresulveNum() {
        Http.post(this, Urls.GET_UNRESULVE_RECRUITMENTNUM + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取未处理条数" + jsonString);

                StateParser s = new StateParser();
                Integer state;
                try {
                    state = s.parseJSON(jsonString);
                    if (state == 100) {
                        JSONObject obj = new JSONObject(jsonString);
                        JSONObject data = obj.getJSONObject("data");
                        int untreatednum = data.getInt("untreatednum");
                        if (untreatednum == 0) {
                            salerUnResulvLayout.setVisibility(View.GONE);
                        } else {
                            salerUnResulvLayout.setVisibility(View.VISIBLE);
                        }
                        mTextUnresulveNum.setText("" + untreatednum);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreDaiLiShangJia.this, errorParser.parseJSON(jsonString));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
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


}
