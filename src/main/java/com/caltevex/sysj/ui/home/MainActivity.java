package com.caltevex.sysj.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.JPush.MusicService;
import com.caltevex.sysj.R;
import com.caltevex.sysj.WhiteService;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.db.InviteMessgeDao;
import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.easemob.AppHXSDKHelper;
import com.caltevex.sysj.easemob.HXSDKHelper;
import com.caltevex.sysj.easemob.InviteMessage;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.SystemAppVersion;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.AppVersionPareser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.service.DownloadService;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.mystore.GuidePage;
import com.caltevex.sysj.ui.home.mystore.MyStoreMainActivity;
import com.caltevex.sysj.ui.home.redpacket.RedRain;
import com.caltevex.sysj.ui.order.OrderInfoAcitivityByRuser;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.ui.view.RundImageView;
import com.caltevex.sysj.ui.wallet.AdvancesReceived;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.OpenWallet;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity  implements EMEventListener, View.OnClickListener {



    private static boolean isShow = false;
    private static boolean isSend=false;
    private static ArrayList<String> arrayList = new ArrayList<>();

    private ImageView unreadMePoint;
    private String url;

    private static SystemAppVersion systemAppVersion;

    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private TextView mImageWhat;
    private TextView mImagebusiness;
    private TextView mImageFriend;
    private TextView unreadLabel;
    private TextView mImageMy;
    private TextView mImageTask;


    private HelpCityFragment fragmentHelp;
    private FragmentTask fragmentTask;
    private FragmentFriend fragmentFriend;
    private FragmentShopCart fragmentShopCart;
    private Mood_Dynamic mood_dynamic;
    private FragmentCenter fragmentMe;
    private FragmentHome fragmentHome;

    //当前选中的tab下标
    private int currentTabIndex;


    private Map<Integer, Fragment> fragmentMap;
    private FragmentTransaction transaction;
    private static MainActivity instance;
    private boolean bRead = false;
    private FrameLayout frameLayoutMain;

    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;

    private Boolean isCreateSir = false;
    TextToSpeech textToSpeech = null;
    private PopupWindow helpSharepop;
    private RundImageView sharepersonimg;
    private TextView sharePersontv, shareMessagetv;
    private Button gotogetRedpacketbt;
    private ImageView close_help_tip_img;
    private int countDialog = 0;

    private PopupWindow popupWindow;
    private ImageView chai_image;
    private ProgressBar progressBar1;
    private ImageView shopimg, red_background;
    private TextView ping_tv, trytv;
    private ImageView closeImage;

    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;
    private final int PAYMENT_TIME = 4;
    private final int MOMENT_SCROLL = 5;
    private final int AFTER_DIALOG = 6;


    public IImageView mImageCenter;  //加号
    private TextView bangctxt;  //帮城
    private TextView bangc;  //帮城
    private RelativeLayout jiarl;


    private TextView mTextMsg;
    private TextView mTextMsgOrder;//工作台弹窗中的订单数量

    private TextView mTextTimeClock; //剩余时间

    private LinearLayout mLayoutTime; //剩余时间
    private RedRain giftRainView; //红包雨

    private long moments;
    private ImageView after_image;  //礼物的背景
    private Button after_button;   //礼物的背景


    Intent intent;

    int mCustomVariable;

    private PopupWindow mPopupWindow;

    private static final int MSG_SET_ALIAS = 1001;

    protected NotificationManager notificationManager = null;
    private MediaPlayer player = new MediaPlayer();
    int number = 0;
    private int shareTextRetry = 0;
    private MyConnectionListener connectionListener;
    private volatile Looper contactsLooper;
    boolean isPlay = false;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAYMENT_TIME:
                    if (moments < 0) {
                        giftRainView.setVisibility(View.VISIBLE);
                        mLayoutTime.setVisibility(View.GONE);

                        giftRainView.startRain();
                       giftRainView.setLayerType(View.LAYER_TYPE_NONE, null);
                    } else {
                        giftRainView.setVisibility(View.GONE);
                        mLayoutTime.setVisibility(View.VISIBLE);
                        mTextTimeClock.setText(Html.fromHtml(getDate(moments)));
                        handler.sendEmptyMessage(MOMENT_SCROLL);
                    }
                    moments -= 1;
                    break;
                case MOMENT_SCROLL:
                    handler.sendEmptyMessageDelayed(PAYMENT_TIME, 1000);
                    break;
                case AFTER_DIALOG:  //动画
                    Animation loadAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
                    after_image.startAnimation(loadAnimation);
                    after_button.startAnimation(loadAnimation);
                    after_image.setVisibility(View.VISIBLE);
                    after_button.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private Handler helppophandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 6603) {
                helpSharepop.showAtLocation(mImageCenter, Gravity.BOTTOM, 0, 0);
            }
            return false;
        }
    }); //分享红包弹窗显示Handler

    public Handler httphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogTool.d("210数据","返回");
            String[] returnData = null;
            clsConnectBean connBean = (clsConnectBean) msg.obj;
            if (msg.obj == null)
                return;
            if (connBean.issReturnChangeType() && connBean.getnAccessType() == 3) {
                returnData = connBean.getsReturnArrData();
                if (returnData == null) {
                    String[] s = new String[1];
                    s[0] = "服务器无数据返回";
                } else {
                    if (returnData.length == 1) {
                        LogTool.d("测试数据返回2", returnData[0]);
                    } else {
                        LogTool.d("测试数据返回3", returnData.length + "");
                        if ("1".equals(returnData[0])) {
                            String[] s = clsBase.funSplitBychar(returnData[1], 1);
                            Log.d("返回的数据", Arrays.toString(s));
                            if ("1".equals(s[0])) {
                                Log.d("210返回的数据", Arrays.toString(s));
                                Log.d("返回的数据", "数组长度" + s.length);

                                isShow = true;

                                  if (isShow && s.length >= 5) {
                                      arrayList.clear();
                                      arrayList.add(s[3]);
                                      arrayList.add(s[4]);
                                      arrayList.add(s[2]);
                                    //判断是否发送红包
                                    if(s.length > 5 && "1".equals(s[5])){
                                        isSend=true;
                                    }
                                    Log.d("返回的数据", "数组赋值成功");
                                }


                                /**
                                 * 加载显示分享红包用户头像
                                 */
                                if (shareTextRetry == 0) {
                                sharePersontv.setText(s[2]);
                                new clsDataBase().funLoadImage(MainActivity.this, sharepersonimg, mUIHandler, "", "", "20020", s[1]);
                                new clsDataBase().funLoadText(MainActivity.this, sharePersontv, mUIHandler, "", "", "20020", s[1]);
                                }
                                LogTool.d("我的哈哈哈哈",s[1]);
                                /**
                                 * 加载分享红包信息
                                 */
                                LogTool.d("返回的数据1", "OK");
                                String startsharemessage = "";
                                final int number = 3;  //最多读取三次
                                for (int i = 0; i < number; i++) {
                                    startsharemessage = new clsDataBase().getLocalTextValue(MainActivity.this, "10", "120");
                                    if ("".equals(startsharemessage)) {
                                        //未读到时等待一秒后重试
                                        if (shareTextRetry < number - 1) {
                                            shareTextRetry++;
                                            sendMessageDelayed(Message.obtain(msg), 1000);
                                        } else {
                                            shareTextRetry = 0;
                                        }
                                        return;
                                    } else {
                                        shareTextRetry = 0;
                                        break;
                                    }
                                }
                                LogTool.d("返回的数据11", startsharemessage);
                                if ("".equals(startsharemessage)) {
                                    return;
                                } else {
                                    int y = startsharemessage.indexOf("^");
                                    startsharemessage = startsharemessage.replace("^", s[2]);
                                    SpannableString spannableString = new SpannableString(startsharemessage);
                                    int x = s[2].length();
                                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), y, y + x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    shareMessagetv.setText(spannableString);
                                    if(isShow){
                                        final ArrayList<String> shareData = new ArrayList<>(arrayList);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                /**
                                                 * 读取红包文案，发送聊天消息
                                                 */
                                                String[] mesage = new clsDataBase().getLocalTextArr(MainActivity.this, "10", "130");
                                                Message msg = new Message();
                                                msg.what = 6603;
                                                helppophandler.sendMessageDelayed(msg, 4000);


                                                if(isSend) {
                                                    if(mesage!=null ){
                                                        if (mesage.length != 2) {
                                                            LogTool.d("我们的天空", Arrays.toString(mesage));
                                                            String[] mno ={"嘿！感谢你推荐我使用结近。","此红包由商家提供"};
                                                            mesage=mno;
                                                        }
                                                        /**
                                                         * 发送消息
                                                         */

                                                        ChatOrderCardData orderCard = new ChatOrderCardData();
                                                        orderCard.setPstitle(mesage[0]);
                                                        orderCard.setPsdetailinfo(mesage[1]);
                                                        orderCard.setPsoverduetime(shareData.get(1));
                                                        orderCard.setPsuserid("" + PrefUtils.getInstance().getUserId());
                                                        orderCard.setPstype("2");

                                                        LogTool.d("用户id-----", "" + PrefUtils.getInstance().getUserId());
                                                        sendMessageTo(shareData.get(0), "红包气泡", 5, orderCard);
                                                    }
                                                }else{
                                                    LogTool.d("数组kk长度","0");
                                                }
                                            }
                                        }).start();
                                        isShow=false;
                                    }
                                }
                            } else if ("0".equals(s[0])) {

                                if (isShow) {
                                    isShow = false;
                                }
                            }
                            LogTool.d("测试数据返回4", s.length + "");
                        } else {
                            LogTool.d("测试数据返回5", returnData.length + "");
                        }
                    }
                }
            }
        }
    };  //服务器连接返回

    private void sendMessageTo(String msgUserId, String messages,Integer integer,ChatOrderCardData o) {

        /**
         * 聊天中的红包
         */
        App.getInstance().sendText(msgUserId, "红包消息",  5,o);

        Log.d("已经发送--", "已经发送红包消息");


    }

    public String getDate(long i) {
        long day = i / 3600 / 24;
        long hour = (i % (3600 * 24)) / 3600;
        long minute = (i % 3600) / 60;
        long secound = (i % 3600) % 60;
        return day + "天" + hour + "小时" + minute + "分" + secound + "秒";
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        try{
        if (getIntent().getBooleanExtra("islogin", false)) {
            App.getInstance().startMainActivity(this);
        }

        thread.start();

        /**
         * 轮循红包
         */
        String[] param = new String[6];
        param[0] = "500";
        param[1] = "0";
        param[2] = "1";
        param[3] = "";
        param[4] = "红包雨";
        param[5] = "";

        new clsChildThread().funLocalCacheThreadStart(this, mDataHandler,
                App.getInstance(), "", "500", param);

        //监听心情动态

        if (App.isMood) {

            new clsChildThread().funCurrentDataThreadStart(this, mDataHandler,
                    App.getInstance(), "", "700", "");
        }


        if(App.isHelpVity&&App.isKuanJia){

            new clsChildThread().funCurrentDataThreadStart(this, mNotiHandler,
                    App.getInstance(), "", "1000", "");

        }


        String[] paramtrue = new String[6];
        paramtrue[0] = "505";
        paramtrue[1] = "0";
        paramtrue[2] = "1";
        paramtrue[3] = "";
        paramtrue[4] = "红包雨";
        paramtrue[5] = "";


        new clsChildThread().funLocalCacheThreadStart(this, mDataHandler,
                App.getInstance(), "", "505", paramtrue);  //监听下拉红包背景




        new clsDataBase().funLoadText(this, null, mDataHandler, "", "", "10", "500");   //预加载bg红包


        //开启支付账号


        if (PrefUtils.getInstance().getIsActivation()!=2) {
            OpenWallet.openWallet(MainActivity.this);  //开启钱包支付
        }
            /**
         * 获取当前地址
         */
        App.getInstance().requestLocationInfo();

        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            // 防止被T后，没点确定按钮然后按了home键，长期在后台又进app导致的crash
            App.getInstance().logout(null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        instance = this;
        mTimeCounterRunnable.run();
        setContentView(R.layout.main);


        initView();


        checkPermission();


        // 初始化分享红包pop

        if(App.isKuanJia&&App.isRedPackback){
            initHelpsharePop();
        }

        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow)
            showConflictDialog();
        else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow)
            showAccountRemovedDialog();

        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
        // 初始化首页
        setCurrentTab(0);
        // setContactListener监听联系人的变化等
        EMContactManager.getInstance().setContactListener(new MyContactListener());
        // 注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChat.getInstance().setAppInited();

        new Thread() {
            @Override
            public void run() {
                try {
                    LogTool.d(PrefUtils.getInstance().getAppshopid() + PrefUtils.getInstance().getIsHaveShop() + PrefUtils.getInstance().getShowFlat() + "dddd");
                    if ((PrefUtils.getInstance().getAppshopid() == null || "".equals(PrefUtils.getInstance().getAppshopid())) && "yes".equals(PrefUtils.getInstance().getShowFlat()) && PrefUtils.getInstance().getIsHaveShop() == 1) {
                        Thread.sleep(10000);
                        handler.sendEmptyMessage(AFTER_DIALOG);
                        PrefUtils.getInstance().setShowFlat("no");
                    }
                } catch (Exception e) {
                }

            }
        }.start();

/**
 * 获取分享红包信息
 */
        if(App.isKuanJia&&App.isRedPackback){
            new clsDataBase().funLoadText(this, null, null, "", "", "10", "130");
        }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!bRead) {
            funGetISFisrtPayPwdType();
            bRead = true;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, PrefUtils.getInstance().getUserId() + ""));

    }

    private long firstTime = 0;


    public void checkPermission() {


    }

    private void sendNotif() {
        intent = new Intent(this, WhiteService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    public void setCurrentTab(int currTab) {
        for (int i = 0; i < mImageList.size(); i++) {
            if (i == currTab) {
                mImageList.get(i).setSelected(true);
            } else {
                mImageList.get(i).setSelected(false);
            }
        }
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);

        Fragment fragment = fragmentMap.get(currTab);
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_main, fragment);
        }
        transaction.show(fragment);
        transaction.commit();
        if (currTab == 4 && fragmentMe != null) {
            refreshUICenter();
        }
    }

    private List<TextView> mImageList;

    private void hideFragments(FragmentTransaction ft) {
        for (int i = 0; i < fragmentMap.size(); i++)
            if (fragmentMap.get(i) != null)
                ft.hide(fragmentMap.get(i));
    }


    private void initView() throws Exception {

        //检测更新
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNewAppVersion();
            }
        }).start();


        getOrderNum();


        noticeNub = (TextView) findViewById(R.id.noticeNub);
        if(App.isNoticeMainNb){
            //监听
            new clsChildThread().funCurrentDataThreadStart(this, mCHandler,
                    App.getInstance(), "", "501", "");

        }

        unread_msg_number_dong = (TextView) findViewById(R.id.unread_msg_number_dong);
        frameLayoutMain = (FrameLayout) findViewById(R.id.fl_main);
        mTextMsg = (TextView) findViewById(R.id.unread_msg_number1);


        mImageCenter = (IImageView) findViewById(R.id.tab_center);  //加号
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);   //消息红点
        mImageWhat = (TextView) findViewById(R.id.tab_main1);
        mImagebusiness = (TextView) findViewById(R.id.tab_main2);
        mImageFriend = (TextView) findViewById(R.id.tab_main3);

        bangctxt=(TextView)findViewById(R.id.bangctxt);
        bangc=(TextView)findViewById(R.id.bangc);
        jiarl=(RelativeLayout)findViewById(R.id.jiarl);
        mImageMy = (TextView) findViewById(R.id.tab_main4);
        mImageTask = (TextView) findViewById(R.id.tab_main5);
        after_image = (ImageView) findViewById(R.id.after_image);
        after_button = (Button) findViewById(R.id.after_button);
        unreadMePoint = (ImageView) findViewById(R.id.unread_me_number);
        fragmentMap = new HashMap<>();

        fragmentFriend = new FragmentFriend();
        if(App.isMood) {
            mood_dynamic = new Mood_Dynamic();
        }else{
            fragmentShopCart = new FragmentShopCart();
        }
        fragmentHelp = new HelpCityFragment();
        fragmentTask = new FragmentTask();
        fragmentMe = new FragmentCenter();

        fragmentHome=new FragmentHome();
        mImageList = new ArrayList<>();
        mImageList.add(mImageWhat);
        mImageList.add(mImagebusiness);


        if(App.isKuanJia&&App.isHelpVity){
            jiarl.setVisibility(View.GONE);
            mImageList.add(bangc); //添加帮城按钮

            fragmentMap.put(0, fragmentHome);

            if(App.isMood) {
                fragmentMap.put(1, mood_dynamic);
            }else{
                fragmentMap.put(1, fragmentShopCart);
            }

            fragmentMap.put(2,fragmentHelp);
            fragmentMap.put(3, fragmentFriend);
            fragmentMap.put(4, fragmentMe);
            bangc.setOnClickListener(this);

        }else{
            jiarl.setVisibility(View.VISIBLE);
            bangc.setVisibility(View.GONE);
            bangctxt.setVisibility(View.GONE);
            fragmentMap.put(0, fragmentHome);

            if(App.isMood) {

                fragmentMap.put(1, mood_dynamic);
            }else{
                fragmentMap.put(1, fragmentShopCart);
            }
            fragmentMap.put(2, fragmentFriend);
            fragmentMap.put(3, fragmentMe);

        }
        mImageList.add(mImageFriend);
        mImageList.add(mImageMy);
        // 任务 tab: after the others, so that their indexes stay in both configurations
        fragmentMap.put(mImageList.size(), fragmentTask);
        mImageList.add(mImageTask);

        mImageCenter.setOnClickListener(this);

        mImageWhat.setOnClickListener(this);
        mImagebusiness.setOnClickListener(this);
        mImageFriend.setOnClickListener(this);
        mImageMy.setOnClickListener(this);
        mImageTask.setOnClickListener(this);
        after_button.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.after_button:
                after_image.setVisibility(View.GONE);
                after_button.setVisibility(View.GONE);
                break;
            case R.id.tab_main1:
                setStatusBar(false);
                currentTabIndex = 0;
                setCurrentTab(currentTabIndex);
                break;
            case R.id.tab_main2:
                try {
                    setStatusBar(false);
                    currentTabIndex = 1;
                    setCurrentTab(currentTabIndex);
                    if (App.isMood) {
                        if (Mood_Dynamic.mRefreshLayout != null) {
                            Mood_Dynamic.mRefreshLayout.beginRefreshing();
                        }
                    } else {
                        if (FragmentShopCart.mRefreshLayout != null) {
                            FragmentShopCart.mRefreshLayout.beginRefreshing();
                        }
                    }
                }
                catch(Exception e){
                    Log.d("MainActivity","FragmentShopCart.mRefreshLayout"+e.toString());
                }
                break;
            case R.id.tab_center:   //加号
                if (PrefUtils.getInstance().getIsHaveShop() == 1) {
                    startActivity(new Intent(this, GuidePage.class));
                } else {
                    if(PrefUtils.getInstance().getIsShowWorkBench()) {
                        showWorkBench();
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(this, WorkBenchGuid.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
                    }
                }
                break;
            case R.id.tab_main3:
                if(App.isKuanJia&&App.isHelpVity){
                    setStatusBar(false);
                    currentTabIndex = 3;
                    setCurrentTab(currentTabIndex);
                }else{
                    setStatusBar(false);
                    currentTabIndex = 2;
                    setCurrentTab(currentTabIndex);
                }
                break;
            case R.id.tab_main4: //点击我的
                if(App.isKuanJia&&App.isHelpVity){
                    setStatusBar(true);
                    currentTabIndex = 4;
                    setCurrentTab(currentTabIndex);
                    new clsChildThread().funCurrentDataThreadStart(this, mNotiHandler,
                            App.getInstance(), "", "1000", "");
                }else{
                    setStatusBar(true);
                    currentTabIndex = 3;
                    setCurrentTab(currentTabIndex);
                }

                break;
            case R.id.tab_main5: //点击任务
                setStatusBar(false);
                currentTabIndex = mImageList.indexOf(mImageTask);
                setCurrentTab(currentTabIndex);
                break;
            case R.id.bangc:  //点击帮城
              try {
                  if(App.isKuanJia&&App.isHelpVity){
                      if (PrefUtils.getInstance().getIsHaveShop()==1) {
                          String[] s=new String[6];
                          new clsDataBase().funLoadText(this, null, mUIHandler, "", null, "10", "520");
                          s[0]="520";
                          s[1]="0";
                          s[2]="1";
                          s[3]="";
                          s[4]="开通帮城";
                          s[5]="";
                          Bundle bundleb=new Bundle();
                          bundleb.putStringArray("sArrPageData",s);
                          startActivityForResult(new Intent(this,PageActivity.class).putExtra("bundle",bundleb),9);
                      } else {
                          //跳转页面
                          setStatusBar(false);
                          currentTabIndex = 2;
                          setCurrentTab(currentTabIndex);

                          if(App.isNoticeMainNb){
                              //监听
                              new clsChildThread().funCurrentDataThreadStart(this, mCHandler,
                                      App.getInstance(), "", "501", "");

                          }
                      }
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }
                break;
            case R.id.publish_task:
                mPopupWindow.dismiss();
                startActivity(new Intent(this, HelperMainActivity.class));
                break;
            case R.id.look_profit:  //查看利润
                mPopupWindow.dismiss();
                startActivity(new Intent(this, AdvancesReceived.class));
                  break;
            case R.id.order_manage:  //订单管理
                mPopupWindow.dismiss();
                startActivity(new Intent(this, OrderInfoAcitivityByRuser.class));
                 break;
            case R.id.my_shop:  //我的店铺
                mPopupWindow.dismiss();
                startActivity(new Intent(this, MyStoreMainActivity.class));
                break;
            case R.id.work_close:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        refreshUI();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: //普通消息
            {

                //取出消息中附带的订单数据
                EMMessage message = (EMMessage) event.getData();
                int  goodsid=message.getIntAttribute("goodsid",0);
                int inventoryid=message.getIntAttribute("inventoryid",0);
                int orderole=message.getIntAttribute("orderrole",0);
                String orderNumber=message.getStringAttribute("orderno",null);
                LogTool.d("收到[ "+message.getFrom() + " ]的新消息：" +message.getBody().toString() + " 商品id："+goodsid+" 库存id："+inventoryid+" 订单号："+orderNumber+" 订单发送角色："+orderole);

                if((message.getIntAttribute("type", 0)==8) || (message.getIntAttribute("type", 0)==2))
                {
                    Intent intent = new Intent(this,MusicService.class);
                    intent.putExtra("action","f");
                    intent.putExtra("money","-1");
                    Log.e("TAG","111");
                    startService(intent);
                }


                refreshUI();
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                final String name = message.getFrom();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        boolean userIsExist = Integer.valueOf(userDao.getContact(name)) != 0;
                        if (!userIsExist) {
                            // 未保存好友信息
                            App.getInstance().saveContact(name);
                        }

                    }
                }).start();

                break;

            }


            case EventOfflineMessage: {
                refreshUI();
                break;
            }
            default:
                break;
        }

    }

    /**
     * 刷新ui
     */
    public void refreshUI() {
        MainActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                // 检查读写sd卡权限，有权限时刷新底部栏未读数
                PackageManager pm = MainActivity.this.getPackageManager();
                boolean permissionBol = (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.caltevex.sysj"));

                if(permissionBol) {
                    updateUnreadLabel();
                }

                if(App.isKuanJia&&App.isHelpVity){
                    if (currentTabIndex == 3 && fragmentFriend != null) {
                        fragmentFriend.refresh();
                    }
                }
                else{
                    if (currentTabIndex == 2 && fragmentFriend != null) {
                        fragmentFriend.refresh();
                    }
                }
            }
        });
    }

    /**
     * 刷新ui我的界面
     */
    public void refreshUICenter() {
               MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(App.isKuanJia&&App.isHelpVity) {
                    if (currentTabIndex == 4 && fragmentMe != null) {
                        fragmentMe.refreshCenterUI();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;

        }

        ShareSDK.stopSDK(this);
        if (connectionListener != null)
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        if (contactsLooper != null)
            contactsLooper.quit();
        handls.removeCallbacks(mTimeCounterRunnable);
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal() + getUnreadAddressCountTotal();
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }

        ShortcutBadger.applyCount(this, count);
    }

    /**
     * 刷新申请与通知消息数
     */
    public void updateUnreadAddressLable() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    int count = getUnreadAddressCountTotal();
                    if (count > 0) {
                        fragmentFriend.mImageNoRead.setVisibility(View.VISIBLE);
                    } else {
                        fragmentFriend.mImageNoRead.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取未读申请与通知消息
     *
     * @return
     */
    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        if (App.getInstance().getContactList() !=null && App.getInstance().getContactList().get("notice_apply") != null)
            unreadAddressCountTotal = App.getInstance().getContactList().get("notice_apply").getUnreadMsgCount();
        return unreadAddressCountTotal;
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        return unreadMsgCountTotal;
    }

    /**
     * 保存提示新消息
     *
     * @param msg
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        saveInviteMsg(msg);
        // 提示有新消息
        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
        if(App.isKuanJia&&App.isHelpVity){
            // 刷新好友页面ui
            if (currentTabIndex == 3) {
                fragmentFriend.refresh();
                updateUnreadAddressLable();
            }
        }else{
            if (currentTabIndex == 2) {
                fragmentFriend.refresh();
                updateUnreadAddressLable();
            }

        }
    }

    /**
     * 保存邀请等msg
     *
     * @param msg
     */
    private void saveInviteMsg(InviteMessage msg) {
        // 保存msg
        inviteMessgeDao.saveMessage(msg);
        // 未读数加1
        User newFriends = App.getInstance().getContactList().get("notice_apply");
        newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
        refreshUI();
        LogTool.i("保存一条好友请求msg");

    }
    /**
     * 根据环信用户名创建好友并设置首字母
     *
     * @param hxUserName
     * @return
     */
    User setUserHead(String hxUserName) {
        User user = new User();
        user.setUsername(hxUserName);
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = hxUserName;
        }

        if (hxUserName.equals("notice_apply")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
        return user;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(App.isKuanJia&&App.isRedPackback) {
            try {
                String reflag = App.getSharePreferenceUtil().loadStringSharedPreference("redmessage", "");
                if ("CheckoutCounter".equals(reflag)) {
                    initpop();
                    App.getSharePreferenceUtil().saveSharedPreferences("redmessage", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (!isConflict && !isCurrentAccountRemoved) {


            // 检查读写sd卡权限
            PackageManager pm = MainActivity.this.getPackageManager();
            boolean permissionBol = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.caltevex.sysj"));
            if (permissionBol) {
                updateUnreadLabel();

                EMChatManager.getInstance().activityResumed();
                if(App.isKuanJia&&App.isHelpVity){
                    if (currentTabIndex == 3) {
                        // 刷新好友页面ui
                        updateUnreadAddressLable();
                    }

                }else{
                    if (currentTabIndex == 2) {
                        // 刷新好友页面ui
                        updateUnreadAddressLable();
                    }

                }
            }
        }
        ((AppHXSDKHelper) AppHXSDKHelper.getInstance()).pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage
                 });

        if (PrefUtils.getInstance().getSelectedInfo().equals("3")) {
            setCurrentTab(3);
            PrefUtils.getInstance().setSelectedInfo("0");
        }

    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        ((AppHXSDKHelper) AppHXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putInt("variable",mCustomVariable);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);

        super.onSaveInstanceState(outState);
    }

    private void showConflictDialog() {
        isConflictDialogShow = true;
        App.getInstance().logout(null);
        PrefUtils.getInstance().setExitFlat("1");

        if (!MainActivity.this.isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(MainActivity.this);
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage("同一帐号已在其他设备登录");
                conflictBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                conflictBuilder = null;
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // 结束当前界面
                                finish();
                            }
                        });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        isAccountRemovedDialogShow = true;
        App.getInstance().logout(null);
        PrefUtils.getInstance().setExitFlat("1");
        if (!MainActivity.this.isFinishing()) {
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(MainActivity.this);
                accountRemovedBuilder.setTitle("移除通知");
                accountRemovedBuilder.setMessage("此用户已被移除");
                accountRemovedBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                accountRemovedBuilder = null;
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
            }

        }
    }

    class myDialog extends Dialog {
        public myDialog(Context context) {
            super(context);
        }
        public void showDialog(int layoutId, int x, int y){
            setContentView(layoutId);
            windowDeploy(x, y);
            setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            show();
        }
        private Window window = null;

        public void windowDeploy(int x,int y){
            window = this.getWindow(); // 得到对话框
            window.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
            window.setBackgroundDrawableResource(R.color.vifrification); // 设置对话框背景
            WindowManager.LayoutParams wl = window.getAttributes();
            // 根据x，y坐标设置窗口需要显示的位置
            wl.x = x; // x小于0左移，大于0右移
            wl.y = y; // y小于0上移，大于0下移
            wl.alpha = 0.6f; // 设置透明度
            window.setAttributes(wl);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow)
            showConflictDialog();
        else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow)
            showAccountRemovedDialog();
    }

    /**
     * 显示工作台
     */
    private void showWorkBench(){
        View workView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.work_bench, null);
        mTextTimeClock = (TextView) workView.findViewById(R.id.txt_red_rain_time_clock);
        mLayoutTime = (LinearLayout) workView.findViewById(R.id.layout_red_rain_time_clock);
        moments = 10;

        giftRainView = (RedRain) workView.findViewById(R.id.dropview);
        giftRainView.setImages(R.drawable.red_rain_pic, R.drawable.red_rain_pic);   //雨滴

        mTextMsgOrder = (TextView) workView.findViewById(R.id.unread_msg_number1);

        getOrderNum();   //获取当前订单数量

        IImageView close = (IImageView) workView.findViewById(R.id.work_close);
        TextView post_task = (TextView) workView.findViewById(R.id.publish_task);
        TextView look_profit = (TextView) workView.findViewById(R.id.look_profit);
        ImageView order_manage = (ImageView) workView.findViewById(R.id.order_manage);
        TextView my_shop = (TextView) workView.findViewById(R.id.my_shop);

        // 创建一个PopuWidow对象
        mPopupWindow = new PopupWindow(workView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 设置动画效果
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        mPopupWindow.showAtLocation(mImageCenter, Gravity.BOTTOM, 0, 0);

        post_task.setOnClickListener(this);
        look_profit.setOnClickListener(this);
        order_manage.setOnClickListener(this);
        my_shop.setOnClickListener(this);
        close.setOnClickListener(this);

        // 关闭时恢复背景透明度并停止红包雨
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                if(giftRainView!=null) {
                    giftRainView.stopRainNow();
                    giftRainView.stopRainDely();
                }
                moments=-1;
            }
        });
    }
    /*
    退出登录账号
     */
    public void exitUserLogin(){
        RequestParams params = new RequestParams();
        params.put("userclient","3");
        Http.post(getApplicationContext(), Urls.EXIT_USER_LOGIN+PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler
                () {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String ret = new String(responseBody);
                LogTool.i("退出登录-->" + ret);

                StateParser parser = new StateParser();

                try {
                    int state = parser.parseJSON(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;// 更新firstTime
                return true;
            } else {
                App.getInstance().exit();
                App.getInstance().closeMainActivity();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        try {
            if (resultCode == Activity.RESULT_OK) {
                /**
                 * 版本更新弹窗返回
                 */
                if (requestCode == 1) {
                    Log.e("state", data.toString());
                    String item = data.getStringExtra("iteme");

                    if (item.equals("2")) {//更新
                        download(MainActivity.this, systemAppVersion.getDownloadlink());
                        App.getSharePreferenceUtil().saveSharedPreferences("itime", 0);

                    } else {
                        if (systemAppVersion.getVersioncontroller().equals("1")) {
                            App.getSharePreferenceUtil().saveSharedPreferences("itime", 0);
                            App.getInstance().exit();
                        }

                    }
                } else if (requestCode == 2) {//退出
                    App.getInstance().exit();
                    App.getInstance().closeMainActivity();
                    finish();
                }else if(requestCode==9) {//开通帮城
                    setStatusBar(false);
                    currentTabIndex = 2;
                    setCurrentTab(currentTabIndex);
                    startActivityForResult(new Intent(this,DialogActivity.class).putExtra("gotoghs","gotoghs").putExtra("msg","帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title","恭喜"),13);
                }else if(requestCode==13){  /*开通帮城返回弹窗发布任务*/
                    startActivity(new Intent(this, HelperMainActivity.class));
                }

            }

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    public int getVersionValue(String versIon) {
        String[] version = versIon.split("\\.");

        StringBuffer bufVersion = new StringBuffer();

        for (int i = 0; i < version.length; i++) {
            bufVersion.append(version[i]);
        }
        return Integer.parseInt(bufVersion.toString());
    }

    String name = "五百四十三元";

    public void download(Context context, String url) {
        // 判断URL
        if (url != null) {
            //启动后台service下载apk
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("url", url);
            startService(intent);
        }
    }

    /**
     * 更新客户端
     */
    public void getNewAppVersion() {

        RequestParams params = new RequestParams();
        Http.post(this, Urls.GET_NEW_APPVERSION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String ret = new String(bytes);
                LogTool.i("获取系统版本号-->" + ret);
                Log.e("版本更新", ret);
                StateParser parser = new StateParser();
                try {
                    int state = parser.parseJSON(ret);
                    if (state == 100) {
                        systemAppVersion = new AppVersionPareser().parseJSON(ret);
                        if (systemAppVersion != null) {

                            if (CommonUtils.compareVersion(systemAppVersion.getVersionno().toString(), getVersionName()) > 0) {


                                if (App.getSharePreferenceUtil().loadIntSharedPreference("versionno") < getVersionValue(systemAppVersion.getVersionno().toString())) {

                                    App.getSharePreferenceUtil().saveSharedPreferences("versionno", getVersionValue(systemAppVersion.getVersionno().toString()));


                                    long time = System.currentTimeMillis();

                                    App.getSharePreferenceUtil().saveSharedPreferences("itime", time);


                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", "当前版本号: " + getVersionName());
                                    bundle.putString("version", "最新版本号:  " + systemAppVersion.getVersionno());
                                    bundle.putString("update", systemAppVersion.getUpdatedes());


                                    String date = DateFormat.getStringDate(systemAppVersion.getCreatetime());

                                    bundle.putString("time", "更新时间:  " + date);

                                    startActivityForResult(new Intent(MainActivity.this, DialogActivity.class).putExtras(bundle).putExtra("isVersionNotify", true).putExtra("isMsg", false).putExtra("isVersionState", systemAppVersion.getVersioncontroller() + "").putExtra("title", "版本更新"), 1);
                                }

                            }

                            url = systemAppVersion.getDownloadlink();


                        }


                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                ToastUtils.makeText(MainActivity.this,"连接超时");
            }
        });
    }

    public void getOrderNum() {
        RequestParams params = new RequestParams();
        params.put("ruserid", PrefUtils.getInstance().getUserId() + "");
        Http.post(this, Urls.GET_ORDER_NUM, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String ret = new String(bytes);
                LogTool.i("获取订单数量" + ret);
                StateParser parser = new StateParser();
                try {
                    int state = parser.parseJSON(ret);
                    if (state == 100) {

                        JSONObject object = new JSONObject(ret);
                        JSONObject data = object.getJSONObject("data");
                        int ordernum = data.getInt("ordernum");
                        if (ordernum != 0) {


                            if(mTextMsgOrder!=null) {
                            mTextMsgOrder.setText(ordernum + "");
                            mTextMsgOrder.setVisibility(View.VISIBLE);
                            }
                            mTextMsg.setText(ordernum + "");
                            mTextMsg.setVisibility(View.VISIBLE);
                        } else {
                            mTextMsg.setVisibility(View.INVISIBLE);

                            if(mTextMsgOrder!=null)
                            mTextMsgOrder.setVisibility(View.INVISIBLE);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                Looper.prepare();
                contactsLooper = Looper.myLooper();
                processContactsAndGroups();
                Looper.loop();
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    });


    // 处理好友和群组
    private void processContactsAndGroups() throws EaseMobException {
        userlist = new HashMap<String, User>();
        usernames = EMContactManager.getInstance().getContactUserNames();
        LogTool.i("获取的好友人数：" + usernames.size());
        for (String username : usernames) {
            // 获取环信account对应的用户信息
            getHxUserInfo(username,userlist);

        }

        User newFriends = new User();
        newFriends.setUsername("notice_apply");
        String strChat = "申请与通知";
        newFriends.setNick(strChat);
        newFriends.setHeader("");
        userlist.put("notice_apply", newFriends);

        // 存入内存
        App.getInstance().setContactList(userlist);
        LogTool.i("好友列表存入内存:" + userlist.values().toString());
        // 从服务器获取黑名单
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        EMContactManager.getInstance().saveBlackList(blackList);


    }

    int num = 0;

    private HashMap<String, User> userlist;
    List<String> usernames;

    public void getHxUserInfo(final String hxaccount, final Map<String, User> userlist) {
        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        Http.post(this, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String ret = new String(bytes);
                LogTool.i("获取hx用户信息-->" + ret);
                StateParser parser = new StateParser();
                try {
                    int state = parser.parseJSON(ret);
                    num++;
                    if (state == 100) {
                        User user = new UserParser().parseJSON(ret);
                        user.setUsername(hxaccount);
                        user.setNick(user.getNickname());
                        user.setAvatar(user.getHeadimg());
                        setUserHearder(user.getNick(), user);

                        App.getInstance().setContact(user);

                        UserDao dao = new UserDao(MainActivity.this);
                        boolean permissionBol = (PackageManager.PERMISSION_GRANTED ==
                                (getPackageManager().
                                        checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                                                "com.caltevex.sysj")));
                        if (permissionBol) {
                            dao.saveContact(user);                  //保存好友信息到本地
                        }

                        userlist.put(hxaccount, user);

                        LogTool.i(usernames.size() + "--" + num);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void setUserHearder(String username, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(username)) {
            headerName = username;
        } else {
            headerName = user.getUsername();
        }
        if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    private class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(List<String> usernameList) {
            // 保存增加的联系人
            Map<String, User> localUsers = App.getInstance().getContactList();
            Map<String, User> toAddUsers = new HashMap<String, User>();
            for (String username : usernameList) {
                User user = setUserHead(username);
                // 添加好友时可能会回调added方法两次
                if (!localUsers.containsKey(username)) {


                    userDao.saveContact(user);
                }
                toAddUsers.put(username, user);
            }
            localUsers.putAll(toAddUsers);
        }

        @Override
        public void onContactDeleted(final List<String> usernameList) {
            // 被删除
            Map<String, User> localUsers = App.getInstance().getContactList();
            for (String username : usernameList) {
                localUsers.remove(username);
                userDao.deleteContact(username);
                inviteMessgeDao.deleteMessage(username);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果正在与此用户的聊天页面
                    if (ChatActivity.activityInstance != null && usernameList.contains(ChatActivity.activityInstance.getToChatUsername())) {
                        ToastUtils.makeText(MainActivity.this,ChatActivity.activityInstance.getToChatUsername()+"已把你从他好友列表里移除");
                        ChatActivity.activityInstance.finish();

                    }


                    boolean permissionBol = (PackageManager.PERMISSION_GRANTED ==
                            (getPackageManager().
                                    checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                                            "com.caltevex.sysj")));
                    if (permissionBol) {
                        updateUnreadLabel();    //刷新消息
                    }
                    fragmentFriend.refresh();
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {
            // 接到邀请的消息，如果不处理(同意或拒绝)，掉线后，服务器会自动再发过来，所以客户端不需要重复提醒
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessgeDao.deleteMessage(username);
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            LogTool.d(username + "请求加你为好友,reason: " + reason);
            // 设置相应status
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            notifyNewIviteMessage(msg);
            LogTool.d("1111111111111111111111",".hhhhhhhhhhhhhhhhh");
        }

        @Override
        public void onContactAgreed(String username) {
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            LogTool.d(username + "同意了你的好友请求");
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            notifyNewIviteMessage(msg);
            LogTool.d("1111111111111111111111",".hhhhhhhhhhhhhhhhh");
        }

        @Override
        public void onContactRefused(String username) {
            LogTool.d(username + "拒绝了你的好友请求");
        }

    }

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }




        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        showAccountRemovedDialog();
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登陆dialog
                        showConflictDialog();
                    }
                }
            });
        }
    }
    private TextView unread_msg_number_dong;


    private TextView noticeNub;

    public void setNoticeNub(String str)throws Exception{
            if(App.isNoticeMainNb){
                noticeNub.setVisibility(View.VISIBLE);
                noticeNub.setText(str);
                if("0".equals(str)){
                    noticeNub.setVisibility(View.GONE);
                }
            }
    }

    public Handler mDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] MSGData = null;

            try {
                if (msg.obj == null || msg.obj.equals(null)) {
                    return;
                }

                clsConnectBean connBean = (clsConnectBean) msg.obj;
                if (connBean.issReturnChangeType())
                    if (connBean.issReturnChangeType()) {


                        if (connBean.getnAccessType() == 1)
                        {   // 异步写入完成后
                            String[] returnData = connBean.getsArrParam();
                            if (returnData.length != 6) {
                                return;
                            } else {
                                if (TextUtils.isEmpty(returnData[5]) || returnData[5].equals("0")) {
                                    return;
                                }

                            }
                        } else if (connBean.getnAccessType() == 3) {  //服务器返回数据
                            MSGData = connBean.getsReturnArrData();
                            if (MSGData == null)
                                MSGData = new String[]{"服务器无数据返回"};
                            else {
                                if (MSGData.length != 1) {

                                    if ("1".equals(MSGData[0])){
                                        int number=Integer.valueOf(MSGData[1]);
                                        if("700".equals(connBean.getsFunNm())){

                                        if(number==0){
                                            unread_msg_number_dong.setVisibility(View.GONE);
                                        }else {
                                            if(number<100){
                                                unread_msg_number_dong.setVisibility(View.VISIBLE);
                                                unread_msg_number_dong.setText(number+"");
                                            }else {
                                                unread_msg_number_dong.setVisibility(View.VISIBLE);
                                                unread_msg_number_dong.setText("99+");
                                            }
                                        }
                                        }
                                    }
                                }

                            }
                        } else if (connBean.getnAccessType() == 4) {
                            String[] returnData = connBean.getsArrParam();
                            if (returnData.length != 6) {
                                return;
                            } else {

                                String[] imgFileArr;
                                returnData[3] = returnData[3] + '\u0001' + " ";
                                imgFileArr = returnData[3].split(String.valueOf('\u0001'));
                                if (imgFileArr.length != 4)
                                    return;
                                if (connBean.getObjView() instanceof TextView) {
                                    TextView tView = (TextView) connBean.getObjView();
                                }
                            }
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public Handler mNotiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] MSGData = null;

            try {
                if (msg.obj == null || msg.obj.equals(null)) {
                    return;
                }

                clsConnectBean connBean = (clsConnectBean) msg.obj;
                if (connBean.issReturnChangeType())
                    if (connBean.issReturnChangeType()) {


                        if (connBean.getnAccessType() == 1)
                        {   // 异步写入完成后
                            String[] returnData = connBean.getsArrParam();
                            if (returnData.length != 6) {
                                return;
                            } else {
                                if (TextUtils.isEmpty(returnData[5]) || returnData[5].equals("0")) {
                                    return;
                                }

                            }
                        } else if (connBean.getnAccessType() == 3) {  //服务器返回数据
                            MSGData = connBean.getsReturnArrData();
                            if (MSGData == null)
                                MSGData = new String[]{"服务器无数据返回"};
                            else {
                                if (MSGData.length != 1) {

                                    if ("1".equals(MSGData[0])) {

                                        String[] str = clsBase.funSplitBychar(MSGData[1],1);
                                        int noticeNb =Integer.valueOf(str[0]);  //消息红点显示
                                        String mainFlagNoti = str[1];
                                        String flagMana = str[2];  //管理者中心
                                        String flagManaPage = str[3];  //管理者页面传值

                                        if("1000".equals(connBean.getsFunNm())){
                                                if (noticeNb == 0) {
                                                    unreadMePoint.setVisibility(View.GONE);
                                                } else {
                                                    unreadMePoint.setVisibility(View.VISIBLE);
                                                }
                                            PrefUtils.getInstance().setNotificationNum(noticeNb);
                                            PrefUtils.getInstance().setFlagNoti(mainFlagNoti);
                                            PrefUtils.getInstance().setFlagMana(flagMana);
                                            PrefUtils.getInstance().setFlagManaPage(flagManaPage);

                                        }
                                    }
                                }

                            }
                        } else if (connBean.getnAccessType() == 4) {
                            String[] returnData = connBean.getsArrParam();
                            if (returnData.length != 6) {
                                return;
                            } else {

                                String[] imgFileArr;
                                returnData[3] = returnData[3] + '\u0001' + " ";
                                imgFileArr = returnData[3].split(String.valueOf('\u0001'));
                                if (imgFileArr.length != 4)
                                    return;
                                if (connBean.getObjView() instanceof TextView) {
                                    TextView tView = (TextView) connBean.getObjView();
                                }
                            }
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public Handler mCHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] MSGData = null;

            try {
                if (msg.obj == null) {
                    clearClass();
                    return;
                }
                String[] returnData = null;
                clsConnectBean connBean = (clsConnectBean) msg.obj;

                if (connBean.issReturnChangeType()) {
                    if (connBean.getnAccessType() == 4) {
                        returnData = connBean.getsArrParam();
                        if (returnData.length != 6) {
                            return;
                        } else {
                            funTextViewSetValue();
                        }
                    } else if (connBean.getnAccessType() == 3) {
                        MSGData = connBean.getsReturnArrData();
                        if ("501".equals(connBean.getsFunNm())) {
                            try {


                                if ("0".equals(MSGData[1])) {
                                    noticeNub.setVisibility(View.GONE);
                                    if(fragmentHelp!=null){
                                    fragmentHelp.setNoticeNb("0");
                                    }
                                } else {
                                    noticeNub.setVisibility(View.VISIBLE);
                                    noticeNub.setText(MSGData[1]);
                                    if(fragmentHelp!=null){
                                        fragmentHelp.setNoticeNb(MSGData[1]);
                                    }
                                    if (Integer.valueOf(MSGData[1]) > 99) {
                                        noticeNub.setText("99+");
                                        if(fragmentHelp!=null){
                                            fragmentHelp.setNoticeNb("99+");
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (connBean.getsFunNm().equals("420")) {//领取红包回执
                            LogTool.d("420返回",Arrays.toString(MSGData));
                            if (MSGData == null) {
                                MSGData = new String[]{"服务器无数据返回"};
                                Toast.makeText(MainActivity.this, "服務器連接失敗", Toast.LENGTH_SHORT).show();
                            } else {
                                if (MSGData.length == 1) {
                                    LogTool.d("测试数据返回2", MSGData[0]);

                                } else {
                                    LogTool.d("测试数据返回3", MSGData.length + "");
                                    if ("1".equals(MSGData[0])) {
                                        /**
                                         * 跳转到领取红包页面
                                         */

                                        LogTool.d("数据返回420",Arrays.toString(MSGData));
                                        if(MSGData[1].equals(null))
                                        {
                                            return;
                                        }else {

                                            String poscall[] = {"420", "0", "0", MSGData[1] + "\u0002" + MSGData[2], "领取红包", ""};

                                            Bundle bundle = new Bundle();
                                            bundle.putStringArray("sArrPageData", poscall);

                                            try {
                                                String str1[] = clsBase.funSplitBychar(MSGData[1], 1);

                                                String str2[] = clsBase.funSplitBychar(MSGData[2], 1);
                                                if (str1[0].equals("1")) {
                                                    new clsDataBase().funLoadImage(MainActivity.this, null, null, "", "", str1[3], str2[0]);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(new Intent(MainActivity.this, PageActivity.class).putExtra("bundle", bundle));
                                            popupWindow.dismiss();
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    } else if (connBean.getnAccessType() == 2)
                    {   // 异步写入完成后
                        String[] re_Params = connBean.getsArrParam();
                        if (re_Params.length != 6) {
                            return;
                        } else {

                            String[] imgFileArr;
                            re_Params[3] = re_Params[3] + '\u0001' + " ";
                            imgFileArr = re_Params[3].split(String.valueOf('\u0001'));
                            if (imgFileArr.length != 4)
                                return;
                            if (connBean.getObjView() instanceof ImageView) {
                                ImageView tView = (ImageView) connBean.getObjView();
                                new clsDataBase().funLoadPicView(MainActivity.this, tView, imgFileArr[0], imgFileArr[1]);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //设置极光推送别名
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogTool.d("JPush1", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    LogTool.d("JPush1", "Unhandled msg - " + msg.what);
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogTool.d("JPush1", "Set tag and alias success");
                    break;

                case 6002:
                    LogTool.d("JPush1", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    LogTool.d("JPush1", "Failed with errorCode = " + code);
            }
        }

    };

    private Handler handls = new Handler(Looper.getMainLooper());

    private void initHelpsharePop() {
        if (helpSharepop == null) {
            View popupView = LayoutInflater.from(App.getInstance()).inflate(R.layout.popupwindow_help_tip, null);
            helpSharepop = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            sharepersonimg = (RundImageView) popupView.findViewById(R.id.sharepeople_img);
            sharePersontv = (TextView) popupView.findViewById(R.id.sharepeople_nametv);
            shareMessagetv = (TextView) popupView.findViewById(R.id.share_help_tip_messagetv);
            gotogetRedpacketbt = (Button) popupView.findViewById(R.id.goto_getRedpacket_bt);
            close_help_tip_img = (ImageView) popupView.findViewById(R.id.close_help_tip_img);
            close_help_tip_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpSharepop.dismiss();
                }
            });
            gotogetRedpacketbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpSharepop.dismiss();
                    if(App.isKuanJia&&App.isHelpVity&&App.isRedPackback) {
                        setStatusBar(false);
                        currentTabIndex = 2;
                        setCurrentTab(currentTabIndex);
                    }
                }
            });
            helpSharepop.setOutsideTouchable(true);
            helpSharepop.setFocusable(true);
            helpSharepop.setBackgroundDrawable(new BitmapDrawable());
            new clsDataBase().funLoadText(this, null, null, "", "", "10", "120");  //预加载分享红包文案
            new clsChildThread().funCurrentDataThreadStart(this, httphandler,
                    App.getInstance(), "", "210", "");
        }
    }

    private Runnable mTimeCounterRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("轮询中","111");

            handls.postDelayed(this, 3000);// 3s后循环执行
        }
    };

    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intents = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intents.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intents, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initpop() throws Exception {

                View popupView = LayoutInflater.from(this).inflate(R.layout.popup_read_pack, null);
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                chai_image = (ImageView) popupView.findViewById(R.id.chai_image);   //红包图片
                progressBar1 = (ProgressBar) popupView.findViewById(R.id.progressBar1);
                shopimg = (ImageView) popupView.findViewById(R.id.shopimg);
                ping_tv = (TextView) popupView.findViewById(R.id.shoptv);
                trytv = (TextView) popupView.findViewById(R.id.tips);
                closeImage = (ImageView) popupView.findViewById(R.id.closeimg);
                red_background = (ImageView) popupView.findViewById(R.id.red_background);


                popupWindow.showAtLocation(frameLayoutMain, Gravity.BOTTOM, 0, 0);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                    }
                });

                chai_image.setOnClickListener(new View.OnClickListener() {   //领取红包订单号
                    @Override
                    public void onClick(View v) {
                        String ordertId = App.getSharePreferenceUtil().loadStringSharedPreference("szxOrderId", "");
                        if (ordertId != null && !"".equals(ordertId)) {
                            new clsChildThread().funCurrentDataThreadStart(MainActivity.this, mCHandler,
                                    App.getInstance(), "", "420", ordertId);
                        }
                        chai_image.setClickable(false);  //只能点击一次
                        progressBar1.setVisibility(View.VISIBLE);
                    }
                });


                new clsDataBase().funLoadImage(this, chai_image, mCHandler, "", "", "10", "50");
                new clsDataBase().funLoadImage(this, red_background, mCHandler, "", "", "10", "40");
                new clsDataBase().funLoadImage(this, shopimg, mCHandler, "", "", "10", "220");
                new clsDataBase().funLoadText(this, null, mCHandler, "11", "", "10", "230");
                 funTextViewSetValue();
            }



    /**
     * 读取本地文字内容并显示到红包弹窗，无内容时不处理
     *
     * @throws Exception
     */
    protected void funTextViewSetValue() throws Exception {

        String textValue = "";
        //文字界面
        textValue = new clsDataBase().getLocalTextValue(this, "10", "230");
        if (!(textValue == null || "".equals(textValue))) {

                String[] szArray = textValue.split("\\^");
                final int arrayLength = szArray.length;
            for (int i = 0; i < arrayLength; i++) {
                LogTool.d("====>>" + szArray[i]);
            }
               trytv.setText(szArray[1]);
               ping_tv.setText(szArray[0]);
        }


    }

        protected void funGetISFisrtPayPwdType(){
            Http.post(App.getInstance(), Urls.ISPayAndLoginPwd, null, new AsyncHttpResponseHandler
                    () {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String ret = new String(responseBody);
                    LogTool.d("funGetISFisrtPayPwdType","已执行");
                    StateParser parser = new StateParser();

                    try {
                        int state = parser.parseJSON(ret);
                        if (state == 100) {
                            JSONObject object = new JSONObject(ret);
                            JSONObject data = object.getJSONObject("data");
                            String resetPaw = data.getString("statuscode");

                            PrefUtils.getInstance().setResetPaw(resetPaw);


                        } else {
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(i, headers, bytes, throwable);
                    LogTool.i("ComeHelpMe", throwable.toString());
                }
            });
        }

    }
