/*
 * Runs a one-to-one or group chat screen on the chat SDK: it loads the conversation, shows it
 * through MessageAdapter, and builds and appends outgoing text, emoji, card, voice, image and
 * location messages. Every send method uses the same airLines/userID/appid rule for the
 * "isAirLines" attribute, then adds the message to the conversation and refreshes the list. The
 * partner's profile is fetched over HTTP by account into curruser, which the title, shop icon,
 * info screen and buy button depend on. The showMenu and showExpression flags coordinate the
 * bottom panels. Event listeners are registered in onResume and removed in onStop; the group
 * listener is added in setData and removed in onDestroy.
 */
package com.caltevex.sysj.ui.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandSmileGridView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.easemob.AppHXSDKHelper;
import com.caltevex.sysj.easemob.HXSDKHelper;
import com.caltevex.sysj.easemob.ImageUtils;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.Goodsinfo;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.friend.adapter.ChatMenuAdapter;
import com.caltevex.sysj.ui.friend.adapter.ExpressionAdapter;
import com.caltevex.sysj.ui.friend.adapter.ExpressionGifAdapter;
import com.caltevex.sysj.ui.friend.adapter.ExpressionPagerAdapter;
import com.caltevex.sysj.ui.friend.adapter.FragmentOne_smile;
import com.caltevex.sysj.ui.friend.adapter.FragmentTree_smile;
import com.caltevex.sysj.ui.friend.adapter.FragmentTwo_smile;
import com.caltevex.sysj.ui.friend.adapter.MessageAdapter;
import com.caltevex.sysj.ui.friend.adapter.SmileUtils;
import com.caltevex.sysj.ui.friend.adapter.SmileUtilsGif;
import com.caltevex.sysj.ui.friend.adapter.VoicePlayClickListener;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 聊天页面(与单聊天或与多聊天)
 */
public class ChatActivity extends BaseActivity implements OnClickListener, TextWatcher, EMEventListener {

    /**
     * Values for the "chatType" intent extra; any value other than CHATTYPE_GROUP is handled as a
     * one-to-one chat by the send methods and by paging.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final String COPY_IMAGE = "EASEMOBIMG";
    private TextView mTextSend;
    /**
     * Static list position of the message to resend; resendMessage reads it when a resend request
     * code comes back with RESULT_OK.
     */
    public static int resendPos;
    /**
     * Static so it outlives this instance; it holds the partner account in single chat or the
     * group id in group chat, and onNewIntent compares it with a new intent's "userId".
     */
    public static String toChatUsername;
    /**
     * Points to the live screen between onCreate and onDestroy, and is null otherwise.
     */
    public static ChatActivity activityInstance = null;
    /**
     * Request code reserved for the goods/service picker; onActivityResult accepts it with
     * RESULT_OK but does nothing more.
     */
    public static final int CHAT_GOODS = 1000;  //选择商品或者服务返回

    private EditText mEditChat;   //  聊天输入框
    private ImageView mImageRecording;  //  正在录音时，显示的麦克风+声波图
    private IImageView mImageUserInfo;   //  用户信息
    private IImageView mImageMenu,mImageSound, mImageExpression, mImageInput;  //  展开菜单，语音，表情
    private IImageView mImageMyShop;   //  我的小店
    private ViewPager mPagerExpression; //  表情
    private GridView mGridMenu; //  展开菜单

    private Button mButtonSoundRecording;     // 录音按钮
    private Button mButtonRecording;  // 底部 录音按钮,按住说话

    private ListView mListView;

    private EMGroup group;
    /**
     * Both panel flags mean "the next tap opens the panel" when true and "the panel is open" when
     * false; isShowMenu, isShowExpression, isShowExpressionsmile and the click handlers flip them
     * together so only one panel is open at a time.
     */
    private boolean showMenu = false;   //记录 展开菜单是否可见
    private boolean showExpression = false; //记录 表情列表是否可见
    private InputMethodManager imm; // Android IMM(Android Input Method Manager)InputMethodManager getSystemService(INPUT_METHOD_SERVICE)已隐藏输入法

    /**
     * Read from the "chatType" extra in initViews, with CHATTYPE_SINGLE as the default.
     */
    private int chatType;
    private EMConversation conversation;

    private GroupListener groupListener;

    private VoiceRecorder voiceRecorder;
    private TextView mTextName, mTextPrice, mTextSku, mTextCommission;
    private PowerManager.WakeLock wakeLock;

    public User curruser;
    private ImageView mImageGoodsImg;

    private ClipboardManager clipboard;

    private int isNickQQ;

    /**
     * The photo target built in selectPicFromCamera; onActivityResult sends it only if the file
     * exists once the camera returns.
     */
    private File cameraFile;
    // 是否正在刷新
    private boolean isloading;
    // 加载更多进度条
    private ProgressBar loadmorePB;
    /**
     * Number of older messages asked for in each database page, both at start-up and when the list
     * is scrolled to the top.
     */
    private final int pagesize = 20;
    // 总的数据是否还有未加载的
    private boolean haveMoreData = true;
    private LinearLayout mLinearGoodsBottom;   //  底部加载服务或者商品 布局视图
    private LinearLayout mLinearGoods;        //  底部加载服务或者商品 布局视图

    private LinearLayout mLinearCommission;
    private LinearLayout mLinearIsRun, mLinearIsSerice;
    private GetShopCartByUser goodsData;
    private Goodsinfo goodsinfo;

    private Button mButtonBuy;       //  商品购买
    /**
     * Values from the launch intent: airLines picks whether and how "isAirLines" is set on
     * outgoing messages, and whether getHxUserInfo adds the "isAirlines" parameter.
     */
    private int tuserId;
    private int airLines;
    private int userID;
    private String appid;
    private GetNearUserInfo getNearUserInfo;


    /**
     * Static copy of curruser, assigned in the same callback.
     */
    public static User mUser;
    private String chatMessage;
    public String playMsgId;
    public String filename;

    private List<String> reslist,reslistGif,reslistThree;

    private FragmentOne_smile fragmentOne;
    private FragmentTwo_smile fragmentTwo;
    private FragmentTree_smile fragmentThree;
    private FragmentTransaction transaction;

    private TextView  send_slime;
    private LinearLayout llsmile ;
    public int currentTabIndex;
    private RelativeLayout one, two,three;
    /**
     * The three tab views, in the same order as the keys of fragmentMap (0, 1, 2), so
     * setCurrentTab can mark a tab selected by its index.
     */
    private ArrayList<RelativeLayout> mImageList;

    /**
     * Tab index to emoji fragment: 0 to FragmentTree_smile, 1 to FragmentTwo_smile, 2 to
     * FragmentOne_smile.
     */
    private HashMap<Integer, Fragment> fragmentMap;


