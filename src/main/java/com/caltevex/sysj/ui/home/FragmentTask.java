/*
 * Shows the nearby-task list with pull-to-refresh and load-more paging, a header with a task
 * count, and links to the city, task centre, publish and filter screens. Both refresh gestures
 * wait briefly on a background thread, then intData builds a request from the shared page, sort,
 * money and type fields and getNearTask posts it. A successful response either creates the adapter
 * or appends to it, and every response branch ends both refresh indicators. The filter popup edits
 * sort, money and type through onCheckedChanged, and its confirm button resets page to 1 and
 * reloads. alert checks with the server that a task is still valid before opening it.
 */
package com.caltevex.sysj.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.FlowRadioGroup;
import com.caltevex.sysj.entity.GetNearTask;
import com.caltevex.sysj.entity.GetTreatTask;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearTaskDao;
import com.caltevex.sysj.jsonparse.GetTreatTaskDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.NearTaskAdapter;
import com.caltevex.sysj.ui.home.task.PublicCenterTask;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsMain;
import com.caltevex.sysj.ui.home.task.PublishTaskMainActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 接单  新
 */
public class FragmentTask extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, FlowRadioGroup.OnCheckedChangeListener {

    /**
     * Set to this fragment in onCreateView and returned by getInstance; it is null until the first
     * onCreateView, and nothing in this class clears it.
     */
    public static FragmentTask instance;
    /**
     * Assigned in onActivityCreated and used only by showFilter, so the filter popup cannot be
     * built before that callback has run.
     */
    private LayoutInflater inflater;
    //过滤
    private TextView mTextFilter;
    /**
     * These three groups are recreated each time showFilter inflates the popup; the chosen values
     * live in sort, money and type, not in the groups.
     */
    private FlowRadioGroup mGroupSort; //过滤: 默认, 最近
    private FlowRadioGroup mGroupMoney;     //过滤:  有钱,  没钱
    private FlowRadioGroup mGroupType;   //过滤:  物品,生活,特殊
    //中心
    private LinearLayout mLayoutCenter;
    //发布
    private LinearLayout mLayoutPublish;
    //当前所用城市
    public static TextView mTextCity;
    private RelativeLayout nearTaskCity;
    //附近任务列表
    private ListView mListView;
    //任务数量
    private TextView mTextTaskCount;
    //全部接单数据
    public List<GetNearTask> getTaskList;
    //list_item data
    public NearTaskAdapter adapter;
    //刷新
    public BGARefreshLayout mRefreshLayout;
    //弹出框
    private PopupWindow mPopupWindow;

    /**
     * One-based page number sent with every near-task request; pull-to-refresh and filter confirm
     * reset it to 1, and load-more advances it.
     */
    private int page = 1;
    /**
     * In showFilter, "1" checks the distance button and any other value checks the near button;
     * onCheckedChanged only ever writes "1" or "2".
     */
    private String sort = "1";  //默认
    private String money = "";  //空为全部  1有钱 2没钱
    private String type = "";   //空为全部 1为物品 2为生活 3为特殊

    /**
     * Latest count response from getTreatTask; only its grab and publish numbers are read, to fill
     * the header count.
     */
    private GetTreatTask getTreatTask;

