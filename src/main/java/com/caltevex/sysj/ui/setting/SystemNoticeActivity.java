/*
 * Shows the current user's system notices in a paged list with pull-to-refresh and load-more.
 * BGARefreshLayout calls back into this activity as its delegate. Refresh resets page to 1 and
 * clears the adapter, load-more may advance page, and both then call initData, which posts the
 * page number to getSystemNotice. The reply handler parses the notices and either creates
 * NoticeAdapter from the first non-empty page or appends to it. Every branch of the handler stops
 * both indicators. page, adapter and systemNoticeList are the state these callbacks share.
 */
package com.caltevex.sysj.ui.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.SystemNotice;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.SystemNoticePareser;
import com.caltevex.sysj.ui.center.adapter.NoticeAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 系统通知
 */
public class SystemNoticeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ListView mListView;
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 on refresh and raised on
     * load-more only when the previous reply held notices.
     */
    private int page = 1;

    //刷新
    public BGARefreshLayout mRefreshLayout;

    /**
     * Created lazily from the first non-empty page. Later pages are appended through addMore.
     */
    private NoticeAdapter adapter;

    /**
     * Holds only the notices parsed from the latest successful reply, not the whole list.
     * Load-more checks it to decide whether to advance page.
     */
    private List<SystemNotice> systemNoticeList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);

        initTitle();
        setBaseTitle("系统通知");
        setHideMenu();
        mListView = (ListView) findViewById(R.id.lv_sys_notice);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting in the refreshing state loads page 1 through the same delegate path as a manual
        // pull.
        mRefreshLayout.beginRefreshing();
    }

    private void initData() {
        RequestParams paramsPage = new RequestParams();
        // page is sent as a string. For example, after a refresh followed by two load-mores that
        // each found notices, it is "3".
        paramsPage.put("page", page+"");
        getSystemNotice(paramsPage);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if(CommonUtils.isNetWorkConnected(this)){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The sleep runs on the AsyncTask worker thread. onPostExecute then runs
                        // on the main thread, where page and the adapter are reset.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(Void result) {
                    page = 1;
                    // adapter is null until a non-empty page arrives, so there is nothing to clear
                    // then. After clear, the next reply refills the same adapter through addMore.
                    if(adapter != null){
                        adapter.clear();
                    }
                    initData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(this);
            // No request is made when offline, so the indicator has to be ended here.
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if(CommonUtils.isNetWorkConnected(this)){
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
                protected void onPostExecute(Void result) {
                    // page advances only if the last reply had notices. For example, if page 2
                    // returned nothing, the next load-more asks for page 2 again rather than page
                    // 3. Before any successful reply the list is null and page stays 1.
                    if(systemNoticeList != null && systemNoticeList.size()!=0){
                        page++;
                    }
                    initData();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(this);
            // Returning false keeps BGARefreshLayout from entering the loading-more state. The
            // true below lets it stay loading until endLoadingMore is called.
            return false;
        }
        return true;
    }

    /**
     * 系统通知
     */
    public void getSystemNotice(RequestParams params)
    {
        // The same handler serves refresh and load-more alike, so every outcome ends both
        // indicators.
        Http.post(this, Urls.SYSTEM_NOTICE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取系统通知-->" + json);

                StateParser parser = new StateParser();
                try {
                    Integer tag = parser.parseJSON(json);

                    if (tag == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        SystemNoticePareser pareser = new SystemNoticePareser();
                        systemNoticeList = pareser.parseJSON(json);
                        // An empty page leaves the list as it was. If the very first reply is
                        // empty, the ListView has no adapter yet.
                        if(systemNoticeList.size() != 0){
                            if(adapter ==null){
                                adapter = new NoticeAdapter(SystemNoticeActivity.this,systemNoticeList);
                                mListView.setAdapter(adapter);
                            }else {
                                // Because of clear on refresh, page 1 after a refresh lands here
                                // and refills the existing adapter rather than creating a new one.
                                adapter.addMore(systemNoticeList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else if (tag == 120) {
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                    } else if (tag == 101) {
                        ErrorParser pareser = new ErrorParser();
                        String str = pareser.parseJSON(json);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeText(SystemNoticeActivity.this, str);

                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    // A parse failure only logs and stops the indicators. systemNoticeList keeps
                    // its previous value, so the next load-more still sees the last page's
                    // notices.
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure shows no message. It only ends the indicators so the
                // user can pull again.
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

}
