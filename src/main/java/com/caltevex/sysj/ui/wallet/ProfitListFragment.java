/*
 * Shows a paged list of wallet records inside a pull-to-refresh layout, loading either a bill list
 * or a profit list depending on the "flag" argument. Creating the view calls setData, which starts
 * a refresh. The refresh callback waits one second, resets to page 1, empties the active adapter
 * and calls initData, which builds the request and hands it to getProfitList. Load-more waits half
 * a second, moves to the next page when items are held, and fetches again. Each status-100 reply
 * either creates the adapter for the chosen mode or appends to it, and then shows or hides the
 * empty-list text.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.IncomeEntity;
import com.caltevex.sysj.entity.IncomeItem;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.IncomParse;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.wallet.adapter.ProfitListAdapter;
import com.caltevex.sysj.ui.wallet.adapter.ShouZhiAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ProfitListFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;

    private String url;

    /**
     * One-based page number sent as szxCurrentPage; a refresh resets it to 1 and load-more can
     * advance it.
     */
    private int page = 1;

    private TextView mTextNotProfit;

    /**
     * Items last shown. After an append it points at the adapter's whole list, so its size counts
     * every page loaded; it decides the empty-text visibility and whether load-more moves to the
     * next page.
     */
    private List<IncomeItem> incomeItemList;

    private IncomeEntity incomeEntity;

    private ProfitListAdapter adapter;

    private ShouZhiAdapter shouZhiAdapter;

    private ProgressDialog pd;

    /**
     * Reassigned each time onCreateView runs, so getInstance returns the fragment whose view was
     * created most recently, or null before any view exists.
     */
    private static ProfitListFragment instance;

    /**
     * Read from the arguments; sent as szxQueryDateType in bill mode or as szxQueryType in profit
     * mode.
     */
    private Integer nzxQueryType;

    /**
     * True selects the bill URL with ShouZhiAdapter, false selects the profit URL with
     * ProfitListAdapter; it is fixed from the arguments when the view is created.
     */
    private boolean flag;
    public BGARefreshLayout mRefreshLayout;

    /**
     * Set by setData and logged; the request itself sends the value held by
     * WalletProfitListActivity.
     */
    private int szxQueryBalofPayType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.profit_list, container, false);
        instance = this;
        // getArguments must be non-null here; when a key is absent, getInt returns 0 and
        // getBoolean returns false.
        nzxQueryType = getArguments().getInt("nzxQueryType");
        flag = getArguments().getBoolean("flag");
        LogTool.i("getArguments" + flag);
        if (flag) {
            url = Urls.QUERY_BILL;
        } else {
            url = Urls.QUERY_PROFIT;
        }
        LogTool.i("url:::"+url);
        LogTool.i("nzxQueryType" + nzxQueryType);

        mListView = (ListView) mView.findViewById(R.id.lv_profit);
        mTextNotProfit = (TextView) mView.findViewById(R.id.not_profit);
        // 下拉刷新的效果
        mRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.rl_modulename_refresh);
        // The delegate has to be set before beginRefreshing is called, or the refresh callback
        // below would not run.
        mRefreshLayout.setDelegate(this);
        // 为刷新容器设置一个刷新的视图
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load: beginRefreshing triggers onBGARefreshLayoutBeginRefreshing, which
        // ends in initData.
        setData(szxQueryBalofPayType);
        return mView;
    }

    public static ProfitListFragment getInstance() {
        return instance;
    }

    /**
     * Stores the pay type and restarts through a pull-to-refresh, which reloads from page 1; it
     * uses mRefreshLayout, so it only works after onCreateView.
     */
    public void setData(int num) {
        this.szxQueryBalofPayType = num;
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.beginRefreshing();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the header and footer animations so neither keeps running while the fragment
        // is paused.
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the request for the current page at ten rows per page, along with the device
     * identifiers and the stored id. For example, the second load-more after a refresh sends
     * szxCurrentPage 3 whenever the first page held rows.
     */
    private void initData() {
        LogTool.i("page" + page);
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        // 获取用户的IMEI
        params.put("szxPhoneIMEI ", "" + CommonUtils.getIMEI(App.getInstance()));
        // 获取用户MAC地址
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(App.getInstance()));
        params.put("szxClientType ", "0");
        params.put("nzxHelpMeType", "1");
        params.put("szxPageSize", "10");
        params.put("szxCurrentPage", page + "");
        if (flag) {
            params.put("szxQueryDateType", nzxQueryType + "");
            // Reads the pay type from WalletProfitListActivity's instance, which must exist
            // whenever bill mode loads.
            params.put("szxQueryBalofPayType", WalletProfitListActivity.getInstance().szxQueryBalofPayType + "");
        } else {
            // 收益列表
            params.put("szxQueryType", nzxQueryType + "");
        }
        LogTool.i("szxQueryBalofPayType" + szxQueryBalofPayType);
        LogTool.i("nzxQueryType" + nzxQueryType);
        getProfitList(params);
    }

    private void getProfitList(RequestParams params) {
        // Posts to the URL chosen in onCreateView; the success path and the failure path both end
        // the refresh and load-more animations.
        Http.post(App.getInstance(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String res = new String(responseBody);
                LogTool.d("获取收益列表-->" + res);

                StateParser stateParser = new StateParser();
                IncomParse incomParse = new IncomParse();
                try {
                    // The status code picks the branch, and only 100 parses and shows items.
                    Integer result = stateParser.parseJSON(res);
                    if (result == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        incomeEntity = incomParse.parseJSON(res);
                        incomeItemList = incomeEntity.getPriaryBase();
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // The first reply creates and attaches the adapter. Later replies call
                        // addMore and take back the adapter's full list, so incomeItemList grows
                        // with each page.
                        if (flag) {
                            if (shouZhiAdapter == null) {
                                shouZhiAdapter = new ShouZhiAdapter(getActivity(), incomeItemList);
                                mListView.setAdapter(shouZhiAdapter);
                            } else {
                                shouZhiAdapter.addMore(incomeItemList);
                                incomeItemList = shouZhiAdapter.getList();
                                shouZhiAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (adapter == null) {
                                adapter = new ProfitListAdapter(getActivity(), incomeItemList);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.addMore(incomeItemList);
                                incomeItemList = adapter.getList();
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else if (result == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Status 120 calls App.getKey and leaves the list with its earlier
                        // content.
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else if (result == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Status 101 shows the message parsed from the response body.
                        String str = errorParser.parseJSON(res);
                        ToastUtils.makeText(getActivity(), str);
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(getActivity());
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                    // Runs after every status branch, so a non-100 reply still sets the empty text
                    // from the list held before it; both null and empty show the text.
                    if (incomeItemList == null || incomeItemList.size() == 0) {
                        mTextNotProfit.setVisibility(View.VISIBLE);
                    } else {
                        mTextNotProfit.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                    ToastUtils.makeTextError(getActivity());
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure leaves the list and the page number unchanged.
                ToastUtils.makeTextError(getActivity());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a connection it only shows a toast and stops the header animation.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {

                /**
                 * 设置耗时操作
                 */
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Waits one second off the main thread; onPostExecute then runs on the
                        // main thread, where the adapters are touched.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The adapter is cleared before initData because a non-null adapter takes the
                    // addMore path, so the page-1 reply then replaces the old rows rather than
                    // adding to them.
                    page = 1;//先将页面重置为第一页
                    if (flag) {
                        if (shouZhiAdapter != null) {
                            shouZhiAdapter.clear();
                            shouZhiAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    initData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if(CommonUtils.isNetWorkConnected(getActivity())){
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
                    // The page only advances when rows are held; with an empty list, load-more
                    // asks for the same page again.
                    if(incomeItemList != null && incomeItemList.size()>0){
                        page++;
                    }

                    initData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
            // The return value tells BGARefreshLayout whether a load-more has started; when true,
            // the response callbacks end it with endLoadingMore.
            return false;
        }
        return true;
    }
}