    /**
     * Reads the extras before building views; getExtras() is dereferenced directly, so the intent
     * must carry a bundle. The emoji tab views exist only when App.isSlime is set. Any exception
     * in setData is printed and start-up goes on, after which goodsData wires the buy button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        App.getInstance().addActivity(this);
        tuserId = getIntent().getExtras().getInt("tuserId");
        jpush=  getIntent().getExtras().getString("jpush");
        userID = getIntent().getExtras().getInt("userID", -1);
        appid = getIntent().getExtras().getString("appid");
        airLines = getIntent().getExtras().getInt("isAirLines");
        isNickQQ = getIntent().getExtras().getInt("isQQ");
        activityInstance = this;
        if(App.isSlime){
            setinview();
        }


        initTitle();
        setHideMenu();
        initViews();

        // With airLines 2 or 3 the shop icon is hidden, so that entry to the partner's shop is not
        // offered.
        if (airLines == 2 || airLines == 3) {
            mImageMyShop.setVisibility(View.GONE);
        }

        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        goodsData(goodsData);
    }

    /**
     * Called only when App.isSlime is true, so llsmile, the tabs and fragmentMap stay null
     * otherwise; every later use of them sits behind the same check.
     */
    private void setinview() {
        send_slime = (TextView) findViewById(R.id.send_slime);
        llsmile = (LinearLayout) findViewById(R.id.llsmile);
        one = (RelativeLayout) findViewById(R.id.onesmile);
        two = (RelativeLayout) findViewById(R.id.twosmile);
        three = (RelativeLayout) findViewById(R.id.threesmile);




        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);

