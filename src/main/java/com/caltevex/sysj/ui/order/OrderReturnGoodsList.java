/*
 * Lists after-sales return records for the current user in pages inside a BGARefreshLayout. The
 * isHelper argument picks one of two list URLs, with the user id appended. Pull-to-refresh resets
 * page to 1, clears the adapter and calls intData, while load-more advances page only when the
 * last response held records. Both go through getEvaluations, which appends the parsed page to the
 * adapter. Code elsewhere can set the static ischange flag so that onResume clears the list and
 * reloads it.
 */
package com.caltevex.sysj.ui.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetRefund;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetRefundDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.adapter.ConsumerSalesAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 退货
 */
public class OrderReturnGoodsList extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * One-based page number sent as the page parameter; reset to 1 on every refresh.
     */
    private int page = 1;
    private RecyclerView mListView;
    private String url;
    /**
     * Static so it can be set from elsewhere; onResume consumes it by resetting it to false before
     * reloading.
     */
    public static boolean ischange = false;
    /**
     * Holds only the most recent page, not the whole list; load-more reads its size to decide
     * whether to advance page.
     */
    private List<GetRefund> getRefundList = new ArrayList<GetRefund>();
    private ConsumerSalesAdapter adapter;
    private boolean isHelper = false;
    public BGARefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview3, container, false);
        // The isHelper argument is required here; it fixes the URL for the life of this view.
        isHelper = getArguments().getBoolean("isHelper");
        if (isHelper) {
            url = Urls.GET_HELPER_RETURNGOODS_LIST + PrefUtils.getInstance().getUserId();
        } else {
            url = Urls.GET_BUYER_RETURNGOODS_LIST + PrefUtils.getInstance().getUserId();
        }
        mListView = (RecyclerView) view.findViewById(R.id.lv3);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(OrderReturnGoodsList.this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The delegate's load runs after a background delay, so the adapter created below exists
        // by the time intData is called.
        mRefreshLayout.beginRefreshing();
        adapter = new ConsumerSalesAdapter(getActivity(), getRefundList, isHelper);
        mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
        mListView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with ischange true, returning here clears the rows, resets the flag and starts
        // a refresh that reloads page 1.
        if (adapter != null && ischange) {
            ischange = false;
            adapter.clear();
            adapter.notifyDataSetChanged();
            mRefreshLayout.beginRefreshing();
        }
    }

    public void getEvaluations(RequestParams params) {

        // Uses the application object as context, so the request does not hold this fragment's
        // activity.
        Http.post(App.getInstance(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                GetRefundDao dao = new GetRefundDao();
                LogTool.i("售后列表" + content);
                StateParser SP = new StateParser();
                try {
                    Integer mm = SP.parseJSON(content);
                    //判断返回状态码
                    if (mm == 100) {
                        // getRefundList is replaced by this page alone before being appended to
                        // the adapter.
                        getRefundList = dao.parseJSON(content);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Rebuilds the adapter only if it is missing; normally addMore appends the
                        // new page to the rows already shown.
                        if (adapter == null) {
                            adapter = new ConsumerSalesAdapter(getActivity(),
                                    getRefundList, isHelper);
                            mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.addMore(getRefundList);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (mm == 120) {
                        // Each status branch and the catch stop both refresh indicators so the
                        // layout does not spin forever.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        App.getInstance().getKey();
                    } else if (mm == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser EP = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(OrderReturnGoodsList.this.getActivity())) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Waits one second off the main thread; onPostExecute then runs on the
                        // main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    // Restarts at page 1 and empties the adapter so the reload does not append to
                    // old rows.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            //没有网络
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(OrderReturnGoodsList.this.getActivity())) {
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
                    // Example: if page 2 returned ten records, the next load-more asks for page 3;
                    // if it returned none, page stays and the same page is requested again.
                    if (getRefundList.size() != 0) {
                        page = page + 1;
                    }
                    intData();

                }
            }.execute();
        } else {
            //没有网络
            ToastUtils.makeTextWifi(getActivity());
            // Offline, a toast is shown, the refresh indicator stops and false is returned;
            // otherwise true is returned once the delayed load is scheduled.
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }

    /**
     * Builds the request from the current page and hands it to getEvaluations.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        getEvaluations(params);
    }

}
