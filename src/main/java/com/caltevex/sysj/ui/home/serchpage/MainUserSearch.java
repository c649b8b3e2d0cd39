/*
 * Shows paged user results for the keyword received in the namekeyword extra, in a pull-to-refresh
 * list. The refresh layout drives loading: a refresh resets to page 1 and clears the adapter, and
 * a load-more may advance the page. Both then call initData, which builds the request, and
 * getNearPeople, which posts it and fills the list. The page counter, the last response list users
 * and the adapter are shared across these callbacks.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.NearPeopleParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.NearPeopleAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页搜索用户
 *
 */
public class MainUserSearch extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout mLayoutSerch;

    public BGARefreshLayout mRefreshLayout;

    private AutoCompleteTextView mTextSerch;
    private ListView userLv;
    /**
     * The page to request next; it is reset to 1 on refresh and raised on load-more only after a
     * non-empty response.
     */
    private int page = 1;

    /**
     * Holds the items of the latest response; load-more reads it to decide whether to move to the
     * next page.
     */
    private List<User> users;
    private String namekeyword;
    /**
     * Created on the first non-empty page and then kept; later pages, including those after a
     * refresh, are appended to it.
     */
    private NearPeopleAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user_search);
        // Falls back to an empty keyword when the extra is absent.
        namekeyword = getIntent().getExtras().getString("namekeyword", "");
        initView();
    }

    private void initView() {
        //搜索栏
        mLayoutSerch = (LinearLayout) findViewById(R.id.search_under);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.self_gods_serch1);
        mTextSerch.setText(namekeyword);
        // Tapping the search bar finishes this screen instead of editing here, returning to the
        // previous screen.
        mLayoutSerch.setOnClickListener(this);
        //添加到Activity栈中管理
        App.getInstance().addActivity(this);
        userLv = (ListView) findViewById(R.id.user_lv);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this,true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh here makes the layout call onBGARefreshLayoutBeginRefreshing, which
        // issues the first request.
        mRefreshLayout.beginRefreshing();

        //返回
        LinearLayout mLayoutBack = (LinearLayout) findViewById(R.id.user_back);
        mLayoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 搜索界面
            case R.id.search_under:
                finish();
                break;
            // 返回键
            case R.id.user_back:
                finish();
                break;
            default:
                break;

        }
    }

    public void initData(){
        RequestParams params = new RequestParams();
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        // Location values are sent as strings from the App fields, and page is the current
        // counter; after one non-empty load-more, page 2 is requested.
        params.put("page", page + "");
        params.put("keyword", namekeyword);
        params.put("flag", "2");
        getNearPeople(params);
    }
    /**
     * 获取附近人或商家的数据
     */

    private void getNearPeople(RequestParams params) {
        Http.post(MainUserSearch.this, Urls.QUERY_AROUND, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The body is decoded with the platform default charset.
                String json = new String(bytes);
                LogTool.i("获取首页数据-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    // Reset before parsing so that any non-100 branch or an exception leaves an
                    // empty list, and the next load-more then repeats the same page.
                    users = new ArrayList<User>();
                    Integer state = stateParser.parseJSON(json);
                    // Every state branch, and the thrown exception, ends both the refresh and the
                    // load-more indicator.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        NearPeopleParser people = new NearPeopleParser();
                        users = people.parseJSON(json);
                        // An empty page leaves the list untouched and creates no adapter.
                        if (users.size() != 0) {
                            if (adapter == null) {
                                adapter = new NearPeopleAdapter(
                                        MainUserSearch.this, users, false);
                                userLv.setAdapter(adapter);

                            } else {
                                adapter.addMore(users);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else if (state == 120) {
                        // For state 120 the key is requested again through App.getKey, and the
                        // list is left as it is.
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                    } else if (state == 101) {
                        ErrorParser parser = new ErrorParser();
                        // The message returned by the error parser becomes the toast text.
                        ToastUtils.makeText(MainUserSearch.this, parser.parseJSON(json));
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        ToastUtils.makeTextError(MainUserSearch.this);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(MainUserSearch.this);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Emptied so that the next load-more keeps the current page.
                users = new ArrayList<User>();
                ToastUtils.makeTextError(MainUserSearch.this);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(MainUserSearch.this)) {
            // Waits one second off the UI thread; onPostExecute then runs on the UI thread, where
            // the request is started.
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
                protected void onPostExecute(Void aVoidck) {
                    //不管怎么样先刷新数据
                    page = 1;
                    // Clearing the adapter before the request means the first refreshed page is
                    // appended to an empty list instead of to the old rows.
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initData();
                }
            }.execute();

        } else {
            // Without a network no request is made, and only the refresh indicator is stopped.
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(MainUserSearch.this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // A shorter half-second delay before the next page is requested.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoidck) {
                    // The page advances only if the last response had items, so after an empty
                    // or failed page the same page is requested again.
                    if (users != null && users.size() != 0) {
                        page = page + 1;
                    }
                    initData();

                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            // Returning false tells the layout that no load is under way; true is returned once
            // the delayed request has been scheduled.
            return false;
        }
        return true;
    }
}
