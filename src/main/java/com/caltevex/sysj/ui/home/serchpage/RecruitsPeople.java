/*
 * Shows the people recruited for one recruitment, fetched page by page from the server into a
 * ListView inside a BGARefreshLayout. Pull-to-refresh and load-more each wait briefly on an
 * AsyncTask, then call getRecruitsPeople from onPostExecute on the UI thread. That request posts
 * recruitmentId and the current page, and on state 100 either creates the adapter or appends to
 * it. page, personListList and adapter are the state shared by these three paths, and onCreate
 * starts the first load by triggering a refresh.
 */
package com.caltevex.sysj.ui.home.serchpage;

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
import com.caltevex.sysj.entity.PersonList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.PersonListDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

//已招募人数
public class RecruitsPeople extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    //帮销人数列表
    private List<PersonList> personListList;
    //获取推荐活动id
    private int recruitmentId;
    //帮销人数
    private int totalPeopleNum;
    /**
     * Starts at 1; refresh resets it to 1, and load-more advances it only when the previous reply
     * held rows.
     */
    private int page = 1;
    /**
     * Null until the first successful reply; after that it is kept for the life of the screen,
     * cleared on refresh and extended on load-more.
     */
    private RecruitsPepleAdapter adapter;
    // 下拉刷新
    public BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruits_peple);
        initTitle();
        setHideMenu();
        recruitmentId = getIntent().getExtras().getInt("recruitmentId");
        totalPeopleNum = getIntent().getExtras().getInt("totalPeopleNum");
        // The count in the title comes from the intent, not from the loaded rows, so a
        // totalPeopleNum of 12 shows "已招募12人" before anything loads.
        setBaseTitle("已招募" + totalPeopleNum + "人");
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mListView = (ListView) findViewById(R.id.list_recruits_people);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which is what makes
        // onBGARefreshLayoutBeginLoadingMore get called.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this,true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This calls the delegate's refresh callback, so the first page loads through the same
        // path as a pull-to-refresh.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Every branch of the reply, success, error and exception alike, ends both refreshing and
     * loading-more, so the indicator stops whichever action started this request. State 120 calls
     * getKey, and 101 shows the server's message.
     */
    private void getRecruitsPeople() {

        RequestParams params = new RequestParams();

        params.put("recruitmentId", "" + recruitmentId);
        LogTool.i("recruitmentId"+recruitmentId);
        params.put("page", page + "");

        Http.post(RecruitsPeople.this, Urls.GETRECRUITMENT_PERSONLIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("获取帮销人数列表-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    // Only a 100 reply sets the latest page, so load-more asks for this page again.
                    personListList = null;
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        PersonListDao personListDao = new PersonListDao();
                        personListList = personListDao.parseJSON(str);
                        // After a refresh the adapter is cleared but not replaced, so page 1 of a
                        // refresh is added through addMore; only the very first reply builds a new
                        // adapter.
                        if(adapter == null){
                            adapter = new RecruitsPepleAdapter(RecruitsPeople.this,personListList);
                            mListView.setAdapter(adapter);
                        }else {
                            adapter.addMore(personListList);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else if (state == 101) {
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(RecruitsPeople.this, parser.parseJSON(str));
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        ToastUtils.makeTextError(RecruitsPeople.this);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    ToastUtils.makeTextError(RecruitsPeople.this);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            // On a network failure the list is also nulled, so the next load-more asks for the
            // same page.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                personListList = null;
                ToastUtils.makeTextError(RecruitsPeople.this);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no network it only ends refreshing and sends no request.
        if (CommonUtils.isNetWorkConnected(this)) {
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
                protected void onPostExecute(Void result) {
                    // page is reset and old rows are cleared before the request, so page 1 is not
                    // appended below stale rows.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getRecruitsPeople();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Returns true to tell the layout that loading is under way, and false when there is no
     * network. For example, if page 2 came back with 10 rows, page becomes 3; if page 3 then came
     * back empty, page stays 3 and the next load-more asks for page 3 again.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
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
                    if (personListList != null && personListList.size() != 0)
                        page++;
                    getRecruitsPeople();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }
}
