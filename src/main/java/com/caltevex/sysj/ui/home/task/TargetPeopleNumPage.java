/*
 * Lists the users who grabbed a task and, for tasks of type 3, lets the publisher confirm which
 * grabber gets it. onCreate reads typeid, taskid and taskNum from the intent, shows or hides the
 * confirm bar, and calls getMyReleaseTask. On success, that call stores the grabbers and calls
 * intentView, which titles the page and builds the list adapter. The static grabid and taskGrabId
 * hold the chosen grabber. The confirm button sends them through sureDistribTask, and the page
 * closes on success.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetGrabTaskUser;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGrabTaskUserDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.task.adapter.TargetPeopleNumAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 抢任务的人的界面
 */
public class TargetPeopleNumPage extends BaseActivity implements View.OnClickListener {
    private Button mBtnSureDistrib;
    private List<GetGrabTaskUser> getGrabTaskUserList;
    private int taskid;
    private int taskNum;
    private boolean typeflag;  //默认勾选状态
    private LinearLayout mLayoutBotom;
    private int typeid;  // 任务类型 1，2 有默认抢任务的人，3，自己选抢任务者
    public static TargetPeopleNumPage instance;
    /**
     * Both start at 0 on each new page; the confirm button refuses to submit while either is still
     * 0.
     */
    public static int grabid;
    public static int taskGrabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_people_num);
        instance = this;
        // A new list starts with no grabber chosen, not with the last task's choice.
        grabid = 0;
        taskGrabId = 0;
        initTitle();
        // Reading the extra as a string and parsing it accepts typeid stored as an int or as a
        // string; a missing extra becomes "null" and parseInt throws.
        typeid = Integer.parseInt(getIntent().getExtras().get("typeid") + "");
        // Bundle.getInt gives 0 when taskid or taskNum is absent.
        taskid = getIntent().getExtras().getInt("taskid");
        taskNum = getIntent().getExtras().getInt("taskNum");
        mLayoutBotom = (LinearLayout) findViewById(R.id.layout_grabuser_botom);
        // Types 1 and 2 set typeflag true and hide the confirm bar; type 3 sets it false and shows
        // the bar; any other value leaves the field at its default false, so the bar shows.
        switch (typeid) {
            case 1:
                typeflag = true;
                break;
            case 2:
                typeflag = true;
                break;
            case 3:
                typeflag = false;
                break;
        }
        if (typeflag) {
            mLayoutBotom.setVisibility(View.GONE);
        } else {
            mLayoutBotom.setVisibility(View.VISIBLE);
        }
        // The request starts only after typeflag is fixed, because intentView passes it to the
        // adapter.
        getMyReleaseTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's alerts go through instance, so the page in front holds it.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still refers to this page, so closing an older page leaves a newer
        // one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void alert(){
        // Opens DialogActivity without a title, with a fixed message that includes App.CITYHELP.
        startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false)
                .putExtra("msg", "该" + App.CITYHELP +"已闭店，暂时无法购买TA的东西"));
    }
    private void intentView() {
        mBtnSureDistrib = (Button) findViewById(R.id.btn_suredistrib_task);
        mBtnSureDistrib.setOnClickListener(this);
        // Runs only after a successful fetch, since it reads the size of the parsed list: with 4
        // grabbers the title reports 4.
        setBaseTitle("已有" + getGrabTaskUserList.size() + "人抢了此任务");
        ListView listView = (ListView) findViewById(R.id.target_people_num_lv);
        // Each successful fetch sets a fresh adapter built from taskNum, this page, typeflag and
        // the list.
        listView.setAdapter(new TargetPeopleNumAdapter(this.taskNum, this, typeflag, getGrabTaskUserList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_suredistrib_task:
                if (grabid == 0 || taskGrabId == 0) {
                    ToastUtils.makeText(this, "请选择兼职者");
                } else {
                    sureDistribTask();
                }
                break;
        }
    }

    public void getMyReleaseTask() {
        RequestParams params = new RequestParams();
        params.put("taskid", "" + taskid);
        // Asks the grab-user URL for the grabbers of the taskid extra; the confirm button only
        // works once this has filled the list.
        Http.post(this, Urls.GET_GRAB_TASK_USER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String jsonString = new String(responseBody);
                LogTool.i("抢任务的用户列表" + jsonString);
                StateParser parser = new StateParser();
                GetGrabTaskUserDao dao = new GetGrabTaskUserDao();
                try {
                    Integer code = parser.parseJSON(jsonString);
                    if (code == 100) {
                        //正常获取
                        getGrabTaskUserList = dao.parseJSON(jsonString);
                        // Code 100 is the only path that builds the list and title.
                        intentView();
                    } else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        //接口返回为错误信息
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(TargetPeopleNumPage.this, errorParser.parseJSON(jsonString));
                    } else {
                        //未知错误
                        ToastUtils.makeTextError(TargetPeopleNumPage.this.getApplicationContext());
                    }

                } catch (JSONException e) {
                    // A malformed response is logged and shown as the generic error toast.
                    e.printStackTrace();
                    ToastUtils.makeTextError(TargetPeopleNumPage.this.getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure is only logged, leaving the page without a list.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }


    public void sureDistribTask() {
        RequestParams params = new RequestParams();
        LogTool.i("taskid:"+taskGrabId);
        LogTool.i("grabtaskid:"+grabid);
        // The server's taskid is filled from taskGrabId, not from the taskid extra, and grabtaskid
        // from grabid.
        params.put("taskid", "" + taskGrabId);
        params.put("grabtaskid", "" + grabid);
        Http.post(this, Urls.SURE_DISTRIBU_TASK, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String jsonString = new String(responseBody);
                LogTool.i("分配任务-->" + jsonString);
                StateParser parser = new StateParser();
                try {
                    Integer code = parser.parseJSON(jsonString);
                    if (code == 100) {
                        //成功分配
                        ToastUtils.makeText(TargetPeopleNumPage.this, "分配成功！");
                        // Only code 100 closes the page after the success toast; on every other
                        // result the page stays open.
                        finish();
                    } else if (code == 120) {
                        App.getInstance().getKey();
                    } else if (code == 101) {
                        //接口返回为错误信息
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(TargetPeopleNumPage.this, errorParser.parseJSON(jsonString));
                    } else {
                        //未知错误
                        ToastUtils.makeTextError(TargetPeopleNumPage.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(TargetPeopleNumPage.this);
                }
            }
        });
    }
}
