/*
 * Loads the wallet's income and expense list one page at a time into a ShouZhiAdapter, driven by
 * BGARefreshLayout's refresh and load-more callbacks. Each callback first checks the network, then
 * waits on an AsyncTask. In onPostExecute, on the main thread, it sets page and calls
 * getWalleteProfit, which posts the query and adds the returned items to the adapter. Both paths
 * share page, adapter and incomeItemList. onCreate starts a refresh to begin loading.
 */
package com.caltevex.sysj.ui.wallet;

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
import com.caltevex.sysj.entity.IncomeEntity;
import com.caltevex.sysj.entity.IncomeItem;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.IncomParse;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.wallet.adapter.ShouZhiAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class WalletProfitExpenditure extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView shouzhiLv;
    /**
     * The last parsed response. incomeItemList below holds only that response's items, which
     * load-more uses to decide whether to advance page.
     */
    private IncomeEntity incomeEntity;
    private List<IncomeItem> incomeItemList;
    /**
     * Built on the first successful page and kept afterwards. A refresh empties it in place, and
     * every later page is added with addMore.
     */
    private ShouZhiAdapter adapter;
    /**
     * A 1-based page number, sent as szxCurrentPage.
     */
    private int page = 1;
    public BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_profit_expenditure);
        initTitle();
        setBaseTitle("收支列表");
        setHideMenu();

        shouzhiLv = (ListView) findViewById(R.id.shouzhi_lv);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)){
            // The 1000 ms sleep runs off the main thread. onPostExecute then resets the page and
            // empties the list before fetching, so a refresh replaces the list instead of
            // extending it.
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
                    // Must be reset before the call so getWalleteProfit asks for page 1. The
                    // cleared adapter is then refilled by addMore in onSuccess.
                    page = 1;
                    //清空之前项目数据
                    if (adapter!=null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getWalleteProfit();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(this);
            // No request will be sent to end the refresh, so the indicator is stopped here.
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)){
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
                    // incomeItemList holds the last page received, null before any successful
                    // response. The page only moves forward if that page had items. For
                    // example, if page 3 came back empty, the next load-more asks for page 3
                    // again.
                    if (incomeItemList != null && incomeItemList.size()>0){
                        page+=1;
                    }
                    getWalleteProfit();
                }
            }.execute();
        }else {
            // With no network, no request is made. Refreshing is ended and false is returned.
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        // Returning true keeps the load-more indicator shown until endLoadingMore runs when the
        // response arrives.
        return true;
    }

    /**
     * 收支列表
     */
    private void getWalleteProfit() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        // Concatenating with "" turns a null IMEI into the text "null" instead of a null value.
        params.put("szxPhoneIMEI ", ""+CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this));
        params.put("szxClientType ","0");
        // The date type, balance/payment type, client type and page size of 10 are fixed. Only
        // szxCurrentPage changes between calls.
        params.put("szxQueryDateType","7");
        params.put("szxQueryBalofPayType","1");
        params.put("nzxHelpMeType", "1");
        params.put("szxPageSize", "10");
        params.put("szxCurrentPage",""+page);

        Http.post(this, Urls.BALANCE_PAYMENT_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("收支列表-->" + str);
                // Both indicators are ended on every response, so one handler serves both the
                // refresh and load-more paths.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                StateParser parser = new StateParser();
                IncomParse incomParse = new IncomParse();
                try {
                    Integer state = parser.parseJSON(str);
                    // On state 100, the first success creates the adapter and attaches it to the
                    // list. Later successes append. For example, a refresh empties the adapter and
                    // adds page 1, then load-more adds page 2 after it.
                    if (state == 100) {
                        incomeEntity = incomParse.parseJSON(str);
                        // Replaced on each success with only this page's items. An empty page
                        // therefore stops the next load-more from advancing page.
                        incomeItemList = incomeEntity.getPriaryBase();
                        if (adapter == null) {
                            adapter = new ShouZhiAdapter(WalletProfitExpenditure.this, incomeItemList);
                            shouzhiLv.setAdapter(adapter);
                        } else {
                            adapter.addMore(incomeItemList);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        // State 120 asks App for a new key. The list is not reloaded.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        // State 101 shows the server's message parsed by ErrorParser.
                        ToastUtils.makeText(WalletProfitExpenditure.this, errorParser.parseJSON(str));
                    } else {
                        // Any other state, and a parse failure below, shows the generic error
                        // toast.
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only stops both indicators. No toast is shown and the list is
                // left unchanged.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

}
