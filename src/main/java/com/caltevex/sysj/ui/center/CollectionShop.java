/*
 * Shows the current user's collected shops in a three-column grid with pull-down refresh and
 * pull-up load-more, fetching one page at a time from the server. A refresh resets page to 1 and
 * clears the adapter. A load-more raises page only when the last result held items. Both then call
 * intData, which posts the page number to getCollectionMyShop. That response handler ends both
 * spinners in every branch, and on status 100 it either creates the adapter or appends to it.
 * Other code reaches the fragment through the static getInstance and can set status so the next
 * onResume reloads; getMyShopStatus checks one shop and opens either its detail screen or a
 * dialog.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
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
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetCollectionByMyShop;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetCollectionByMyShopDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.CollectionMyShopAdapter;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的小店
 */
public class CollectionShop extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {



    /**
     * Set in onCreateView, so getInstance returns null until a view has been built, and after that
     * returns the fragment that built its view most recently.
     */
    private static CollectionShop instance;
    /**
     * 1-based page number sent as the "page" parameter; a refresh resets it to 1, and load-more
     * raises it by one only when the previous list was non-empty.
     */
    private int page = 1;
    private GridView mGridView;
    private TextView mTextNoCollection;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Public flag: setting it true makes the next onResume start one refresh and then clear the
     * flag, so one outside change causes exactly one reload.
     */
    public boolean status = false;
    /**
     * Holds the parsed first page, or after an append the adapter's whole list; non-100 responses
     * leave it unchanged, so later checks see the last good data.
     */
    private List<GetCollectionByMyShop> getCollectionByMyShopList;
    /**
     * Created on the first successful response and then kept; refresh clears it in place, so later
     * pages, including a refreshed page 1, go through addMore.
     */
    public CollectionMyShopAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.gridview,container,false);
        instance = this;
        mGridView = (GridView) mView.findViewById(R.id.collection_myshop_gv);
        mGridView.setNumColumns(3);
        mRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The second argument true enables the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore fire.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh here is how the first page gets loaded, because it triggers
        // onBGARefreshLayoutBeginRefreshing; nothing else requests data on creation.
        mRefreshLayout.beginRefreshing();
        mTextNoCollection = (TextView) mView.findViewById(R.id.not_collection_shop);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(status){
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.beginRefreshing();
            status = false;
        }
    }

    public static CollectionShop getInstance(){
        return instance;
    }




    /**
     * 获取我收藏的商店
     */
    public void getCollectionMyShop(RequestParams params) {
        // The URL is the base path with the stored user id appended, and params carries only the
        // page number.
        Http.post(App.getInstance(), Urls.GET_COLLECTION_BY_MYSHOP + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                GetCollectionByMyShopDao getCollectionByMyShopDao = new GetCollectionByMyShopDao();
                LogTool.i("获取我收藏的小店列表" + str);
                StateParser stateParser = new StateParser();

                try {
                    Integer integer = stateParser.parseJSON(str);
                    // The status code comes from StateParser; only the 100 branch parses and shows
                    // items, and every branch ends both refresh and load-more so neither stays
                    // spinning.
                    if (integer == 100) {
                        // 如果下啦动作执行完毕
                        mRefreshLayout.endRefreshing();
                        // 如果上啦动作执行完毕
                        mRefreshLayout.endLoadingMore();
                        getCollectionByMyShopList = getCollectionByMyShopDao.parseJSON(str);
                        // First success: the adapter wraps the parsed list. Later: addMore
                        // appends, so page 2 items follow page 1 items.
                        if (adapter == null) {
                            adapter = new CollectionMyShopAdapter(CollectionShop.this.getActivity(), 0, getCollectionByMyShopList);
                            mGridView.setAdapter(adapter);
                        } else {
                            adapter.addMore(getCollectionByMyShopList);
                            // Replaced by the adapter's full list so the empty-label check and
                            // load-more's non-empty check see everything loaded so far.
                            getCollectionByMyShopList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (integer == 120) {
                        // 如果下啦动作执行完毕
                        mRefreshLayout.endRefreshing();
                        // 如果上啦动作执行完毕
                        mRefreshLayout.endLoadingMore();
                        // On 120 it only calls App.getKey and does not resend this request.
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        // 如果下啦动作执行完毕
                        mRefreshLayout.endRefreshing();
                        // 如果上啦动作执行完毕
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(CollectionShop.this.getActivity(), errorParser.parseJSON(str));
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(App.getInstance());
                    }
                    // Because && binds tighter than ||, the label shows when the list is null, or
                    // when it is empty and page is 1; for example, an empty result at page 3 keeps
                    // the label hidden.
                    if(getCollectionByMyShopList==null||getCollectionByMyShopList.size()==0&&page==1) {
                        mTextNoCollection.setVisibility(View.VISIBLE);
                    } else {
                        mTextNoCollection.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed response still ends both spinners and shows the generic error
                    // toast.
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    ToastUtils.makeTextError(App.getInstance());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure only logs and ends the spinners; no toast is shown.
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }
        });
    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a network the toast is shown and the refresh ends at once, with no request sent.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second wait runs off the UI thread; onPostExecute then runs on
                        // the UI thread, where the reset and the request happen.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Resetting page and clearing the existing adapter before intData makes the
                    // reply land as a fresh page 1 in the same adapter.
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
            // Same pattern as refresh, with a 500 ms delay. This method returns true when a
            // request is sent.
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
                    // For example, at page 2 with a non-empty list the request asks for page 3;
                    // with a null or empty list page stays put and the same page is asked for
                    // again.
                    if (getCollectionByMyShopList != null && getCollectionByMyShopList.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            // With no network no request is sent and false is returned.
            return false;
        }
        return true;
    }
    // 数据联网
    public void intData() {
        RequestParams params = new RequestParams();
        // The page number is sent as a string form field.
        params.put("page", page + "");
        getCollectionMyShop(params);
    }

    /**
     * Posts myshopid and reads data.iscloseshop from a status-100 reply: 1 opens MyStoreSelfDetail
     * with userid, appmyshopid and flag=true, and any other value opens DialogActivity without a
     * title. userid is only forwarded.
     */
    public void getMyShopStatus(final int myshopid, final int userid) {
        RequestParams params = new RequestParams();
        params.put("myshopid",myshopid+"");
        Http.post(getActivity(), Urls.GET_MY_SHOP_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("查询附近人小店状态-->" + str);
                StateParser stateParser = new StateParser();
                GetNearUserInfoDao getNearUserInfoDao = new GetNearUserInfoDao();

                try {
                    Integer integer = stateParser.parseJSON(str);
                    if (integer == 100) {
                        JSONObject jsonObject = new JSONObject(str);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // getJSONObject and getInt throw JSONException if data or iscloseshop is
                        // absent; the catch below only prints the stack trace, so the user sees
                        // nothing.
                        int isvalid = dataObject.getInt("iscloseshop");
                        LogTool.i("isvalid" + isvalid);
                        if (isvalid == 1) {
                            startActivity(new Intent(getActivity(), MyStoreSelfDetail.class)
                                    .putExtra("userid",userid)
                                    .putExtra("appmyshopid",myshopid)
                                    .putExtra("flag",true));
                        } else {
                            startActivity(new Intent(getActivity(), DialogActivity.class)
                                    .putExtra("istitle",false)
                                    .putExtra("msg","帮城闭店中"));
                        }
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(str));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