        fragmentMap = new HashMap<Integer, Fragment>();
        fragmentOne = new FragmentOne_smile();
        fragmentTwo = new FragmentTwo_smile();
        fragmentThree = new FragmentTree_smile();
        mImageList = new ArrayList<>();
        mImageList.add(one);
        mImageList.add(two);
        mImageList.add(three);
        // Keys are tab indexes, not fragment order: tapping the first tab (index 0) shows
        // FragmentTree_smile, and the third tab (index 2) shows FragmentOne_smile.
        fragmentMap.put(2,fragmentOne);
        fragmentMap.put(1,fragmentTwo);
        fragmentMap.put(0,fragmentThree);
    }

    /**
     * 选择服务和商品
     *
     * @param payment
     */
    public void setmButtonBuy(boolean payment, GetShopCartByUser mgoodsData) {
        // With payment true the buy button is shown and the commission row hidden. Otherwise the
        // commission of the first goods item in the first shop is shown, prefixed with "¥"; with
        // no shop or no goods the row is still shown, keeping its earlier text.
        if (payment) {
            mButtonBuy.setVisibility(View.VISIBLE);
            mLinearCommission.setVisibility(View.GONE);
        } else {

            if (mgoodsData != null) {
                List<ShopList> shopDatas = mgoodsData.getShoplist();
                if (shopDatas != null && shopDatas.size() > 0) {
                    ShopList shopList = shopDatas.get(0);
                    List<GoodsList> list = shopList.getGoodslist();
                    if (list != null && list.size() > 0) {
                        GoodsList goodsList = list.get(0);
                        mTextCommission.setText("¥" + goodsList.getCommission());
                    }
                }
            }

            mLinearCommission.setVisibility(View.VISIBLE);
            mButtonBuy.setVisibility(View.GONE);
        }

    }

    /**
     * 处理好后返回的商品结果集
     *
     * @param goods 商品结果集
     */
    private void goodsData(final GetShopCartByUser goods) {
        // A null goods leaves the goods strip as it is and skips filling it, but the buy listener
        // is installed in either case. Only the first goods item of the first shop fills the
        // image, name, price and SKU; the image is loaded only when its URL is non-empty.
        if (goods != null) {
            mLinearGoods.setVisibility(View.VISIBLE);
            setmButtonBuy(true, goods);

            List<ShopList> shopDatas = goods.getShoplist();
            if (shopDatas != null && shopDatas.size() > 0) {
                ShopList shopList = shopDatas.get(0);
                List<GoodsList> list = shopList.getGoodslist();
                if (list != null && list.size() > 0) {
                    if (!TextUtils.isEmpty(list.get(0).getImg())) {
                        App.getInstance().getImageLoader().displayImage(list.get(0).getImg(), mImageGoodsImg, UIUtils.getDisplayImageSquare());
                    }
                    mTextName.setText(list.get(0).getName());
                    mTextPrice.setText("¥" + list.get(0).getPrice());
                    mTextSku.setText(list.get(0).getSku());
                    LogTool.i("image" + list.get(0).getImg());
                }
            }
        }
        // Once the partner is known, the tap copies the seller's avatar, nickname, shop id (parsed
        // as an int) and account into goods and opens the order screen. Before that, it only
        // starts getHxUserInfo, and a later tap is needed to buy.
        mButtonBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (curruser != null && goods != null) {
                    goods.setHeadimg(curruser.getHeadimg());
                    goods.setNickname(curruser.getNickname());
                    goods.setAppmyshopid(Integer.parseInt(curruser.getAppmyshopid()));
                    goods.setHxaccount(curruser.getHxaccount());
                    Intent intent = new Intent(ChatActivity.this, ShopCartOrderMake.class);
                    intent.putExtra("ruserid", curruser.getId()).putExtra("list", goods);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(toChatUsername)) {
                    getHxUserInfo(toChatUsername, 1);
                }
            }
        });

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //  商品信息
        goodsinfo = SelectServiceActivity.goodsinfo;

        // The goods info is copied from the static field on SelectServiceActivity at this moment,
        // and MessageAdapter receives that copy in setData.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);     //  聊天类型，默认单聊

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   //  粘贴、复制

        // SCREEN_DIM wake lock used only while a voice note is recorded; PressToSpeakListen
        // acquires it and onPause releases it if still held.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "chat");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   //  系统软键盘
        // The soft keyboard stays hidden when the screen opens; getFocus only focuses the input
        // box and never opens the keyboard itself.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
        mImageUserInfo = (IImageView) findViewById(R.id.chat_info);    // 聊天用户信息
        mListView = (ListView) findViewById(R.id.lv_chat);          //  显示聊天内容容器
        mImageRecording = (ImageView) findViewById(R.id.image_recording);         //  正在录制声音时，显示的麦克风
        mImageMenu = (IImageView) findViewById(R.id.chat_expand_menu);               //  展开菜单(拍照，位置，列表，图片)
        mImageSound = (IImageView) findViewById(R.id.chat_sound);            //  切换语音和文本
        mImageExpression = (IImageView) findViewById(R.id.chat_expression);   //  表情
        mImageMyShop = (IImageView) findViewById(R.id.chat_my_shop);        //   我的小店
        mPagerExpression = (ViewPager) findViewById(R.id.vp_chat_expression);   //  表情pager view

        mImageInput = (IImageView) findViewById(R.id.chat_input);      //  软键盘
        mGridMenu = (GridView) findViewById(R.id.ll_chat_menu);
        mButtonSoundRecording = (Button) findViewById(R.id.btn_sound_recording);  // 录音按钮
        mEditChat = (EditText) findViewById(R.id.chat_text);    //  输入框
        mTextSend = (TextView) findViewById(R.id.chat_send);    //  发送  按钮
        mButtonRecording = (Button) findViewById(R.id.btn_sound_recording);// 底部录音按钮
        mImageGoodsImg = (ImageView) findViewById(R.id.img_goods);    //  显示商品图片

        mLinearGoods = (LinearLayout) findViewById(R.id.convert_view);     // 包裹着 商品图片和商品名称布局视图
        mLinearGoodsBottom = (LinearLayout) findViewById(R.id.layout_goods_item_bottom);
        mLinearIsRun = (LinearLayout) findViewById(R.id.ll_isrun);
        mLinearIsSerice = (LinearLayout) findViewById(R.id.ll_isservice);
        mLinearCommission = (LinearLayout) findViewById(R.id.ll_commission);


        mTextName = (TextView) findViewById(R.id.txt_goods_name);  //  显示商品名称
        mTextPrice = (TextView) findViewById(R.id.txt_goods_sale_price);   //  显示商品价格
        mTextSku = (TextView) findViewById(R.id.txt_goods_sku);
        mTextCommission = (TextView) findViewById(R.id.txt_goods_sale_commission);   //  显示商品佣金提成
        mButtonBuy = (Button) findViewById(R.id.btn_goods_buy);   //  显示商品购买

        //  注册 展开按钮  监听
        mImageMenu.setOnClickListener(this);
        mImageSound.setOnClickListener(this);
        mImageUserInfo.setOnClickListener(this);
        mImageExpression.setOnClickListener(this);
        mImageInput.setOnClickListener(this);
        mTextSend.setOnClickListener(this);
        mEditChat.setOnClickListener(this);
        mImageMyShop.setOnClickListener(this);
        mEditChat.addTextChangedListener(this);
        //注册 listview  touch 监听
        mListView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(mEditChat.getWindowToken(), 0);
                mPagerExpression.setVisibility(View.GONE);  //  表情
                mGridMenu.setVisibility(View.GONE);    //  关闭 展开菜单
                if (App.isSlime){
                    llsmile.setVisibility(View.GONE);
                }
                // The panels were just hidden, so the flags return to "closed" for the next
                // icon tap.
                showMenu = true;
                showExpression = true;
                return false;
            }
        });
    }

    //初始化gif表情
    private void setSmileData(){
        // Fills reslistGif with the 13 names "gg_1" to "gg_13", which getGridChildViewGif pages
        // into 8 and 5.
        reslistGif= getExpressionResGif(13);
    }


    /**
     * onCreate中调用，初始化数据
     *
     * @throws Exception
     */
    private void setData() throws Exception {
        // setData runs after initViews because it needs mGridMenu, mPagerExpression,
        // mButtonRecording and mListView. The order inside matters: toChatUsername is set first,
        // then the conversation is loaded, and the adapter is made last.
        if (App.isSlime){
            //加载gif表情
            setSmileData();
        }

        if (chatType == CHATTYPE_SINGLE) { // 单聊   ( 通过 Intent 获取)
            toChatUsername = getIntent().getStringExtra("userId");
            mGridMenu.setAdapter(new ChatMenuAdapter(this, 4)); //  适配器 设置展开菜单 条目
        } else { // 群聊
            toChatUsername = getIntent().getStringExtra("groupId");
            group = EMGroupManager.getInstance().getGroup(toChatUsername);
            mGridMenu.setAdapter(new ChatMenuAdapter(this, 4)); //  适配器 设置展开菜单 条目
        }

        // Starts the profile fetch early so that curruser is usually ready before the user taps
        // info, shop or buy.
        if (!TextUtils.isEmpty(toChatUsername)) {
            getHxUserInfo(toChatUsername, 1);
        }

        // At start-up both flags are false, so each call takes its "hide" branch and sets its flag
        // to true. The grid and the emoji pager start hidden, and the first tap on either icon
        // opens it.
        isShowMenu(); // 点击底部 展开按钮，显示展开菜单
        isShowExpression(); // 点击底部 表情按钮，显示 表情

        // Five microphone level frames; micImageHandler picks one using the message's what value.
        micImages = new Drawable[] { getResources().getDrawable(R.drawable.recording1), getResources().getDrawable(R.drawable.recording2),
                getResources().getDrawable(R.drawable.recording3), getResources().getDrawable(R.drawable.recording4),
                getResources().getDrawable(R.drawable.recording5)};

        // reslist holds "ee_1" to "ee_135". The five pages built here take slices 0–23, 23–46,
        // 46–69, 69–92 and 92–95 of it.
        reslist = getExpressionRes(135);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        View gv3 = getGridChildView(3);
        View gv4 = getGridChildView(4);
        View gv5 = getGridChildView(5);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        views.add(gv5);
        voiceRecorder = new VoiceRecorder(micImageHandler);
        // 按住说话listener
        mButtonRecording.setOnTouchListener(new PressToSpeakListen());
        mPagerExpression.setAdapter(new ExpressionPagerAdapter(views));

        try {
            // The getConversation call is wrapped in a try, but conversation is then used without
            // a null check.
            conversation = EMChatManager.getInstance().getConversation(
					toChatUsername);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化db时，每个conversation加载数目是getChatOptions().getNumberOfMessagesLoaded
        // 这个数目如果比用户期望进入会话界面时显示的个数不一样，就多加载一些
        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = 0;
        if (msgs != null) {
            msgCount = msgs.size();
        }
        // Tops up history only when the loaded count is below both the stored total and pagesize.
        // Example: 5 loaded out of 50 stored gives one query for 20 more, older than the first
        // loaded message; with none loaded, msgId stays null.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size()>0) {
                msgId = msgs.get(0).getMsgId();
            }
            if (chatType == CHATTYPE_SINGLE) {
                conversation.loadMoreMsgFromDB(msgId, pagesize);
            } else {
                conversation.loadMoreGroupMsgFromDB(msgId, pagesize);
            }
        }

        adapter = new MessageAdapter(ChatActivity.this, toChatUsername, chatType, goodsData, tuserId, getNearUserInfo, goodsinfo, airLines, appid);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new ListScrollListener());
        // 显示最后一条消息
        adapter.refreshSelectLast();

        // 注册群聊相关的listener
        groupListener = new GroupListener();
        // Registered here and removed in onDestroy, so group kick and dissolve events close this
        // screen for its whole lifetime.
        EMGroupManager.getInstance().addGroupChangeListener(groupListener);

        // 转发消息
        String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        // When opened with "forward_msg_id", the forwarded message is sent at once, after the
        // conversation and adapter exist.
        if (forward_msg_id != null) {
            // 发送要转发的消息
            forwardMessage(forward_msg_id);
        }

        mGridMenu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions follow ChatMenuAdapter order: 0 gallery, 1 camera, 2 contact card
                // picker (FRIEND_CARD), 3 map (REQUEST_CODE_MAP). Any other position is ignored.
                switch (position) {
                    case 0: // 选择照片
                        selectPicFromLocal();
                        break;

                    case 1: //  拍照
                        selectPicFromCamera();
                        break;

                    case 2: //  转发  分享    【选择个人名片】
                        startActivityForResult(new Intent(ChatActivity.this, SelectFriendActivity.class).putExtra(
                                "toChatUsername", toChatUsername), FRIEND_CARD);
                        break;

                    case 3: //  位置
                        startActivityForResult(new Intent(ChatActivity.this, BaiduMapActivity.class), REQUEST_CODE_MAP);
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * 类型
     */
    public final static int REQUEST_CODE_CARD = 3; // 推荐名片
    /**
     * 类型
     */
    public final static int FRIEND_CARD = 9; // 推荐名片
    /**
     * 类型
     */
    public final static int REQUEST_CODE_MAP = 4; //	地图
    /**
     * 类型
     */
    public final static int REQUEST_CODE_TEXT = 5; //	短信
    /**
     * 类型
     */
    public final static int REQUEST_CODE_VOICE = 6; //	语音
    /**
     * 类型
     */
    public final static int REQUEST_CODE_PICTURE = 7; //	图片
    /**
     * 类型
     */
    public final static int REQUEST_CODE_LOCATION = 8; //	位置
    /**
     * 类型
     */
    public final static int REQUEST_CODE_CONTEXT_MENU = 13; //	菜单
    /**
     * 类型
     */
    public final static int REQUEST_CODE_COPY_AND_PASTE = 11; //	复制
    /**
     * 类型
     */
    public static final int REQUEST_CODE_CAMERA = 18; //	拍照 Request
    /**
     * 类型
     */
    public static final int REQUEST_CODE_LOCAL = 19; //	相册 Request
    /**
     * Result codes returned by the long-press menu screen for REQUEST_CODE_CONTEXT_MENU;
     * onActivityResult reads the list "position" extra along with them.
     */
    public static final int RESULT_CODE_COPY = 100; //	复制消息
    public static final int RESULT_CODE_DELETE = 200; //	删除消息
    public static final int RESULT_CODE_FORWARD = 300; //	转发消息
    /**
     * Filled in setData before the recorder is made, since micImageHandler indexes it with no null
     * check.
     */
    private Drawable[] micImages;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // In group chat the info icon opens the group info screen. In single chat it needs
        // curruser, and until the profile has arrived it starts a new fetch.
        switch (v.getId()) {
            case R.id.chat_info://查看用户信息
                // Before the partner is loaded, the tap only starts the fetch, so a second tap is
                // needed. A group chat shows the group's info (its members) instead.
                if (chatType == CHATTYPE_GROUP) {
                    startActivity(new Intent(this, ChatGroupInfoActivity.class));
                } else if (curruser != null) {
                    startActivity(new Intent(this, PeopleDetailsActivity.class).putExtra("userid", curruser.getId()).putExtra("isHaveShop", curruser.getIshaveshop()).putExtra("hideChat", true));
                } else {
                    getHxUserInfo(toChatUsername, 1);
                }
                break;
            case R.id.chat_my_shop://进入小店
                if (curruser != null) {
                    // The shop opens only when ishaveshop is 2 and iscloseshop is "1"; any other
                    // state does nothing. appmyshopid is parsed as an int.
                    if (curruser.getIshaveshop() == 2) {
                        if ("1".equals(curruser.getIscloseshop())) {
                            startActivity(new Intent(this, MyStoreSelfDetail.class).putExtra("userid", curruser.getId()).putExtra("appmyshopid", Integer.parseInt(curruser.getAppmyshopid())).putExtra("flag", false).putExtra("chatactivity", true));
                        }

                    }
                } else {
                    getHxUserInfo(toChatUsername, 1);
                }
                break;
            // Voice mode: the keyboard, grid, emoji pager and GIF panel close, the hold-to-talk
            // button replaces the input box, and both flags go back to "open on next tap".
            case R.id.chat_sound://切换到发送语音
                imm.hideSoftInputFromWindow(mEditChat.getWindowToken(), 0); //隐藏键盘
                mGridMenu.setVisibility(View.GONE); //GridView菜单
                if (App.isSlime){
                    llsmile.setVisibility(View.GONE); //底部表情菜单
                }
                mPagerExpression.setVisibility(View.GONE); //表情键盘
                mButtonSoundRecording.setVisibility(View.VISIBLE); //录音按钮
                mImageInput.setVisibility(View.VISIBLE); //键盘显示
                mImageSound.setVisibility(View.GONE); //录音按钮隐藏
                mEditChat.setVisibility(View.GONE); //输入框隐藏

                showMenu = true;  //不变
                showExpression = true;  //不变
                break;
            // Text mode focuses the input box and swaps the voice and keyboard icons back.
            // showExpression is left as it was.
            case R.id.chat_input://切换到输入文本内容
                getFocus();  //打开键盘
                mGridMenu.setVisibility(View.GONE); //GridView菜单
                if(App.isSlime){
                    llsmile.setVisibility(View.GONE); //底部表情菜单
                }
                mPagerExpression.setVisibility(View.GONE); //表情键盘
                mImageSound.setVisibility(View.VISIBLE); //录音按钮
                mImageInput.setVisibility(View.GONE); //键盘显示
                mButtonSoundRecording.setVisibility(View.GONE); //录音按钮
                mEditChat.setVisibility(View.VISIBLE); //输入框显示
                showMenu = true;  //不变
                break;
            case R.id.chat_text://点击了文本输入框

                if(App.isSlime){
                    llsmile.setVisibility(View.GONE); //底部表情菜单
                }
                mPagerExpression.setVisibility(View.GONE); //表情键盘
                mGridMenu.setVisibility(View.GONE); //GridView菜单
                showExpression = true;  //改为true,隐藏表情键盘
                showMenu = true;    //改为true,隐藏GridView
                break;
            case R.id.chat_expression://切换到发送表情
                // The break inside the try is taken on success. If isShowExpressionsmile or
                // setCurrentTab throws, the exception is printed and the outer break ends the
                // case, so the plain emoji pager is not used as a fallback.
                if (App.isSlime){
                    try {
                        isShowExpressionsmile();
                        setCurrentTab(0);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    isShowExpression();
                }
                break;
            case R.id.chat_expand_menu://切换到发送其他信息
                isShowMenu();
                break;
            case R.id.chat_send://发送文本信息
                sendText(mEditChat.getText().toString());
                break;
            // Each emoji tab sets currentTabIndex to its position in mImageList (0, 1, 2) and
            // switches the fragment; errors are printed and ignored.
            case R.id.onesmile:
                try {
                    if(App.isSlime){
                        llsmile.setVisibility(View.VISIBLE); //底部表情菜单

                    }
                    currentTabIndex = 0;
                    setCurrentTab(currentTabIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.threesmile:
                if(App.isSlime){
                    llsmile.setVisibility(View.VISIBLE); //底部表情菜单
                }
                currentTabIndex = 2;
                try {
                    setCurrentTab(currentTabIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.twosmile:
                try {
                    if(App.isSlime){
                        llsmile.setVisibility(View.VISIBLE); //底部表情菜单
                    }
                    currentTabIndex = 1;
                    setCurrentTab(currentTabIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_slime:
                try {
                    sendText(mEditChat.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开键盘获取焦点
     */
    public void getFocus() {
        // Only makes the input box focusable and asks for focus; callers hide or show the keyboard
        // themselves.
        mEditChat.setFocusable(true);  //获取焦点
        mEditChat.setFocusableInTouchMode(true);  //点击了这个View EditText后，该View会成为获得焦点的View，具体说来，该View会获得AccessibilityEvent.TYPE_VIEW_FOCUSED事件
        mEditChat.requestFocus();   //将焦点赋给这个EditText,我们就直接设定一个EditText默认获得焦点
    }

    private MessageAdapter adapter;

    /**
     * Both refresh helpers post the adapter call to the UI thread, so onEvent may call them from
     * whatever thread delivers SDK events.
     */
    private void refreshUIWithNewMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refreshSelectLast();
            }
        });
    }

    private void refreshUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // For a group message the conversation is identified by its recipient, the group id; for a
        // single-chat message by its sender. A match with the current chat refreshes the list and
        // plays tone and vibration; any other message goes to the app's new-message notifier
        // instead.
        switch (event.getEvent()) {
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                String username = null;
                // 群组消息
                if (message.getChatType() == ChatType.GroupChat) {
                    username = message.getTo();
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }

                // 如果是当前会话的消息，刷新聊天页面
                if (username.equals(getToChatUsername())) {
                    refreshUIWithNewMessage();
                    // 声音和震动提示有新消息
                    HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
                } else {
                    // 如果消息不是和当前聊天ID的消息
                    HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                }

                break;
            }
            // Delivery, read and offline events only redraw the list so status marks change; the
            // list position is kept.
            case EventDeliveryAck: {//消息已送达
                refreshUI();
                break;
            }
            case EventReadAck: {//消息已读
                refreshUI();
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
     * 发送文本消息
     *
     * @param content 消息内容
     */
    private void sendText(String content) {

        // Empty text is ignored, but whitespace-only text is sent. Attribute rule shared by every
        // send method: airLines 2 puts appid in "isAirLines"; airLines 3 puts userID, or appid
        // when userID is -1 (the intent default); other values add nothing. After sending, the box
        // is cleared and RESULT_OK is set for the caller.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);  //创建一条发送消息
            if (chatType == CHATTYPE_GROUP) {
                message.setChatType(ChatType.GroupChat);
            }
            TextMessageBody txt = new TextMessageBody(content);
            message.addBody(txt);
            message.setReceipt(toChatUsername);
            if (airLines == 2) {
                message.setAttribute("isAirLines", "" + appid);
            } else if (airLines == 3) {
                if (userID != -1) {
                    message.setAttribute("isAirLines", "" + userID);
                } else {
                    message.setAttribute("isAirLines", appid);
                }
            }
            conversation.addMessage(message);
            adapter.refreshSelectLast();
            mEditChat.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * 发送gif表情
     *
     * @param content 消息内容
     */
    private void sendTextGif(String content) {

        // Same as sendText except that the message also carries the int attribute "type" = 6.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);  //创建一条发送消息
            if (chatType == CHATTYPE_GROUP) {
                message.setChatType(ChatType.GroupChat);
            }
            TextMessageBody txt = new TextMessageBody(content);
            message.addBody(txt);
            message.setAttribute("type",6);
            if (airLines == 2) {
                message.setAttribute("isAirLines", "" + appid);
            } else if (airLines == 3) {
                if (userID != -1) {
                    message.setAttribute("isAirLines", "" + userID);
                } else {
                    message.setAttribute("isAirLines", appid);
                }
            }
            message.setReceipt(toChatUsername);
            conversation.addMessage(message);
            adapter.refreshSelectLast();
            mEditChat.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * 发送名片
     *
     * @param user 消息内容
     */
    private void sendCard(User user) {

        // Sends the chosen user as a text message with a fixed label body, plus the user
        // serialised to JSON under "user" and "type" = 4. A null user, for example when parsing
        // fails, sends nothing.
        if (user != null) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);  //创建一条发送消息
            if (chatType == CHATTYPE_GROUP) {
                message.setChatType(ChatType.GroupChat);
            }
            TextMessageBody txt = new TextMessageBody("个人名片");
            message.addBody(txt);
            if (airLines == 2) {
                message.setAttribute("isAirLines", "" + appid);
            } else if (airLines == 3) {
                if (userID != -1) {
                    message.setAttribute("isAirLines", "" + userID);
                } else {
                    message.setAttribute("isAirLines", appid);
                }
            }
            message.setAttribute("user", JSONObject.toJSONString(user));
            message.setAttribute("type", 4);
            message.setReceipt(toChatUsername);
            conversation.addMessage(message);
            adapter.refreshSelectLast();
            setResult(RESULT_OK);
        }
    }

    /**
     * 发送语音
     *
     * @param filePath
     * @param fileName
     * @param length
     * @param isResend
     */
    private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
        // A missing file returns silently. length must be a decimal string, because a parse
        // failure throws into the catch and the message is dropped. The "isread" attribute starts
        // at "0".
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (chatType == CHATTYPE_GROUP) {
                message.setChatType(ChatType.GroupChat);
            }
            message.setReceipt(toChatUsername);
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            message.addBody(body);
            if (airLines == 2) {
                message.setAttribute("isAirLines", "" + appid);
            } else if (airLines == 3) {
                if (userID != -1) {
                    message.setAttribute("isAirLines", "" + userID);
                } else {
                    message.setAttribute("isAirLines", appid);
                }
            }
            message.setAttribute("isread", "0");
            conversation.addMessage(message);
            adapter.refreshSelectLast();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送图片
     *
     * @param filePath
     */
    private void sendPicture(final String filePath) {
        // The file is not checked here; callers check that it exists, except forwardMessage's
        // thumbnail path. The adapter is set on the list again before scrolling to the last item.
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(ChatType.GroupChat);
        }
        message.setReceipt(toChatUsername);
        ImageMessageBody body = new ImageMessageBody(new File(filePath));
        message.addBody(body);
        if (airLines == 2) {
            message.setAttribute("isAirLines", "" + appid);
        } else if (airLines == 3) {
            if (userID != -1) {
                message.setAttribute("isAirLines", "" + userID);
            } else {
                message.setAttribute("isAirLines", appid);
            }
        }
        conversation.addMessage(message);
        mListView.setAdapter(adapter);
        adapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /**
     * 发送位置信息
     *
     * @param latitude
     * @param longitude
     * @param imagePath
     * @param locationAddress
     */
    private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress) {
        // imagePath is accepted but unused; only the address text and coordinates go into the
        // body.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(ChatType.GroupChat);
        }
        LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
        message.addBody(locBody);
        if (airLines == 2) {
            message.setAttribute("isAirLines", "" + appid);
        } else if (airLines == 3) {
            if (userID != -1) {
                message.setAttribute("isAirLines", "" + userID);
            } else {
                message.setAttribute("isAirLines", appid);
            }
        }
        message.setReceipt(toChatUsername);
        conversation.addMessage(message);
        mListView.setAdapter(adapter);
        adapter.refreshSelectLast();
        setResult(RESULT_OK);
    }

    /**
     * 重发消息
     */
    private void resendMessage() {
        // Sets the message's status back to CREATE and redraws the list at that position.
        conversation.getMessage(resendPos).status = EMMessage.Status.CREATE;
        adapter.refreshSeekTo(resendPos);
    }

    /**
     * 转发消息
     *
     * @param forward_msg_id
     */
    protected void forwardMessage(String forward_msg_id) {
        // Only text and image messages are forwarded. An image whose full-size file is gone is
        // sent from its thumbnail path, and one with no local path is skipped.
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // 获取消息内容，发送消息
                String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                sendText(content);
                break;
            case IMAGE:
                // 发送图片
                String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ImageUtils.getThumbnailImagePath(filePath);
                    }
                    sendPicture(filePath);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 根据图库图片uri发送图片
     *
     * @param selectedImage
     */
    private void sendPicByUri(Uri selectedImage) {
        // Content URIs are resolved to a file path through the DATA column. No row, a null path,
        // or the literal text "null" counts as not found.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        // The column index is looked up before moveToFirst, and an index of -1 also gives a null
        // path.
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
            cursor.close();
            cursor = null;

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, "未找到图片！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicture(picturePath);
        } else {
            // With no cursor the URI path is treated as a file path directly and must exist on
            // disk.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "未找到图片！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendPicture(file.getAbsolutePath());
        }

    }

    /**
     * 启动相机
     */
    public void selectPicFromCamera() {
        //判断SD卡状态
        if (!CommonUtils.isExitsSdcard()) {
            ToastUtils.makeText(getApplicationContext(), "SD卡不存在，不能拍照");
            return;
        }

        // The file name joins the current user name and the current time in milliseconds, so each
        // shot gets a new file. The parent folders are created before the camera writes to the
        // content URI from FileProvider.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), App.getInstance().getUserName()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Uri imageuri = FileProvider.getUriForFile(this, "com.caltevex.sysj.myFileProvider", cameraFile);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageuri), REQUEST_CODE_CAMERA);
    }

    /**
     * 从图库获取图片
     */
    public void selectPicFromLocal() {
        // Below KITKAT a GET_CONTENT picker limited to image types is used; from KITKAT on, a PICK
        // over external images. Both return a URI that sendPicByUri resolves.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 点击：底部的 表情   图标
     */
    private void isShowExpression() {

        // Leaves voice mode before toggling. When opening, it closes the keyboard and the grid;
        // when closing, it only hides the pager, and the keyboard stays as it was.
        mImageInput.setVisibility(View.GONE); //  软键盘图标隐藏
        mImageSound.setVisibility(View.VISIBLE); //  语音图标显示
        mButtonSoundRecording.setVisibility(View.GONE); //  底部录音按钮隐藏
        mEditChat.setVisibility(View.VISIBLE); //  输入文本框显示
        if (showExpression) {   // 表情键盘未显示时，显示表情键盘
            getFocus();
            imm.hideSoftInputFromWindow(mEditChat.getWindowToken(), 0); // 隐藏 软键盘
            mGridMenu.setVisibility(View.GONE);    //  展开菜单
            mPagerExpression.setVisibility(View.VISIBLE);   // 切换显示
            showMenu = true;
            showExpression = false;

        } else {
            mPagerExpression.setVisibility(View.GONE); // 隐藏 表情菜单
            showExpression = true;
        }
    }

    /**
     * 点击：底部  展开菜单  图标
     */
    private void isShowMenu() {

        // Opening the grid closes the keyboard and both emoji panels and marks the emoji panel
        // closed; a second tap only hides the grid.
        if (showMenu) {
            getFocus();
            imm.hideSoftInputFromWindow(mEditChat.getWindowToken(), 0); // 隐藏 软键盘
            if(App.isSlime){
                llsmile.setVisibility(View.GONE);
            }
            mPagerExpression.setVisibility(View.GONE);//隐藏表情
            mGridMenu.setVisibility(View.VISIBLE); //  显示 展开菜单
            showExpression = true;  //  恢复 关闭状态
            showMenu = false;   //  展开菜单：置为false 标识已显示
        } else {
            mGridMenu.setVisibility(View.GONE);    //  展开菜单隐藏
            showMenu = true;  //  展开菜单：置为true 标识 未显示
        }

    }

    /**
     * The context-menu codes are checked whatever resultCode is, then RESULT_OK results are routed
     * by request code. data is read without a null check in the copy, delete, forward and map
     * branches.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) { // 长按菜单

            switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息

                    // Copy uses the adapter position, defaulting to -1 when the extra is missing,
                    // and expects a text message body.
                    Spannable span = SmileUtils.getSmiledText(ChatActivity.this,
                            ((TextMessageBody) adapter.getItem(data.getIntExtra("position", -1)).getBody()).getMessage());
                    clipboard.setText(span);
                    break;
                case RESULT_CODE_DELETE: // 删除消息
                    EMMessage deleteMsg = adapter.getItem(data.getIntExtra("position", -1));
                    conversation.removeMessage(deleteMsg.getMsgId());
                    // After deleting, the list seeks to one before the deleted position. Example:
                    // deleting position 7 scrolls to position 6.
                    adapter.refreshSeekTo(data.getIntExtra("position", adapter.getCount()) - 1);
                    break;

                case RESULT_CODE_FORWARD: // 转发消息
                    EMMessage forwardMsg = adapter.getItem(data.getIntExtra("position", 0));

                    Intent intent = new Intent(this, ForwardMessageActivity.class);
                    intent.putExtra("forward_msg_id", forwardMsg.getMsgId());
                    startActivity(intent);

                    break;

                default:
                    break;
            }
        }
        if (resultCode == RESULT_OK) {
            // The picked account is fetched with which = 2; the card is sent later in the HTTP
            // callback, not here.
            if (requestCode == FRIEND_CARD) {
                String hxaccount = data.getStringExtra("select");//自己选中，给好友发送名片
                getHxUserInfo(hxaccount,2);
            }
            if (requestCode == CHAT_GOODS) {

            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }

            } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                if (cameraFile != null && cameraFile.exists())
                    sendPicture(cameraFile.getAbsolutePath());

            } else if (requestCode == REQUEST_CODE_MAP) { // 地图
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                // A null or empty address counts as "no location", and a toast is shown instead of
                // sending; the coordinates default to 0.
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMsg(latitude, longitude, "", locationAddress);
                } else {
                   ToastUtils.makeText(ChatActivity.this,"无法获取到您的位置信息!");
                }
                // 重发消息
            } else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
                    || requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION || requestCode == REQUEST_CODE_CARD) {
                resendMessage();

            }
        }
    }

    // ////////////////////////////////////////////////// 属性变化 ////////////////////////////////////////////////////

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text that is all whitespace counts as empty: the send button is hidden and the menu icon
        // shown again.
        if (s.toString().trim().length() > 0) {
            mTextSend.setVisibility(View.VISIBLE);
            mImageMenu.setVisibility(View.GONE);
        } else {
            mTextSend.setVisibility(View.GONE);
            mImageMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 首次加载表情
     *
     * @throws Exception
     */
    public View getGridChildView(int i) throws Exception {
        // Each page is a list of emoji names plus the "delete_expression_new" key as its last
        // cell. Pages 1–4 hold 23 names each (24 cells); page 5 holds reslist entries 92–94 (4
        // cells).
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandSmileGridView gv = (ExpandSmileGridView) view.findViewById(R.id.expression_gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            list.addAll(reslist.subList(0, 23));
        } else if (i == 2) {
            list.addAll(reslist.subList(23, 46));
        } else if (i == 3) {
            list.addAll(reslist.subList(46, 69));
        } else if (i == 4) {
            list.addAll(reslist.subList(69, 92));
        } else if (i == 5) {
            list.addAll(reslist.subList(92, 95));
        }
        list.add("delete_expression_new");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setFocusable(true);
        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                LogTool.d("------------------------->>>"+filename);
                try {
                    if (!(filename.equals("delete_expression_new"))) { // 不是删除键，显示表情


                        // The cell name, such as "ee_1", is read as a public static field of
                        // SmileUtils by reflection. Its String value is turned into a smiley span
                        // and appended. If no such field exists, the exception reaches the catch
                        // and a toast asks the user to pick an emoji.
                        Class clz = Class.forName("com.caltevex.sysj.ui.friend.adapter.SmileUtils");
                        Field field = clz.getField(filename);
                        LogTool.d("filename:" + field.get(null) + "");

                        mEditChat.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
                    } else if (!TextUtils.isEmpty(mEditChat.getText())) {
                        // 删除文字或者表情
                        int selectionStart = mEditChat.getSelectionStart();// 获取光标的位置
                        // Delete removes the whole emoji token before the cursor when one ends
                        // there, otherwise one character. Example: body "ab[x]" with the cursor at
                        // 5 gives last '[' at 2; if "[x]" is a SmileUtils key, characters 2–5 are
                        // removed, otherwise only character 4. Nothing happens with the cursor at
                        // 0.
                        if (selectionStart > 0) {
                            String body = mEditChat.getText().toString();
                            String tempStr = body.substring(0, selectionStart);
                            int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                            if (i != -1) {
                                CharSequence cs = tempStr.substring(i, selectionStart);
                                if (SmileUtils.containsKey(cs.toString()))
                                    mEditChat.getEditableText().delete(i, selectionStart);
                                else
                                    mEditChat.getEditableText().delete(selectionStart - 1, selectionStart);
                            } else {
                                mEditChat.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeText(ChatActivity.this,"选择一个表情吧");
                }

            }
        });
        return view;
    }
    //获取gif表情
    public List<String> getExpressionResGif(int length) {
        // Builds names "gg_1" up to "gg_<length>"; a length of 0 or less gives an empty list.
        List<String> list = new ArrayList<String>();
        for (int x = 1; x <= length; x++) {
            String filename = "gg_" + x ;
            list.add(filename);
        }
        return list;
    }
    /**
     * 获取表情名称列表
     *
     * @param length 表情个数
     * @return
     */
    public List<String> getExpressionRes(int length) {
        // Builds names "ee_1" up to "ee_<length>"; these must match field names in SmileUtils for
        // the reflection lookup to succeed.
        List<String> list = new ArrayList<String>();
        for (int x = 1; x <= length; x++) {
            String filename = "ee_" + x ;
            list.add(filename);
        }
        return list;
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Both callbacks switch to the UI thread and close this screen only when the event's group id
     * equals the chat id; events for other groups are ignored.
     */
    class GroupListener extends GroupReomveListener {

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                        ToastUtils.makeText(ChatActivity.this,"你被群创建者从此群中移除");
                        finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {
            // 群组解散正好在此页面，提示群组被解散，并finish此页面
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                        ToastUtils.makeText(ChatActivity.this,"当前群聊已被群创建者解散");
                        finish();
                    }
                }

            });

        }
    }

    /**
     * Clears the static instance and removes the group listener added in setData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
        // 注销群聊相关的listener
        EMGroupManager.getInstance().removeGroupChangeListener(groupListener);

    }

    @Override
    protected void onResume() {
        Log.i("ChatActivity", "onResume");
        super.onResume();


        // Group chats take their title from the group name; single chats get theirs when the
        // profile callback arrives.
        if (group != null)
            setBaseTitle(group.getGroupName());
        // The SDK event listener is registered on every resume and unregistered in onStop, so
        // events are only handled while the screen is visible.
        adapter.refresh();
        ((AppHXSDKHelper) AppHXSDKHelper.getInstance()).pushActivity(this);
        // 注册消息事件监听
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors onResume: event listening stops and the activity is popped from the helper's stack
     * before super.onStop.
     */
    @Override
    protected void onStop() {
        Log.i("ChatActivity", "onStop");
        EMChatManager.getInstance().unregisterEventListener(this);
        ((AppHXSDKHelper) AppHXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }

    /**
     * Leaving the screen releases the wake lock, stops any voice playback and discards an
     * unfinished recording; errors in the recorder calls are swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                mImageRecording.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A new intent for the same "userId" is passed to super. A different one finishes this screen
     * and starts the intent again, so only one chat screen stays open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * Holds the "jpush" extra from onCreate; getHxUserInfo sends it as a parameter only when it
     * equals "1".
     */
    private String jpush="";

    /**
     * 根据环信账号获取用户信息
     *
     * @param hxaccount
     * @param which     : 1,进入聊天页面获取用户信息 ；2,根据所选用户发送名片
     */
    public void getHxUserInfo(final String hxaccount, final int which) {
        // which selects what the callback does: 1 stores the profile as curruser and mUser, sets
        // the title and shop icon, and refreshes the local contact record; 2 sends the profile as
        // a card. Status 100 is success and 101 shows the server's error text; other codes are
        // ignored.
        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        if (jpush != null && jpush.equals("1")) {
            params.put("jpush",jpush);
        }
        if (airLines == 3) {
            params.put("isAirlines", "1");
        }
        Http.post(this, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取hx用户信息-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer code = stateParser.parseJSON(json);
                    if (code == 100) {
                        UserParser parser = new UserParser();
                        switch (which) {
                            case 1:
                                curruser = parser.parseJSON(json);
                                mUser = curruser;
                                if (curruser != null) {
                                    setBaseTitle(curruser.getNickname());
                                    // The open-shop icon is set only when ishaveshop is 2 and
                                    // iscloseshop is "1". With ishaveshop 2 and any other non-null
                                    // value the icon is not changed; every other case gets the
                                    // no-shop icon.
                                    if (curruser.getIshaveshop() == 2 && curruser.getIscloseshop() != null) {
                                        if ("1".equals(curruser.getIscloseshop())) {
                                            mImageMyShop.setImageResource(R.drawable.chat_open_myshop);
                                        }
                                    } else {
                                        mImageMyShop.setImageResource(R.drawable.chat_not_myshop);
                                    }
                                    UserDao dao = new UserDao(ChatActivity.this);
                                    try {

                                        // Only an account already saved as a contact is updated,
                                        // with nick, avatar and username copied from the profile;
                                        // strangers are only logged. Database errors are logged
                                        // and ignored.
                                        if (dao.getContact(hxaccount) > 0) {
                                            curruser.setNick(curruser.getNickname());
                                            curruser.setAvatar(curruser.getHeadimg());
                                            curruser.setUsername(hxaccount);
                                            App.getInstance().setContact(curruser);
                                            dao.updateContact(curruser);
                                        } else {
                                            LogTool.i("你是陌生人");
                                        }
                                    } catch (Exception exception) {
                                        Log.e("异常", "没有开启读取权限");
                                    }
                                } else {
                                    return;
                                }
                                break;
                            case 2:
                                User user = parser.parseJSON(json);
                                sendCard(user);
                                break;
                        }

                    } else if (code == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ChatActivity.this,errorParser.parseJSON(json));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*****************************添加的fragment切换************************************************/
    private void setCurrentTab(int tabIndex) throws Exception {
        // Marks only the tapped tab as selected, hides every fragment, adds the target fragment to
        // the container the first time, shows it and commits. The fragment at tabIndex must be in
        // fragmentMap, because it is dereferenced directly.
        for (int i = 0; i < mImageList.size(); i++) {
            if (i == tabIndex) {
                mImageList.get(i).setSelected(true);
            } else {
                mImageList.get(i).setSelected(false);
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        hideFragments(transaction);




        Fragment fragment = fragmentMap.get(tabIndex);
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_main, fragment);

        }
        transaction.show(fragment);
        transaction.commit();
    }
    /**
     * Loops over keys 0 to size-1, which works because fragmentMap uses the keys 0, 1 and 2.
     */
    private void hideFragments(FragmentTransaction trans) throws Exception {
        for (int i = 0; i < fragmentMap.size(); i++) {
            if (fragmentMap.get(i) != null) {
                trans.hide(fragmentMap.get(i));
            }
        }
    }
    /**
     * Same toggle as isShowExpression but for the GIF panel llsmile. The panel is made visible
     * before the flag is checked, and the hide branch then closes it again.
     */
    private void isShowExpressionsmile() throws Exception {

        mImageInput.setVisibility(View.GONE); //  软键盘图标隐藏
        mImageSound.setVisibility(View.VISIBLE);
        llsmile.setVisibility(View.VISIBLE);
        mEditChat.setVisibility(View.VISIBLE); //  输入文本框显示
        if (showExpression) {   // 表情菜单未显示时，显示表情菜单
            getFocus();
            imm.hideSoftInputFromWindow(mEditChat.getWindowToken(), 0); // 隐藏 软键盘
            mGridMenu.setVisibility(View.GONE);    //  展开菜单
            llsmile.setVisibility(View.VISIBLE);   // 切换显示
            showMenu = true;
            showExpression = false;

        } else {
            llsmile.setVisibility(View.GONE); // 隐藏 表情菜单
            showExpression = true;
        }
    }

    /**
     * 加载gif表情
     *
     * @throws Exception
     */
    public View getGridChildViewGif(int i) throws Exception {
        // Page 1 shows reslistGif entries 0–7; page 2 shows the rest, 8–12 for 13 names. A tap
        // sends the GIF code at once as text, with no delete key.
        View view = View.inflate(this, R.layout.expression_gridview_gif, null);
        ExpandSmileGridView gv = (ExpandSmileGridView) view.findViewById(R.id.expression_gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            list.addAll(reslistGif.subList(0, 8));
        } else if (i == 2) {
            list.addAll(reslistGif.subList(8, reslistGif.size()));
        }
        final ExpressionGifAdapter expressionAdapter = new ExpressionGifAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filename = expressionAdapter.getItem(position);
                try {
                    Class clz = Class.forName("com.caltevex.sysj.ui.friend.adapter.SmileUtilsGif");
                    Field field = clz.getField(filename);
                    LogTool.i("filename:" + field.get(null) + "00======="
                            + SmileUtilsGif.getSmiledText(ChatActivity.this, (String) field.get(null)).toString());
                    // 直接发送gif表情
                    sendText(SmileUtilsGif.getSmiledText(ChatActivity.this, (String) field.get(null)).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * 加载后续页的表情
     *
     * @throws Exception
     */
    public View getGridChildViewThree(int i) throws Exception {
        // Page 1 shows reslist 95–117 and page 2 shows 118 to the end; every page ends with the
        // delete key. The click handling matches getGridChildView.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandSmileGridView gv = (ExpandSmileGridView) view.findViewById(R.id.expression_gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            list.addAll(reslist.subList(95, 118));
        } else if (i == 2) {
            list.addAll(reslist.subList(118, reslist.size()));
        } else if (i == 3) {
            list.addAll(reslist.subList(40, 60));
        } else if (i == 4) {
            list.addAll(reslist.subList(60, 80));
        } else if (i == 5) {
            list.addAll(reslist.subList(80, reslist.size()));
        }
        list.add("delete_expression_new");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (!(filename.equals("delete_expression_new"))) { // 不是删除键，显示表情
                        Class clz = Class.forName("com.caltevex.sysj.ui.friend.adapter.SmileUtils");
                        Field field = clz.getField(filename);
                        LogTool.i("filename:" + field.get(null));
                        mEditChat.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
                    } else if (!TextUtils.isEmpty(mEditChat.getText())) {
                        // 删除文字或者表情
                        int selectionStart = mEditChat.getSelectionStart();// 获取光标的位置
                        if (selectionStart > 0) {
                            String tempStr = mEditChat.getText().toString().substring(0, selectionStart);
                            int index = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                            if (index != -1) {
                                if (SmileUtils.containsKey(tempStr.substring(index, selectionStart)))
                                    mEditChat.getEditableText().delete(index, selectionStart);
                                else
                                    mEditChat.getEditableText().delete(selectionStart - 1, selectionStart);
                            } else {
                                mEditChat.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(ChatActivity.this,"选择一个表情吧");
                }
            }
        });
        return view;
    }

    /**
     * The recorder posts a level in what. Values 0–4 pick the same frame, and 5 or more show the
     * top frame; for example, what = 7 shows micImages[4].
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 5) {
                mImageRecording.setImageDrawable(micImages[4]);
            }else {
                mImageRecording.setImageDrawable(micImages[msg.what]);
            }
        }
    };
    /**
     * Hold-to-talk. ACTION_DOWN starts recording and holds the wake lock; ACTION_UP stops and
     * sends, or discards when the finger lifted above the button. Any other action, such as a
     * cancel, discards the recording.
     */
    class PressToSpeakListen implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mButtonSoundRecording.setText("松开 结束");
                    mButtonSoundRecording.setBackgroundResource(R.drawable.border_edit_gray);
                    // Without external storage the press is rejected with a toast; the button
                    // label changed a moment ago stays as it is.
                    if (!CommonUtils.isExitsSdcard()) {
                        ToastUtils.makeText(ChatActivity.this,"发送语音需要sdcard支持！");
                        return false;
                    }
                    try {
                        // 按住说话时，改变背景颜色
                        v.setPressed(true);
                        wakeLock.acquire();
                        // Any playing voice note is stopped first, so playback and recording never
                        // run together.
                        if (VoicePlayClickListener.isPlaying) {
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice(); // 停止语音播放
                        }

                        mImageRecording.setVisibility(View.VISIBLE);

                        voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());

                    } catch (Exception e) {
                        e.printStackTrace();
                        // 录音失败时，恢复背景颜色
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        mImageRecording.setVisibility(View.GONE);
                        ToastUtils.makeText(ChatActivity.this,"录音失败，请重试！");

                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    // 松开手指时，恢复背景颜色
                    v.setPressed(false);

                    if (wakeLock.isHeld())
                        wakeLock.release();
                    mImageRecording.setVisibility(View.GONE);
                    mButtonSoundRecording.setText("按住 说话");
                    mButtonSoundRecording.setBackgroundResource(R.drawable.border_edit);
                    // A negative y means the finger was lifted above the button's top edge, which
                    // cancels the note instead of sending it.
                    if (event.getY() < 0) {
                        voiceRecorder.discardRecording();
                    } else {// 正常录制结束
                        try {
                            int seconds = voiceRecorder.stopRecoding();
                            // A positive duration in seconds is sent; -1011 is the recorder's
                            // no-permission result; zero or any other negative value counts as too
                            // short.
                            if (seconds > 0) {
                                sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(toChatUsername),
                                        Integer.toString(seconds), false);
                            } else if (seconds == -1011) {
                                ToastUtils.makeText(getApplicationContext(), "无录音权限");
                            } else {
                                ToastUtils.makeText(getApplicationContext(), "录音时间太短");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.makeText(ChatActivity.this,"发送失败，请检测服务器是否连接");
                        }

                    }

                    return true;
                default:
                    mImageRecording.setVisibility(View.GONE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }

    }

    /**
     * Loads older history when scrolling stops with the first row visible. Example: a page of 20
     * scrolls to row 19 and paging goes on; a page of 12 scrolls to row 11 and sets haveMoreData
     * to false; an empty page also ends paging.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // isloading stops a second load from starting while one is running, and
                    // haveMoreData stays false once set, so no further loads happen.
                    if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                        isloading = true;
                        loadmorePB.setVisibility(View.VISIBLE);
                        // 获取top position
                        List<EMMessage> messages;
                        // 获取更多messges，调用此方法的时候从db获取的messages
                        // sdk会自动存入到此conversation中
                        if (conversation.getAllMessages().size() > 0) {
                            EMMessage firstMsg = conversation.getAllMessages().get(0);
                            try {
                                if (chatType == CHATTYPE_SINGLE)
                                    messages = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(), pagesize);
                                else
                                    messages = conversation.loadMoreGroupMsgFromDB(firstMsg.getMsgId(), pagesize);
                            } catch (Exception e1) {
                                loadmorePB.setVisibility(View.GONE);
                                isloading = false;
                                return;
                            }
                            try {
                                // Pauses 300 ms after the query before the list is repositioned
                                // and the progress bar hidden.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            if (messages.size() != 0) {
                                // 刷新ui
                                if (messages.size() > 0)
                                    adapter.refreshSeekTo(messages.size() - 1);
                                if (messages.size() != pagesize)
                                    haveMoreData = false;
                            } else {
                                haveMoreData = false;
                            }
                            loadmorePB.setVisibility(View.GONE);
                            isloading = false;
                        } else {
                            loadmorePB.setVisibility(View.GONE);
                            isloading = false;
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }



}
