/*
 * Shows the paged purchase history of one product in a pull-to-refresh list. A refresh or
 * load-more gesture waits briefly on an AsyncTask, then intData reads the product id from
 * GoodsDetailsActivity and posts it with the current page to getHistoryOrder. That method's
 * response handler either fills or extends a single HistoryOrderAdapter. The page counter and the
 * last parsed list are shared by these steps: a refresh resets the page to 1, and load-more
 * advances it only when the previous response returned rows.
 */
package com.caltevex.sysj.ui.goods;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.HistoryOrder;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetHistoryOrderDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.adapter.HistoryOrderAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * <p/>
 * 累计购买
 */
public class GoodsInfoHistoryOrder extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Each outcome of getHistoryOrder ends both the refresh and the load-more state of this
     * layout: success, an error state, a JSON failure or a network failure.
     */
    public BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private HistoryOrderAdapter adapter;
    /**
     * Server page number, starting at 1; it also decides whether a response replaces the shown
     * rows or is appended to them.
     */
    private int page = 1;
    /**
     * Rows parsed from the latest response, or an empty list after a network failure; load-more
     * checks it so that an empty or failed page is requested again instead of skipped.
     */
    private List<HistoryOrder> historyOrderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.listvew_border, container, false);
        mListView = (ListView) mainView.findViewById(R.id.lv_border);
        mRefreshLayout = (BGARefreshLayout) mainView.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // With the delegate already set, starting a refresh here runs the first page load through
        // onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.beginRefreshing();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取累计购买
     */
    public void getHistoryOrder(RequestParams params) {
        Http.post(App.getInstance(), Urls.GET_HISTORY_ORDRE, params, new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset.
                        String response = new String(responseBody);
                        GetHistoryOrderDao getHistoryOrderDao = new GetHistoryOrderDao();
                        LogTool.i("获取累计评价" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            // The state code picks the branch: 100 carries rows, 101 carries an
                            // error message shown as a toast, and 120 calls App.getKey. Any other
                            // code, or a JSON error, shows a generic error toast.
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                historyOrderList = getHistoryOrderDao.parseJSON(response);
                                // The first successful response builds the adapter around the
                                // parsed list object itself. Later clear and addMore calls
                                // therefore change that first list, while historyOrderList moves
                                // on to each newer response.
                                if (adapter == null) {
                                    adapter = new HistoryOrderAdapter(getActivity(), historyOrderList);
                                    mListView.setAdapter(adapter);
                                } else {
                                    // Page 1 means a refresh, so the old rows are dropped before
                                    // the new ones are appended.
                                    if (page == 1) {
                                        adapter.clear();
                                    }
                                    adapter.addMore(historyOrderList);
                                    adapter.notifyDataSetChanged();
                                    mListView.setAdapter(adapter);
                                    // After load-more the list jumps to the first new row: with 20
                                    // rows shown and 10 appended, getCount is 30 and the selection
                                    // is 30 - 10 = 20.
                                    if (page != 1) {
                                        mListView.setSelection(mListView.getCount() - historyOrderList.size());
                                    }
                                }
                            } else if (state == 120) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(App.getInstance(), errorParser.parseJSON(response));

                            } else {
                                mRefreshLayout.endRefreshing();
                                mRefreshLayout.endLoadingMore();
                                ToastUtils.makeTextError(App.getInstance());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            ToastUtils.makeTextError(App.getInstance());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // An empty list here keeps the next load-more on the same page, because
                        // the page only advances after a non-empty result.
                        historyOrderList = Collections.emptyList();
                        ToastUtils.makeTextWifi(App.getInstance());
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The delay runs off the main thread, and onPostExecute runs back on the main thread,
        // where the page is reset and the request is sent.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1_000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    page = 1;
                    intData();
                }
            }.execute();
        } else {
            // Offline, no request is made and the refresh indicator is closed at once.
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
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
                    // The page advances only when the last response returned rows. If page 3 gave
                    // 10 rows, the next request asks for page 4; if page 3 was empty, it asks for
                    // page 3 again.
                    if (historyOrderList != null && historyOrderList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            // Offline, a toast is shown and false tells the layout that no load-more was started.
            mRefreshLayout.endRefreshing();
            return false;
        }
        // True reports a load under way; the response handler later ends the load-more state.
        return true;
    }

    /**
     * 网络请求
     */
    public void intData() {
        RequestParams params = new RequestParams();
        // The product id is read from the running GoodsDetailsActivity instance, so that activity
        // must be alive whenever a load fires.
        params.put("goodsid", GoodsDetailsActivity.getInstance().goodsId);
        LogTool.i("goodsId:::" + GoodsDetailsActivity.getInstance().goodsId);
        params.put("page", "" + page);
        getHistoryOrder(params);
    }
}
