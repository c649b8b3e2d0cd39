/*
 * Shows the signed-in buyer's orders for one status in a paged list with pull-down refresh and
 * pull-up loading. The fragment's "type" argument picks the status string. A pull-down, or
 * onResume while isChange is true, resets page to 1, clears the adapter and calls intData. A
 * pull-up may advance page and then calls intData. intData posts status and page through
 * getEvaluations, whose handler appends the parsed orders to the adapter, shows or hides the
 * empty-list text and stops every progress indicator. The page counter and getBuyOrderList are
 * shared between these callbacks.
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
import com.caltevex.sysj.ui.order.adapter.ConsumerOrderAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的订单 买家fragment
 */
public class OrderMain extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Status filter sent with every request; it stays null when the type argument is outside 0 to
     * 5.
     */
    public String status;
    private int type;
    private RecyclerView mListView;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Never assigned in this class, so the adapter always receives false.
     */
    private boolean isHelper;
    /**
     * Points at the fragment whose view was created most recently, and is read through
     * getInstance.
     */
    public static OrderMain instance;
    /**
     * Page number of the next request, starting at 1; refresh resets it, and load-more advances it
     * only after a non-empty page.
     */
    private int page = 1;
    /**
     * Starts empty and is handed to the adapter. Each successful response replaces it with only
     * that page's orders, which load-more then checks for emptiness.
     */
    private List<GetBuyOrder> getBuyOrderList = new ArrayList<>();
    /**
     * While true, the next onResume reloads from page 1 and then sets it back to false.
     */
    public static boolean isChange = false;//重新刷新列表

    private ConsumerOrderAdapter adapter;
    private StringBuffer sb;
    /**
     * Created only in onResume; every response path dismisses it when it is not null.
     */
    private ProgressDialog pd;
    private TextView mTextNull;
    /**
     * Never assigned in this class, so the adapter is built with 0.
     */
    private int states;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.listview3, container, false);
        instance=this;
        type = getArguments().getInt("type");

        // Example: type 2 sends status "3" and type 5 sends "6", so the type numbers and the
        // status codes do not match.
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
                status = "4";
                break;
            case 4:
                status = "5";
                break;
            case 5:
                status = "6";
                break;
        }


        mTextNull = (TextView) view.findViewById(R.id.not_have_order);
        mListView = (RecyclerView) view.findViewById(R.id.lv3);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);

        // Pull-down and pull-up gestures call back into the two delegate methods of this class.
        mRefreshLayout.setDelegate(this);


        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Starts the first load through onBGARefreshLayoutBeginRefreshing, whose delayed task runs
        // after this method has assigned the adapter.
        mRefreshLayout.beginRefreshing();

        adapter = new ConsumerOrderAdapter(getActivity(), states, type, getBuyOrderList, isHelper);

        mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    public static OrderMain getInstance(){
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter check skips a resume that comes before onCreateView; without isChange the
        // list shown is kept.
        if (adapter != null&&isChange) {
            page = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            // Shows a dialog because the refresh layout's own animation is not started on this
            // path.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("正在刷新...");
            pd.setCancelable(true);
            pd.show();
            intData();
            // Cleared once the request is sent, so later resumes keep the current list.
            isChange= false;
        }
    }

    /**
     * Joins the goods names of order i, each followed by a comma: names A and B give "A,B,".
     * Because getBuyOrderList holds only the last fetched page, i counts within that page, and an
     * index outside it returns an empty string.
     */
    public String getGoodsName(int i) {
        sb = new StringBuffer();
        for (int j = 0; j < getBuyOrderList.size(); j++) {
            if (j == i) {
                for (int k = 0; k < getBuyOrderList.get(i).getGoodslist().size(); k++) {
                    sb.append(getBuyOrderList.get(i).getGoodslist().get(k).getName() + ",");
                    LogTool.i("sb" + sb.toString());
                }
            }
        }
        return sb.toString();
    }


    public void getEvaluations(com.loopj.android.http.RequestParams params) {
        // The URL ends with the stored user id. The handler is created on the main thread, where
        // async-http delivers its callbacks, so views are changed directly.
        Http.post(App.getInstance(), Urls.GET_BUY_ORDER_BYUSER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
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

                    // State 100 carries orders, 120 calls App.getKey, 101 carries a message shown
                    // as a toast, and any other code only stops the progress UI.
                    if (integer == 100) {
                        if (pd != null) pd.dismiss();
                        // Keeps only this page's orders in the field, so the next pull-up can tell
                        // whether this page was empty.
                        getBuyOrderList = dao.parseJSON(s);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Orders go to the adapter when the page has any, or on page 1 even when
                        // it is empty, so that the empty text can show. Example: page 3 with no
                        // orders goes to the else branch and leaves the list as it is.
                        if (getBuyOrderList.size() != 0 || (adapter != null && page <= 1)) {

                            // Fallback for when no adapter exists yet; it is built around this
                            // page's list.
                            if (adapter == null) {
                                adapter = new ConsumerOrderAdapter(getActivity(), states, type, getBuyOrderList, isHelper);

                                mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
                                mListView.setAdapter(adapter);
                                if(adapter.getItemCount() > 0){
                                    mTextNull.setVisibility(View.GONE);
                                }else {
                                    mTextNull.setVisibility(View.VISIBLE);
                                }
                            } else {

                                // Appends this page; a refresh clears the adapter before
                                // requesting, so page 1 replaces the old rows.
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
                            // Reached for an empty later page; the empty text stays only if the
                            // adapter holds no orders.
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
                        // The list request is not repeated here after getKey.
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
                // A network or HTTP failure stops the same progress UI and leaves the list and
                // page unchanged.
                if (pd != null) pd.dismiss();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // When offline, the refresh animation is ended at once and no request is made.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // A one-second pause in the background keeps the refresh animation visible
                        // before the request.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Runs on the main thread; resetting page and clearing the adapter before
                    // intData makes the response fill an empty list.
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
                    // After an empty page the same number is requested again: if page 2 was empty,
                    // the next pull-up asks for page 2 once more.
                    if (getBuyOrderList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            // Returning false tells the layout not to enter its loading-more state.
            return false;
        }
        // Keeps the loading-more indicator shown until the response handler ends it.
        return true;
    }

    /**
     * Reads status and page when called, so callers set page first; the page is sent as a decimal
     * string.
     */
    public void intData() {
        RequestParams params = new RequestParams();
        LogTool.i("status" + status + "type" + type);

        params.put("status", status);

        LogTool.i("page" + page);
        params.put("page", "" + page);

        getEvaluations(params);
    }
}
