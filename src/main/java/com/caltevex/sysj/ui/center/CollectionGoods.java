/*
 * Lists the user's collected goods in a GridView that supports pull-down refresh and load-more. A
 * gesture waits briefly on a background thread, adjusts the page on the main thread and calls
 * intData, which posts that page to the goods-collection endpoint with the stored user id
 * appended. The reply's state code decides whether the adapter is created or extended, whether a
 * parsed or generic error toast appears, and then the empty-list text is toggled. getInstance
 * exposes the latest fragment, and setting statuse makes the next onResume refresh once.
 */
package com.caltevex.sysj.ui.center;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetCollectionByGoods;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetCollectionByGoodsDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.GoodsAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 收藏商品
 */
public class CollectionGoods extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private GridView mGridView;
    /**
     * Public; refresh and load-more gestures on it call back into this fragment as its delegate.
     */
    public BGARefreshLayout mRefreshLayout;
    /**
     * Stays null until the first state-100 reply; after that each successful reply calls addMore
     * on it.
     */
    private GoodsAdapter adapter;
    /**
     * Page number sent as "page", starting at 1; a refresh sets it back to 1 and load-more
     * advances it only after a non-empty list.
     */
    private int page = 1;
    /**
     * Holds the parsed page until the adapter exists, then adapter.getList(); the empty-text check
     * and the load-more step read it.
     */
    private List<GetCollectionByGoods> getCollectionByGoodsList;
    /**
     * Assigned as the last step of onCreateView; getInstance returns null until then.
     */
    private static CollectionGoods instance;
    private TextView mTextNoCollection;
    /**
     * Set from outside to request one refresh on the next onResume, which clears it.
     */
    public boolean statuse = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.goods_collection_gridview, container, false);
        mGridView = (GridView) rootView.findViewById(R.id.gv);
        mRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // Passing true enables the load-more footer that triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(),true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Triggers onBGARefreshLayoutBeginRefreshing, which loads page 1; the reply arrives only
        // after the one-second delay, so the text view found below is ready by then.
        mRefreshLayout.beginRefreshing();
        mTextNoCollection = (TextView) rootView.findViewById(R.id.not_collection_goods);
        instance = this;
        return rootView;
    }

    public static CollectionGoods getInstance(){
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after, so later resumes do nothing until it is set again.
        if (statuse){
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.beginRefreshing();
            statuse = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //获取收藏的商品
    public void getCollectionByGood(RequestParams params){
        // Endpoint plus user id forms the URL; only the page number is carried in params.
        Http.post(App.getInstance(), Urls.GET_COLLECTION__BY_GOODS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String jsonStr = new String(bytes);
                GetCollectionByGoodsDao getCollectionByGoodsDao = new GetCollectionByGoodsDao();
                LogTool.i("获取我收藏的商品列表" + jsonStr);
                StateParser stateParser = new StateParser();
                try {
                    // Both spinners are ended in every branch because either gesture may have
                    // started this request.
                    Integer state = stateParser.parseJSON(jsonStr);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getCollectionByGoodsList = getCollectionByGoodsDao.parseJSON(jsonStr);
                        // Example: the first reply of 8 goods builds the adapter from them; a
                        // later reply is appended and the field is swapped for the adapter's list.
                        if (adapter == null) {
                            adapter = new GoodsAdapter(getActivity(), getCollectionByGoodsList);
                            mGridView.setAdapter(adapter);
                        }else {
                            adapter.addMore(getCollectionByGoodsList);
                            getCollectionByGoodsList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                    }else if (state == 120){
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Calls App.getKey and ends the spinners; the grid is left unchanged.
                        App.getInstance().getKey();
                    }else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                        String error = errorParser.parseJSON(jsonStr);
                        ToastUtils.makeText(getActivity(),error);
                    }else {
                        // Any other state stops both spinners and shows a toast.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Uses the application context, so the toast does not depend on the
                        // fragment still being attached.
                        ToastUtils.makeTextError(App.getInstance());
                    }
                    // The text is shown only when page is 1 and the list is null or empty, e.g. a
                    // refresh returning 0 goods; any later page hides it. Non-100 states keep the
                    // previous list value.
                    if (page == 1 && (getCollectionByGoodsList == null || getCollectionByGoodsList.size() == 0)){
                        mTextNoCollection.setVisibility(View.VISIBLE);
                    }else {
                        mTextNoCollection.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // A body that fails to parse ends the spinners and shows the generic error
                    // toast, leaving the empty text as it was.
                    ToastUtils.makeTextError(App.getInstance());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                // A failed request logs, ends both spinners and shows a generic toast; existing
                // cells stay.
                LogTool.i("ComeHelpMe",throwable.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.makeTextError(App.getInstance());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline, a toast is shown and the refresh ends without a request.
        if(CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The delay runs off the main thread; the page and adapter are changed
                        // afterwards in onPostExecute on the main thread.
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Page 1 and an emptied adapter mean the reply's addMore rebuilds the grid
                    // rather than appending to old cells.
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
                    // Example: after a page with goods, page goes from 1 to 2; after an empty list
                    // the same page is sent again.
                    if (getCollectionByGoodsList != null && getCollectionByGoodsList.size() != 0){
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            // Offline: the load-more footer is ended here before returning false, and no request
            // is sent.
            mRefreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    //获取收藏的商品
    public void intData(){
        // Builds the request from the current page, which a gesture handler has already set.
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        getCollectionByGood(params);
    }


}
