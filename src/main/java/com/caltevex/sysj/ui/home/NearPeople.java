/*
 * Lists people near the app's stored position, page by page. A refresh resets page to 1, clears
 * the adapter and calls initData. Load more moves to the next page only when the previous response
 * brought people. initData adds the coordinates, the page, flag 1 and the filter indices taken
 * from filterData, and the response is appended to an adapter that is created on the first
 * non-empty page. The filter screen returns a new NearPeopleFilterData through onActivityResult,
 * which stores it and starts a refresh.
 */
package com.caltevex.sysj.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.FilterGridData;
import com.caltevex.sysj.entity.FilterListData;
import com.caltevex.sysj.entity.NearPeopleFilterData;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.NearPeopleParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.NearPeopleAdapter;
import com.caltevex.sysj.ui.home.mystore.MyStoreMainActivity;
import com.caltevex.sysj.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Home child tab "找人购物": the people near my position (QUERY_AROUND, flag 1), page by page,
 * with pull to refresh, load more, a back-to-top button and a filter (sex, age, last login,
 * helper or not) chosen in NearPeopleCustomFilter.
 */
public class NearPeople extends ScrollAbleFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /** The filter screen's request code. */
    private static final int FILTER = 1;
    /** Request parameter of each filter group, in the order NearPeopleCustomFilter builds them. */
    private static final String[] FILTER_KEYS = {"sex", "age", "logintime", "ishelper"};

    /**
     * Set to the fragment whose view was created most recently. It is not cleared here.
     */
    public static NearPeople instance;
    public BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private IImageView returnTop;
    private NearPeopleAdapter adapter;
    /**
     * Replaced by every response, including failures, so it holds only the last page. The
     * load-more step checks its size, and the adapter keeps the rows already shown.
     */
    private List<User> users = new ArrayList<User>();
    /**
     * Page numbers start at 1, and a refresh resets this to 1.
     */
    private int page = 1;
    /**
     * Null until the filter screen first returns OK. While null, putFilter sends no filter
     * parameters.
     */
    private NearPeopleFilterData filterData;

    public static NearPeople newInstance() {
        return new NearPeople();
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.near_people, container, false);
        instance = this;
        mListView = (ListView) view.findViewById(R.id.lv_near_people);
        returnTop = (IImageView) view.findViewById(R.id.home_return_top);
        IImageView mImageFilter = (IImageView) view.findViewById(R.id.home_filter);
        returnTop.setOnClickListener(this);
        mImageFilter.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first screenful has scrolled away.
                returnTop.setVisibility(firstVisibleItem > visibleItemCount ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // Starts the first load through onBGARefreshLayoutBeginRefreshing. No other request is
        // made when the view is created.
        mRefreshLayout.beginRefreshing();
        return view;
    }

    /** Back to the first row, without animation. */
    public void returnTop() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_return_top:
                returnTop();
                break;
            case R.id.home_filter:
                Intent intent = new Intent(getActivity(), NearPeopleCustomFilter.class);
                if (filterData != null) {
                    // When a filter is set, it goes back to the filter screen as the "data" extra.
                    intent.putExtra("data", filterData);
                }
                startActivityForResult(intent, FILTER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data keeps the old filter and does not reload.
        if (requestCode == FILTER && resultCode == Activity.RESULT_OK && data != null) {
            filterData = data.getParcelableExtra("data");
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits 500 ms on a background thread. onPostExecute then runs on the main thread, where
        // the adapter and page may be changed.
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
                page = 1;
                if (adapter != null) {
                    // The list empties before the request is sent, and the reply's people are
                    // added from the first page.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
                // An empty last page asks for the same page again.
                if (users.size() != 0) {
                    page = page + 1;
                }
                initData();
            }
        }.execute();
        // Returning true keeps the load-more indicator running until endLoadingMore is called in
        // the response handlers or in onPause.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both indicators when the screen pauses. A response that arrives later calls both
        // end methods again.
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("lon", "" + App.getInstance().lontitude);
        params.put("lat", "" + App.getInstance().latitude);
        params.put("page", page + "");
        // The flag is always sent as "1" from this screen.
        params.put("flag", "1");
        putFilter(params);
        getNearPeople(params);
    }

    /**
     * Adds the chosen option of each filter group as its index in the group; "不限" (index 0) or
     * no choice sends nothing for that group.
     */
    private void putFilter(RequestParams params) {
        if (filterData == null || filterData.getFilterListDataList() == null) return;
        List<FilterListData> groups = filterData.getFilterListDataList();
        // Groups map by position to FILTER_KEYS, and groups past the fourth are ignored. For
        // example, if the second group has its option at index 2 checked, the request gets age=2.
        for (int i = 0; i < groups.size() && i < FILTER_KEYS.length; i++) {
            List<FilterGridData> options = groups.get(i).getFilterGridDataList();
            if (options == null) continue;
            // The loop starts at 1, so index 0 is never sent. The first checked option in a group
            // wins.
            for (int j = 1; j < options.size(); j++) {
                if (options.get(j).isChecked()) {
                    params.put(FILTER_KEYS[i], j + "");
                    break;
                }
            }
        }
    }

    private void getNearPeople(RequestParams params) {
        Http.post(getActivity(), Urls.QUERY_AROUND, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取附近的人-->" + json);
                // Both indicators are ended because either a refresh or a load more may have sent
                // this request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    // A page that brings no people is asked for again on the next load more.
                    users = new ArrayList<User>();
                    Integer state = new StateParser().parseJSON(json);
                    if (state == 100) {
                        List<User> parsed = new NearPeopleParser().parseJSON(json);
                        // A null result from the parser is treated as an empty page.
                        users = parsed == null ? new ArrayList<User>() : parsed;
                        if (users.size() != 0) {
                            // The adapter is created and attached only for the first page that
                            // brings people. After a refresh the adapter still exists, only
                            // cleared, so later pages, including a new page 1, go through addMore.
                            if (adapter == null) {
                                adapter = new NearPeopleAdapter(getActivity(), users, true);
                                adapter.setOnItemClickListener(new NearPeopleAdapter.onItemClickListener() {
                                    @Override
                                    public void onItemClick() {
                                        // My own row's store icon when I already run a store.
                                        startActivity(new Intent(getActivity(), MyStoreMainActivity.class));
                                    }
                                });
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.addMore(users);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (state == 120) {
                        // In the 120, 101 and error branches users stays empty, so the next load
                        // more asks for the same page again.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(getActivity(), new ErrorParser().parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A failed request also empties users, so the next load more repeats this page.
                users = new ArrayList<User>();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                LogTool.i("ComeHelpMe", "" + throwable);
            }
        });
    }
}
