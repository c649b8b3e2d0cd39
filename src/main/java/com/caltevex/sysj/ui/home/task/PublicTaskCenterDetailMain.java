/*
 * Shows one task fetched from the server by the task id passed in the launching intent, and lets
 * the user delete it. onCreate reads the type and status extras, binds views and sets
 * type-dependent labels in intentView, then posts the lookup; on a success state the reply is
 * parsed into getNearTaskById and intData fills the screen, using sum to get the time left, with
 * the hours and minutes written into fields as side effects. The "flag" extra picks the
 * publisher's view, whose header follows the task's server status and whose delete calls
 * deleteTask, or the grabber's view, whose header follows the status extra and whose delete calls
 * deleteGrabTask. Either delete first opens a confirming DialogActivity, and onActivityResult
 * sends the request only on RESULT_OK. After a successful delete, the matching row is removed from
 * the list held by TargetCenterRobed or TargetCenterSetTarget, and this screen closes.
 */
package com.caltevex.sysj.ui.home.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.GetNearTaskById;
import com.caltevex.sysj.entity.GrabUser;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearTaskDao;
import com.caltevex.sysj.jsonparse.GetTaskByIdDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.task.adapter.GridGrabImgAdapter;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 任务详情界面
 */
public class PublicTaskCenterDetailMain extends BaseActivity implements View.OnClickListener {

    /**
     * The most recently created copy of this screen, or null when none is alive; other code
     * reaches it through getinstance().
     */
    private static PublicTaskCenterDetailMain instance;

    // 从上个页面传入的抢单状态
    private int robStatus;

    /**
     * Null until the lookup posted from onCreate returns state 100. onClick and onActivityResult
     * read it, and intData fills every view from it.
     */
    private GetNearTaskById getNearTaskById;

    private TextView mTextNickName, mTextTaskName, mTextTaskType, mTextTaskHot, mTextTopHot,
            mTextTaskDiscription, mTextPublishTime, mTextDistance, mTextLimitDay, mTextTaskMoney, mTextMemo, mTextTaskAddress;

    //发布页面指向的地址类型
    private TextView mTextAddressType;

    /**
     * Image entries taken from the loaded task and shown in the grid; intData builds a new list
     * reference and adapter on each call.
     */
    private List<Map<String, String>> imglist;
    private GridGrabImgAdapter adapter;
    private ExpandGridView mGridImage;

    //描述部分的标题
    private TextView mTextDiscripTitle;

    /**
     * Sections whose visibility depends on the task: description and memo are set by typeid in
     * intentView, money in intData.
     */
    private LinearLayout mLayoutDiscription, mLayoutMemo, mLayoutMoney;

    // 任务类型（1：商品，2：服务，3：个性）
    private int typeid;
    // 任务发布方地址
    private String address;
    // 该任务距当前用户的距离
    private int distance = 0;
    // 任务数量
    private String taskNum;
    /**
     * Built in intData with empty-string fallbacks; taskBrand already carries its ",品牌" prefix, so
     * it can be appended straight after the name.
     */
    private String taskName;
    private String taskBrand;
    // 用户头像
    private CircleImageView mImageHead;
    //抢任务的用户
    private GrabUser getGrabTaskUser;

    // 任务描述
    private String memo;

    /**
     * Leftover parts of the last difference computed by sum. They are hours within the day (-23 to
     * 23), minutes within the hour and seconds within the minute, and they are negative once the
     * end time has passed. intData reads hours and minuts right after each sum call.
     */
    private int hours;
    private int minuts;
    private int secondes;
    /**
     * Id of the user's grab record, read from the "grabid" extra in intData only on the
     * grabbed-task path (flag false); deleteGrabTask sends it.
     */
    private int grabid;

    /**
     * Hidden for a publisher's task in status 3 and for a grabbed task with robStatus 2, so no
     * delete can be started in those states.
     */
    private TextView mTextDelete;

    /**
     * Message codes for handler: DELETE_TASK closes the screen, and DELETE_GRAB_TASK is accepted
     * with no action.
     */
    private final int DELETE_TASK = 1;
    private final int DELETE_GRAB_TASK = 2;
    /**
     * Copy of the "flag" extra taken in intData; onClick uses it to choose request code 1 or 2 for
     * the confirmation dialog.
     */
    private boolean flag;

