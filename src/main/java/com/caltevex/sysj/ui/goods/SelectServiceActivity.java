/*
 * Lists candidate service users for one goods item, which the server returns page by page, and
 * lets the buyer filter and search them. Once a user is picked, the screen adds the item to the
 * cart, opens an order screen or opens a chat. onCreate reads the goods and the mode from the
 * launching Intent's extras. When "isAddCart" is true it shows one preselected user; otherwise it
 * shows a pull-to-refresh list. Filter choices live in string fields that intData copies, together
 * with page, into the shared RequestParams before getSelecter posts them. Choosing the preselected
 * user starts getMyShopStatus, which either posts addShopCart or chains getGoodsByid and
 * returnSkuValues (calling buyData) before opening ShopCartOrderMake.
 */
package com.caltevex.sysj.ui.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.customview.FlowRadioGroup;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.Goodsinfo;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetUserByGoodsIdDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.goods.adapter.ServiceAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择接客代表
 */
public class SelectServiceActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView mImageBack;
    /**
     * Shared request parameters, created by initData and filled by both intData and the search
     * watcher. Keys are only overwritten and never removed, so a "nickname" typed into the search
     * box is still sent with later page and filter requests.
     */
    private RequestParams params;
    private TextView mTextSelect;
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private ListView mListView;
    private ServiceAdapter adapter;
    /**
     * 1-based page number sent as "page". Refresh, search and filter confirm reset it to 1.
     * Load-more raises it only when the previous response held users.
     */
    private int page = 1;
    /**
     * The users parsed from the latest successful list response. Load-more reads it to decide
     * whether to advance page.
     */
    private List<User> user;
    private FlowRadioGroup mOneAge, mTwoAge;
    /**
     * Built by buyData(String...) and passed to ChatActivity as the "goodsinfo" extra. Being
     * static, it outlives this activity instance.
     */
    public static Goodsinfo goodsinfo;
    /**
     * Filter codes sent by intData; "" selects no filter. For sex, "1" is male and "2" is female.
     * For isRun and isService, "1" means none and "2" means has.
     */
    private String sex, isRun, isService;

    public Map<Integer, String> nickname = new HashMap<>();
    public Map<Integer, String> hxacount = new HashMap<>();
    /**
     * Position filter: "1" is near and "2" is far. It starts as "1", which makes the preselected
     * user's distance visible in onCreate. It is also passed to adapter.addMore.
     */
    private String location = "1";
    public int type = 0;
    private ClearEditText mSearch;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Read from the "flag" extra with default false and handed to ServiceAdapter. In
     * getMyShopStatus, true continues to the order screen chain and false adds to the cart
     * instead.
     */
    private boolean flag;
    /**
     * Extras of the launching Intent. onCreate and buyData(String...) read it, and buyData()
     * writes goods values back into it so a later buyData(String...) sees them.
     */
    private Bundle bundle;

    private int shopid;

    /**
     * Quantity from the "goodsNum" extra. addShopCart sends it as goodsnum, and the chat card uses
     * it for goodsnum and the total price.
     */
    private int goodsNum;
    /**
     * Read from the "modelid" extra with default 0; addShopCart sends modelid only when this is
     * nonzero.
     */
    private int modelCode;


    /**
     * Chat card built by either buyData overload. sendMessage sends it, and returnSkuValues reads
     * its goods count.
     */
    private ChatOrderCardData chatOrderCardData;

    private List<GoodsArray> goodsArrayList;

    //接收的传过来的APPgoodsId
    private int goodsid;
    private int skugoodsid;

    /**
     * Id of the chosen user, stored by getMyShopStatus before its request. addShopCart sends it as
     * pluralistid, and a value of 0 makes getMyShopStatus skip the cart request.
     */
    private int servieid;
    private GoodsData goodsData;
    private Button mButtonSure;
    /**
     * Assigned in every onCreate and not cleared by onDestroy, so getInstance can return a
     * finished activity.
     */
    private static SelectServiceActivity instance;
    private GetGoodsInfoById getGoodsInfoById;
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private ArrayList<ChatOrderCardData> chatOrderCardDataList;
    private ChatOrderCardData chatOrderCardDataSend;
    private GetNearUserInfo getNearUserInfo;
    private List<GoodsList> goodsLists;
    public static GetShopCartByUser getShopCartByUser2;
    /**
     * Set to true by sendMessage. While it is true, returnSkuValues also passes the stored
     * "isTake" id to ShopCartOrderMake as bUserId.
     */
    boolean isFirstOrder;
    /**
     * Last-position filter in minutes, sent as positionminute. "" or null means all. The buttons
     * use "15", "60", "360", "1440" and "4320".
     */
    private String positiontime;
    private LinearLayout mLayoutServiceItem, mLayoutGoodsItem;
    private View pmHeadView;
    /**
     * Created by getGoodsByid. Each outcome handled in the callbacks of getGoodsByid or
     * returnSkuValues dismisses it, and a successful detail lookup leaves it open for
     * returnSkuValues to close.
     */
    private ProgressDialog pd;
    private Cursor cursor;
    /**
     * Age bounds sent as endAge and startAge. An empty value leaves that end open, so startAge
     * "35" with endAge "" means 35 and older.
     */
    private String endAge;
    private String startAge;
    private Button mBtnBorder;
    RadioButton rg_check_age_all, rg_check_age_one, rg_check_age_two, rg_check_age_three,
            rg_check_age_four, rg_check_age_five;
    RadioButton rg_login_all, rg_login_one, rg_login_two, rg_login_three,
            rg_login_four, rg_login_five;
    private String isxianta;
    private boolean isAddCart = false;

    /**
     * Returns the most recently created instance, or null before the first onCreate.
     */
    public static SelectServiceActivity getInstance() {
        return instance;
    }

    /**
     * Handles the back arrow, the filter label and the confirm button inside the filter popup.
     * Confirm can only arrive after showFilter has set mPopupWindow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_service:
                finish();
                break;
            case R.id.select_filt:// 筛选
                showFilter();
                break;
            case R.id.txt_select_ok:// 确定

                // Confirm restarts from page 1 with the current filter fields. Clearing the
                // adapter first keeps new results from being appended to the old list.
                if (adapter != null) {
                    adapter.clear();
                }
                page = 1;
                intData();

                mPopupWindow.dismiss();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);

        // Registers the activity with the App's tracked lists and publishes it through instance
        // before any views are built.
        App.getInstance().addBuyActivity(this);
        instance = this;
        App.getInstance().addActivity(this);
        mImageBack = (ImageView) findViewById(R.id.img_back_service);
        mImageBack.setOnClickListener(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The activity must be started with extras, since the reads below use bundle without a
        // null check. Missing int keys read as 0.
        bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        goodsid = bundle.getInt("goodsid");
        shopid = bundle.getInt("shopid", 0);
        skugoodsid = bundle.getInt("skugoodsid");
        goodsNum = bundle.getInt("goodsNum");
        LogTool.i("==Vela选择服务者==goodsNum:" + goodsNum);
        // A missing "flag" or "isAddCart" extra is read as false, which selects the list mode and
        // the cart path in getMyShopStatus.
        flag = getIntent().getExtras().getBoolean("flag", false);
        isAddCart = getIntent().getExtras().getBoolean("isAddCart", false);
        modelCode = bundle.getInt("modelid", 0);
        mTextSelect = (TextView) findViewById(R.id.select_filt);
        mTextSelect.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_select_service);

        // This header shows the goods summary above the user rows. It reuses the goods_item layout
        // with the border button hidden and the sku row shown.
        pmHeadView = LayoutInflater.from(this).inflate(R.layout.goods_item, null);
        mBtnBorder = (Button) pmHeadView.findViewById(R.id.btn_service_border);

        mBtnBorder.setVisibility(View.GONE);
        LinearLayout layout_sku = (LinearLayout) pmHeadView.findViewById(R.id.layout_sku);
        layout_sku.setVisibility(View.VISIBLE);

        LinearLayout headGoodsItem = (LinearLayout) pmHeadView.findViewById(R.id.convert_view);
        headGoodsItem.setVisibility(View.VISIBLE);

        // goodsData may be null here and the header is only filled when it is present. The later
        // order chain (getGoodsByid, returnSkuValues and both buyData overloads) reads it without
        // a check.
        goodsData = (GoodsData) getIntent().getParcelableExtra("goodsdata");

        ImageView headImg = (ImageView) pmHeadView.findViewById(R.id.img_goods);
        TextView headName = (TextView) pmHeadView.findViewById(R.id.txt_goods_name);
        TextView headPrice = (TextView) pmHeadView.findViewById(R.id.txt_goods_sale_price);
        TextView headSku = (TextView) pmHeadView.findViewById(R.id.txt_goods_sku);
        mSearch = (ClearEditText) findViewById(R.id.filter_edit);
        // Runs before initListener attaches the TextWatcher, so this setText does not start a
        // search request.
        mSearch.setText("请输入帮销商昵称搜索");

        if (goodsData != null) {
            // The header image prefers img and falls back to goodsimage when img is empty. If both
            // are empty the view keeps its layout default.
            if (!TextUtils.isEmpty(goodsData.getImg())) {
                App.getInstance().getImageLoader().displayImage(goodsData.getImg(), headImg, UIUtils.getDisplayImageSquare());
            } else if (!TextUtils.isEmpty(goodsData.getGoodsimage())) {
                App.getInstance().getImageLoader().displayImage(goodsData.getGoodsimage(), headImg, UIUtils.getDisplayImageSquare());
            }
            headName.setText(goodsData.getName());
            headPrice.setText("¥" + goodsData.getPrice());
            headSku.setText(goodsData.getSku());
        }
//header View
        mListView.addHeaderView(pmHeadView);

        mLayoutServiceItem = (LinearLayout) findViewById(R.id.layout_service_item);
        mLayoutGoodsItem = (LinearLayout) findViewById(R.id.convert_view);


        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);

        // Add-cart mode shows the single user passed as the "user" parcelable instead of the list.
        // That extra must be present, because its getters are called without a null check.
        if (isAddCart) {//添加购物车
            getNearUserInfo = getIntent().getParcelableExtra("user");
            mLayoutGoodsItem.setVisibility(View.VISIBLE);
            mLayoutServiceItem.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);

            ImageView img_goods = (ImageView) findViewById(R.id.img_goods);
            TextView txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
            TextView txt_goods_sale_price = (TextView) findViewById(R.id.txt_goods_sale_price);
            TextView txt_goods_sku = (TextView) findViewById(R.id.txt_goods_sku);
            if (goodsData != null) {
                if (!TextUtils.isEmpty(goodsData.getImg())) {
                    App.getInstance().getImageLoader().displayImage(goodsData.getImg(), img_goods, UIUtils.getDisplayImageSquare());
                }
                txt_goods_name.setText(goodsData.getName());
                txt_goods_sale_price.setText("" + goodsData.getPrice());
                txt_goods_sku.setText(goodsData.getSku());
            }

            CircleImageView mImgHeader = (CircleImageView) findViewById(R.id.select_service_photo);
            TextView head_name = (TextView) findViewById(R.id.select_service_name);
            TextView head_age = (TextView) findViewById(R.id.service_people_age);
            TextView head_run = (TextView) findViewById(R.id.txt_service_run);
            ImageView head_sex = (ImageView) findViewById(R.id.service_people_sex_img);
            TextView service_service = (TextView) findViewById(R.id.txt_serviece_service);
            TextView time_dis = (TextView) findViewById(R.id.select_service_time_dis);
            head_name.setText(getNearUserInfo.getNickname());
            // The age shown is computed from the stored birthday by DateFormat.getAge.
            head_age.setText("" + DateFormat.getAge(getNearUserInfo.getBirthday()));
            // 性别: 1为男2为女
            if (getNearUserInfo.getSex() == 2) {
                // Only sex code 2 swaps in the pink female icon; any other value keeps the
                // layout's default icon.
                head_sex.setImageResource(R.drawable.woman);
                head_sex.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_pink_background));
            }
            int distance = 0;
            if (location.equals("1")) {
                distance = getNearUserInfo.getDistance();
            }
            if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
                App.getInstance().getImageLoader().displayImage(getNearUserInfo.getHeadimg(), mImgHeader, UIUtils.getDisplayImageHead());
            }
            // Milliseconds between now and the user's position time, formatted by
            // DateFormat.formatDuring after the distance text.
            long mLong = System.currentTimeMillis() - getNearUserInfo.getPositiontime();

            // Distance is in metres. Below 1000 it shows in 米, otherwise in 公里 with the
            // fraction: 999 gives "999米" and 2750 gives "2.75公里". It is only read when location is
            // "1", which is its value during onCreate. Otherwise it stays 0.
            if (distance < 1000) {
                time_dis.setText(distance + "米" + "  " + DateFormat.formatDuring(mLong));
            } else {
                time_dis.setText(distance / 1000.0 + "公里" + "  " + DateFormat.formatDuring(mLong));
            }

            // Code 2 means the user offers errands or on-site service, matching the isrun and
            // isservice codes in intData. Only then does the matching label become visible.
            if (getNearUserInfo.getIsrun() == 2) {
                head_run.setVisibility(View.VISIBLE);
            }
            if (getNearUserInfo.getIsservice() == 2) {
                service_service.setVisibility(View.VISIBLE);
            }
            Button ok_btn = (Button) findViewById(R.id.txt_service_ok);
            ImageView txt_service_chat = (ImageView) findViewById(R.id.txt_service_chat);
            // The confirm button checks the user's shop through getMyShopStatus. appmyshopid is
            // turned into a string here and parsed back to an int by buyData.
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyShopStatus(getNearUserInfo.getId(), getNearUserInfo.getNickname(), getNearUserInfo.getHxaccount(), getNearUserInfo.getHeadimg(), getNearUserInfo.getAppmyshopid() + "");
                }
            });
            txt_service_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(getNearUserInfo.getId(), getNearUserInfo.getNickname(), getNearUserInfo.getHxaccount(), getNearUserInfo.getHeadimg(), getNearUserInfo.getAppmyshopid() + "");
                }
            });
        } else {
            // List mode hides the single-user panel and shows the refresh layout holding the
            // ListView.
            mLayoutGoodsItem.setVisibility(View.GONE);
            mLayoutServiceItem.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        // beginRefreshing starts the first load through onBGARefreshLayoutBeginRefreshing. That
        // callback posts its request only after a one-second background wait, by which time
        // initData has created params.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        // initData must run before intData or the text watcher fire, since both put into params
        // without a null check.
        initData();
        initListener();
        // The keyboard's search action reloads page 1 with the current params, including any typed
        // nickname. It calls adapter.clear without a null check, so it relies on a first page
        // having loaded. Any other action toggles the soft keyboard. The handler returns true for
        // all actions, consuming the event.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    page = 1;
                    adapter.clear();
                    intData();
                    adapter.toString();
                } else {

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
                return true;
            }
        });
    }

    /**
     * isUnclear becomes true on the first text change. After that,
     * onBGARefreshLayoutBeginRefreshing stops resetting the search box, so a typed nickname
     * survives a pull-to-refresh.
     */
    private boolean isUnclear = false;
    private boolean isUnclearFirst = true;
    private String mUnclearString = null;
    private ArrayList<User> unClearUsersList = new ArrayList<>();

    /**
     * Each text change clears the list, stores the text under "nickname", resets page to 1 and
     * posts at once through getSelecter. It bypasses intData, so filter keys are whatever earlier
     * calls left in params. Typing "ab" sends one request for "a" and one for "ab". setText calls
     * made after this listener is attached, such as the refresh reset, also land here.
     */
    private void initListener() {
        mSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (adapter != null) {
                    adapter.clear();
                }

                isUnclear = true;
                mUnclearString = s.toString();
                params.put("nickname", mUnclearString);

                page = 1;
                params.put("page", page + "");
                getSelecter(params);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

    }


    /**
     * Creates the one RequestParams object that intData and the search watcher keep adding keys to
     * for the life of the activity.
     */
    private void initData() {
        params = new RequestParams();


    }

    /****** 弹出筛选窗口 ********/
    private void showFilter() {

        View popView = inflater.inflate(R.layout.select_filter, null);
        TextView ok = (TextView) popView.findViewById(R.id.txt_select_ok);
        ok.setOnClickListener(this);
        mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // This local holds the window's layout attributes and hides the params request field
        // inside this method. An alpha of 0.2 dims the screen while the popup is open, and
        // onDismiss puts it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.2f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(ok, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            }
        });
        FlowRadioGroup mSex = (FlowRadioGroup) popView.findViewById(R.id.rg_sevice_sex);
        FlowRadioGroup mRun = (FlowRadioGroup) popView.findViewById(R.id.rg_sevice_run);
        FlowRadioGroup mService = (FlowRadioGroup) popView.findViewById(R.id.rg_sevice_service);
        FlowRadioGroup mPositions = (FlowRadioGroup) popView.findViewById(R.id.rg_sevice_position);


        rg_check_age_all = (RadioButton) popView.findViewById(R.id.rg_check_age_all);
        rg_check_age_one = (RadioButton) popView.findViewById(R.id.rg_check_age_one);
        rg_check_age_two = (RadioButton) popView.findViewById(R.id.rg_check_age_two);
        rg_check_age_three = (RadioButton) popView.findViewById(R.id.rg_check_age_three);
        rg_check_age_four = (RadioButton) popView.findViewById(R.id.rg_check_age_four);
        rg_check_age_five = (RadioButton) popView.findViewById(R.id.rg_check_age_five);


        rg_login_all = (RadioButton) popView.findViewById(R.id.rg_login_all);
        rg_login_one = (RadioButton) popView.findViewById(R.id.rg_login_one);
        rg_login_two = (RadioButton) popView.findViewById(R.id.rg_login_two);
        rg_login_three = (RadioButton) popView.findViewById(R.id.rg_login_three);
        rg_login_four = (RadioButton) popView.findViewById(R.id.rg_login_four);
        rg_login_five = (RadioButton) popView.findViewById(R.id.rg_login_five);
        // The last-position buttons each store a minute count and then call checkLoginRadioButton
        // to redraw all six, since they are handled one by one rather than by a group.
        rg_login_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positiontime = "";
                checkLoginRadioButton();
            }

        });
        rg_login_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiontime = "15";

                checkLoginRadioButton();
            }
        });
        rg_login_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positiontime = "60";

                checkLoginRadioButton();
            }
        });
        rg_login_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positiontime = "360";

                checkLoginRadioButton();
            }
        });
        rg_login_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiontime = "1440";

                checkLoginRadioButton();

            }
        });


        // Shows the previously chosen last-position option when the popup opens; an unset
        // positiontime checks "all".
        checkLoginRadioButton();
        rg_login_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiontime = "4320";
                checkLoginRadioButton();
            }
        });


        // Each age button stores a start and end pair, for example 18 to 22 or 35 with an open
        // end, and then redraws the six age buttons.
        rg_check_age_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startAge = "";
                endAge = "";
                checkRadioButton();
            }
        });
        rg_check_age_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAge = "18";
                endAge = "22";
                checkRadioButton();
            }
        });
        rg_check_age_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAge = "22";
                endAge = "26";
                checkRadioButton();
            }
        });
        rg_check_age_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAge = "26";
                endAge = "30";
                checkRadioButton();
            }
        });
        rg_check_age_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAge = "30";
                endAge = "35";
                checkRadioButton();
            }
        });
        rg_check_age_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAge = "35";
                endAge = "";
                checkRadioButton();
            }


        });


        // All four groups report to onCheckedChanged. checkRadioButton then shows the saved age
        // range.
        mSex.setOnCheckedChangeListener(this);
        mRun.setOnCheckedChangeListener(this);
        mService.setOnCheckedChangeListener(this);
        mPositions.setOnCheckedChangeListener(this);
        checkRadioButton();

        // Restores each group from its field. An empty value checks the "all" button, a known code
        // checks its button, and any other value leaves the group as inflated.
        if (TextUtils.isEmpty(sex)) {
            mSex.check(R.id.rb_service_sex_all);
        } else {
            if (sex.equals("1")) {
                mSex.check(R.id.rb_service_sex_man);
            } else if (sex.equals("2")) {
                mSex.check(R.id.rb_service_sex_women);
            }
        }

        if (TextUtils.isEmpty(isRun)) {
            mRun.check(R.id.rb_service_run_all);//跑腿
        } else {
            if (isRun.equals("2")) {
                mRun.check(R.id.rb_service_run_hanve);
            } else if (isRun.equals("1")) {
                mRun.check(R.id.rb_service_run_no);
            }
        }

        if (TextUtils.isEmpty(isService)) {
            mService.check(R.id.rb_service_all);
        } else {
            if (isService.equals("2")) {
                mService.check(R.id.rb_service_hanve);
            } else if (isService.equals("1")) {
                mService.check(R.id.rb_service_no);
            }
        }
        if (location.equals("2")) {
            mPositions.check(R.id.rb_service_far);
        } else if (location.equals("1")) {
            mPositions.check(R.id.rb_service_near);
        }

    }

    /**
     * Unchecks all six last-position buttons and then checks the one matching positiontime. For
     * example, "360" checks the third option, while a value outside the six known ones leaves none
     * checked.
     */
    private void checkLoginRadioButton() {
        rg_login_all.setChecked(false);
        rg_login_one.setChecked(false);
        rg_login_two.setChecked(false);
        rg_login_three.setChecked(false);
        rg_login_four.setChecked(false);
        rg_login_five.setChecked(false);
        if (TextUtils.isEmpty(positiontime)) {
            rg_login_all.setChecked(true);
        } else if (positiontime.equals("15")) {
            rg_login_one.setChecked(true);
        } else if (positiontime.equals("60")) {
            rg_login_two.setChecked(true);
        } else if (positiontime.equals("360")) {
            rg_login_three.setChecked(true);
        } else if (positiontime.equals("1440")) {
            rg_login_four.setChecked(true);
        } else if (positiontime.equals("4320")) {
            rg_login_five.setChecked(true);
        }
    }

    /**
     * Redraws the six age buttons from startAge alone; endAge is not consulted. "30" checks the
     * 30–35 button and an empty startAge checks "all".
     */
    private void checkRadioButton() {
        rg_check_age_all.setChecked(false);
        rg_check_age_one.setChecked(false);
        rg_check_age_two.setChecked(false);
        rg_check_age_three.setChecked(false);
        rg_check_age_four.setChecked(false);
        rg_check_age_five.setChecked(false);
        if (TextUtils.isEmpty(startAge)) {
            rg_check_age_all.setChecked(true);
        } else if (startAge.equals("18")) {
            rg_check_age_one.setChecked(true);
        } else if (startAge.equals("22")) {
            rg_check_age_two.setChecked(true);
        } else if (startAge.equals("26")) {
            rg_check_age_three.setChecked(true);
        } else if (startAge.equals("30")) {
            rg_check_age_four.setChecked(true);
        } else if (startAge.equals("35")) {
            rg_check_age_five.setChecked(true);
        }

    }

    /**
     * 筛选
     */
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // The case is chosen from the group's current checked id rather than the checkedId
        // argument.
        int rtId = group.getCheckedRadioButtonId();
        switch (rtId) {
            // Only fields change here. Nothing is sent until confirm calls intData.
            case R.id.rb_service_sex_all:// 全部性别
                sex = "";

                break;
            case R.id.rb_service_sex_man:// 男
                sex = "1";
                break;
            case R.id.rb_service_sex_women:// 女
                sex = "2";
                break;
            case R.id.rg_check_age_all:
                mOneAge.clearCheck();
                mTwoAge.clearCheck();

                startAge = "";
                endAge = "";

                checkRadioButton();
                break;

            case R.id.rg_check_age_one:
                mOneAge.clearCheck();
                mTwoAge.clearCheck();
                startAge = "18";
                endAge = "22";
                checkRadioButton();

                break;
            case R.id.rg_check_age_two:
                mOneAge.clearCheck();
                mTwoAge.clearCheck();

                startAge = "22";
                endAge = "26";
                checkRadioButton();

                break;
            case R.id.rg_check_age_three:
                mOneAge.clearCheck();
                mTwoAge.clearCheck();

                startAge = "26";
                endAge = "30";
                checkRadioButton();

                break;
            case R.id.rg_check_age_four:
                mOneAge.clearCheck();
                mTwoAge.clearCheck();

                startAge = "30";
                endAge = "35";
                checkRadioButton();

                break;
            case R.id.rg_check_age_five:
                mOneAge.clearCheck();
                mTwoAge.clearCheck();

                startAge = "35";
                endAge = "";

                checkRadioButton();

                break;
            // Code "2" means has errands and "1" means none; the service cases below use the same
            // codes.
            case R.id.rb_service_run_all:// 跑腿
                isRun = "";
                break;
            case R.id.rb_service_run_hanve:// 有
                isRun = "2";
                break;
            case R.id.rb_service_run_no:// 无
                isRun = "1";
                break;
            case R.id.rb_service_all:// 场次
                isService = "";
                break;
            case R.id.rb_service_hanve:// 有
                isService = "2";
                break;
            case R.id.rb_service_no:// 无
                isService = "1";
                break;
            // "1" sends the near search and "2" the far search; onCreate shows a distance only
            // when this is "1".
            case R.id.rb_service_near:// 附近
                location = "1";
                break;
            case R.id.rb_service_far:// 较远
                location = "2";
                break;



        }

    }

    /**
     * 获取接客代表
     */
    public void getSelecter(RequestParams params) {

        // Posts the user list query to GET_USER_BYGOODSID with the logged-in user id appended.
        // State 100 fills the list, 120 calls App.getKey, and 101 only stops the indicators. A
        // JSONException is only printed.
        Http.post(this, Urls.GET_USER_BYGOODSID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                GetUserByGoodsIdDao gg = new GetUserByGoodsIdDao();
                LogTool.i("获取兼职者" + result);
                StateParser pp = new StateParser();
                try {
                    Integer state = pp.parseJSON(result);
                    if (state == 100) {
                        // Both indicators are ended because the same request serves
                        // pull-to-refresh and load-more.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        user = gg.parseJSON(result);
                        // The first successful page creates the adapter and attaches it. Later
                        // pages, including page 1 after a refresh cleared the adapter, are
                        // appended through addMore on the same adapter.
                        if (adapter == null) {
                            adapter = new ServiceAdapter(SelectServiceActivity.this, user, flag, goodsData);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.addMore(user, location);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser ep = new ErrorParser();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Network failure only logs and stops both indicators; the list keeps what it
                // already shows.
                LogTool.i("ComeHelpMe", throwable.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh empties the cached search results. Unless the user has searched, it also resets
        // the box to an empty text with the prompt as hint.
        unClearUsersList.clear();
        if (!isUnclear) {
            mSearch.setText("");
            mSearch.setHint("请输入帮销商昵称搜索");
            mSearch.clearFocus();
        }
        // With a connection, it waits one second on a background thread and then, on the main
        // thread, clears the list and reloads page 1. Offline, it shows the network toast and
        // stops the indicator without a request.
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
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }

                    intData();
                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Waits half a second and then requests the next page. page advances only if the last
        // response had users, so after an empty page 3 the next load-more asks for page 3 again.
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
                    if (user != null && user.size() != 0) {
                        page++;
                    }

                    intData();


                }
            }.execute();

        } else {
            // Offline, the indicator is ended here and false is returned; true is returned when a
            // delayed load has been scheduled.
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            return false;
        }
        return true;

    }

    /**
     * Writes every filter field and the current page into the shared params, overwriting earlier
     * values, and posts through getSelecter. Longitude and latitude come from App's static fields
     * at call time.
     */
    public void intData() {
        // page1开始
        params.put("goodsid", goodsid + "");
        // Coordinates are sent as decimal strings from App's static fields.
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        params.put("location", location);
        // isrun:是否跑腿：1为没有跑腿，2为有跑腿
        params.put("isrun", isRun);
        // isservice:是否场次服务：1为没有，2为有
        params.put("isservice", isService);
        // sex:性别 1为男2为女
        params.put("sex", sex);
        // page:分页参数
        params.put("page", page + "");
        // Last-position minutes and the age bounds are sent as strings; "" sends no limit for that
        // filter.
        params.put("positionminute",positiontime);
        params.put("startAge",startAge);
        params.put("endAge",endAge);
        getSelecter(params);
    }

    /**
     * Posts one cart line to ADD_SHOPCART for the logged-in user, using fresh params rather than
     * the shared list query params. getMyShopStatus calls it only when servieid is nonzero.
     * Success shows a toast, state 101 shows the server's message, and any other unhandled state
     * shows the generic error toast.
     */
    private void addShopCart() {
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsNum);
        params.put("skugoodsid", skugoodsid + "");
        // pluralistid:兼职者ID
        params.put("pluralistid", servieid + "");
        // shopid:商城ID
        params.put("shopid", shopid + "");
        // goodsnum:商品数量
        params.put("goodsnum", goodsNum + "");
        if (modelCode != 0) {
            params.put("modelid", modelCode + "");
        }
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String con = new String(bytes);
                LogTool.i("添加商品到购物车-->" + con);
                StateParser pp = new StateParser();
                try {
                    Integer state = pp.parseJSON(con);

                    if (state == 100) {
                        ToastUtils.makeText(SelectServiceActivity.this, "添加购物车成功！");// 请求成功
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(SelectServiceActivity.this, ep.parseJSON(con));

                    } else {
                        ToastUtils.makeTextError(SelectServiceActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void buyData(String name, String hxaccount, String headimg, String myshopid) {

        // Rebuilds the static cart with one shop holding one goods line, then fills goodsinfo and
        // the chat card from the same values. myshopid must be a numeric string, because
        // Integer.parseInt throws on anything else.
        getShopCartByUser2 = new GetShopCartByUser();
        getShopCartByUser2.setNickname(name);
        getShopCartByUser2.setAppmyshopid(Integer.parseInt(myshopid));
        getShopCartByUser2.setHxaccount(hxaccount);
        getShopCartByUser2.setHeadimg(headimg);
        List<ShopList> shopLists = new ArrayList<>();

        // The shop and goods fields come from the bundle. The local shopid here is read again
        // without a default and hides the field of the same name.
        ShopList shopList = new ShopList();
        //商城ID
        int shopid = bundle.getInt("shopid");
        shopList.setShopid(shopid);
        String logo = bundle.getString("logo");
        shopList.setLogo(logo);
        //商城名
        String shopname = bundle.getString("shopname");
        shopList.setName(shopname);
        //赋值地址
        String address = bundle.getString("address");
        shopList.setAddress(address);

        List<GoodsList> goodsLists = new ArrayList<>();
        GoodsList goodsList = new GoodsList();
        //商品数量
        goodsList.setGoodsnum(bundle.getInt("goodsNum"));//当前购物车中的商品个数
        //商品的名字
        String goodsName = bundle.getString("name");
        goodsList.setName(goodsName);//商品的名字
        //商品的价格
        goodsList.setPrice(bundle.getString("price"));
        //商品的ID
        int goodsid = bundle.getInt("goodsid");
        goodsList.setGoodsid(goodsid);
        //商品图片
        String img = bundle.getString("img");
        goodsList.setImg(img);

        String goodsImage = bundle.getString("goodsImage");
        goodsList.setGoodsimage(goodsImage);

        String comision = bundle.getString("comision");
        goodsList.setCommission(comision);
        String realmoney = bundle.getString("realmoney");
        goodsList.setRealmoney(realmoney);

        // The inventory id is stored as the goods line's inventoryid and as goodsinfo's
        // skugoodsid.
        int skugoodsid = (bundle.getInt("skugoodsid"));//inventoryid
        goodsList.setInventoryid(skugoodsid);
        String sku = bundle.getString("sku");
        goodsList.setSku(sku);

        //设置是否跑腿
        int is_run = goodsData.getIsrun();
        // Errand and on-site service flags come from goodsData, which must be non-null on this
        // path.
        goodsList.setIsrun(is_run);
        //设置是否场次服务 1 没有 2有
        int is_serveice = goodsData.getIsservice();
        goodsList.setIsservice(is_serveice);
        //填入商品详情信息的数据

        goodsinfo = new Goodsinfo();
        goodsinfo.setAddress(address);
        goodsinfo.setComision(comision);
        goodsinfo.setGoodsid(goodsid);
        //商品图片
        goodsinfo.setGoodsImage(goodsImage);
        goodsinfo.setImg(img);
        //跑腿
        goodsinfo.setIsrun(is_run);
        //场次服务
        goodsinfo.setIsservice(is_serveice);
        //商城logo
        goodsinfo.setLogo(logo);
        //商品名字
        goodsinfo.setName(goodsName);
        //商城名字
        goodsinfo.setShopname(shopname);
        //库存ID
        goodsinfo.setSkugoodsid(skugoodsid);
        goodsinfo.setShopid(shopid);
        goodsinfo.setMyshopid(Integer.parseInt(myshopid));
        goodsinfo.setGetShopCartByUser2(getShopCartByUser2);
        goodsinfo.setSku(sku);
        LogTool.i("查询商品详情=选择服务-->" + goodsinfo.toString());


        chatOrderCardData = new ChatOrderCardData();
        // returnstate carries the quantity as a string, alongside the numeric goodsnum.
        chatOrderCardData.setReturnstate(goodsNum + "");
        chatOrderCardData.setGoodsnum(goodsNum);
        chatOrderCardData.setImg(goodsList.getImg());
        chatOrderCardData.setName(goodsList.getName());
        chatOrderCardData.setGoodsid(goodsList.getGoodsid());
        chatOrderCardData.setInventoryid(goodsList.getInventoryid());
        //如果是样式的显示状态 就是0
        chatOrderCardData.setType(0);
        chatOrderCardData.setSkuValues(goodsList.getSku());
        // The "comision" and "price" extras must be numeric strings, because Double.parseDouble
        // throws on null or other text. The total price is the unit price times goodsNum, so
        // "12.5" and 2 give 25.0. The total commission is the single commission, not multiplied.
        chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
        chatOrderCardData.setOrderstate("咨询");
        chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
        chatOrderCardData.setTotalcommission(Double.parseDouble(goodsList.getCommission()));
        chatOrderCardData.setTotalprice(Double.parseDouble(goodsList.getPrice()) * goodsNum);
        chatOrderCardData.setIsbuyer("1");


        // The card also carries a one-element goods array that repeats the line's values as
        // strings.
        GoodsArray goodsArray = new GoodsArray();
        goodsArray.setPrice(goodsList.getPrice());
        goodsArray.setGoodid("" + goodsList.getGoodsid());
        goodsArray.setImg(goodsList.getImg());
        goodsArray.setName(goodsList.getName());
        goodsArray.setGoodsnum("" + goodsNum);
        goodsArray.setSkuid("" + goodsList.getInventoryid());
        goodsArray.setSkuvalues(goodsList.getSku());
        goodsArrayList = new ArrayList<>();
        goodsArrayList.add(goodsArray);
        chatOrderCardData.setGoodsArray(goodsArrayList);
        goodsLists.add(goodsList);


        // Attaches the single shop with its single goods line to the static cart, finishing the
        // structure ShopCartOrderMake and goodsinfo refer to.
        shopList.setGoodslist(goodsLists);
        shopLists.add(shopList);


        getShopCartByUser2.setShoplist(shopLists);
    }


    /**
     * Only logs the shop id it receives.
     */
    public void selectHelper(int servieid, String name, String hxaccount, String headimg, String myshopid) {
        LogTool.i("appmyshopid::::" + myshopid);
    }

    /**
     * buyData always runs, refreshing the static cart and goodsinfo even when no message is sent.
     */
    public void sendMessage(int servieid, String name, String hxaccount, String headimg, String myshopid) {
        buyData(name, hxaccount, headimg, myshopid);
        // When goodsid is nonzero, sends a consult text with the card to hxaccount through
        // App.sendText. It stores the chosen user id under "isTake", marks isFirstOrder and opens
        // ChatActivity with hxaccount as both userId and tuserId.
        if (goodsid != 0) {
            //发送咨询信息
            App.getInstance().sendText(hxaccount, "咨询消息", 2, chatOrderCardData);
            App.getSharePreferenceUtil().saveSharedPreferenceString("isTake", servieid + "");
            isFirstOrder = true;
            startActivity(new Intent(this, ChatActivity.class)
                            .putExtra("userId", hxaccount)
                            .putExtra("tuserId", hxaccount)
                            .putExtra("goodsinfo", goodsinfo)
                            .putExtra("jpush", "1")
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears "isTake" so the id chosen in sendMessage is only available while this screen
        // exists.
        App.getSharePreferenceUtil().saveSharedPreferenceString("isTake", "");
    }

    /****
     * 获取商城的状态
     *****/
    public void getMyShopStatus(final int servieid, final String name, final String hxaccount, final String headimg, final String myshopid) {

        // The id is stored before the request, so addShopCart and the check below read the value
        // of the latest call.
        this.servieid = servieid;
        RequestParams params = new RequestParams();
        params.put("myshopid", myshopid + "");
        Http.post(this, Urls.GET_MY_SHOP_STATUS, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String con = new String(bytes);
                LogTool.i("查询附近人小店状态-->" + con);
                StateParser pp = new StateParser();
                GetNearUserInfoDao appclickToShopDao = new GetNearUserInfoDao();
                try {
                    Integer state = pp.parseJSON(con);

                    // The response must contain data.iscloseshop, or a JSONException is printed
                    // and nothing is shown.
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(con);
                        //查看代表下单前是否关闭小店
                        int isvalid = jsonObject.getJSONObject("data").getInt("iscloseshop");
                        LogTool.i("isvalid" + isvalid);
                        //是否关闭商城：1为不关闭商城，2为关闭商城
                        if (isvalid == 1) {
                            // An open shop (iscloseshop 1) either starts the detail lookup chain
                            // when flag is true, or otherwise sends the cart request and finishes
                            // at once without waiting for its reply. Any other value opens
                            // DialogActivity saying the shop is closed.
                            if (flag) {//不来自添加购物车
                                getGoodsByid(servieid, name, hxaccount, headimg, myshopid);
                            } else {
                                if (SelectServiceActivity.this.servieid != 0) {
                                    addShopCart();//添加购物车
                                }
                                finish();
                            }
                        } else {
                            startActivity(new Intent(SelectServiceActivity.this, DialogActivity.class)
                                            .putExtra("istitle", false)
                                            .putExtra("msg", "兼职者已关帮城")
                            );
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(SelectServiceActivity.this, ep.parseJSON(con));

                    } else {
                        ToastUtils.makeTextError(SelectServiceActivity.this.getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step of the order chain, called only from getGoodsByid after getGoodsInfoById is set
     * and while pd is showing. It looks up the sku for goodsData's inventory id, rebuilds the cart
     * with buyData, and opens ShopCartOrderMake with the cart and a one-element card list.
     */
    private void returnSkuValues(final int servieid, final String name, final String hxaccount, final String headimg, final String myshopid) {
        RequestParams params = new RequestParams();

        params.put("inventoryid", goodsData.getInventoryid() + "");

        Http.post(this, Urls.GET_SKU_BY_INVENTORYID, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String con = new String(bytes);
                LogTool.i("查询返回聊天的商品属性-->" + con);
                StateParser pp = new StateParser();
                GetGoodsInfoBySkuDao g = null;
                try {
                    g = new GetGoodsInfoBySkuDao();

                    Integer state = pp.parseJSON(con);

                    if (state == 100) {
                        getGoodsInfoBySku = g.parseJSON(con);
                        if (getGoodsInfoBySku != null) {
                            // buyData runs first because the card below reads the goods count from
                            // chatOrderCardData, which buyData has just rebuilt.
                            buyData(name, hxaccount, headimg, myshopid);
                            chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
                            chatOrderCardDataSend = new ChatOrderCardData();
                            // The sent card takes its name from the goods details, while
                            // commission, price and goods id come from the sku record. Its size is
                            // the quantity that buyData copied from goodsNum.
                            chatOrderCardDataSend.setName(getGoodsInfoById.getName());
                            chatOrderCardDataSend.setCommission(Double.parseDouble(getGoodsInfoBySku.getCommission()));
                            chatOrderCardDataSend.setPrice(Double.parseDouble(getGoodsInfoBySku.getPrice() + ""));
                            chatOrderCardDataSend.setSize(Integer.parseInt(chatOrderCardData.getGoodsnum() + ""));
                            chatOrderCardDataSend.setGoodsid(getGoodsInfoBySku.getGoodsid());
                            chatOrderCardDataList.add(chatOrderCardDataSend);
                            pd.dismiss();

                            // Both branches pass isFirstOrder true. After sendMessage, the first
                            // also forwards the stored "isTake" id as bUserId.
                            if (isFirstOrder) {
                                String buserid = App.getSharePreferenceUtil().loadStringSharedPreference("isTake");
                                Log.e("首单交易", "buserid" + buserid + "1");
                                startActivity(new Intent(SelectServiceActivity.this, ShopCartOrderMake.class)
                                                .putExtra("ruserid", servieid)
                                                .putExtra("isFirstOrder", true)
                                                .putExtra("bUserId", buserid)
                                                .putExtra("list", getShopCartByUser2)
                                                .putExtra("chatOrderCardDataList", chatOrderCardDataList)
                                );

                            } else {
                                startActivity(new Intent(SelectServiceActivity.this, ShopCartOrderMake.class)
                                                .putExtra("ruserid", servieid)
                                                .putExtra("isFirstOrder", true)
                                                .putExtra("list", getShopCartByUser2)
                                                .putExtra("chatOrderCardDataList", chatOrderCardDataList)
                                );


                            }
                            // This screen closes once the order screen has been started.
                            finish();
                        } else {
                            pd.dismiss();
                            ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                    } else if (state == 101) {

                        ErrorParser ep = new ErrorParser();
                        pd.dismiss();
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                    } else {
                        pd.dismiss();
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                super.onFailure(statusCode, headers, bytes, error);
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
                ToastUtils.makeText(SelectServiceActivity.this, "请求超时");
            }

        });

    }

    /**
     * First step of the order chain: shows a cancelable progress dialog and posts goodsData's id
     * to GET_GOODSINFO_BYID. On success with parsed details it hands off to returnSkuValues,
     * leaving the dialog open; every other handled outcome dismisses it and shows a toast.
     */
    private void getGoodsByid(final int servieid, final String name, final String hxaccount, final String headimg, final String myshopid) {

        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsData.getId() + "");
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params
                , new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        super.onSuccess(statusCode, headers, bytes);
                        String re = new String(bytes);
                        LogTool.i("查询商品详情-->" + re);
                        StateParser pp = new StateParser();
                        GetGoodsInfoByIdDao g = new GetGoodsInfoByIdDao();
                        try {
                            Integer state = pp.parseJSON(re);

                            if (state == 100) {
                                // The parsed details are kept in a field because returnSkuValues
                                // and buyData() read them later.
                                getGoodsInfoById = g.parseJSON(re);


                                if (getGoodsInfoById != null) {
                                    returnSkuValues(servieid, name, hxaccount, headimg, myshopid);


                                } else {
                                    pd.dismiss();
                                    ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                                }

                            } else if (state == 120) {
                                App.getInstance().getKey();
                                pd.dismiss();
                                ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                            } else if (state == 101) {
                                pd.dismiss();
                                ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                            } else {
                                pd.dismiss();
                                ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                        super.onFailure(statusCode, headers, bytes, error);
                        pd.dismiss();
                        ToastUtils.makeText(SelectServiceActivity.this, "请求超时");

                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });

    }

    /**
     * Does nothing until getGoodsInfoById is set. Otherwise it replaces the static cart, keeping
     * only appmyshopid from the previous cart, and copies nickname, account and avatar from
     * getNearUserInfo when present. Shop, goods line, bundle values and chat card are filled only
     * when getGoodsInfoBySku is also set; without it the new cart is left with no shop list.
     */
    public void buyData() {
        if (getGoodsInfoById == null) {
            return;
        }
        GetShopCartByUser previousCart = getShopCartByUser2;
        getShopCartByUser2 = new GetShopCartByUser();
        if (previousCart != null) {
            getShopCartByUser2.setAppmyshopid(previousCart.getAppmyshopid());
        }
        if (getNearUserInfo != null) {
            getShopCartByUser2.setNickname(getNearUserInfo.getNickname());
            getShopCartByUser2.setHxaccount(getNearUserInfo.getHxaccount());
            getShopCartByUser2.setHeadimg(getNearUserInfo.getHeadimg());
        }
        List<ShopList> shopLists = new ArrayList<>();

        // Shop id, name, address and logo come from the goods details rather than from the bundle.
        ShopList shopList = new ShopList();
        //商城ID
        shopList.setShopid(getGoodsInfoById.getShopid());
        shopList.setName(getGoodsInfoById.getShopname());
        shopList.setAddress(getGoodsInfoById.getAddress());
        shopList.setLogo(getGoodsInfoById.getLogo());
        List<GoodsList> goodsLists = new ArrayList<>();
        // The goods count is read from the cart object created just above, not from previousCart.
        GoodsList goodsList = new GoodsList();
        //商品数量
        goodsList.setGoodsnum( Integer.parseInt( getShopCartByUser2.getGoodnum()+"") );//当前购物车中的商品个数
        //商品的名字
        goodsList.setName(getGoodsInfoById.getName());//商品的名字
        //商品的ID
        goodsList.setGoodsid(getGoodsInfoById.getId());
        if(getGoodsInfoBySku!=null) {
            goodsList.setImg(getGoodsInfoBySku.getImg());
            // The goods image is the first non-empty "img" entry in the details' image list. If
            // none has one, goodsimage stays unset.
            for(Map<String,String> map : getGoodsInfoById.getGoodsimages()){
                String imgs = map.get("img");
                if(!TextUtils.isEmpty(imgs)){
                    goodsList.setGoodsimage(map.get("img"));
                    break;
                }
            }

            if (!TextUtils.isEmpty(goodsData.getInventoryid() + "")) {
                if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                    goodsList.setSku(getGoodsInfoBySku.getSkuvalues());
                } else {
                    goodsList.setSku("");
                }
                // Real money, inventory id, price and commission come from the sku record. Price
                // is stored as text so the card below can parse it again.
                goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");
                goodsList.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goodsList.setPrice(getGoodsInfoById.getPrice());
            }
            goodsLists.add(goodsList);
            shopList.setGoodslist(goodsLists);
            shopLists.add(shopList);
            getShopCartByUser2.setShoplist(shopLists);


            // These writes update the bundle that buyData(String...) reads. goodsNum there becomes
            // 1, while the goodsNum field used for the card's quantity and total is unchanged.
            bundle.putInt("goodsNum", 1);
            bundle.putInt("myshopid", getShopCartByUser2.getAppmyshopid());

            bundle.putString("address", getGoodsInfoById.getAddress());
            if(getGoodsInfoBySku!=null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                // The bundle gets the same first non-empty image entry as the goods line above.
                for(Map<String,String> map : getGoodsInfoById.getGoodsimages()){
                    String imgs = map.get("img");
                    if(!TextUtils.isEmpty(imgs)){
                        bundle.putString("goodsImage", map.get("img"));
                        break;
                    }
                }

                if (!TextUtils.isEmpty(goodsData.getInventoryid() + "")) {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                        bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                    } else {
                        bundle.putString("sku", "");

                    }
                }

            }else {

                  bundle.putString("price", getGoodsInfoById.getPrice() + "");
            }
            // Shop and goods identity in the bundle are replaced with the values from the goods
            // details, and type becomes 1.
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            //商城名
            bundle.putString("shopname", getGoodsInfoById.getShopname());

            bundle.putString("logo", getGoodsInfoById.getLogo());
            //商品的名字
            bundle.putString("name", getGoodsInfoById.getName());
            //商品的ID
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);

            //卡片相关属性
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());

            chatOrderCardData.setImg(goodsList.getImg());
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            //如果是样式的显示状态 就是0
            chatOrderCardData.setType(0);
        }

    }


}
