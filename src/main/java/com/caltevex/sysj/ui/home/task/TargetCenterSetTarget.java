/*
 * Shows the tasks the current user has grabbed in a pull-to-refresh list, paged through the
 * grab-task URL. The view starts a refresh as soon as it is created. The delegate callbacks wait
 * briefly off the main thread, then either reset page to 1 or advance it, and call initData.
 * initData hands the page to getMyGrabTasks, whose handler ends the indicators and fills or
 * extends the adapter. The static instance is set after the view is built and again on resume, and
 * is cleared in onDestroy rather than when the view goes.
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
import com.caltevex.sysj.entity.MyGrabTasks;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.MyGrabTasksDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.task.adapter.TaskCenterSetLvAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 任务中心下的，我抢的任务
 */
public class TargetCenterSetTarget extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView taskTargetCentersetLv;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page requested next, starting at 1; a refresh resets it and a load-more raises it by one
     * when the shown list has rows.
     */
    private int page = 1;
    /**
     * Stays null until a response with code 100 arrives; later it refers to the adapter's list, so
     * its size counts every row shown.
     */
    public List<MyGrabTasks> myGrabTasksList;
    public TaskCenterSetLvAdapter adapter;
    /**
     * Assigned in onCreateView, so getInstance returns null until a view has been created and then
     * returns the latest fragment, or the one last resumed, until its screen closes.
     */
    private static TargetCenterSetTarget instance;
    private boolean mHasLoadedOnce = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mHasLoadedOnce turns true at most once, and only while no list has been parsed and the
        // fragment is visible to the user.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce && myGrabTasksList == null) {
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_target_center_settarget, container, false);
        taskTargetCentersetLv = (ListView) view.findViewById(R.id.task_target_center_set_lv);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refreshs);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This call leads the layout to onBGARefreshLayoutBeginRefreshing on this fragment, which
        // loads page 1.
        mRefreshLayout.beginRefreshing();
        // Assigned after the refresh has already been started, so the fragment is reachable by the
        // time a response can arrive.
        instance = this;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen closes: screens above it still reach it while it is kept.
        if (instance == this && getActivity().isFinishing()) {
            instance = null;
        }
    }
    public static TargetCenterSetTarget getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the visibility check once the host activity exists.
        setUserVisibleHint(true);
    }

    public void initData() {
        RequestParams params = new RequestParams();
        // For example, after two load-mores on a non-empty list this sends page "3".
        params.put("page", "" + page);
        getMyGrabTasks(params);
    }

    public void getMyGrabTasks(RequestParams params) {
        // The user id forms the end of the URL; refreshes and load-mores share this one response
        // handler.
        Http.post(App.getInstance(), Urls.MY_GRAB_TASKS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String jsonString = new String(responseBody);
                LogTool.i("我抢的任务" + jsonString);
                StateParser parser = new StateParser();
                MyGrabTasksDao dao = new MyGrabTasksDao();
                try {
                    Integer code = parser.parseJSON(jsonString);
                    // Whichever indicator is running, both are ended once the status code is read.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (code == 100) {
                        //正常获取
                        myGrabTasksList = dao.parseJSON(jsonString);
                        if (adapter == null) {
                            // On the first success the parsed list goes straight into a new
                            // adapter, whatever page was requested.
                            adapter = new TaskCenterSetLvAdapter(getActivity(), myGrabTasksList);
                            taskTargetCentersetLv.setAdapter(adapter);
                        } else {
                            // Page 1 only comes from a refresh, so the shown rows are replaced;
                            // any later page is added to them.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMore(myGrabTasksList);
                            // Keeping the adapter's list here is what lets the load-more check see
                            // all rows, not just the last page.
                            myGrabTasksList = adapter.getMyGrabTasksList();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (code == 120) {
                        // Code 120 leads only to App.getKey(); nothing is shown and nothing is
                        // reloaded.
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        //接口返回为错误信息
                        ErrorParser errorParser = new ErrorParser();
                        // For code 101 the message text comes from the response itself through
                        // ErrorParser.
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(jsonString));
                    } else {
                        ToastUtils.makeTextError(getActivity().getApplicationContext());
                    }

                } catch (JSONException e) {
                    // A JSON error is logged only; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On failure nothing but a log line and the ended indicators; page keeps any
                // increment made for the failed load-more.
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The connection is checked before any delay, so offline pulls end at once with a toast.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Delays the request by a second on a background thread; onPostExecute
                        // then runs on the main thread.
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
                    // With 0 rows shown the page number is left unchanged, so page 1 is asked for
                    // again.
                    if (myGrabTasksList.size() != 0) {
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
