/*
 * Shows the user's collected shops in a ListView with pull-down refresh and load-more. Either
 * gesture runs a short background delay, sets the page number on the main thread, then calls
 * intData, which posts that page to the shop-collection endpoint for the stored user id. The
 * response handler reads a state code, creates or extends the adapter, ends both spinners and
 * shows or hides the empty-list message. Other code can reach the latest instance through
 * getInstance and ask for a refresh on the next resume by setting status.
 */
package com.caltevex.sysj.ui.center;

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
import com.caltevex.sysj.entity.GetCollectionByShop;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetCollectionByShopDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.BusinessAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 收藏的商家
 */

public class CollectionBusiness extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Its delegate is this fragment, so refresh and load-more gestures arrive in the two
     * BGARefreshLayout callbacks below.
     */
    public BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * 1-based page sent as the "page" parameter; refresh resets it to 1, and load-more adds one
     * only when the last list held items.
     */
    private int page = 1;
    /**
     * Created by the first state-100 reply; later replies add to it instead of replacing it.
     */
    public BusinessAdapter adapter;
    /**
     * Holds the parsed page until an adapter exists, then whatever adapter.getList() returns; the
     * empty message and the load-more page step both read it.
     */
    private List<GetCollectionByShop> getCollectionByShopList;
    /**
     * Set in onCreateView, so getInstance returns null before any view is built and otherwise the
     * most recently created fragment.
     */
    private static CollectionBusiness instance;
    private TextView mTextNoCollection;
    /**
     * When true, the next onResume starts one refresh and clears it again.
     */
    public boolean status = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listvew, container, false);
        instance = this;
        mListView = (ListView) rootView.findViewById(R.id.lv_business_collection);
        mRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer that leads to
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh calls onBGARefreshLayoutBeginRefreshing, which is how the first
        // page loads when the view is built.
        mRefreshLayout.beginRefreshing();
        // Looked up after the refresh starts; this works because the handler that uses it only
        // runs after the delayed task and the network reply.
        mTextNoCollection = (TextView) rootView.findViewById(R.id.not_collection_busines);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (status){
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.beginRefreshing();
            status = false;
        }
    }

    public static CollectionBusiness getInstance(){
        return instance;
    }

    //收藏的商家
    public void getCollectionMyShop(RequestParams params){
        // The user id is appended to the endpoint path, while the page number travels in params
        // built by intData.
        Http.post(App.getInstance(), Urls.GET_COLLECTION_BY_SHOP + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String jsonStr = new String(bytes);
                GetCollectionByShopDao getCollectionByShopDao = new GetCollectionByShopDao();
                LogTool.i("获取我收藏的商家列表" + jsonStr);
                StateParser stateParser = new StateParser();
                try {
                    // Every branch ends both spinners, since either a refresh or a load-more could
                    // have started this request.
                    Integer state = stateParser.parseJSON(jsonStr);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getCollectionByShopList = getCollectionByShopDao.parseJSON(jsonStr);
                        // Example: a first reply with 5 shops builds the adapter from those 5; a
                        // later reply goes through addMore and the field is swapped for
                        // adapter.getList().
                        if (adapter == null) {
                            adapter = new BusinessAdapter(getActivity(), getCollectionByShopList);
                            mListView.setAdapter(adapter);
                        }else {
                            adapter.addMore(getCollectionByShopList);
                            getCollectionByShopList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                    }else if (state == 120){
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Only calls App.getKey; nothing is shown and no request is retried here.
                        App.getInstance().getKey();
                    }else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                        String error = errorParser.parseJSON(jsonStr);
                        ToastUtils.makeText(getActivity(),error);
                    }else {
                        // Any other state shows a toast and ends both spinners.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // getActivity() is null once the fragment is detached, which can happen
                        // before a late reply arrives.
                        if (getActivity() != null) {
                            ToastUtils.makeTextError(getActivity().getApplicationContext());
                        }
                    }
                    // Example: a refresh that yields 0 shops shows the message; on any page after
                    // 1 it is hidden. Non-100 states do not reparse, so the previous list value is
                    // checked.
                    if (page == 1 && (getCollectionByShopList == null || getCollectionByShopList.size() == 0)){
                        mTextNoCollection.setVisibility(View.VISIBLE);
                    }else {
                        mTextNoCollection.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                // Logs and ends the spinners only; the rows already shown stay.
                LogTool.i("ComeHelpMe",throwable.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Offline: toast and end the refresh at once, so no request is made.
        if(CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Only delays; page and the adapter are touched later in onPostExecute,
                        // which runs on the main thread.
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Resetting the page and emptying the adapter first makes the reply's addMore
                    // start from an empty list instead of stale rows.
                    page = 1;
                    if (adapter !=null){
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        }else {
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
                    // Example: page 1 returned shops, so page 2 is asked for; if the latest list
                    // is empty, the same page number is sent again.
                    if (getCollectionByShopList != null && getCollectionByShopList.size() != 0){
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            return false;
        }
        return true;
    }

    //获取我收藏的商家
    public void intData(){
        // Sends the current page; each gesture handler sets page before calling this.
        RequestParams params = new RequestParams();
        params.put("page",page + "");
        getCollectionMyShop(params);
    }
}
