package com.caltevex.sysj.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.customview.FlowRadioGroup;
import com.caltevex.sysj.entity.GetBuyOrder;
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.GetBuyOrderDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.QuickPayAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * desc   : 快速消费搜索 选择
 */
// 快速支付搜索用户
public class QuickSearchActivity extends AutoLayoutActivity implements View.OnClickListener,FlowRadioGroup.OnCheckedChangeListener{

    private RelativeLayout mActivity_search;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    // 全部买家,发消息,通话
    private LinearLayout mQuick_buy_title;
    // 返回
    private ImageView mQuick_buy_back;
    // 搜索添加
    private ClearEditText mFilter_edit;
    // 取消
    private TextView mBtn_search;
    // 无搜索用户
    private TextView mSearch_empty;
    // 显示用户
    private ListView mList;

    RadioButton rd_buy_all,rd_me_buy,rd_buy_me,rd_buy_fales;
    RadioButton rb_friend_all,rb_yes,rb_no;


    // 定义数组
    private String[][]sArr910;
    private String[][] isGoodFriend;
    private QuickPayAdapter adapter;
    private Intent intent;
    private String []user;
    // 获取附近佳丽列表 条件
    //  限制年龄start
    String startAge ="";
    String endAge="";
    // 在线时长
    String positiontime = "";
    // 性别
    String sex="";
    private boolean isSearType = false;
    boolean isCheckFriend = false;
    private String mUnclearString = null;
    // 是否好友 筛选
    int buyposition  =0 ;
    int friendPosition=0;
    LinearLayout lnSear;
    FrameLayout frSear;
    TextView tvSearchFit;

    RadioButton rg_check_age_all,rg_check_age_one,rg_check_age_two,rg_check_age_three,
            rg_check_age_four,rg_check_age_five,rg_login_all;
    RadioButton rg_login_one,rg_login_two,rg_login_three,rg_login_four,rg_login_five;

