package com.caltevex.sysj.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.caltevex.sysj.customview.Blur;
import com.caltevex.sysj.customview.DrawableCenterButton;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.entity.MakeOrder;
import com.caltevex.sysj.entity.MakeOrderData;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetTreatTaskDao;
import com.caltevex.sysj.jsonparse.MakeOrderDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.QuickPayAdapter;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsImageUse;
import com.scrollablelayout.ScrollableLayout;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 快速买单界面
 */
public class QuickPayActivity extends AutoLayoutActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ProgressDialog pd;
    private int shopid;//商家Id
    private GetShopInfo getShopInfo;//商家数据
    GetNearUserInfo getNearUserInfo;//浮屠数据
    private int factoryid;//厂商Id
    private int modelid;//机型Id
    private static QuickPayActivity instance;

    public static QuickPayActivity getInstance(){
        return instance;
    }
    boolean isorder;//浮屠是否单独点单
    private RelativeLayout mActivity_quick_pay;
    private RelativeLayout mQuick_buy_title;//头部
    private ImageView mQuick_buy_back;//返回
    private TextView mQuick_buy_title_content;//头部内容
    private RelativeLayout mQuick_bottom_btn;//中部
    public Button mQuick_buy_btn;//按钮
    LinearLayout lnBtnGo;
    DrawableCenterButton btnOne;
    DrawableCenterButton btnTwo;
    DrawableCenterButton btnThree;
    private boolean isCream = false;
    private ScrollableLayout mQuick_buy_scroll;
    private FrameLayout mFl_gaussian_blur;
    private RoundRectImageView mSrc_gaussian_blur;//背景图片
    private TextView mQuick_buy_shopname;//店名
    private TextView mQuick_buy_info1;//评分
    private TextView mQuick_buy_info2;//优惠
    private LinearLayout mQuick_buy_payinfo_stick;//输入金额部分
    public EditText mQuick_input_money;//输入金额
    private TextView mQuick_activity_minmoney;//底部最低金额
    private LinearLayout mQuick_buy_remark;//输入备注
    private TextView mRemark_info;//备注内容
    private TextView mQuick_buy_searchname;//店家员工
    private TextView mQuick_buy_search;//选择员工
    private LinearLayout mLl_search;//布局
    private ListView mQuick_buy_list;//店家列表
    private ImageView mBackground_gaussian_blur;//模糊背景
    private TextView mQuick_payment;
    private BGARefreshLayout mQuick_refresh;
    private int page = 1;
    private int RESULT_SEARCH = 2;
    private int isQuickPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        showProgress();
        shopid = getIntent().getIntExtra("shopid", 0);//商家Id
        isQuickPay = getIntent().getIntExtra("isQuickPay", 0);
        factoryid = getIntent().getIntExtra("factoryid", 0);//厂商Id
        modelid = getIntent().getIntExtra("modelid", 0);//机型Id
        shopImg = getIntent().getStringExtra("shopImg");
        isorder = getIntent().getBooleanExtra("isorder", false);//点单的浮屠
        recruitmentId = getIntent().getStringExtra("recruitmentId");//职位招聘id
        getShopInfo = getIntent().getParcelableExtra("data");//商家数据
        isCream = getIntent().getExtras().getBoolean("isCream", false);
        getNearUserInfo = getIntent().getParcelableExtra("user");//浮屠数据
        instance = this;
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        String sFriu = Integer.toString(shopid);
        sArr900 = new String[6];
        sArr900[0] = "900";//Id
        sArr900[1] = sFriu;
        sArr900[2] = "0";
        sArr900[3] = sFriu;
        sArr900[4] = "快速买单";
        sArr900[5] = "";
        if (null != adapter) {
            String user_input = mQuick_input_money.getText().toString();
            int chooseHelpSirPostion = adapter.funGetChooseHelpSirPostion();
            if (user_input.isEmpty() || chooseHelpSirPostion == -1) {
                mQuick_buy_btn.setSelected(false);
                btnThree.setSelected(false);
            } else {
                mQuick_buy_btn.setSelected(true);
                btnThree.setSelected(true);
            }
        }
        //控件赋值
        new clsChildThread().funLocalCacheThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "900", sArr900);
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "900");
        if (adapter == null) {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "910", sFriu + '\u0001' + "1" + '\u0001' + '\u0001' + '\u0001' + '\u0001' + '\u0001' + '\u0001' + "0");
        }
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "920", sFriu);
        funLocal900();
        funLoadTextToCtr();
        pd.dismiss();
    }

    String recruitmentId = "";

    /**
     * 加载到控件
     */
    private void funLoadTextToCtr() {
        String sLocVallue = new clsDataBase().getLocalTextValue(this, "10", "900");
        sArrTmp900 = clsBase.funSplitByString(sLocVallue, "^");
        if (sArrTmp900 != null && sArrTmp900.length >= 5) {
            mQuick_buy_title_content.setText(sArrTmp900[0]);//快速买单标题
            mQuick_payment.setText(sArrTmp900[1]);//金额标题
            mRemark_info.setText(sArrTmp900[2]);//备注标题
            mQuick_buy_btn.setText(sArrTmp900[3]);//立即支付
            mQuick_buy_searchname.setText(sArrTmp900[4]);//选择本店员工
        }
    }
    /**
     * 加载快速买单店家数据
     */
    private void funLocal900() {
        arrData900 = new clsDataBase().funGetCshsjArr(this, sArr900[0], sArr900[1], sArr900[2], sArr900[3], sArr900[4]);
        // On a first visit the cache thread may have made the shop's table and not yet written its
        // row (read as a null part): the row comes with the thread's notice.
        if (arrData900 != null && arrData900.size() > 0 && arrData900.get(0) != null) {
            funText();
            new clsDataBase().funLoadImage(this, mSrc_gaussian_blur, Handler.mUIHandler, "", "", arrData900.get(0)[0][3], arrData900.get(0)[0][4]);
            Bitmap picBitmap = new clsImageUse().getPicBitmap(this, arrData900.get(0)[0][3], arrData900.get(0)[0][4]);
            if (picBitmap != null){//模糊背景图片
                Bitmap blurbitmap = Blur.fastblur(this, picBitmap, 12);//模糊度
                mBackground_gaussian_blur.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBackground_gaussian_blur.setImageBitmap(blurbitmap);
            }
        }
    }

    public ArrayList<String[][]> arrData900;//商家数据
    /**
     * 赋值
     */
    private void funText() {
        mQuick_buy_shopname.setText(arrData900.get(0)[0][5]);//标题
        mQuick_buy_info1.setText(arrData900.get(0)[0][6]);//评分
        mQuick_buy_info2.setText(arrData900.get(0)[0][7]);//优惠
        mQuick_activity_minmoney.setText(arrData900.get(0)[0][8]);//最低金额
    }

    private QuickPayAdapter adapter;
    private String sArr900[];

    /**
     * 控件监听
     */
    private void initListener() {
        mQuick_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mQuick_activity_minmoney.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!("".equals(s.toString().trim())) && arrData900 != null && arrData900.size() > 0 && arrData900.get(0) != null) {//如果输入框不为空 商家信息不为空
                    String user_input = s.toString();
                    Double smallest = Double.valueOf(arrData900.get(0)[0][10]);//最小消费金额
                    Double biggest = Double.valueOf("9999999.99");//最大消费金额
                    String.format("", smallest, biggest);//最小最大之间
                    if (null != adapter){
                        int chooseHelpSirPostion = adapter.funGetChooseHelpSirPostion();
                        if (chooseHelpSirPostion == -1 ||
                                user_input.length() == 0) {//判断购买列表是否被选中
                            mQuick_buy_btn.setSelected(false);
                            btnThree.setSelected(false);
                        } else {
                            mQuick_buy_btn.setSelected(true);
                            btnThree.setSelected(true);
                        }
                    }
                }else{
                    if (s.toString().isEmpty()){
                        mQuick_input_money.setHint("");
                        mQuick_activity_minmoney.setVisibility(View.VISIBLE);
                        mQuick_buy_btn.setSelected(false);
                        btnThree.setSelected(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");//已经录入点的位置
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {//小数点后最多录入2位
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        mQuick_buy_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQuick_buy_remark.setOnClickListener(new View.OnClickListener() {//录入备注
            @Override
            public void onClick(View v) {
                if (sArrRow910 == null) {
                    return;
                }
                Intent intent = new Intent(QuickPayActivity.this, QuickRemarkActivity.class);
                intent
                        .putExtra("isRemark", sArrRow910[0])
                        .putExtra("remarkInfo", sArrCell910)
                        .putExtra("user_input", user_input)
                        .putExtra("shop_input", shop_input);
                startActivityForResult(intent, REMARK_INFO);
            }
        });
        mLl_search.setOnClickListener(new View.OnClickListener() {//选择本店员工
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickPayActivity.this, QuickSearchActivity.class);
                intent
                        .putExtra("data", getShopInfo)
                        .putExtra("shopid", shopid)
                        .putExtra("isQuickPay", isQuickPay);
                startActivityForResult(intent, RESULT_SEARCH);
            }
        });
        mQuick_buy_btn.setOnClickListener(new View.OnClickListener() {//立即支付
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    sArr910 = adapter.funGetSArr910();//购买列表
                    String sMoney = mQuick_input_money.getText().toString().trim();//输入金额
                    if (!("".equals(sMoney)) && arrData900 != null && arrData900.size() > 0 && arrData900.get(0) != null) {//输入金额不为空
                        String sInput = mQuick_input_money.getText().toString();//输入金额
                        Double smallest = Double.valueOf(arrData900.get(0)[0][10]);//最小消费金额
                        Double biggest = Double.valueOf("9999999.99");//最大消费金额
                        Double money;
                        try {
                            money = Double.valueOf(sInput);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (money < smallest) {//判断输入金额是否大于最低消费金额
                            ToastUtils.makeText(QuickPayActivity.this, "最低金额" + smallest + "元");
                        } else if (money > biggest) {//判断输入金额是否小于最大消费金额
                            ToastUtils.makeText(QuickPayActivity.this, "最高金额" + biggest + "元");
                        } else if (!(adapter.funGetChooseHelpSirPostion() == -1) &&
                                !mQuick_input_money.getText().toString().isEmpty() && sArr910.length > 0) {
                            showProgress();
                            int chooseHelpSirPostion = adapter.funGetChooseHelpSirPostion();
                            if (!shop_input.isEmpty() || !user_input.isEmpty()) {//判断备注信息是否为空
                                mRemarkInfo = mRemark_info.getText().toString();
                            }
                            try {//生成订单
                                makeFacePayOrder(mQuick_input_money.getText().toString(), arrData900.get(0)[0][9], sArr910[chooseHelpSirPostion][0], sArr910[chooseHelpSirPostion][6], shopid + "", mRemarkInfo, App.getInstance().getsUserNickName());
                                if (!isClick) {
                                    mQuick_buy_btn.setClickable(isClick);
                                    isClick = true;
                                    Message message = new Message();
                                    message.obj = isClick;
                                    message.what = 1;
                                    handler.sendMessageDelayed(message, 5000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
    private boolean isClick = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mQuick_buy_btn.setClickable(true);
                    btnThree.setClickable(true);
                    QuickPayActivity.this.isClick = false;
                    break;
            }
        }
    };
    private static final int REMARK_INFO = 3;
    private String user_input = "";
    private String shop_input = "";
    private String mRemarkInfo = "";
    private String[] sArrTmp900;
    private String[] sArrRow910;
    private String[] sArrCell910;
    private String[][] sArr910;
    private String[] user;

    /**
     * 显示进度条
     */
    private void showProgress() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //总体布局
        mActivity_quick_pay = (RelativeLayout) findViewById(R.id.activity_quick_pay);
        //头部
        mQuick_buy_title = (RelativeLayout) findViewById(R.id.quick_buy_title);
        mQuick_buy_back = (ImageView) findViewById(R.id.quick_buy_back);
        mQuick_buy_title_content = (TextView) findViewById(R.id.quick_buy_title_content);
        //中部
        mQuick_bottom_btn = (RelativeLayout) findViewById(R.id.quick_bottom_btn);
        mQuick_buy_btn = (Button) findViewById(R.id.quick_buy_btn);
        lnBtnGo = (LinearLayout) findViewById(R.id.lnBtnGo);
        btnOne = (DrawableCenterButton) findViewById(R.id.btnOne);
        btnTwo = (DrawableCenterButton) findViewById(R.id.btnTwo);
        btnThree = (DrawableCenterButton) findViewById(R.id.btnThree);
        //最底部
        mQuick_buy_scroll = (ScrollableLayout) findViewById(R.id.quick_buy_scroll);
        //背景模糊
        mFl_gaussian_blur = (FrameLayout) findViewById(R.id.fl_gaussian_blur);
        mSrc_gaussian_blur = (RoundRectImageView) findViewById(R.id.src_gaussian_blur);
        //店名店长
        mQuick_buy_shopname = (TextView) findViewById(R.id.quick_buy_shopname);
        mQuick_buy_info1 = (TextView) findViewById(R.id.quick_buy_info1);
        mQuick_buy_info2 = (TextView) findViewById(R.id.quick_buy_info2);
        //最下发部分
        mQuick_buy_payinfo_stick = (LinearLayout) findViewById(R.id.quick_buy_payinfo_stick);
        //输入部分
        mQuick_input_money = (EditText) findViewById(R.id.quick_input_money);
        mQuick_activity_minmoney = (TextView) findViewById(R.id.quick_activity_minmoney);
        mQuick_buy_remark = (LinearLayout) findViewById(R.id.quick_buy_remark);
        mRemark_info = (TextView) findViewById(R.id.remark_info);
        //搜索
        mQuick_buy_searchname = (TextView) findViewById(R.id.quick_buy_searchname);
        mQuick_buy_search = (TextView) findViewById(R.id.quick_buy_search);
        //店家列表
        mQuick_buy_list = (ListView) findViewById(R.id.quick_buy_list);
        mBackground_gaussian_blur = (ImageView) findViewById(R.id.background_gaussian_blur);
        mQuick_payment = (TextView) findViewById(R.id.quick_payment);
        mLl_search = (LinearLayout) findViewById(R.id.ll_search);

        /*下拉刷新*/
        mQuick_refresh = (BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(normalRefreshViewHolder);
        mQuick_refresh.getChildAt(0).setVisibility(View.GONE);

        mQuick_buy_scroll.getHelper().setCurrentScrollableContainer(mQuick_buy_list);

        if (isCream){
            mQuick_buy_btn.setVisibility(View.GONE);
            lnBtnGo.setVisibility(View.VISIBLE);
        }else{
            mQuick_buy_btn.setVisibility(View.VISIBLE);
            lnBtnGo.setVisibility(View.GONE);
        }

        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recruitmentId != null && !recruitmentId.equals("0") && !recruitmentId.equals("")) {
                    //职位id不为空并且不等于0
                    if (PrefUtils.getInstance().getIsHaveShop() == 1) {
                        ToastUtils.makeText(QuickPayActivity.this, "你还没有开通帮城哦，请到首页开通帮城");
                    } else {
                        try {
                            applyJob();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.makeText(QuickPayActivity.this, "该商家暂未开启招募。");
                }

            }
        });
        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    sArr910 = adapter.funGetSArr910();//购买列表
                    String sMoney = mQuick_input_money.getText().toString().trim();//输入金额
                    if (!("".equals(sMoney)) && arrData900 != null && arrData900.size() > 0 && arrData900.get(0) != null) {//输入金额不为空
                        String sInput = mQuick_input_money.getText().toString();//输入金额
                        Double smallest = Double.valueOf(arrData900.get(0)[0][10]);//最小消费金额
                        Double biggest = Double.valueOf("9999999.99");//最大消费金额
                        Double money;
                        try {
                            money = Double.valueOf(sInput);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (money < smallest) {//判断输入金额是否大于最低消费金额
                            ToastUtils.makeText(QuickPayActivity.this, "最低金额" + smallest + "元");
                        } else if (money > biggest) {//判断输入金额是否小于最大消费金额
                            ToastUtils.makeText(QuickPayActivity.this, "最高金额" + biggest + "元");
                        } else if (!(adapter.funGetChooseHelpSirPostion() == -1) &&
                                !mQuick_input_money.getText().toString().isEmpty() && sArr910.length > 0) {
                            showProgress();
                            int chooseHelpSirPostion = adapter.funGetChooseHelpSirPostion();
                            if (!shop_input.isEmpty() || !user_input.isEmpty()) {//判断备注信息是否为空
                                mRemarkInfo = mRemark_info.getText().toString();
                            }
                            try {//生成订单
                                makeFacePayOrder(mQuick_input_money.getText().toString(), arrData900.get(0)[0][9], sArr910[chooseHelpSirPostion][0], sArr910[chooseHelpSirPostion][6], shopid + "", mRemarkInfo, App.getInstance().getsUserNickName());
                                if (!isClick) {
                                    btnThree.setClickable(isClick);
                                    isClick = true;
                                    Message message = new Message();
                                    message.obj = isClick;
                                    message.what = 1;
                                    handler.sendMessageDelayed(message, 5000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuickPayActivity.this, BusinessActivity.class)
                        .putExtra("shopid", shopid)
                        .putExtra("flag", false)
                        .putExtra("isScanner", true)
                        .putExtra("data", getShopInfo)
                );
                finish();
            }
        });
    }

    /**
     * 应聘
     */
    public void applyJob() throws Exception {
        RequestParams params = new RequestParams();
        params.put("recruitmentId", recruitmentId + "");
        params.put("shopid", shopid + "");
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");

        Http.post(QuickPayActivity.this, Urls.APPLY_JOB + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String responseString = new String(responseBody);
                GetTreatTaskDao dao = new GetTreatTaskDao();
                LogTool.i("应聘" + responseString);
                StateParser stateParser = new StateParser();
                Integer state = null;
                try {
                    state = stateParser.parseJSON(responseString);
                    if (state == 100) {
                        startActivityForResult(new Intent(QuickPayActivity.this, DialogActivity.class)
                                .putExtra("istitle", false)
                                .putExtra("msg", "恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！")
                                .putExtra("isEmploy", true), 10);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(QuickPayActivity.this, errorParser.parseJSON(responseString));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            if (sArr910 == null || sArr910.length == 0) {
                return false;
            }
            if (sArr910.length < 10) {
                return false;
            }
            page++;
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "910", "" + shopid + '\u0001' + page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private String[][] sArr920;
    private String[][] sArrData910;
    private String shopImg = "";
    private ArrayList<ShopList> shopListList;
    /**
     * 后台数据
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String vStrKey) {
            funLocal900();
            pd.dismiss();
        }

        @Override
        public void funThreadNoticImagview(String vStrKey, String vStrImageUrl, String vStrIcon) {
            funLocal900();
        }

        @Override
        public void funThreadNoticTextview(TextView vTextView, String vStrKey, String vStrText, String vStrLocalValue) {
            funLoadTextToCtr();
            pd.dismiss();
        }

        @Override
        public void funThreadNoticNowData(String vStrKey, boolean vBlnResult, String[] vStrDataArr) {
            try {
                if (mQuick_refresh != null) {
                    mQuick_refresh.endLoadingMore();
                }
                if (vBlnResult && vStrDataArr != null) {
                    if ("910".equals(vStrKey)) {
                        if (mQuick_buy_list != null && vStrDataArr.length > 1 && "1".equals(vStrDataArr[0]) && (adapter == null || page > 1)) {
                            sArr910 = clsBase.funConvertNetData(vStrDataArr[1]);
                            if (sArr910 != null && sArr910.length > 0) {
                                if (adapter != null) {
                                    List<String[]> seriesString = new ArrayList<>();
                                    if (getUserIds != null) {
                                        for (int i = 0; i < sArr910.length; i++) {
                                            if (getUserIds[0].equals(sArr910[i][0])) {
                                                continue;
                                            }else{
                                                seriesString.add(sArr910[i]);
                                            }
                                        }
                                        sArr910 = new String[seriesString.size()][7];
                                        for (int i = 0; i < seriesString.size(); i++) {
                                            sArr910[i][0] = seriesString.get(i)[0];
                                            sArr910[i][1] = seriesString.get(i)[1];
                                            sArr910[i][2] = seriesString.get(i)[2];
                                            sArr910[i][3] = seriesString.get(i)[3];
                                            sArr910[i][4] = seriesString.get(i)[4];
                                            sArr910[i][5] = seriesString.get(i)[5];
                                            sArr910[i][6] = seriesString.get(i)[6];
                                        }
                                    }
                                    adapter.addMore(sArr910);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new QuickPayAdapter(QuickPayActivity.this, sArr910, Handler, isQuickPay, getShopInfo);
                                    mQuick_buy_list.setAdapter(adapter);//店家列表
                                    if (isorder) {//浮屠单独下单
                                        user = new String[7];
                                        user[0] = getNearUserInfo.getId() + "";
                                        user[1] = 20020 + "";
                                        user[2] = getNearUserInfo.getNickname();
                                        user[3] = DateFormat.getAge(getNearUserInfo.getBirthday()) + "";
                                        user[4] = getNearUserInfo.getSex() + "";
                                        user[5] = getNearUserInfo.getDistance() + "";
                                        user[6] = getNearUserInfo.getHxaccount() + "";

                                        sArrData910 = new String[sArr910.length][user.length];

                                        sArr910 = adapter.funGetSArr910();//购买列表
                                        if (null != adapter) {
                                            String sMoney = mQuick_input_money.getText().toString();
                                            Double smallest = Double.valueOf(arrData900.get(0)[0][10]);//最小消费金额
                                            Double biggest = Double.valueOf("9999999.99");//最大消费金额
                                            String.format("", smallest, biggest);//最小最大之间
                                            if ("".equals(sMoney.trim())) {
                                                mQuick_buy_btn.setSelected(false);
                                                btnThree.setSelected(false);
                                            } else {
                                                Double money;
                                                try {
                                                    money = Double.valueOf(sMoney);
                                                } catch (NumberFormatException e) {
                                                    money = null;
                                                }
                                                if (money == null || money < smallest) {
                                                    mQuick_buy_btn.setSelected(false);
                                                    btnThree.setSelected(false);
                                                } else if (money > biggest) {
                                                    mQuick_buy_btn.setSelected(false);
                                                    btnThree.setSelected(false);
                                                } else {
                                                    mQuick_buy_btn.setSelected(true);
                                                    btnThree.setSelected(true);
                                                }
                                            }
                                        }
                                        if (sArr910 == null) {
                                            sArrData910 = new String[1][7];
                                            sArrData910[0][0] = user[0];
                                            sArrData910[0][1] = user[1];
                                            sArrData910[0][2] = user[2];
                                            sArrData910[0][3] = user[3];
                                            sArrData910[0][4] = user[4];
                                            sArrData910[0][5] = user[5];
                                            sArrData910[0][6] = user[6];
                                            adapter.funSetSArr910(sArrData910);
                                            adapter.funSetChooseHelpSirPostion();
                                            adapter.notifyDataSetChanged();
                                            if (!mQuick_buy_list.isStackFromBottom()) {
                                                mQuick_buy_list.setStackFromBottom(true);
                                            }
                                            mQuick_buy_list.setStackFromBottom(false);
                                            return;
                                        } else {
                                            for (int i = 0; i <= sArr910.length; i++) {
                                                if (i < sArr910.length && sArr910[i][0].equals(user[0])) {
                                                    int c = 0;
                                                    for (int j = 0; j < sArrData910.length; j++) {
                                                        if (j == 0) {
                                                            sArrData910[j][0] = user[0];
                                                            sArrData910[j][1] = user[1];
                                                            sArrData910[j][2] = user[2];
                                                            sArrData910[j][3] = user[3];
                                                            sArrData910[j][4] = user[4];
                                                            sArrData910[j][5] = user[5];
                                                            sArrData910[j][6] = user[6];
                                                        } else {
                                                            if (user[0].equals(sArr910[j - 1][0])) {
                                                                c++;
                                                            }
                                                            sArrData910[j][0] = sArr910[c][0];
                                                            sArrData910[j][1] = sArr910[c][1];
                                                            sArrData910[j][2] = sArr910[c][2];
                                                            sArrData910[j][3] = sArr910[c][3];
                                                            sArrData910[j][4] = sArr910[c][4];
                                                            sArrData910[j][5] = sArr910[c][5];
                                                            sArrData910[j][6] = sArr910[c][6];
                                                            c++;
                                                        }
                                                    }
                                                    adapter.funSetSArr910(sArrData910);
                                                    adapter.funSetChooseHelpSirPostion();
                                                    adapter.notifyDataSetChanged();
                                                    if (!mQuick_buy_list.isStackFromBottom()) {
                                                        mQuick_buy_list.setStackFromBottom(true);
                                                    }
                                                    mQuick_buy_list.setStackFromBottom(false);
                                                    return;
                                                } else if (i == sArr910.length) {
                                                    sArrData910 = new String[sArr910.length + 1][user.length];
                                                    int c = 0;
                                                    for (int j = 0; j < sArrData910.length; j++) {
                                                        if (j == 0) {
                                                            sArrData910[j][0] = user[0];
                                                            sArrData910[j][1] = user[1];
                                                            sArrData910[j][2] = user[2];
                                                            sArrData910[j][3] = user[3];
                                                            sArrData910[j][4] = user[4];
                                                            sArrData910[j][5] = user[5];
                                                            sArrData910[j][6] = user[6];
                                                        } else {
                                                            sArrData910[j][0] = sArr910[c][0];
                                                            sArrData910[j][1] = sArr910[c][1];
                                                            sArrData910[j][2] = sArr910[c][2];
                                                            sArrData910[j][3] = sArr910[c][3];
                                                            sArrData910[j][4] = sArr910[c][4];
                                                            sArrData910[j][5] = sArr910[c][5];
                                                            sArrData910[j][6] = sArr910[c][6];
                                                            c++;
                                                        }
                                                    }
                                                    adapter.funSetSArr910(sArrData910);
                                                    adapter.funSetChooseHelpSirPostion();
                                                    adapter.notifyDataSetChanged();
                                                    if (!mQuick_buy_list.isStackFromBottom()) {
                                                        mQuick_buy_list.setStackFromBottom(true);
                                                    }
                                                    mQuick_buy_list.setStackFromBottom(false);
                                                    return;
                                                }
                                            }

                                        }
                                    }
                                    adapter.setListItemBtnSendClickListener(new QuickPayAdapter.ListItemBtnSendClickListener() {//浮屠邀请
                                        @Override
                                        public void onSendClick(String[] position, View v, ViewGroup pa) {
                                            checkUser = position;
                                            sArrData910 = new String[sArr910.length][checkUser.length];
                                            sArr910 = adapter.funGetSArr910();//购买列表
                                            if (null != adapter) {
                                                mQuick_input_money.getText().toString();
                                                Double smallest = Double.valueOf(arrData900.get(0)[0][10]);//最小消费金额
                                                Double biggest = Double.valueOf("9999999.99");//最大消费金额
                                                String.format("", smallest, biggest);//最小最大之间
                                            }
                                            if (sArr910 == null) {
                                                sArrData910 = new String[1][7];
                                                sArrData910[0][0] = checkUser[0];
                                                sArrData910[0][1] = checkUser[1];
                                                sArrData910[0][2] = checkUser[2];
                                                sArrData910[0][3] = checkUser[3];
                                                sArrData910[0][4] = checkUser[4];
                                                sArrData910[0][5] = checkUser[5];
                                                sArrData910[0][6] = checkUser[6];
                                                adapter.funSetSArr910(sArrData910);
                                                adapter.funSetChooseHelpSirPostion();
                                                adapter.notifyDataSetChanged();
                                                if (!mQuick_buy_list.isStackFromBottom()) {
                                                    mQuick_buy_list.setStackFromBottom(true);
                                                }
                                                mQuick_buy_list.setStackFromBottom(false);
                                            } else {
                                                for (int i = 0; i <= sArr910.length; i++) {
                                                    if (i < sArr910.length && sArr910[i][0].equals(checkUser[0])) {
                                                        int c = 0;
                                                        for (int j = 0; j < sArrData910.length; j++) {
                                                            if (j == 0) {
                                                                sArrData910[j][0] = checkUser[0];
                                                                sArrData910[j][1] = checkUser[1];
                                                                sArrData910[j][2] = checkUser[2];
                                                                sArrData910[j][3] = checkUser[3];
                                                                sArrData910[j][4] = checkUser[4];
                                                                sArrData910[j][5] = checkUser[5];
                                                                sArrData910[j][6] = checkUser[6];
                                                            } else {
                                                                if (checkUser[0].equals(sArr910[j - 1][0])) {
                                                                    c++;
                                                                }
                                                                sArrData910[j][0] = sArr910[c][0];
                                                                sArrData910[j][1] = sArr910[c][1];
                                                                sArrData910[j][2] = sArr910[c][2];
                                                                sArrData910[j][3] = sArr910[c][3];
                                                                sArrData910[j][4] = sArr910[c][4];
                                                                sArrData910[j][5] = sArr910[c][5];
                                                                sArrData910[j][6] = sArr910[c][6];
                                                                c++;
                                                            }
                                                        }
                                                        adapter.funSetSArr910(sArrData910);
                                                        adapter.funSetChooseHelpSirPostion();
                                                        adapter.notifyDataSetChanged();
                                                        if (!mQuick_buy_list.isStackFromBottom()) {
                                                            mQuick_buy_list.setStackFromBottom(true);
                                                        }
                                                        mQuick_buy_list.setStackFromBottom(false);
                                                        break;
                                                    } else if (i == sArr910.length) {
                                                        sArrData910 = new String[sArr910.length + 1][user.length];
                                                        int c = 0;
                                                        for (int j = 0; j < sArrData910.length; j++) {
                                                            if (j == 0) {
                                                                sArrData910[j][0] = checkUser[0];
                                                                sArrData910[j][1] = checkUser[1];
                                                                sArrData910[j][2] = checkUser[2];
                                                                sArrData910[j][3] = checkUser[3];
                                                                sArrData910[j][4] = checkUser[4];
                                                                sArrData910[j][5] = checkUser[5];
                                                                sArrData910[j][6] = checkUser[6];
                                                            } else {
                                                                sArrData910[j][0] = sArr910[c][0];
                                                                sArrData910[j][1] = sArr910[c][1];
                                                                sArrData910[j][2] = sArr910[c][2];
                                                                sArrData910[j][3] = sArr910[c][3];
                                                                sArrData910[j][4] = sArr910[c][4];
                                                                sArrData910[j][5] = sArr910[c][5];
                                                                sArrData910[j][6] = sArr910[c][6];
                                                                c++;
                                                            }
                                                        }
                                                        adapter.funSetSArr910(sArrData910);
                                                        adapter.funSetChooseHelpSirPostion();
                                                        adapter.notifyDataSetChanged();
                                                        if (!mQuick_buy_list.isStackFromBottom()) {
                                                            mQuick_buy_list.setStackFromBottom(true);
                                                        }
                                                        mQuick_buy_list.setStackFromBottom(false);
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    });
                                }
                            }

                        }
                        pd.dismiss();
                    } else if ("920".equals(vStrKey) && vStrDataArr.length > 1) {
                        if ("1".equals(vStrDataArr[0])) {
                            sArrRow910 = null;
                            sArrCell910 = null;
                            sArrRow910 = clsBase.funSplitBychar(vStrDataArr[1], 7);
                            for (int i = 0; i < sArrRow910.length; i++) {
                                sArrCell910 = clsBase.funSplitBychar(sArrRow910[i], 1);
                            }
                        }
                        pd.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean vClsConnectBean) {

        }
    });
    private boolean isBtnEnable = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 10) {
            isBtnEnable = data.getBooleanExtra("flag", false);
            if (isBtnEnable) {
                startActivity(new Intent(QuickPayActivity.this, MainActivity.class));
            } else {
                finish();
            }
            finish();
        }
        if (requestCode == RESULT_SEARCH && resultCode == RESULT_OK) {
            getUserIds = data.getStringArrayExtra("getUserId");
            boolean isSelected = data.getBooleanExtra("isSelected", false);
            if (adapter == null) {
                return;
            }
            sArrData910 = new String[sArr910 == null ? 0 : sArr910.length][getUserIds.length];
            sArr910 = adapter.funGetSArr910();//购买列表
            if (null != adapter) {
                String sMoney = mQuick_input_money.getText().toString();
                Double smallest = Double.valueOf(arrData900.get(0)[0][10]);//最小消费金额
                Double biggest = Double.valueOf("9999999.99");//最大消费金额
                String.format("", smallest, biggest);//最小最大之间
                if ("".equals(sMoney.trim())) {
                    mQuick_buy_btn.setSelected(false);
                    btnThree.setSelected(false);
                } else {
                    Double money;
                    try {
                        money = Double.valueOf(sMoney);
                    } catch (NumberFormatException e) {
                        money = null;
                    }
                    if (money == null || money < smallest) {
                        mQuick_buy_btn.setSelected(false);
                        btnThree.setSelected(false);
                    } else if (money > biggest) {
                        mQuick_buy_btn.setSelected(false);
                        btnThree.setSelected(false);
                    } else {
                        mQuick_buy_btn.setSelected(true);
                        btnThree.setSelected(true);
                    }
                }
            }
            if (sArr910 == null) {
                sArrData910 = new String[1][7];
                sArrData910[0][0] = getUserIds[0];
                sArrData910[0][1] = getUserIds[1];
                sArrData910[0][2] = getUserIds[2];
                sArrData910[0][3] = getUserIds[3];
                sArrData910[0][4] = getUserIds[4];
                sArrData910[0][5] = getUserIds[5];
                sArrData910[0][6] = getUserIds[6];
                adapter.funSetSArr910(sArrData910);
                adapter.funSetChooseHelpSirPostion();
                adapter.notifyDataSetChanged();
                if (!mQuick_buy_list.isStackFromBottom()) {
                    mQuick_buy_list.setStackFromBottom(true);
                }
                mQuick_buy_list.setStackFromBottom(false);
            } else {
                for (int i = 0; i <= sArr910.length; i++) {
                    if (i < sArr910.length && sArr910[i][0].equals(getUserIds[0])) {
                        int c = 0;
                        for (int j = 0; j < sArrData910.length; j++) {
                            if (j == 0) {
                                sArrData910[j][0] = getUserIds[0];
                                sArrData910[j][1] = getUserIds[1];
                                sArrData910[j][2] = getUserIds[2];
                                sArrData910[j][3] = getUserIds[3];
                                sArrData910[j][4] = getUserIds[4];
                                sArrData910[j][5] = getUserIds[5];
                                sArrData910[j][6] = getUserIds[6];
                            } else {
                                if (getUserIds[0].equals(sArr910[j - 1][0])) {
                                    c++;
                                }
                                sArrData910[j][0] = sArr910[c][0];
                                sArrData910[j][1] = sArr910[c][1];
                                sArrData910[j][2] = sArr910[c][2];
                                sArrData910[j][3] = sArr910[c][3];
                                sArrData910[j][4] = sArr910[c][4];
                                sArrData910[j][5] = sArr910[c][5];
                                sArrData910[j][6] = sArr910[c][6];
                                c++;
                            }
                        }
                        adapter.funSetSArr910(sArrData910);
                        adapter.funSetChooseHelpSirPostion();
                        adapter.notifyDataSetChanged();
                        if (!mQuick_buy_list.isStackFromBottom()) {
                            mQuick_buy_list.setStackFromBottom(true);
                        }
                        mQuick_buy_list.setStackFromBottom(false);
                        break;
                    } else if (i == sArr910.length) {
                        sArrData910 = new String[sArr910.length + 1][getUserIds.length];
                        int c = 0;
                        for (int j = 0; j < sArrData910.length; j++) {
                            if (j == 0) {
                                sArrData910[j][0] = getUserIds[0];
                                sArrData910[j][1] = getUserIds[1];
                                sArrData910[j][2] = getUserIds[2];
                                sArrData910[j][3] = getUserIds[3];
                                sArrData910[j][4] = getUserIds[4];
                                sArrData910[j][5] = getUserIds[5];
                                sArrData910[j][6] = getUserIds[6];
                            } else {
                                sArrData910[j][0] = sArr910[c][0];
                                sArrData910[j][1] = sArr910[c][1];
                                sArrData910[j][2] = sArr910[c][2];
                                sArrData910[j][3] = sArr910[c][3];
                                sArrData910[j][4] = sArr910[c][4];
                                sArrData910[j][5] = sArr910[c][5];
                                sArrData910[j][6] = sArr910[c][6];
                                c++;
                            }
                        }
                        adapter.funSetSArr910(sArrData910);
                        adapter.funSetChooseHelpSirPostion();
                        adapter.notifyDataSetChanged();
                        if (!mQuick_buy_list.isStackFromBottom()) {
                            mQuick_buy_list.setStackFromBottom(true);
                        }
                        mQuick_buy_list.setStackFromBottom(false);
                        break;
                    }
                }

            }
        } else if (requestCode == REMARK_INFO && resultCode == RESULT_OK) {
            user_input = data.getStringExtra("user_input");
            shop_input = data.getStringExtra("shop_input");
            if ((user_input.isEmpty() && shop_input.isEmpty())) {
                mRemark_info.setTextColor(getResources().getColor(R.color.dongjie));
            } else if (!(shop_input.isEmpty()) & !(shop_input.isEmpty())) {
                mRemark_info.setTextColor(getResources().getColor(R.color.darkgray));
                mRemark_info.setText("[" + shop_input + "] " + user_input);
            } else {
                mRemark_info.setTextColor(getResources().getColor(R.color.darkgray));
                if (shop_input.isEmpty()) {
                    mRemark_info.setText(user_input);
                } else if (user_input.isEmpty()) {
                    mRemark_info.setText("[" + shop_input + "] ");
                }
            }
        }
    }
    private String[] getUserIds;//浮屠搜索Id集合
    private String[] checkUser;
    public String TOTALPROCE = "";
    private Boolean isTask = false;//是否提交任务生成订单

    private List<MakeOrderData> makeOrderDataList = new ArrayList<MakeOrderData>();
    private StringBuffer goodsName;
    private String hxAccount;

    public void makeFacePayOrder(final String sMoney, String goodsid, String mOutUserId, final String mHxAccount, String shopid1, String remark, String sUserNickName) throws Exception {
        //生成订单
        final RequestParams params = new RequestParams();
        TOTALPROCE = sMoney;
        hxAccount = mHxAccount;
        String createJson = "[{'address':'','city':'','consumptiontype':'3','county':'','goods':[{'amount':1,'commission':8,'freightprice':0,'freighttype':'3','goodsid':'" + escapeJsonValue(goodsid) + "','inventoryid':'','price':'" + escapeJsonValue(sMoney) + "'}],'province':'','ruserid':'" + escapeJsonValue(mOutUserId) + "','shopid':" + shopid1 + ",'tel':'','totalcommission':'0','totalfreight':'0','totalprice':'" + escapeJsonValue(sMoney) + "','totalrunnercost':0,'username':'" + escapeJsonValue(sUserNickName) + "'}]";
        createJson = createJson + '\u0001' + remark;
        Log.d("createJson", createJson);
        params.put("shopgoods", createJson);
        params.put("svercode", "AppFacePay");
        if (modelid != 0) {
            params.put("modelid", modelid + "");
        }
        if (App.getSharePreferenceUtil().loadStringSharedPreference("isTake").equals(mOutUserId)) {
            params.put("isChat", "1");
            Log.e("QuickPayIsChat", "istakeid" + App.getSharePreferenceUtil().loadStringSharedPreference("isTake") + "helpUserid" + mOutUserId + "1");
        } else {
            params.put("isChat", "0");
            Log.e("QuickPayIsChat", "istakeid" + App.getSharePreferenceUtil().loadStringSharedPreference("isTake") + "helpUserid" + mOutUserId + "0");
        }
        params.put("ipShopCar", "0");
        Http.post(this, Urls.ADD_ORDER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String makeOrderData = new String(responseBody);
                LogTool.i("生成订单-->" + makeOrderData);

                boolean hasTreat = false;

                StateParser stateParser = new StateParser();
                MakeOrderDataDao makeOrderDataDao = new MakeOrderDataDao();
                Integer state = null;
                try {
                    state = stateParser.parseJSON(makeOrderData);
                    if (state == 100) {
                        FragmentShopCart.changed = true;
                        makeOrderDataList = makeOrderDataDao.parseJSON(makeOrderData);
                        for (int i = 0; i < makeOrderDataList.size(); i++) {
                            goodsName = new StringBuffer();

                            goodsName.append(makeOrderDataList.get(i).getString());
                            if (makeOrderDataList.get(i).getConsumptiontype() == 1) {
                                Double tota = Double.parseDouble(makeOrderDataList.get(i).getTotalprice());
                            }
                        }

                        for (int i = 0; i < makeOrderDataList.size(); i++) {//1订单 2任务
                            if (makeOrderDataList.get(i).getConsumptiontype() != 1) {
                                hasTreat = true;
                                break;
                            }
                        }
                        Double totalPrice = Double.parseDouble(TOTALPROCE);
                        Double totalFreight = Double.parseDouble(makeOrderDataList.get(0).getRunnercost());
                        ArrayList<ChatOrderCardData> chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
                        ChatOrderCardData chatOrderCardData = new ChatOrderCardData();
                        chatOrderCardData.setTotalprice(totalPrice);
                        chatOrderCardData.setTotalcommission(totalFreight);
                        chatOrderCardDataList.add(chatOrderCardData);
                        MakeOrder orderMakeList = new MakeOrder();
                        orderMakeList.setOrderDataList(makeOrderDataList);
                        if (hasTreat || isTask) {
                            startActivity(new Intent(QuickPayActivity.this, CheckoutCounter.class)
                                    .putExtra("shopListList", shopListList)
                                    .putExtra("sMoney", TOTALPROCE)
                                    .putExtra("flag", true)
                                    .putExtra("orderMakeList", orderMakeList)
                                    .putExtra("isTask", isTask)
                                    .putExtra("haxcount", hxAccount)
                                    .putExtra("isFacePay", "yes")
                                    .putExtra("chatOrderCardDataList", chatOrderCardDataList)
                            );
                            pd.dismiss();
                            App.getInstance().addBuyActivity(QuickPayActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    private static String escapeJsonValue(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\\' || ch == '\'' || ch == '"') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getSharePreferenceUtil().saveSharedPreferenceString("isTake", "");
    }

}