    //请稍后
    private ProgressDialog pd;
    //判断当前任务是否有效
    private boolean istaskvaild = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.near_task, container, false);

        nearTaskCity = (RelativeLayout) view.findViewById(R.id.near_task_city);
        nearTaskCity.setOnClickListener(this);

        // The header is inflated on its own and added to the list below, so the count, centre and
        // publish views are looked up in it rather than in view.
        View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.near_task_header, null);
        //接单数量
        mTextTaskCount = (TextView) headerView.findViewById(R.id.txt_task_count);
        //刷新
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // The delegate and view holder are set before beginRefreshing below, which starts the
        // first load through onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //创建视图时直接进行下拉刷新
        mRefreshLayout.beginRefreshing();

        mLayoutCenter = (LinearLayout) headerView.findViewById(R.id.task_center);
        mLayoutPublish = (LinearLayout) headerView.findViewById(R.id.task_publish);
        mListView = (ListView) view.findViewById(R.id.lv_near_task);
        mTextFilter = (TextView) view.findViewById(R.id.task_filter);
        //头布局
        mListView.addHeaderView(headerView);

        //当前所在的城市
        mTextCity = (TextView) view.findViewById(R.id.txt_task_city);
        // The label starts with App.city here, but onResume replaces it with App.jiedao.
        mTextCity.setText(App.city);

        mLayoutCenter.setOnClickListener(this);
        mLayoutPublish.setOnClickListener(this);
        mTextFilter.setOnClickListener(this);

        // onResume calls this again, so the first display requests the header count twice.
        getTreatTask();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //当前所在的城市
        mTextCity.setText(App.jiedao);
        // The header count is fetched again each time the fragment resumes.
        getTreatTask();
    }

    /**
     * Returns null if no onCreateView has run yet.
     */
    public static FragmentTask getInstance() {
        return instance;
    }

    /**
     * 下来刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline, the spinner is closed right away so the layout is not left refreshing with
        // no request pending.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            // The background task only sleeps for one second; the real work runs in onPostExecute
            // on the main thread, where the list and adapter may be touched.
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
                protected void onPostExecute(Void aVoid) {
                    // Resetting page and emptying the adapter before intData makes the success
                    // handler's addMore fill an empty list with page 1 instead of appending to the
                    // old rows.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    //网络请求
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * 上啦刷新
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Same pattern as pull-to-refresh, with a half-second delay and without clearing the rows.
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
                    // After the first append, getTaskList is the adapter's whole list, so page
                    // advances whenever any rows are shown; with no rows the same page is
                    // requested again. Example: page 2 loaded with rows present, so the next
                    // request asks for page 3.
                    if (getTaskList != null && getTaskList.size() != 0) {
                        page++;
                    }
                    //网络请求
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            // false is returned when offline; true below once the delayed load is scheduled.
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        // Handles the fragment's own views and also the popup's confirm button, which showFilter
        // registers with this same listener.
        switch (view.getId()) {
            //切换城市
            case R.id.near_task_city:
                startActivity(new Intent(getActivity(), PublicMap.class)
                        .putExtra("assets", true)
                        .putExtra("helper", false));
                break;
            //过滤
            case R.id.task_filter:
                showFilter();
                break;
            //任务中心
            case R.id.task_center:
                // 接单 =0
                startActivity(new Intent(getActivity(), PublicCenterTask.class).putExtra("tab", 0));
                break;
            //任务发布
            case R.id.task_publish:
                startActivity(new Intent(getActivity(), PublishTaskMainActivity.class));
                break;
            //过滤 - - - 确定
            case R.id.txt_filter_ok:
                // The filter fields were already updated by onCheckedChanged as the user tapped;
                // confirm only closes the popup and reloads from page 1.
                mPopupWindow.dismiss();
                // 网络请求
                page = 1;
                // The reload runs only when an adapter exists, which is after a first successful
                // near-task response; otherwise only page is reset.
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    intData();
                }
                break;
        }
    }

    //过滤
    private void showFilter() {
        // A fresh popup view is inflated on every call, so its radio state always comes from the
        // sort, money and type fields.
        View floatView = inflater.inflate(R.layout.task_filter, null);
        //过滤隐藏
        LinearLayout mLayoutFilter = (LinearLayout) floatView.findViewById(R.id.layout_near_task_filter);
        mLayoutFilter.setVisibility(View.GONE);
        //确定
        TextView mTextOk = (TextView) floatView.findViewById(R.id.txt_filter_ok);
        mTextOk.setOnClickListener(this);
        mGroupSort = (FlowRadioGroup) floatView.findViewById(R.id.task_group_sort);
        mGroupMoney = (FlowRadioGroup) floatView.findViewById(R.id.task_group_head);
        mGroupType = (FlowRadioGroup) floatView.findViewById(R.id.task_group_age);
        //默认
        mGroupSort.check(R.id.rb_sort_distance);
        mGroupMoney.check(R.id.rb_moneys_all);
        mGroupType.check(R.id.rb_type_all);
        //判断 过滤条件
        if (TextUtils.isEmpty(money)) {
            mGroupMoney.check(R.id.rb_moneys_all);
        } else if (money.equals("1")) {
            mGroupMoney.check(R.id.rb_moneys_have);
        } else if (money.equals("2")) {
            mGroupMoney.check(R.id.rb_moneys_no);
        }
        if (TextUtils.isEmpty(type)) {
            mGroupType.check(R.id.rb_type_all);
        } else if (type.equals("1")) {
            mGroupType.check(R.id.rb_type_goods);
        } else if (type.equals("2")) {
            mGroupType.check(R.id.rb_type_life);
        } else if (type.equals("3")) {
            mGroupType.check(R.id.rb_type_special);
        }
        if (sort.equals("1")) {
            mGroupSort.check(R.id.rb_sort_distance);
        } else {
            mGroupSort.check(R.id.rb_sort_near);
        }
        //监听
        mGroupSort.setOnCheckedChangeListener(this);
        mGroupMoney.setOnCheckedChangeListener(this);
        mGroupType.setOnCheckedChangeListener(this);
        //弹窗
        mPopupWindow = new PopupWindow(floatView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity window to 0.2 alpha while the popup shows; the dismiss listener sets
        // alpha back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.2f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Anchored on MainActivity's centre image, so MainActivity.getInstance must return a live
        // activity when the filter opens.
        mPopupWindow.showAtLocation(MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    //封装请求参数
    public void intData() {
        // 附近任务
        RequestParams params = new RequestParams();
        // Every value is sent as a string; money and type are sent empty when they are empty,
        // which the field comments describe as all.
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        params.put("page", "" + page);
        params.put("money", money);
        params.put("type", type);
        params.put("sort", sort);
        getNearTask(params);
    }

    // - - -  -  - - - 过滤
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Reads the group's currently checked id; since ids differ across the three groups, one
        // switch sets whichever of sort, money or type that group controls.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_sort_distance:
                sort = "1";
                break;
            case R.id.rb_sort_near:
                sort = "2";
                break;
            case R.id.rb_moneys_all:
                money = "";
                break;
            case R.id.rb_moneys_have:
                money = "1";
                break;
            case R.id.rb_moneys_no:
                money = "2";
                break;
            case R.id.rb_type_all:
                type = "";
                break;
            case R.id.rb_type_goods:
                type = "1";
                break;
            case R.id.rb_type_life:
                type = "2";
                break;
            case R.id.rb_type_special:
                type = "3";
                break;
        }
    }

    //获取附近任务
    public void getNearTask(RequestParams params) {
        // The user id is appended to the URL, while page and filters go in the post body.
        Http.post(getActivity(), Urls.GET_NEAR_TASK + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetNearTaskDao dao = new GetNearTaskDao();
                LogTool.i("发布任务" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer reValue = stateParser.parseJSON(data);
                    // Status 100 is handled as success; every branch below, including the JSON
                    // error, ends both the refresh and load-more indicators.
                    if (reValue == 100) {
                        //刷新停止
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        //接单中心
                        getTreatTask();
                        getTaskList = dao.parseJSON(data);

                        // The first load creates the adapter with the parsed page; later loads
                        // append, and getTaskList is then pointed at the adapter's full list so
                        // load-more's emptiness check sees all rows.
                        if (adapter == null) {
                            //适配器
                            adapter = new NearTaskAdapter(getActivity(), getTaskList);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.addMore(getTaskList);
                            getTaskList = adapter.getGetNearTasks();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (reValue == 120) {
                        //刷新停止
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Status 120 calls App.getKey and does not repeat the list request.
                        App.getInstance().getKey();
                    } else if (reValue == 101) {
                        //刷新停止
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                        // Status 101 shows the message ErrorParser reads from the response.
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(data));
                    } else {
                        //刷新停止
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(getActivity().getApplicationContext());
                    }
                } catch (JSONException e) {
                    //刷新停止
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                //刷新停止
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // A network failure only logs; the list keeps its current rows.
                LogTool.i("ComeHelpMe", e.toString());
            }
        });
    }


    //获取接单中心 各任务数量
    public void getTreatTask() {
        // Posts an empty body; only the user id in the URL selects the data.
        Http.post(getActivity(), Urls.GET_TREAT_TASK + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetTreatTaskDao dao = new GetTreatTaskDao();
                LogTool.i("发布任务" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer reValue = stateParser.parseJSON(data);
                    if (reValue == 100) {
                        getTreatTask = dao.parseJSON(data);
                        //数量
                        mTextTaskCount.setText("" + (getTreatTask.getGrabnum() + getTreatTask.getPublishnum()));
                    } else if (reValue == 120) {
                        App.getInstance().getKey();
                    } else if (reValue == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getActivity().getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                LogTool.i("ComeHelpMe", e.toString());
            }
        });
    }


    /**
     * 点击 列表 判断当前所选任务是否有效
     *
     * @param taskid
     */
    public void alert(int taskid, int typeid) {
        // Delegates straight to getIsTaskId, so a task is opened only after the server's answer.
        getIsTaskId(taskid, typeid);
    }

    //判断任务是否有效
    public void getIsTaskId(final int taskid, final int typeid) {

        // A new cancelable dialog for each check; every response branch dismisses it, including
        // JSON errors and network failure.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("taskid", "" + taskid);
        Http.post(getActivity(), Urls.IS_TASK_VAILD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("判断任务是否有效" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer reValue = stateParser.parseJSON(data);
                    if (reValue == 100) {
                        pd.dismiss();
                        // The flag is read from the nested data object; 1 opens the grab screen
                        // with taskid and typeid, and any other value opens a dialog screen saying
                        // the task has expired.
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        //1有效 0无效
                        int isvalid = jsonObject.getInt("isvalid");
                        LogTool.i("isvalid" + isvalid);
                        istaskvaild = isvalid == 1;
                        if (istaskvaild) {
                            startActivity(new Intent(getActivity(), PublicTaskRobGoodsMain.class)
                                    .putExtra("taskid", taskid)
                                    .putExtra("typeid", typeid));
                        } else {
                            startActivity(new Intent(getActivity(), DialogActivity.class)
                                    .putExtra("istitle", false)
                                    .putExtra("msg", "任务已经失效"));
                        }
                    } else if (reValue == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (reValue == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getActivity().getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                pd.dismiss();
                LogTool.i("ComeHelpMe", e.toString());
            }
        });
    }


}