    /**
     * Scrolled back to the top once intData has filled the content.
     */
    private ScrollView mScroview;

    /**
     * getExtras() is dereferenced directly, so the launching intent must carry extras; missing int
     * keys read as 0, and a typeid outside 1 to 3 leaves the layout's default labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_center_target_detail);
        typeid = getIntent().getExtras().getInt("typeid");
        robStatus = getIntent().getExtras().getInt("status");
        initTitle();
        setBaseTitle("任务详情");
        // Published statically so other screens can reach this activity through getinstance(). The
        // reference is cleared when this activity is destroyed.
        instance = this;
        // Views are bound before the request is posted because intData, run from the response,
        // writes into them.
        intentView();
        setHideMenu();
        // Returns at once; the screen is filled later, when the response arrives.
        getGetNearTaskById();
    }

    /**
     * Returns null before any copy has been created and after the last one is destroyed, so
     * callers need a null check.
     */
    public static PublicTaskCenterDetailMain getinstance() {
        return instance;
    }

    /**
     * Lets another screen close this one through getinstance().
     */
    public void finishsss() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference if it still points here, so destroying an older copy
        // does not wipe a newer one that already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Binds views and sets labels that depend only on typeid, before any server data arrives. All
     * three known types show the description section and hide the memo. Type 1 keeps the layout's
     * own type badge, while types 2 and 3 replace its background and text.
     */
    private void intentView() {
        mScroview = (ScrollView) findViewById(R.id.scroview_task);
        mTextDelete = (TextView) findViewById(R.id.txt_task_delete);
        mTextDelete.setOnClickListener(this);
        mGridImage = (ExpandGridView) findViewById(R.id.grid_task_grab_img);
        mTextLimitDay = (TextView) findViewById(R.id.txt_task_limitsday);
        mTextMemo = (TextView) findViewById(R.id.txt_task_user_memo);
        mLayoutMoney = (LinearLayout) findViewById(R.id.layout_task_user_money);
        mTextAddressType = (TextView) findViewById(R.id.txt_task_user_addresstype);
        mTextDiscripTitle = (TextView) findViewById(R.id.txt_task_user_discriptitle);
        mLayoutDiscription = (LinearLayout) findViewById(R.id.layout_task_user_discription);
        mLayoutMemo = (LinearLayout) findViewById(R.id.layout_task_user_memo);
        mTextTaskAddress = (TextView) findViewById(R.id.txt_task_user_address);
        mTextNickName = (TextView) findViewById(R.id.txt_task_center_user_name);
        mTextTaskType = (TextView) findViewById(R.id.txt_task_center_user_type);
        mTextTaskHot = (TextView) findViewById(R.id.txt_task_center_user_hot);
        mTextDistance = (TextView) findViewById(R.id.txt_task_user_distance);
        mTextTaskName = (TextView) findViewById(R.id.txt_task_center_user_taskname);
        mTextTaskDiscription = (TextView) findViewById(R.id.txt_task_user_discription);
        mImageHead = (CircleImageView) findViewById(R.id.img_task_center_user_head);
        mTextTaskMoney = (TextView) findViewById(R.id.txt_task_center_user_money);
        mTextPublishTime = (TextView) findViewById(R.id.txt_task_user_publishtime);
        switch (typeid) {
            case 1:
                mLayoutDiscription.setVisibility(View.VISIBLE);
                mLayoutMemo.setVisibility(View.GONE);
                mTextAddressType.setText("收货地址");
                mTextDiscripTitle.setText("商品描述");
                break;
            case 2:
                mLayoutDiscription.setVisibility(View.VISIBLE);
                mLayoutMemo.setVisibility(View.GONE);
                mTextAddressType.setText("服务地址");
                mTextDiscripTitle.setText("服务描述");
                mTextTaskType.setBackgroundResource(R.drawable.main_service_blue_background);
                mTextTaskType.setText("服务");
                break;
            case 3:
                mLayoutDiscription.setVisibility(View.VISIBLE);
                mLayoutMemo.setVisibility(View.GONE);
                mTextAddressType.setText("任务地址");
                mTextDiscripTitle.setText("任务描述");
                mTextTaskType.setBackgroundResource(R.drawable.main_purple_background);
                mTextTaskType.setText("个性");
                break;
            default:
                break;
        }
        ((TextView)findViewById(R.id.look_history_txt)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the delete button, the history text and the second header row;
        // intData attaches the header row's listener only after the task has loaded.
        switch (v.getId()) {
            case R.id.txt_task_delete:
                // The task details must be loaded before a delete can be chosen.
                if (getNearTaskById == null) {
                    break;
                }
                // Publisher path, request code 1 (deleteTask). Status 2, shown as "待分配" in
                // intData, gets the warning that someone has already grabbed the task.
                if (flag) {
                    if (getNearTaskById.getTaskstatus() == 2) {
                        startActivityForResult(new Intent(PublicTaskCenterDetailMain.this, DialogActivity.class)
                                .putExtra("istitle", false)
                                .putExtra("msg", "已有人抢此任务，确定删除？"), 1);
                    } else {
                        startActivityForResult(new Intent(PublicTaskCenterDetailMain.this, DialogActivity.class)
                                .putExtra("istitle", false)
                                .putExtra("msg", "删除此任务即代表你不再参与此任务，确认删除？"), 1);
                    }
                } else {
                    // Grabber path, request code 2, which onActivityResult maps to deleteGrabTask.
                    startActivityForResult(new Intent(PublicTaskCenterDetailMain.this, DialogActivity.class)
                            .putExtra("istitle", false)
                            .putExtra("msg", "删除此任务即代表你不再参与此任务，确认删除？"), 2);
                }
                break;
            // Only reachable after intData has attached this listener, so the task is loaded here.
            // Opens the people list for the task with its id, type and count.
            case R.id.target_center_detail_top_item2:
                startActivity(new Intent(PublicTaskCenterDetailMain.this, TargetPeopleNumPage.class)
                        .putExtra("taskid", getNearTaskById.getApptaskinfoid())
                        .putExtra("typeid", getNearTaskById.getTasktypeid())
                        .putExtra("taskNum", getNearTaskById.getTasknum()));
                break;
            case R.id.look_history_txt:
                // Needs the loaded task for the publisher's user id, so taps before loading are
                // ignored.
                if(getNearTaskById != null){
                    startActivity(new Intent(this,TaskSearchHistory.class).putExtra("userid",getNearTaskById.getUserid()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills every view from getNearTaskById. It must run on the main thread and only after a
     * successful lookup, since it calls methods on the task and its nickname directly.
     */
    public void intData() {
        String sysTime = DateFormat.getStringDate(DateFormat.getNow().getTime());
        String time = DateFormat.getStringDate(getNearTaskById.getTaskvalidtime());
        try {
            DateFormat.convert(time, sysTime);
        } catch (Exception e) {
        }

        // TextUtils.isEmpty treats null as empty, so missing memo, name, brand or address become
        // "" and the concatenations below never show "null".
        if (TextUtils.isEmpty(getNearTaskById.getMemo())) {
            memo = "";
        } else {
            memo = getNearTaskById.getMemo();
        }

        if (TextUtils.isEmpty(getNearTaskById.getTasknum() + "")) {
            taskNum = "";
        } else {
            taskNum = ",数量" + getNearTaskById.getTasknum();
        }

        if (TextUtils.isEmpty(getNearTaskById.getTaskname())) {
            taskName = "";
        } else {
            taskName = getNearTaskById.getTaskname();
        }

        if (TextUtils.isEmpty(getNearTaskById.getTaskbrand())) {
            taskBrand = "";
        } else {
            taskBrand = ",品牌" + getNearTaskById.getTaskbrand();
        }

        if (TextUtils.isEmpty(getNearTaskById.getAddress())) {
            address = "";
        } else {
            address = getNearTaskById.getAddress();
        }

        long serverTime = getNearTaskById.getTaskvalidtime();
        long sysCurrenttime = System.currentTimeMillis();
        // endtime is now and startTime is the task's validity end; sum(endtime, startTime)
        // subtracts now from the end, so the result is positive while the task is still open.
        String endtime = DateFormat.getStringDate(System.currentTimeMillis());
        String startTime = DateFormat.getStringDate(getNearTaskById.getTaskvalidtime());
        String publishTime = DateFormat.getStringDate(getNearTaskById.getPublishtime());
        LogTool.i("endtime" + endtime);
        LogTool.i("startTime" + startTime);
        LogTool.i("publishTime" + publishTime);
        // Example: with 5 hours 20 minutes left, sum returns 0 days and sets hours to 5, giving
        // "5小时后到期". With 20 minutes left, hours is 0 and minuts is 20, giving "20分后到期". Less than
        // a day past the end, days truncate to 0 and hours and minuts are zero or negative, giving
        // "任务已经到期". If either string fails to parse, sum returns 0 and leaves the fields as they
        // were (0 on first load), so the expired text shows.
        if (sum(endtime, startTime) == 0) {
            if (hours > 0) {
                mTextLimitDay.setText(hours + "小时后到期");
            } else {
                if (minuts <= 0) {
                    mTextLimitDay.setText("任务已经到期");
                } else {
                    mTextLimitDay.setText(minuts + "分后到期");
                }
            }
        } else if (sum(endtime, startTime) + hours + minuts < 0) {
            mTextLimitDay.setText("任务已经到期");
        } else {
            mTextLimitDay.setText(sum(endtime, startTime) + "天后到期");
        }
        // Looked up here rather than in intentView; it shows the bare heat number, while
        // mTextTaskHot shows it with the "热度" label.
        mTextTopHot = (TextView) findViewById(R.id.txt_task_center_user_tophot);
        mTextTopHot.setText(getNearTaskById.getHot() + "");
        if (!TextUtils.isEmpty(getNearTaskById.getMoneyrewardset() + "")) {
            mLayoutMoney.setVisibility(View.VISIBLE);
        } else {
            mLayoutMoney.setVisibility(View.GONE);
        }
        mTextMemo.setText(memo);
        mTextTaskAddress.setText(address);
        mTextNickName.setText(getNearTaskById.getNickname().toString());
        mTextTaskHot.setText("热度" + getNearTaskById.getHot());
        // Service and personal tasks show only the name. Product tasks and any other type append
        // count and brand, so name "A", count 2 and brand "B" give "A,数量2,品牌B".
        if (typeid == 3 || typeid == 2) {
            mTextTaskName.setText(taskName);
        } else {
            mTextTaskName.setText(taskName + taskNum + taskBrand);
        }
        // An empty reward text falls back to "¥0"; otherwise the reward's text follows the yuan
        // sign.
        if (!TextUtils.isEmpty(getNearTaskById.getMoneyrewardset().toString())) {
            mTextTaskMoney.setText("¥" + getNearTaskById.getMoneyrewardset().toString());
        } else {
            mTextTaskMoney.setText("¥0");
        }

        // The publish time is shown as the time elapsed since publishing, formatted by
        // DateFormat.formatDuring.
        long elapsedTime = System.currentTimeMillis() - getNearTaskById.getPublishtime();
        this.distance = getNearTaskById.getDistance();

        mTextPublishTime.setText("发布时间:" + DateFormat.formatDuring(elapsedTime));
        // The distance is in metres. From 1000 up it shows in kilometres, so 1500 shows "1.5公里".
        if (this.distance < 1000)
            mTextDistance.setText(this.distance + "米  ");
        else
            mTextDistance.setText((this.distance / 1000.0) + "公里  ");

        // The memo fills both mTextMemo, which intentView hides for all three types, and the
        // description. With no memo, the description shows a hint instead.
        if (!TextUtils.isEmpty(memo)) {
            mTextTaskDiscription.setText(memo);
        } else {
            mTextTaskDiscription.setHint("该任务无商品描述");
        }
        // A new adapter replaces the previous one on every call, so a reload never keeps stale
        // images.
        imglist = getNearTaskById.getTaskimages();
        adapter = new GridGrabImgAdapter(imglist, this);
        mGridImage.setAdapter(adapter);

        // Without a head image URL, the layout's default image stays in place.
        if (!TextUtils.isEmpty(getNearTaskById.getHeadimg())) {
            //用imageLoad加载头像
            App.getInstance()
                    .getImageLoader()
                    .displayImage(getNearTaskById.getHeadimg(), mImageHead,
                            UIUtils.getDisplayImageHead());
        }

        // Header views for the task's state and the person involved; which ones are visible
        // depends on flag and the status handled below.
        TextView flagText = (TextView) findViewById(R.id.target_detail_flag_text);
        //找到状态图片
        ImageView detailImg = (ImageView) findViewById(R.id.target_detail_img);
        //找到头像和名字
        ImageView grabHead1 = (ImageView) findViewById(R.id.img_grab_head1);
        ImageView grabHead = (ImageView) findViewById(R.id.img_grab_head1);
        TextView grabNameText = (TextView) findViewById(R.id.txt_grabuser_name1);
        TextView grabStatusText = (TextView) findViewById(R.id.txt_task_grab_status);
        LinearLayout topItem = (LinearLayout) findViewById(R.id.target_center_detail_top_item);
        LinearLayout topItem2 = (LinearLayout) findViewById(R.id.target_center_detail_top_item2);
        topItem2.setOnClickListener(this);
        // flag comes from the launching screen and is only read here. Until this response has been
        // handled it stays false, and the delete button is ignored until then. True means
        // the viewer is looking at their own published task, so the task's server status drives
        // the header. False means a task they grabbed, so robStatus from the intent drives it
        // instead.
        flag = getIntent().getExtras().getBoolean("flag");
        if (flag) {
            // The "grabuser" parcel is read only on this path; statuses 3 and 4 use it to show the
            // grabber and open the grabber's profile.
            getGrabTaskUser = getIntent().getExtras().getParcelable("grabuser");
            topItem.setVisibility(View.VISIBLE);
            topItem2.setVisibility(View.VISIBLE);
            LogTool.i("status" + getNearTaskById.getTaskstatus());
            // Server task status: 1 hides both header rows; 2 shows "待分配" with the row that opens
            // TargetPeopleNumPage; 3 is assigned, showing the grabber and hiding delete; 4 is
            // finished; 5 is closed; 6 is expired. Any other value leaves both rows visible as set
            // just above.
            switch (getNearTaskById.getTaskstatus()) {
                case 1:
                    LogTool.i("hahaha");
                    topItem2.setVisibility(View.GONE);
                    topItem.setVisibility(View.GONE);
                    break;
                case 2:
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setText("待分配");
                    detailImg.setVisibility(View.GONE);
                    topItem2.setVisibility(View.VISIBLE);
                    topItem.setVisibility(View.GONE);
                    break;
                case 3:
                    mTextDelete.setVisibility(View.GONE);
                    flagText.setVisibility(View.GONE);
                    detailImg.setVisibility(View.VISIBLE);
                    detailImg.setImageResource(R.drawable.target_yifenpei);
                    topItem2.setVisibility(View.GONE);
                    topItem.setVisibility(View.VISIBLE);
                    // Opens the grabber's profile with the fixed extras isAuth 1, showBottom true
                    // and flag false.
                    topItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PublicTaskCenterDetailMain.this, PeopleDetailsActivity.class)
                                    .putExtra("userid", getGrabTaskUser.getId())
                                    .putExtra("isAuth", 1)
                                    .putExtra("showBottom", true)
                                    .putExtra("flag", false));
                        }
                    });
                    if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
                        //用imageLoad加载头像
                        App.getInstance()
                                .getImageLoader()
                                .displayImage(getGrabTaskUser.getHeadimg(), grabHead,
                                        UIUtils.getDisplayImageHead());
                    }
                    grabNameText.setText(getGrabTaskUser.getNickname());

                    break;
                case 4:
                    grabStatusText.setText("已完成任务");
                    // In the finished state the grabber row is filled only when a grabber was
                    // passed in, but the row is made visible either way.
                    if (getGrabTaskUser != null) {
                        topItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PublicTaskCenterDetailMain.this, PeopleDetailsActivity.class)
                                        .putExtra("userid", getGrabTaskUser.getId())
                                        .putExtra("isAuth", 1)
                                        .putExtra("showBottom", true)
                                        .putExtra("flag", false));
                            }
                        });

                        if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
                            //用imageLoad加载头像
                            App.getInstance()
                                    .getImageLoader()
                                    .displayImage(getGrabTaskUser.getHeadimg(), grabHead,
                                            UIUtils.getDisplayImageHead());
                        }
                        grabNameText.setText(getGrabTaskUser.getNickname());
                    }
                    flagText.setVisibility(View.GONE);
                    flagText.setText("任务结束");
                    detailImg.setVisibility(View.VISIBLE);
                    topItem2.setVisibility(View.GONE);
                    topItem.setVisibility(View.VISIBLE);
                    detailImg.setImageResource(R.drawable.target_finish);
                    break;
                case 5:
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setText("已关闭");
                    topItem.setVisibility(View.GONE);
                    topItem2.setVisibility(View.GONE);
                    break;
                case 6:
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setText("已过期");
                    topItem.setVisibility(View.GONE);
                    topItem2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {

            // Grabber path: grabid is kept for deleteGrabTask, which runs through request code 2;
            // both header rows stay hidden whatever the status.
            grabid = getIntent().getExtras().getInt("grabid");
            topItem.setVisibility(View.GONE);
            topItem2.setVisibility(View.GONE);
            // robStatus comes from the "status" extra. 1 shows "已抢"; 2 hides delete and shows the
            // status image without changing its picture; 3 shows the finished image; 4 shows
            // "已关闭".
            switch (robStatus) {
                case 1:
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setText("已抢");
                    detailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    mTextDelete.setVisibility(View.GONE);
                    flagText.setVisibility(View.GONE);
                    detailImg.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    flagText.setVisibility(View.GONE);
                    detailImg.setVisibility(View.VISIBLE);
                    detailImg.setImageResource(R.drawable.target_finish);
                    break;
                case 4:
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setText("已关闭");
                    break;
                default:
                    break;
            }
        }
        // Returns to the top after the content changes, so the screen opens at its header.
        mScroview.smoothScrollTo(0, 0);
    }

    /**
     * 根据任务ID查询任务
     */
    public void getGetNearTaskById() {
        // Sends the "taskid" extra as text, so any stored type works and a missing key is sent as
        // "null". The current App longitude and latitude go with it, and the returned task carries
        // the distance that intData shows.
        RequestParams params = new RequestParams();
        params.put("taskid", "" + getIntent().getExtras().get("taskid"));
        params.put("lon", App.lontitude + "");
        params.put("lat", "" + App.latitude);
        Http.post(PublicTaskCenterDetailMain.this, Urls.GET_TASK_BYID, params,
                new AsyncHttpResponseHandler() {
                    // loopj delivers this callback on the thread that created the handler, here
                    // the main thread, which is why intData can write to views directly.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Decodes the body with the platform default charset.
                        String json = new String(responseBody);
                        GetNearTaskDao dao = new GetNearTaskDao();
                        LogTool.i("通过id查询任务" + json);
                        // 创建解析对象
                        StateParser stateParser = new StateParser();
                        GetTaskByIdDao getTaskByIdDao = new GetTaskByIdDao();
                        // 获取解析state结果
                        try {
                            // State 100 loads and shows the task. State 120 calls
                            // App.getInstance().getKey() and does not repeat this request. State
                            // 101 toasts the server's error message, and any other state shows a
                            // generic error toast. A JSONException is only printed, which leaves
                            // the screen empty.
                            Integer result = stateParser.parseJSON(json);
                            if (result == 100) {
                                // Must be assigned before intData runs, because intData reads only
                                // this field.
                                getNearTaskById = getTaskByIdDao.parseJSON(json);
                                intData();
                            } else if (result == 120) {
                                App.getInstance().getKey();
                            } else if (result == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, errorParser.parseJSON(json));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure is only logged. getNearTaskById stays null, so the
                        // screen stays empty and taps on delete are ignored.
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * Asks the server to delete the published task. On state 100 it removes the row with the same
     * task id from TargetCenterRobed's release list and refreshes that adapter, so that screen
     * updates without reloading, then toasts and closes this screen.
     */
    public void deleteTask(final int taskid) {
        RequestParams params = new RequestParams();
        params.put("taskid", "" + taskid);
        Http.post(PublicTaskCenterDetailMain.this, Urls.DELETE_TASK, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        LogTool.i("删除任务" + json);
                        // 创建解析对象
                        StateParser stateParser = new StateParser();
                        // 获取解析state结果
                        try {
                            Integer result = stateParser.parseJSON(json);
                            if (result == 100) {
                                // TargetCenterRobed.getInstance() is dereferenced directly, so
                                // that screen's instance must exist when a delete succeeds.
                                for(int i = 0 ; i < TargetCenterRobed.getInstance().myReleaseTaskList.size() ; i++){
                                    if(TargetCenterRobed.getInstance().myReleaseTaskList.get(i).getApptaskinfoid() == taskid){
                                        LogTool.i("haha"+taskid+"hehe"+TargetCenterRobed.getInstance().myReleaseTaskList.get(i).getApptaskinfoid());
                                        TargetCenterRobed.getInstance().myReleaseTaskList.remove(i);
                                        TargetCenterRobed.getInstance().adapter.notifyDataSetChanged();
                                    }
                                }
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, "删除成功");
                                PublicTaskCenterDetailMain.this.finish();
                            } else if (result == 120) {
                                App.getInstance().getKey();
                            } else if (result == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, errorParser.parseJSON(json));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * Returns whole days from endDate to startDate (startDate minus endDate), truncated toward
     * zero, and stores the leftover hours, minutes and seconds in hours, minuts and secondes. Both
     * strings must match "yyyy-MM-dd HH:mm:ss"; on a parse failure it returns 0 and leaves those
     * fields unchanged.
     */
    public int sum(String endDate, String startDate) {
        int day = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        try {
            d1 = df.parse(endDate);
            d2 = df.parse(startDate);
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            day = Integer.parseInt(diffDays + "");
            minuts = Integer.parseInt(diffMinutes + "");
            hours = Integer.parseInt(diffHours + "");
            secondes = Integer.parseInt(diffSeconds + "");
            System.out.print("两个时间相差：");
            System.out.print(diffDays + " 天, ");
            System.out.print(diffHours + " 小时, ");
            System.out.print(diffMinutes + " 分钟, ");
            System.out.print(diffSeconds + " 秒.");
            LogTool.i("两个时间相差：");
            LogTool.i(diffDays + " 天, ");
            LogTool.i(diffHours + " 小时, ");
            LogTool.i(diffMinutes + " 分钟, ");
            LogTool.i(diffSeconds + " 秒.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Withdraws the user's grab on the task, sending both the grab id and the task id. On state
     * 100 it removes the row with the same grab id from TargetCenterSetTarget's list and refreshes
     * that adapter, then toasts and closes this screen.
     */
    public void deleteGrabTask(final int grabId, final int taskid) {
        RequestParams params = new RequestParams();
        params.put("grabtaskid", "" + grabId);
        params.put("taskid", "" + taskid);
        Http.post(PublicTaskCenterDetailMain.this, Urls.DELETE_GRAB_TASK, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String json = new String(responseBody);
                        LogTool.i("删除已抢任务" + json);
                        // 创建解析对象
                        StateParser stateParser = new StateParser();
                        // 获取解析state结果
                        try {
                            Integer result = stateParser.parseJSON(json);
                            if (result == 100) {
                                // Rows are matched by grab id, not task id, and
                                // TargetCenterSetTarget.getInstance() must exist when the
                                // withdrawal succeeds.
                                for(int i = 0 ; i < TargetCenterSetTarget.getInstance().myGrabTasksList.size() ; i++){
                                    if(TargetCenterSetTarget.getInstance().myGrabTasksList.get(i).getAppgrabtasksid() == grabId){
                                        LogTool.i("haha"+taskid+"hehe"+TargetCenterSetTarget.getInstance().myGrabTasksList.get(i).getAppgrabtasksid());
                                        TargetCenterSetTarget.getInstance().myGrabTasksList.remove(i);
                                        TargetCenterSetTarget.getInstance().adapter.notifyDataSetChanged();
                                    }
                                }
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, "删除成功");
                                PublicTaskCenterDetailMain.this.finish();
                            } else if (result == 120) {
                                App.getInstance().getKey();
                            } else if (result == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(PublicTaskCenterDetailMain.this, errorParser.parseJSON(json));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * Request codes come from onClick: 1 for the publisher's delete and 2 for withdrawing a grab.
     * Only RESULT_OK from the dialog sends a request, and onClick opens the dialog only after
     * getNearTaskById has loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 1){
                deleteTask(getNearTaskById.getApptaskinfoid());
            }
            if(requestCode == 2){
                deleteGrabTask(grabid,getNearTaskById.getApptaskinfoid());
            }
        }
    }

    /**
     * Built in a field initializer, so it binds to the main thread's looper and its messages are
     * handled there; only the DELETE_TASK code changes anything, by closing the screen.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_TASK:
                    finish();
                    break;
                case DELETE_GRAB_TASK:
                    break;
            }
        }
    };
}
