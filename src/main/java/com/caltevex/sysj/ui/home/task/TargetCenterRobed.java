/*
 * Shows the current user's released tasks in a pull-to-refresh list and loads them from the server
 * one page at a time. Creating the view starts a refresh. The refresh and load-more callbacks
 * pause on a background thread, set page, then call initData, which sends the page number through
 * getMyReleaseTask. That method's response handler stops both indicators, creates the adapter on
 * the first success and afterwards clears or extends it, and turns server error codes into toasts.
 */
package com.caltevex.sysj.ui.home.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.MyReleaseTask;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.MyReleaseTaskDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.task.adapter.TaskCenterRobLvAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 任务中心下的，我发布的任务
 */
public class TargetCenterRobed extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView taskTargetCenterRobedLv;
    public BGARefreshLayout mRefreshLayout;
    /**
     * One-based page number sent to the server: a refresh sets it back to 1, and each load-more
     * adds 1 when the list is not empty.
     */
    private int page = 1;
    /**
     * Null until the first successful response; once the adapter exists it holds the adapter's
     * list rather than the last page parsed.
     */
    public List<MyReleaseTask> myReleaseTaskList;
    public TaskCenterRobLvAdapter adapter;
    /**
     * Set on each onCreateView and onResume, so it refers to the most recently created or resumed
     * fragment, is null before the first one and is cleared when its screen closes.
     */
    public static TargetCenterRobed instance;
    private boolean mHasLoadedOnce = false;

    /**
     * Sets mHasLoadedOnce only the first time the fragment is visible and marked visible to the
     * user before any list has arrived; the hint is then passed to Fragment unchanged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce && myReleaseTaskList == null) {
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_target_center_robed, container, false);
        instance = this;
        taskTargetCenterRobedLv = (ListView) view.findViewById(R.id.task_target_center_robed_lv);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh makes the layout call onBGARefreshLayoutBeginRefreshing through the
        // delegate set above, so the first page loads as soon as the view exists.
        mRefreshLayout.beginRefreshing();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the check in setUserVisibleHint as if the user were looking, once the activity
        // exists.
        setUserVisibleHint(true);
    }

    public static TargetCenterRobed getInstance() {
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only when the screen closes: screens above it still reach it while it is kept.
        if (instance == this && getActivity().isFinishing()) {
            instance = null;
        }
    }

    public void initData() {
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        getMyReleaseTask(params);
    }

    public void getMyReleaseTask(RequestParams params) {
        // The user id is appended to the URL path, and one handler serves both refresh and
        // load-more requests.
        Http.post(App.getInstance(), Urls.MY_RELEASE_TASKS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String jsonString = new String(responseBody);
                LogTool.i("我发布的任务" + jsonString);
                StateParser parser = new StateParser();
                MyReleaseTaskDao dao = new MyReleaseTaskDao();
                try {
                    Integer code = parser.parseJSON(jsonString);
                    // Both indicators stop here, once the status code parses, because the handler
                    // cannot tell whether a refresh or a load-more started it.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (code == 100) {
                        //正常获取
                        myReleaseTaskList = dao.parseJSON(jsonString);
                        if (adapter == null) {
                            adapter = new TaskCenterRobLvAdapter(getActivity(), myReleaseTaskList);
                            taskTargetCenterRobedLv.setAdapter(adapter);
                        } else {
                            // A refresh has reset page to 1, so the old rows are dropped before
                            // the new first page goes in; for page 2 and later the rows go in
                            // after those already shown.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMore(myReleaseTaskList);
                            // From here on, the field is the adapter's list, so the load-more size
                            // check sees every row shown: with 10 rows from page 1 and an empty
                            // page 2, the size is still 10 and the next pull asks for page 3.
                            myReleaseTaskList = adapter.getMyReleaseTaskList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (code == 120) {
                        // Code 120 only calls App.getKey(); the list and page stay as they were.
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        //接口返回为错误信息
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(jsonString));
                    } else {
                        //未知错误
                        ToastUtils.makeTextError(getActivity().getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failure only logs and stops the indicators; a failed load-more has already
                // advanced page, so the next pull asks for the page after it.
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // With no connection, no request is made: a toast is shown and the refresh stops at once.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second pause runs off the main thread; an interruption is logged
                        // and the request still goes ahead.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    page = 1;
                    initData();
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
                    // The page advances only while some rows are shown; with an empty list the
                    // same page is asked for again.
                    if (myReleaseTaskList.size() != 0) {
                        page += 1;
                    }
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            return false;
        }
        return true;
    }
}