    private List<String> blackList;
    private List<User> contactList;
    // 我的购买商家
    private List<String> myHelpSirNum = new ArrayList<>();
    // 商家求助商家
    private List<GetBuyOrder> getBuyOrderList = new ArrayList<>();
    //  支付信息
    GetShopInfo getShopInfo;
    // data
    private int  shopid;
    private int isQuickPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search);
        intent = getIntent();
        shopid = intent.getIntExtra("shopid",0);
        isQuickPay = intent.getIntExtra("isQuickPay",0);
        getShopInfo = getIntent().getParcelableExtra("data");
        isQuickPay = 0;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
        initListener();
        /**
         * 监听搜索
         */
        mFilter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        adapter.toString();
                    }
                }

                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
    }

    // 接收910搜索结果
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
                @Override
                public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

                }

                @Override
                public void funThreadNoticNowData(String strConn, boolean isHasData, final String[] strArrBack) {
                    try {
                        if (isHasData) {
                            if (strArrBack != null) { // 如果不为空则成功获取数据
                                frSear.setVisibility(View.VISIBLE);
                                mSearch_empty.setVisibility(View.GONE);
                                mList.setVisibility(View.VISIBLE);
                                if ("910".equals(strConn)) { //显示用户信息

                                    if (mList != null && strArrBack.length > 1 && "1".equals(strArrBack[0])

                                            ) { // 装载数据

                                        sArr910 = clsBase.funConvertNetData(strArrBack[1]);
                                        if(friendPosition!=0 && !isSearType && buyposition ==0){
                                            getContactList();

                                            if (adapter != null) {
                                                adapter.clear();
                                                adapter.addMore(sArr910);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter = new QuickPayAdapter(QuickSearchActivity.this, sArr910, Handler, isQuickPay,getShopInfo);
                                                mList.setAdapter(adapter);
                                            }
                                            adapter.setListItemBtnClickListener(new QuickPayAdapter.ListItemBtnClickListener() {
                                                @Override
                                                public void onClick(int position, View v, ViewGroup par) {
                                                    user = sArr910[position];
                                                    intent.putExtra("getUserId",user);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }else if(buyposition !=0 && !isSearType){
                                            if (friendPosition!=0 && friendPosition !=2){
                                                getContactList();
                                            }
                                            myHelpSirNum.clear();
                                            if (buyposition == 0){
                                                RequestParams params = new RequestParams();
                                                params.put("status", "6");
                                                params.put("page", "20");
                                                getBuyMeId(params);
                                                getMyHelpSir(params);
                                            }else if (buyposition == 1){
                                                RequestParams params = new RequestParams();
                                                params.put("status", "6");
                                                params.put("page", "20");
                                                getBuyMeId(params);
                                            }else if (buyposition == 2){
                                                RequestParams params = new RequestParams();
                                                params.put("status", "6");
                                                params.put("page", "20");
                                                getMyHelpSir(params);
                                            }
                                            if (adapter != null) {
                                                adapter.clear();
                                                adapter.addMore(sArr910);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter = new QuickPayAdapter(QuickSearchActivity.this, sArr910, Handler, isQuickPay,getShopInfo);
                                                mList.setAdapter(adapter);
                                            }
                                            adapter.setListItemBtnClickListener(new QuickPayAdapter.ListItemBtnClickListener() {
                                                @Override
                                                public void onClick(int position, View v, ViewGroup par) {
                                                    user = sArr910[position];
                                                    intent.putExtra("getUserId",user);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });

                                        }else if( sArr910!=null  && sArr910.length>0){

                                            isSearType = false;
                                            if (adapter != null) {
                                                adapter.clear();
                                                adapter.addMore(sArr910);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter = new QuickPayAdapter(QuickSearchActivity.this, sArr910, Handler, isQuickPay,getShopInfo);
                                                mList.setAdapter(adapter);
                                            }
                                            adapter.setListItemBtnClickListener(new QuickPayAdapter.ListItemBtnClickListener() {
                                                @Override
                                                public void onClick(int position, View v, ViewGroup par) {
                                                    user = sArr910[position];
                                                    intent.putExtra("getUserId",user);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                        else {
                                            mSearch_empty.setVisibility(View.VISIBLE);
                                            mList.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            }

                        }


                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void funThreadNoticImagview(String _s910_Id, String _netIMAGE_URL, String _netNickname) {

                }

                @Override
                public void funThreadNoticTextview(TextView textView, String _s910_Id, String _netIMAGE_URL, String _netNickname) {

                }

                @Override
                public void funThreadNoticeLoadView(String _netAccount) {

                }

            }


    );

    private void intData(String searchName, final int mPositon) {
        clsChildThread childThread = new clsChildThread();
        childThread.funCurrentDataThreadStart(QuickSearchActivity.this, Handler.mUIHandler, App.getInstance(),
                "", "910", ""
                        + shopid   // 商家id
                        + '\u0001'
                        + "1"
                        + '\u0001'
                        + searchName
                        + '\u0001'
                        + startAge
                        + '\u0001'
                        + endAge
                        + '\u0001'
                        + positiontime
                        + '\u0001'
                        + sex
                        + '\u0001'
                        + mPositon
        );
    }

    private void initListener() {
        // 返回
        mQuick_buy_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFilter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    try {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                mUnclearString = s.toString();
                if(!mUnclearString.isEmpty()){
                    intData(mUnclearString, 0);
                    isSearType = true;

                    frSear.setVisibility(View.VISIBLE);
                    lnSear.setVisibility(View.GONE);

                }else {
                    if (adapter != null) {
                        try {
                            adapter.clear();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else {
                        sArr910 = null;
                    }

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initView() {
        mActivity_search = (RelativeLayout) findViewById(R.id.activity_search);

        lnSear = (LinearLayout) findViewById(R.id.lnSear);
        frSear = (FrameLayout) findViewById(R.id.frSear);
        lnSear.setVisibility(View.VISIBLE);
        frSear.setVisibility(View.GONE);
        tvSearchFit = (TextView) findViewById(R.id.tvSearchFit);
        mQuick_buy_title = (LinearLayout) findViewById(R.id.quick_buy_title);
        mQuick_buy_back = (ImageView) findViewById(R.id.quick_buy_back);
        mFilter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        mBtn_search = (TextView) findViewById(R.id.btn_search);
        mSearch_empty = (TextView) findViewById(R.id.search_empty);
        mList = (ListView) findViewById(R.id.list);
        tvSearchFit.setOnClickListener(this);
        FlowRadioGroup flowRadioGroup = (FlowRadioGroup) findViewById(R.id.rg_sevice_sex);
        flowRadioGroup.setOnCheckedChangeListener(this);
        rd_buy_all = (RadioButton) findViewById(R.id.rd_buy_all);
        rd_me_buy  = (RadioButton) findViewById(R.id.rd_me_buy);
        rd_buy_me = (RadioButton) findViewById(R.id.rd_buy_me);
        rd_buy_fales = (RadioButton) findViewById(R.id.rd_buy_fales);
        rb_friend_all = (RadioButton) findViewById(R.id.rb_friend_all);

        rb_friend_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                friendPosition = 0;


            }
        });

        if (TextUtils.isEmpty(sex)) {
            flowRadioGroup.check(R.id.rb_service_sex_all);
        } else if (sex.equals("1")) {
            flowRadioGroup.check(R.id.rb_service_sex_man);
        } else if (sex.equals("2")) {
            flowRadioGroup.check(R.id.rb_service_sex_women);
        }
        mTextOk = (TextView)findViewById(R.id.txt_select_ok);
        mTextOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intData("",1);

            }
        });

        rd_buy_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                buyposition = 0;

            }
        });
        rd_buy_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyposition = 1;
            }
        });
        rd_me_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyposition = 2;
            }
        });

        rd_buy_fales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyposition = 3;
            }
        });

        rg_check_age_all  = (RadioButton) findViewById(R.id.rg_check_age_all);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        rg_check_age_one = (RadioButton) findViewById(R.id.rg_check_age_one);
        rg_check_age_two = (RadioButton) findViewById(R.id.rg_check_age_two);
        rg_check_age_three = (RadioButton) findViewById(R.id.rg_check_age_three);
        rg_check_age_four = (RadioButton) findViewById(R.id.rg_check_age_four);
        rg_check_age_five = (RadioButton) findViewById(R.id.rg_check_age_five);

        rg_login_all = (RadioButton) findViewById(R.id.rg_login_all);
        rg_login_one  = (RadioButton) findViewById(R.id.rg_login_one);
        rg_login_two  = (RadioButton) findViewById(R.id.rg_login_two);
        rg_login_three  = (RadioButton) findViewById(R.id.rg_login_three);
        rg_login_four  = (RadioButton) findViewById(R.id.rg_login_four);
        rg_login_five  = (RadioButton) findViewById(R.id.rg_login_five);

        rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendPosition = 1;

            }
        });
        rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendPosition = 2;

            }
        });
        // 获取在线时长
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

        checkLoginRadioButton();
        rg_login_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiontime = "4320";
                checkLoginRadioButton();
            }
        });

        // 年龄设置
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



    }

    /**
     * 消费者下单码
     */
    private void getBuyMeId(RequestParams params){

        Http.post(App.getInstance(),Urls.GET_SELL_BUY_ORDER_BYUSER+ PrefUtils.getInstance().getUserId(),params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                GetBuyOrderDao getBuyOrderDao = new GetBuyOrderDao();
                LogTool.i("获取消费者订单列表1"+result);

                StateParser parser = new StateParser();
                try {
                    if (parser.parseJSON(result)==100){

                        getBuyOrderList = getBuyOrderDao.parseJSON(result);
                        if(getBuyOrderList.size()!=0){
                            for (int j = 0; j <getBuyOrderList.size() ; j++) {

                                myHelpSirNum.add(""+getBuyOrderList.get(j).getRuserid());
                            }

                        }
                        refreshBuyContrast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });


    }

    /**
     * 商家求助订单
     */

    private void getMyHelpSir(RequestParams params){

        Http.post(App.getInstance(), Urls.GET_BUY_ORDER_BYUSER+ PrefUtils.getInstance().getUserId(),params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                GetBuyOrderDao getBuyOrderDao = new GetBuyOrderDao();
                LogTool.i("获取消费者订单列表2"+result);
                StateParser parser = new StateParser();
                try {
                    if (parser.parseJSON(result)==100){

                        getBuyOrderList = getBuyOrderDao.parseJSON(result);
                        if(getBuyOrderList.size()!=0){
                            for (int j = 0; j <getBuyOrderList.size() ; j++) {

                                myHelpSirNum.add(""+getBuyOrderList.get(j).getRuserid());
                            }

                        }
                        refreshBuyContrast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe",error.toString());
            }
        });


    }

    /**
     *
     * 获取好友列表 从本地获取
     */
    private void getContactList() {

        // 从本地获取黑名单
        blackList = EMContactManager.getInstance().getBlackListUsernames();

        // 获取好友列表
        contactList = new ArrayList<>();
        Map<String, User> users = App.getInstance().getContactList();

        for (Map.Entry<String, User> entry : users.entrySet()) {
            if (entry != null && entry.getKey() != null) {
                LogTool.d("qqqqqqqqqqqqqqqqqqqqqq", entry.getValue().getNick());
                if (!entry.getKey().equals("notice_apply")
                        && !blackList.contains(entry.getKey())) {
                    contactList.add(entry.getValue());
                }
            }
        }
        // 排序
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                if (!TextUtils.isEmpty(lhs.getHeader())
                        && !TextUtils.isEmpty(rhs.getHeader())) {
                    return lhs.getHeader().compareTo(rhs.getHeader());
                } else {
                    return lhs.getUsername().compareTo(rhs.getUsername());
                }
            }
        });
        // 添加"申请与通知"
        if (users.get("notice_apply") != null
                || contactList.isEmpty()
                || !(contactList.get(0).getUsername()
                .equals("notice_apply"))) {
            contactList.add(0, users.get("notice_apply"));
        }
        contactList.remove(0);

        // 与好友列表比对,不符合好友筛选的id置空
        for (int j = 0; j < sArr910.length; j++) {
            boolean isFriend = false;
            for (int i = 0; i < contactList.size(); i++) {

                Log.e("打印", contactList.get(i).getId()+"id"+sArr910[j][0]);
                if (String.valueOf(contactList.get(i).getId()).equals(String.valueOf(sArr910[j][0]))) {
                    sArr910[j][0] = String.valueOf(contactList.get(i).getId());
                    isFriend = true;
                    break;
                }

            }
            if (isFriend == (friendPosition == 2)) {
                sArr910[j][0] = "";
            }
        }


    }

    private void refreshBuyContrast() {
        if (sArr910 == null || adapter == null) {
            return;
        }
        getBuyIdContrast();
        adapter.notifyDataSetChanged();
    }

    private void getBuyIdContrast() {
        for (int j = 0; j < sArr910.length; j++) {
            boolean isMatch = false;
            for (int i = 0; i < myHelpSirNum.size(); i++) {

                Log.e("打印", myHelpSirNum.get(i)+"id"+sArr910[j][0]);
                if (String.valueOf(myHelpSirNum.get(i)).equals(String.valueOf(sArr910[j][0]))) {
                    sArr910[j][0] = String.valueOf(myHelpSirNum.get(i));
                    isMatch = true;
                    break;
                }

            }
            if (!isMatch) {
                sArr910[j][0] = "";
            }
        }

    }

    private void showCheckDialog() {
        startAge = "";
        endAge = "";
        positiontime = "";
        sex = "";
        isSearType = false;
        showFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearchFit:

                if (lnSear.getVisibility()== View.VISIBLE){
                    lnSear.setVisibility(View.GONE);
                    intData("",1);
                }else {
                    isSearType = false;
                    frSear.setVisibility(View.GONE);
                    lnSear.setVisibility(View.VISIBLE);

                }




                break;
        }
    }

    TextView mTextOk;

    /**
     * 显示筛选条件选择框
     */
    private void showFilter() {
        // 获取PopupWindow实例
        View view = inflater.inflate(R.layout.dialog_search, null);
        LinearLayout lnGoodFriend = (LinearLayout) view
                .findViewById(R.id.lnGoodFriend);
        lnGoodFriend.setVisibility(View.VISIBLE);
        // 弹出显示
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setFocusable(true);
        // 弹出消失需要点一次返回键
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 下拉式弹出 pop
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow
                .setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow()
                                .getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                });
    }



    /**
     * 在线时长
     */
    private void checkLoginRadioButton() {

        rg_login_all.setChecked(false); // 不限
        rg_login_one.setChecked(false); // 十五分钟
        rg_login_two.setChecked(false); // 一小时
        rg_login_three.setChecked(false); // 六小时
        rg_login_four.setChecked(false); // 二十四小时
        rg_login_five.setChecked(false); // 三天内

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
     * 年龄
     */
    private void checkRadioButton() {

        rg_check_age_all.setChecked(false);
        rg_check_age_one.setChecked(false);
        rg_check_age_two.setChecked(false);
        rg_check_age_three.setChecked(false);
        rg_check_age_four.setChecked(false);
        rg_check_age_five.setChecked(false);

        if( TextUtils.isEmpty(startAge)){
            rg_check_age_all.setChecked( true );

        }else if(startAge.equals("18")){
            rg_check_age_one.setChecked( true );

        }else if(startAge.equals("22")){
            rg_check_age_two.setChecked( true );

        }else if(startAge.equals("26")){
            rg_check_age_three.setChecked( true );

        }else if(startAge.equals("30")){
            rg_check_age_four.setChecked( true );

        }else if(startAge.equals("35")){
            rg_check_age_five.setChecked( true );

        }

    }
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_service_sex_all:
                sex = "";

                break;
            case R.id.rb_service_sex_man:
                sex = "1";

                break;
            case R.id.rb_service_sex_women:
                sex = "2";

                break;

        }
    }
}
