/*
 * Displays notification counts by category for the rows in a list table and opens the message list
 * for the category the user taps. onCreate reads two tables, sArr1010 and sText1010, from the
 * launching intent. It then builds the views, starts WhiteService and draws the screen through
 * showView. Each pull-to-refresh sends request "1010" through clsChildThread. The reply reaches
 * the Handler callback, which replaces both tables and calls showView again. Tapping a category
 * sends request "1020", and its reply opens AllNotificationActivity for the category held in field
 * i. The isHeader flag, shared by the header click, the adapter and showView, decides whether
 * requests carry the id in sArr1010[0][1]. The sound and vibrate switches persist to PrefUtils and
 * rebuild the JPush default notification builder.
 */
package com.caltevex.sysj.ui.center;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.caltevex.sysj.R;
import com.caltevex.sysj.WhiteService;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.SwitchButton;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.ui.center.adapter.MerchantAdapter;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.zhy.autolayout.AutoLayoutActivity;

public class MerchantNotificationActivity extends AutoLayoutActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    //首页跳转消息官方通知单例
    private static final MerchantNotificationActivity notification=new MerchantNotificationActivity();

    /**
     * Page number added to every "1020" request. Nothing in this class changes it, so it stays 1.
     */
    private int page=1;
    private ImageView mNotification_merchant_back;
    /**
     * Category index set by the last tap: 0 for the total row, 1 to 6 for the typed rows. The
     * "1020" callback reads it to choose the type extra and the title. It starts at -1, which
     * matches no case in the callback switch, so a "1020" reply that arrives before any tap opens
     * nothing.
     */
    private int i=-1;
    /**
     * Holder reused for every "1020" reply; it is filled with sArr1020 and passed whole as the
     * "sArr1020" extra.
     */
    private TwoArray twoArray=new TwoArray();

    /**
     * Indexed by i. Index 0 is the title for the total row, and indexes 1 to 6 line up with the
     * type codes 1 to 6 used in showView and in the callback switch.
     */
    private String[] notificationTitle={"全部通知","付款成功提醒","物流消费提醒",
        "到店消费提醒","售后提醒","业务系统通知","平台通知"};
    private RecyclerViewFinal mMerchant_head_photo;
    private MerchantAdapter adapter;
    private LinearLayout mActivity_merchant_notification;
    private RelativeLayout mNotification_merchant_title;
    private TextView mNotification_merchant_title_content;
    private LinearLayout mNotification_relevance;
    private TextView mNotification_relevance_text;
    private LinearLayout mAll_notification;
    private TextView mAll_notification_text;
    private TextView mAll_notification_red_point;

    private LinearLayout mFacetoface_success;
    private LinearLayout mShipments;
    private LinearLayout mConsumer;
    private LinearLayout mAustin;
    private LinearLayout mBusiness;
    private LinearLayout mTerrace;
    private LinearLayout mFacetoface_success_notification;
    private TextView mFacetoface_success_notification_text;
    private TextView mFacetoface_success_notification_red_point;
    private LinearLayout mShipments_notification;
    private TextView mShipments_notification_text;
    private TextView mShipments_notification_red_point;
    private LinearLayout mComsume_notification;
    private TextView mComsume_notification_text;
    private TextView mComsume_notification_red_point;
    private LinearLayout mAustin_notification;
    private TextView mAustin_notification_text;
    private TextView mAustin_notification_red_point;
    private LinearLayout mBusiness_notification;
    private TextView mBusiness_notification_text;
    private TextView mBusiness_notification_red_point;
    private LinearLayout mTerrace_notification;
    private TextView mTerrace_notification_text;
    private TextView mTerrace_notification_red_point;

    private SwitchButton mIv_switch_sound;
    private SwitchButton mIv_switch_vibrate;

    /**
     * Passed as the "isJP" extra. Nothing in this class sets it, so it is always sent as false.
     */
    private boolean isJP=false;
    public BGARefreshLayout mQuick_refresh;
    /**
     * Table shown in the horizontal list. Row 0 matters here: column 1 is added to requests in
     * filtered mode, and column 2 is the name shown in the relevance text.
     */
    private String[][] sArr1010;
    private String[][] sArr1020;
    /**
     * Category table. Row 0 holds the total: code "0" in column 0, label in column 1, count in
     * column 2. Rows from 1 on use the same columns, with codes 1 to 6.
     */
    private String[][] sText1010;
    private RelativeLayout mAll_merchant;
    private View mHeaderView;
    private ImageView mIcon_noselected;
    private ImageView mIcon_selected;
    /**
     * While true, requests go out without an id, and the header icon marks "all". showView sets it
     * to false once the adapter reports a single selection, and the header click sets it back to
     * true.
     */
    private boolean isHeader=true;//判断头部是否点击切换
    /**
     * Cached copies of the two preference flags. onCreate loads them before initViews so the
     * switches start in the stored state; onCheckedChanged refreshes them.
     */
    private boolean notiSound;//提示音
    private boolean notiVirble;//震动
    private View viewBack;
    private int currentPos=-1;


