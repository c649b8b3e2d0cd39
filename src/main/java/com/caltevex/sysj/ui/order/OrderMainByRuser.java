/*
 * Shows the signed-in seller's orders for one status in a paged list with pull-down refresh and
 * pull-up loading, mirroring the buyer screen but using another endpoint, adapter and status
 * mapping. The "type" argument sets status once. Refresh, onResume while isChange is true, and
 * rush all lead to intData with page 1, and a pull-up requests the next page. getEvaluations posts
 * status and page, appends the parsed orders to PartTimeOrder, toggles the empty-list text and
 * stops the progress indicators. page and getBuyOrderList are shared by these callbacks, and the
 * list keeps only the last parsed page.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetBuyOrder;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetBuyOrderDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.adapter.PartTimeOrder;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的订单 卖家fragment
 */
public class OrderMainByRuser extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Status filter for every request; it stays null when type is outside 0 to 6.
     */
    public String status;
    /**
     * Public, so holders of the instance can reach the rows directly.
     */
    public PartTimeOrder adapter;
    private TextView mTextNull;
    private int type;
    private RecyclerView mListView;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Never assigned in this class, so PartTimeOrder always receives false.
     */
    private boolean isHelper;

    /**
     * Set to the fragment whose view was created most recently, and returned by getInsetance.
     */
    public static OrderMainByRuser insetance;
    /**
     * Next page number to request, starting at 1 and advanced only after a non-empty page.
     */
    private int page = 1;
    /**
     * When true, each onResume reloads from page 1; this class never resets it.
     */
    public static boolean isChange = false;//重新刷新列表

    /**
     * Replaced on each successful response by that page's orders alone.
     */
    private List<GetBuyOrder> getBuyOrderList = new ArrayList<>();

    private ProgressDialog pd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.listview3, container, false);
        insetance = this;
        type = getArguments().getInt("type");
        // This mapping differs from the buyer screen: type 3 sends "2", and type 6 sends "6".
        switch (type) {
            case 0:
                status = "";//全部
                break;
            case 1:
                status = "1";
                break;
            case 2:
                status = "3";
                break;
            case 3:
                status = "2";
                break;
            case 4:
                status = "4";
                break;
            case 5:
                status = "5";
                break;
            case 6:
                status = "6";
                break;
        }


        mTextNull = (TextView) view.findViewById(R.id.not_have_order);
        mListView = (RecyclerView) view.findViewById(R.id.lv3);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);

        mRefreshLayout.setDelegate(this);


        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        // The adapter receives the status string itself, unlike the buyer adapter, which gets an
        // int.
        adapter = new PartTimeOrder(getActivity(), status, type, getBuyOrderList, isHelper);
        mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isChange is left true here, so every resume while it stays true refetches page 1.
        if (adapter != null&&isChange) {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("正在刷新...");
            pd.setCancelable(true);
            pd.show();
            // page is reset before intData so the request asks for page 1, matching the cleared
            // adapter.
            page = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            intData();
        }

    }

    /**
     * Starts the same path as a pull-down: the layout calls onBGARefreshLayoutBeginRefreshing,
     * which reloads page 1 after a delay.
     */
    public void rush() {
        mRefreshLayout.beginRefreshing();
    }

    public static OrderMainByRuser getInsetance() {
        return insetance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void getEvaluations(com.loopj.android.http.RequestParams params) {
        // Posts to the seller order URL followed by the stored user id.
        Http.post(App.getInstance(), Urls.GET_SELL_BUY_ORDER_BYUSER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String s = new String(responseBody);
                GetBuyOrderDao dao = new GetBuyOrderDao();
                LogTool.i("获取消费者订单列表" + s);
                StateParser stateParser = new StateParser();


                Integer integer = null;
                try {
                    integer = stateParser.parseJSON(s);

                    // State 100 carries orders, 120 calls App.getKey, 101 shows the parsed
                    // message, and any other code only stops the progress UI.
                    if (integer == 100) {
                        if (pd != null) pd.dismiss();

                        // Holding just this page lets load-more decide whether to advance page.
                        getBuyOrderList = dao.parseJSON(s);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Accepts a non-empty page, or any page 1 so that an empty first page
                        // shows the empty text; an empty later page such as page 4 goes to the
                        // else branch.
                        if (getBuyOrderList.size() != 0 || (adapter != null && page <= 1)) {

                            // Fallback for when onCreateView has not created the adapter yet; it
                            // wraps only this page.
                            if (adapter == null) {
                                adapter = new PartTimeOrder(getActivity(), status, type, getBuyOrderList, isHelper);

                                mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
                                mListView.setAdapter(adapter);
                                if(adapter.getItemCount() > 0){
                                    mTextNull.setVisibility(View.GONE);
                                }else {
                                    mTextNull.setVisibility(View.VISIBLE);
                                }
                            } else {

                                // Appends this page to the rows already shown; refresh and
                                // onResume clear them first.
                                adapter.addMore(getBuyOrderList);
                                adapter.notifyDataSetChanged();
                                if (adapter != null) {

                                    if(adapter.getItemCount() > 0) {
                                        mTextNull.setVisibility(View.GONE);
                                    }else {
                                        mTextNull.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // For an empty later page, the text is hidden again when earlier pages
                            // filled the adapter.
                            mTextNull.setVisibility(View.VISIBLE);
                            if (adapter != null) {

                                if(adapter.getItemCount() == 0) {
                                    mTextNull.setVisibility(View.VISIBLE);
                                }else {
                                    mTextNull.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else if (integer == 120) {
                        if (pd != null) pd.dismiss();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // After getKey, no retry of the list request is made here.
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        if (pd != null) pd.dismiss();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(App.getInstance(), parser.parseJSON(s));
                    } else {
                        if (pd != null) pd.dismiss();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed dismisses the dialog and ends both animations.
                    if (pd != null) pd.dismiss();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Failure keeps page and the list as they were and only stops the dialog and the
                // animations.
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) pd.dismiss();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // When offline, a toast is shown and the refresh animation ends without a request.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Sleeps one second in the background so that the refresh animation stays
                        // visible.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // page is reset and the rows are cleared on the main thread before intData, so
                    // the reply rebuilds the list from page 1.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // An empty last page keeps the number: if page 3 returned nothing, the next
                    // pull-up requests page 3 again.
                    if (getBuyOrderList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            // This path also ends the refresh animation before returning.
            mRefreshLayout.endRefreshing();
            // false keeps the layout out of its loading-more state.
            return false;
        }

        // true lets the loading-more indicator run until the response handler ends it.
        return true;
    }

    /**
     * Sends the current status and page, with page as a string; callers adjust page first.
     */
    public void intData() {
        RequestParams params = new RequestParams();

        params.put("status", status);
        params.put("page", "" + page);
        getEvaluations(params);
    }
}