//获取类的实例对象
    public static MerchantNotificationActivity getInstance() {
        return notification;
    }
    @Override
    public void onResume() {
        super.onResume();
        if(mQuick_refresh!=null){
            mQuick_refresh.beginRefreshing();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_notification);
        // Inflated with no parent because showView later attaches it to the RecyclerViewFinal with
        // addHeaderView. initHeadView must run before showView, since showView swaps this view's
        // icons.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.notification_head, null, false);
        initHeadView();
        notiSound = PrefUtils.getInstance().getNotiSound();
        notiVirble = PrefUtils.getInstance().getNotiVirble();

        // Both extras must be present. If a key is missing, get returns null and the getStrs calls
        // below throw NullPointerException before any view exists.
        TwoArray sArry1010 = (TwoArray) getIntent().getExtras().get("sArr1010");
        TwoNewArray sText1010 = (TwoNewArray) getIntent().getExtras().get("sText1010");
        sArr1010 = sArry1010.getStrs();
        this.sText1010 = sText1010.getStrs();
        Log.e("打印测试数据",sText1010.getStrs()+"如果"+this.sText1010);
        // The order matters. initViews must find the views before initData calls showView, which
        // writes into them. Listeners are attached last, so the setChecked calls in initViews do
        // not reach onCheckedChanged.
        initViews();
        initData();
        initListener();

        // Runs on every onCreate, so each new instance of this screen starts the service again.
        sendNotif();

        // Asks for the battery exemption only when getOpenPer() is not 1 and getFlagNoti() is "1".
        // getFlagNoti() must not return null, because equals is called on it.
        if(PrefUtils.getInstance().getOpenPer()!=1&&PrefUtils.getInstance().getFlagNoti().equals("1")){
            requestIgnoreBatteryOptimizations();
        }
    }

    //忽略电池优化
    public void requestIgnoreBatteryOptimizations() {
        // Sends the system action with a package: URI for this app, using request code 1. Any
        // exception, such as no activity handling the action, is printed and ignored, so onCreate
        // still finishes.
        try {
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public field holding the last intent used to start WhiteService; sendNotif replaces it on
     * each call.
     */
    public Intent intent;
    private void sendNotif(){
        //开启服务
        intent = new Intent(this, WhiteService.class);
        // From Android O (API 26), background apps may not use startService freely, so
        // startForegroundService is used there. The started service is then expected by the
        // platform to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Binds the header item that switches back to "all" mode. A click clears the adapter's factory
     * id, marks the header selected and starts a refresh. Because isHeader is now true, that
     * refresh sends "1010" with an empty last argument.
     */
    private void initHeadView() {
        mAll_merchant = (RelativeLayout) mHeaderView.findViewById(R.id.all_merchant);
        mIcon_noselected = (ImageView) mHeaderView.findViewById(R.id.icon_noselected);
        mIcon_selected = (ImageView) mHeaderView.findViewById(R.id.icon_selected);
        mAll_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeader = true;
                if(adapter!=null){
                    // Cleared so the "factoryId1020" extra sent after a later "1020" reply is
                    // empty while in "all" mode.
                    adapter.setFactoryId("");
                }
                mIcon_selected.setVisibility(View.VISIBLE);
                mIcon_noselected.setVisibility(View.INVISIBLE);
                mQuick_refresh.beginRefreshing();
                mNotification_relevance_text.setText("你正与以下商家进行通知关联");
            }
        });
    }

    /**
     * Sends every row click to onClick and both switches to onCheckedChanged, which tell sources
     * apart by view id.
     */
    private void initListener() {
        mAll_notification.setOnClickListener(this);
        mFacetoface_success_notification.setOnClickListener(this);
        mShipments_notification.setOnClickListener(this);
        mComsume_notification.setOnClickListener(this);
        mAustin_notification.setOnClickListener(this);
        mBusiness_notification.setOnClickListener(this);
        mTerrace_notification.setOnClickListener(this);
        mIv_switch_sound.setOnCheckedChangeListener(this);
        mIv_switch_vibrate.setOnCheckedChangeListener(this);

        mNotification_merchant_back.setOnClickListener(this);
    }

    /**
     * When both tables came with the intent, the screen is drawn at once and the total from
     * sText1010[0][2] is stored as the notification count. That value must parse as an integer or
     * Integer.valueOf throws NumberFormatException. Otherwise "1010" is requested, and the Handler
     * callback draws the screen when the reply arrives.
     */
    private void initData() {
        if (sArr1010!=null&&sText1010!=null) {
            showView();
            //            推送消息总数
            int big=Integer.valueOf(sText1010[0][2]);
            PrefUtils.getInstance().setNotificationNum(big);
        }else{
            new clsChildThread().funCurrentDataThreadStart(
                    this,Handler.mUIHandler, App.getInstance(), "", "1010", "");
        }
    }

    /**
     * Redraws the screen from the two tables in three steps: the horizontal list, the total row,
     * and the typed category rows. It is called from initData and after each successful "1010"
     * reply.
     */
    public void showView() {

        if (sArr1010!=null&&sArr1010.length>0){
                // On the first call with rows, it creates the adapter with this screen's Handler,
                // sets a horizontal layout and adds the header once. Later calls keep that adapter
                // and do not re-add the header.
                if(adapter==null){
                    adapter=new MerchantAdapter(this,sArr1010,Handler,isHeader);
                    mMerchant_head_photo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    mMerchant_head_photo.setAdapter(adapter);
                    mMerchant_head_photo.addHeaderView(mHeaderView);
                }else if(adapter!=null&&!adapter.isHeader()){
                    mIcon_selected.setVisibility(View.INVISIBLE);
                    mIcon_noselected.setVisibility(View.VISIBLE);
                    // Padded with a space on each side, and the span below covers the padding too.
                    String number=" "+sArr1010[0][2]+" ";
                    mNotification_relevance_text.setText("你正与"+number+"进行通知关联");

                    SpannableStringBuilder text=new SpannableStringBuilder(mNotification_relevance_text.getText().toString());
                    ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.RED);

                    // The span starts right after the three-character prefix. Example: if
                    // sArr1010[0][2] is "AB", number is " AB " with length 4, so start is 3, end
                    // is 7 and characters 3 to 6 turn red.
                    int start="你正与".length();
                     int end=start+number.length();
                    text.setSpan(colorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mNotification_relevance_text.setText(text);
                    adapter.setHeader(true);
                    isHeader=false;
                }
        }

        // Row 0 is drawn only when its code is "0". A count of "0" hides the badge. Any other
        // count is stored in PrefUtils and shown on the badge: 42 shows "42", and 1200 shows "..."
        // because it is above 999. A non-numeric count throws here.
        if ("0".equals(sText1010[0][0])) {
            mAll_notification_text.setText(sText1010[0][1]);
            if("0".equals(sText1010[0][2])){
//                推送消息总数
                int big=Integer.valueOf(sText1010[0][2]);
                PrefUtils.getInstance().setNotificationNum(big);
                mAll_notification_red_point.setVisibility(View.GONE);
            }else {
                mAll_notification_red_point.setVisibility(View.VISIBLE);
                    int big=Integer.valueOf(sText1010[0][2]);
                    if(big>999) {
//                        推送消息总数
                        PrefUtils.getInstance().setNotificationNum(big);
                        mAll_notification_red_point.setText("...");
                    }else{
//                        推送消息总数
                        PrefUtils.getInstance().setNotificationNum(big);
                        mAll_notification_red_point.setText(""+big);
                    }
                }
           }

        //做一次全部隐藏状态
        mFacetoface_success.setVisibility(View.GONE);
        mShipments.setVisibility(View.GONE);
        mConsumer.setVisibility(View.GONE);
        mAustin.setVisibility(View.GONE);
        mTerrace.setVisibility(View.GONE);
        mBusiness.setVisibility(View.GONE);


        // Starts at 1 so the total row is skipped. Codes outside 1 to 6 fall to default and are
        // ignored. If a code appears twice, the later row's label and badge win.
        for (int i=1;i<sText1010.length;i++){
            // Both the count and the code must parse as integers. The badge uses the same rule as
            // the total: 0 hides it, above 999 shows "...", and anything else shows the number.
            int cot = Integer.valueOf(sText1010[i][2]);
            switch (Integer.valueOf(sText1010[i][0])) {
                case 1:
                    mFacetoface_success.setVisibility(View.VISIBLE);
                    // Only codes 1 to 4 show viewBack, and nothing here hides it again. Once
                    // shown, it stays visible across redraws even when those categories disappear.
                    viewBack.setVisibility(View.VISIBLE);
                    mFacetoface_success_notification_text.setText(sText1010[i][1]);
                    if(cot==0){
                        mFacetoface_success_notification_red_point.setVisibility(View.GONE);
                    }else if(cot>999){
                        mFacetoface_success_notification_red_point.setVisibility(View.VISIBLE);
                        mFacetoface_success_notification_red_point.setText("...");
                    }else {
                        mFacetoface_success_notification_red_point.setVisibility(View.VISIBLE);
                        mFacetoface_success_notification_red_point.setText(cot + "");
                    }
                    break;
                case 2:
                    mShipments.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mShipments_notification_text.setText(sText1010[i][1]);

                    if(cot==0){
                        mShipments_notification_red_point.setVisibility(View.GONE);
                    }else if(cot>999){
                        mShipments_notification_red_point.setVisibility(View.VISIBLE);
                        mShipments_notification_red_point.setText("...");
                    }else {
                        mShipments_notification_red_point.setVisibility(View.VISIBLE);
                        mShipments_notification_red_point.setText(cot + "");
                    }
                    break;
                case 3:
                    mConsumer.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mComsume_notification_text.setText(sText1010[i][1]);
                    if(cot==0){
                        mComsume_notification_red_point.setVisibility(View.GONE);
                    }else if(cot>999){
                        mComsume_notification_red_point.setVisibility(View.VISIBLE);
                        mComsume_notification_red_point.setText("...");
                    }else {
                        mComsume_notification_red_point.setVisibility(View.VISIBLE);
                        mComsume_notification_red_point.setText(cot + "");
                    }
                    break;
                case 4:
                    mAustin.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mAustin_notification_text.setText(sText1010[i][1]);
                    if(cot==0){
                        mAustin_notification_red_point.setVisibility(View.GONE);
                    }else if(cot>999){
                        mAustin_notification_red_point.setVisibility(View.VISIBLE);
                        mAustin_notification_red_point.setText("...");
                    }else {
                        mAustin_notification_red_point.setVisibility(View.VISIBLE);
                        mAustin_notification_red_point.setText(cot + "");
                    }
                    break;
                // Unlike codes 1 to 4, codes 5 and 6 leave viewBack untouched.
                case 5:
                    mBusiness.setVisibility(View.VISIBLE);
                    mBusiness_notification_text.setText(sText1010[i][1]);
                    if(cot==0){
                        mBusiness_notification_red_point.setVisibility(View.GONE);
                    }else if(cot>999){
                        mBusiness_notification_red_point.setVisibility(View.VISIBLE);
                        mBusiness_notification_red_point.setText("...");
                    }else {
                        mBusiness_notification_red_point.setVisibility(View.VISIBLE);
                        mBusiness_notification_red_point.setText(cot + "");
                    }
                    break;
                case 6:
                    mTerrace.setVisibility(View.VISIBLE);
                    mTerrace_notification_text.setText(sText1010[i][1]);
                    if(cot==0){
                        mTerrace_notification_red_point.setVisibility(View.GONE);
                    }else if(cot>999){
                        mTerrace_notification_red_point.setVisibility(View.VISIBLE);
                        mTerrace_notification_red_point.setText("...");
                    }else {
                        mTerrace_notification_red_point.setVisibility(View.VISIBLE);
                        mTerrace_notification_red_point.setText(cot + "");
                    }
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Finds every view and sets up the refresh layout with this activity as its delegate. It must
     * run before showView and initListener, which use these fields.
     */
    private void initViews() {
        mFacetoface_success = (LinearLayout)findViewById( R.id.facetoface_success);
        mShipments =(LinearLayout)findViewById( R.id.shipments);
        mConsumer =(LinearLayout) findViewById(R.id.consumer);
        mAustin =(LinearLayout) findViewById(R.id.austin);
        mBusiness =(LinearLayout) findViewById(R.id.busines);
        mTerrace =(LinearLayout) findViewById(R.id.terrace);
        viewBack = findViewById(R.id.bottom_background);


        mActivity_merchant_notification =(LinearLayout) findViewById( R.id.activity_merchant_notification);
        mNotification_merchant_title =(RelativeLayout) findViewById( R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView)findViewById(R.id. notification_merchant_back);
        mNotification_merchant_title_content = (TextView)findViewById(R.id. notification_merchant_title_content);
        mNotification_relevance = (LinearLayout)findViewById(R.id. notification_relevance);
        mNotification_relevance_text = (TextView)findViewById(R.id. notification_relevance_text);
        mAll_notification = (LinearLayout)findViewById(R.id. all_notification);
        mAll_notification_text = (TextView)findViewById(R.id. all_notification_text);
        mAll_notification_red_point = (TextView)findViewById(R.id. all_notification_red_point);
        mFacetoface_success_notification =(LinearLayout) findViewById( R.id.facetoface_success_notification);
        mFacetoface_success_notification_text = (TextView)findViewById(R.id. facetoface_success_notification_text);
        mFacetoface_success_notification_red_point =(TextView) findViewById( R.id.facetoface_success_notification_red_point);
        mShipments_notification =(LinearLayout) findViewById( R.id.shipments_notification);
        mShipments_notification_text =(TextView) findViewById( R.id.shipments_notification_text);
        mShipments_notification_red_point =(TextView) findViewById( R.id.shipments_notification_red_point);
        mComsume_notification =(LinearLayout) findViewById( R.id.comsume_notification);
        mComsume_notification_text =(TextView) findViewById( R.id.comsume_notification_text);
        mComsume_notification_red_point =(TextView) findViewById( R.id.comsume_notification_red_point);
        mAustin_notification =(LinearLayout) findViewById( R.id.austin_notification);
        mAustin_notification_text =(TextView) findViewById( R.id.austin_notification_text);
        mAustin_notification_red_point =(TextView) findViewById( R.id.austin_notification_red_point);
        mBusiness_notification =(LinearLayout) findViewById( R.id.business_notification);
        mBusiness_notification_text =(TextView) findViewById( R.id.business_notification_text);
        mBusiness_notification_red_point =(TextView) findViewById( R.id.business_notification_red_point);
        mTerrace_notification =(LinearLayout) findViewById( R.id.terrace_notification);
        mTerrace_notification_text =(TextView) findViewById( R.id.terrace_notification_text);
        mTerrace_notification_red_point =(TextView) findViewById( R.id.terrace_notification_red_point);
        mIv_switch_sound =(SwitchButton) findViewById( R.id.iv_switch_sound);
        mIv_switch_vibrate =(SwitchButton) findViewById( R.id.iv_switch_vibrate);
        mQuick_refresh=(BGARefreshLayout) findViewById(R.id.quick_refresh);
        //设置刷新的代理
        mQuick_refresh.setDelegate(this);
        //设置下拉刷新的风格
        BGARefreshViewHolder mRefreshViewHolder = new BGANormalRefreshViewHolder(this,true);
        mQuick_refresh.setRefreshViewHolder(mRefreshViewHolder);
        mMerchant_head_photo =(RecyclerViewFinal) findViewById( R.id.merchant_head_photo);

        // Setting the stored states here does not reach onCheckedChanged, because initListener has
        // not attached the listener yet. PrefUtils is therefore not written back during startup.
        mIv_switch_sound.setChecked(notiSound);
        mIv_switch_vibrate.setChecked(notiVirble);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if(isHeader){
            new clsChildThread().funCurrentDataThreadStart(
                    this,Handler.mUIHandler, App.getInstance(), "", "1010", "");
            if(adapter!=null){
                adapter.setSelectedPosition(-5);
                adapter.notifyDataSetChanged();
            }
        }else{
            if(sArr1010!=null){
               new clsChildThread().funCurrentDataThreadStart(
                    this,Handler.mUIHandler, App.getInstance(), "", "1010", sArr1010[0][1]);
            }
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // 点击监听
        switch (view.getId()) {
            case R.id.notification_merchant_back:
                finish();
                break;
            case R.id. all_notification:
                // The loop below declares its own i, which hides the field inside the loop. The
                // field keeps the 0 set here for the callback to read.
                i=0;
                // If no row carries the code, nothing is sent and the click has no effect. If
                // several rows carry it, one request goes out per row.
                for (int i=0;i<sText1010.length;i++) {
                    if("0".equals(sText1010[i][0])) {
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" + (char) 1 + page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" + (char) 1 +page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
            case R.id. facetoface_success_notification:
                i=1;
                for (int i=0;i<sText1010.length;i++) {

                    if("1".equals(sText1010[i][0])) {
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
            case R.id.shipments_notification:
                i=2;
                for (int i=0;i<sText1010.length;i++) {

                    if("2".equals(sText1010[i][0])) {
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
            case R.id. comsume_notification:
                i=3;
                for (int i=0;i<sText1010.length;i++) {
                    if("3".equals(sText1010[i][0])) {
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
            case R.id. austin_notification:
                i=4;
                for (int i=0;i<sText1010.length;i++) {
                    if("4".equals(sText1010[i][0])) {
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
            case R.id. business_notification:
                i=5;
                for (int i=0;i<sText1010.length;i++) {
                    if("5".equals(sText1010[i][0])) {
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
            case R.id. terrace_notification:
                i=6;
                for (int i=0;i<sText1010.length;i++) {
                    if("6".equals(sText1010[i][0])){
                        if (isHeader){
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page);
                        }else {
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                                    sText1010[i][0] + "" +(char)1+page+(char)1+sArr1010[0][1]);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 接受每层界面线程服务类返回的消息
     *
     * hander中处理的数据是服务类发来的,要显示在界面上
     */

    public clsHandler Handler = new clsHandler(MerchantNotificationActivity.this,
            new clsHandler.HandlderCallBack() {
                @Override
                public void funThreadNoticImagview(String strNoticeID, String nStatus, String strDataRetun) {

                }

                @Override
                public void funThreadNoticTextview(TextView tv, String strNoticeID, String nStatus, String strDataRetun) {

                }

                @Override
                public void funThreadNoticNowData(String strNoticeID, boolean nIsSueecss, String[] strDataRetun) {
                    try
                    {
                        // Ends the refresh animation on every reply, whether it succeeded or
                        // failed, before any other check.
                        if(mQuick_refresh!=null){
                            mQuick_refresh.endRefreshing();
                        }
                        if (nIsSueecss) {
                            if (null != strDataRetun) {
                                if ("1010".equals(strNoticeID)) {
                                    // A "1010" reply is used only when it has at least three
                                    // elements and element 0 is "1". Elements 1 and 2 are
                                    // converted into the two tables, and showView redraws from
                                    // them.
                                    if (null != mMerchant_head_photo && strDataRetun.length > 2) {
                                        if ("1".equals(strDataRetun[0])) {
                                            //商家铺信息对象
                                            sArr1010 = (clsBase.funConvertNetData(strDataRetun[1]));
                                            sText1010 = (clsBase.funConvertNetData(strDataRetun[2]));
                                            showView();
                                        }
                                    }
                                }
                                if ("1020".equals(strNoticeID)) {
                                    // A "1020" reply needs element 0 to be "1". Element 1 becomes
                                    // sArr1020 and is placed in twoArray. The field i, set by the
                                    // last click, then picks the case, whose type extra equals i
                                    // and whose title is notificationTitle[i].
                                    if (null != strDataRetun && strDataRetun.length > 1) {
                                        if ("1".equals(strDataRetun[0])) {
                                            sArr1020 = (clsBase.funConvertNetData(strDataRetun[1]));
                                            twoArray.setStrs(sArr1020);
                                            switch (i) {
                                                case 0:
                                                    // Each case runs only when the adapter exists,
                                                    // because the "factoryId1020" extra comes from it.
                                                    // Without an adapter, the reply is stored in
                                                    // twoArray but no screen opens.
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","0")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));
                                                    }
                                                    break;
                                                case 1:
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","1")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));
                                                    }
                                                    break;
                                                case 2:
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","2")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));

                                                    }
                                                    break;
                                                case 3:
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","3")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));
                                                    }
                                                    break;
                                                case 4:
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","4")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));
                                                    }
                                                    break;
                                                case 5:
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","5")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));
                                                    }
                                                    break;
                                                case 6:
                                                    if (null != adapter) {
                                                        startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class).putExtra("notificationtype","6")
                                                                .putExtra("notificationtitle", notificationTitle[i])
                                                                .putExtra("sArr1020",twoArray)
                                                                .putExtra("isJP",isJP)
                                                                .putExtra("factoryId1020",adapter.getFactoryId()));
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }catch(Exception ex){
                        // Any exception here, such as a count in showView that fails to parse, is
                        // printed and dropped. The screen keeps whatever it had already drawn.
                        ex.printStackTrace();
                }
        }

                @Override
                public void funThreadNoticeLoadView(String strViewState) {

                }

                @Override
                public void funThreadNoticThreadEnd(clsConnectBean objConnectBean) {

                }

            });

    @Override
    protected void onStop() {
        super.onStop();
        currentPos=0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.iv_switch_sound:
                PrefUtils.getInstance().setNotiSound(isChecked);
                break;
            case R.id.iv_switch_vibrate:
                PrefUtils.getInstance().setNotiVirble(isChecked);
                break;
            default:

                break;
        }
        //通知声音===============================================
          notiSound = PrefUtils.getInstance().getNotiSound();
          notiVirble = PrefUtils.getInstance().getNotiVirble();
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                App.getInstance().getApplicationContext());
        // The four branches cover every combination. Each sets FLAG_AUTO_CANCEL and
        // DEFAULT_LIGHTS, then adds DEFAULT_SOUND and/or DEFAULT_VIBRATE as enabled. Example:
        // sound on with vibrate off gives DEFAULT_LIGHTS | DEFAULT_SOUND. The builder is installed
        // as JPush's default for later push notifications.
        if(notiSound&&notiVirble){
            builder.notificationFlags=Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
            JPushInterface.setDefaultPushNotificationBuilder(builder);

        }else if(notiSound&&!notiVirble){
            builder.notificationFlags=Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }else if(notiVirble&&!notiSound){
            builder.notificationFlags=Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS|Notification.DEFAULT_VIBRATE;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }else  if(!notiSound&&!notiVirble){
            builder.notificationFlags=Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults =Notification.DEFAULT_LIGHTS;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
