package com.caltevex.sysj.ui.home.serchpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.SharePopupWindow;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.AutoViewPager;
import com.caltevex.sysj.customview.DrawableCenterButton;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.AirLinesBean;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetHotGoods;
import com.caltevex.sysj.entity.GetImages;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.entity.GetNearMyShopInfo;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.NewBusinessBean;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetHotGoodsDao;
import com.caltevex.sysj.jsonparse.GetImagesPareser;
import com.caltevex.sysj.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.sysj.jsonparse.GetNearMyShopInfoDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetShopInfoParser;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.transferee.transfer.Transferee;
import com.caltevex.sysj.ui.ServiceListActivity;
import com.caltevex.sysj.ui.WebviewActivity;
import com.caltevex.sysj.ui.center.CollectionBusiness;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.BaiduMapActivityNavigation;
import com.caltevex.sysj.ui.home.PublicSearchPage;
import com.caltevex.sysj.ui.home.QuickPayActivity;
import com.caltevex.sysj.ui.home.adapter.AlbumAdapter;
import com.caltevex.sysj.ui.home.adapter.AutoImageAdapter;
import com.caltevex.sysj.ui.home.adapter.ServiceInfoAdapter;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.sysj.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ConversionUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

@SuppressWarnings({"ConstantConditions", "TryWithIdenticalCatches"})
public class BusinessActivity extends BaseActivity implements OnClickListener {
    private DrawableCenterButton businessFilter;
    private DrawableCenterButton quickBuy;

    private ExpandGridView hotGoodsGd;
    public static TextView mTextSure;
    private PopupWindow mPopupWindow;

    private GridView nearUpGd;
    public static MyStoreSelfGoods myStoreSelfGoods;
    public int myshopid;
    public GetShopCartByUser getShopCartByUser2;
    private LinearLayout businessBack;
    private ImageView imgpopup;
    private ProgressBar location_animation;
    //根据商品id获取到的数据
    private GetGoodsInfoById getGoodsInfoById;
    //根据sku获取到的商品信息
    public GetGoodsInfoBySku getGoodsInfoBySku;
    //获取到的skuattrs
    private List<GetSkuValues> getSkuValuesList;
    private ExpandListView mListView;
    private ImageView imgshopcartadd, imgshopcartsuntract;
    private TextView txtshopcart, txtpopuphint, txtpopupintentery, txtpopupprice, txtpopupname;
    private View bottom_line, llTwo;
    //sku商品id
    private int skugoodsid;
    private ProgressDialog pd, pdHot;
    //商品id
    private String goodsId;
    private List<GetHotGoods> getHotGoodsList;
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    private NewBusinessBean.CommonEntity commonEntity;

    private LinearLayout ll_open_time, llShopRemark;
    private Transferee transferee;
    private GridView mGridAlbum;
    private LinearLayout mInfoAlbumsModule;
    private TextView mShopAlbums, mShopOverView, mOpenTime, mMainCity;
    private ExpandGridView mGridServiceInfo;
    public static BusinessActivity mBusinessActivity;
    private boolean flag;//我的收藏返回商铺详情的标志
    private ImageView share_shop;
    private TextView title_share;
    private TextView title_red;
    private TextView title_restred;
    private ImageView imagered;
    private AutoViewPager viewPager;

    private CirclePageIndicator indicator;
    //获取到的轮播图
    private List<GetImages> listImg;
    private int shopid;
    //商家信息出错时关闭当前页面
    private boolean isfinish = false;
    private boolean isred;
    private TextView mTextCollection, mTextIsCollection;
    //商家id
    private int businesId = 0;

    private ChatOrderCardData chatOrderCardData;
    private RelativeLayout relativeLayout;
    private Subscription subscribe;
    private TextView mTxt_mystore_chat;
    private Bundle bundle = new Bundle();

    private ImageView mImageHead, mImageHelpPin;
    private TextView businesName;
    private TextView businesDistance, mTextCanHelpPin, mTextHelpPinFull, mTextIsHelpPin, mTextImmediately, tv_refusehelp;
    private int recruitmentId;
    private TextView mTextHelpPinPolite;
    private TextView mBriefIntro;
    private TextView mChatMystore;
    private TextView mShopRemark;
    private LinearLayout ll_aalbums;
    private LinearLayout ll_shop_overview;
    //商家属性
    private GetShopInfo shopInfo;
    //请求用户信息
    private GetNearUserInfo getNearUserInfo;
    //获取商家的详细信息
    private GetNearMyShopInfo getNearMyShopInfo;
    private final int NAME_KEY_WORD = 1;
    ImageView imgOrderStore;
    private boolean isorder = false;
    private int modelid;
    private int num = 1;
    private boolean isCream = false;
    String bangUserid = "";
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    private Map<String, String> keyValue = new HashMap<>();
    private int personfavoritesid = 0;
    private List<AirLinesBean.DataEntity> dataEntityList;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isfinish) {
                if (msg.what == 1) {
                    getShopImages();
                    sendEmptyMessageDelayed(2, 500);
                }
                if (msg.what == 2) {
                    getShopInfo();
                    sendEmptyMessageDelayed(3, 200);
                }
                if (msg.what == 3) {
                    GetNearUserInfo();
                    getHotGoods();
                }
                if (msg.what == 4) {
                    getMyShopNewGoods();
                }
            }
        }
    };
    public Handler mBusinnessHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj.equals(null)) {
                    return;
                }
                clsConnectBean con = (clsConnectBean) msg.obj;

                if (con.issReturnChangeType()) {
                    if (con.getnAccessType() == 2) {
                        String[] sArrParam = con.getsArrParam();
                        if (sArrParam.length != 6)
                            return;
                        sArrParam[3] = sArrParam[3] + '\u0001' + " ";
                        String[] sUrl = sArrParam[3].split(String.valueOf('\u0001'));

                        if (sUrl.length != 4)
                            return;
                        if (con.getObjView() instanceof ImageView) {

                            ImageView objView = (ImageView) con.getObjView();
                            clsDataBase img = new clsDataBase();
                            img.funLoadPicView(con.getCtx(),
                                    objView, sUrl[0], sUrl[1]);
                        }
                    } else if (con.getnAccessType() == 4) {

                        String[] sArrParam = con.getsArrParam();
                        if (sArrParam.length != 6)
                            return;
                        sArrParam[3] = sArrParam[3] + '\u0001' + " ";
                        String[] sTextViewText = sArrParam[3].split(String.valueOf('\u0001'));

                        if (sTextViewText.length != 4)
                            return;

                        funTextViewSetValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == NAME_KEY_WORD) {
                Bundle extras = data.getExtras();
                String subkeyWord = extras.getString("namekeyword");
            } else if (requestCode == 10) {
                startActivity(new Intent(this, PublicSearchPage.class).putExtra("busines", true)
                        .putExtra("shopid", shopInfo.getId()).putExtra("businesId", businesId));

            } else if (requestCode == 9) {
                String classifyId = "";
                String subkeyWord = "";
                if (data != null) {
                    subkeyWord = data.getStringExtra("namekeyword");
                    classifyId = data.getStringExtra("classifyId");
                }
                startActivity(new Intent(this, MainGoodsSearch.class).putExtra("classifyId", classifyId).putExtra("namekeyword", subkeyWord)
                        .putExtra("isorder", true).putExtra("user", getNearUserInfo).putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
            }
        }

    }

    private void getNearMyShopInfo() {
        RequestParams params = new RequestParams();
        params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");
        LogTool.i("myshopid", getNearUserInfo.getAppmyshopid() + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        Http.post(this, Urls.GET_NEAR_MYSHOPINFO + PrefUtils.getInstance().getUserId(), params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("查询附近小店的数据-->" + response);
                StateParser stateParser = new StateParser();
                GetNearMyShopInfoDao getNearMyShopInfoDao = new GetNearMyShopInfoDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        getNearMyShopInfo = getNearMyShopInfoDao.parseJSON(response);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取用户的详细信息
    private void GetNearUserInfo() {
        RequestParams params = new RequestParams();
        params.put("userid", userid + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        Http.post(this, Urls.GET_NEAR_USERINFO, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取附近的人的详细信息-->" + response);
                StateParser stateParser = new StateParser();
                GetNearUserInfoDao getNearUserInfoDao = new GetNearUserInfoDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        getNearUserInfo = getNearUserInfoDao.parseJSON(response);
                        getNearMyShopInfo();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String inventoryid;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.transferee = Transferee.getDefault(this);
        setContentView(R.layout.activity_salor_shop_search);
        boolean isScanner = getIntent().getBooleanExtra("isScanner", false);
        isorder = getIntent().getBooleanExtra("isorder", false);
        modelid = getIntent().getIntExtra("modelid", 0);
        getNearUserInfo = getIntent().getParcelableExtra("user");
        userid = getIntent().getStringExtra("userid");
        if (getNearUserInfo == null) {
            GetNearUserInfo();
        }
        mBusinessActivity = this;
        if (isScanner) {
            String string = getIntent().getExtras().getString("data");
            StateParser stateParser = new StateParser();
            try {
                Integer state = stateParser.parseJSON(string);
                if (state == 100) {
                    startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false)
                            .putExtra("msg", "您已成功帮销该商家所有商品").putExtra("isScanner", true));
                } else if (state == 101) {
                    ErrorParser errorParser = new ErrorParser();
                    startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false)
                            .putExtra("msg", errorParser.parseJSON(string)).putExtra("isScanner", true));
                }
            } catch (Exception e) {
            }
        }

        App.getInstance().addActivity(this);
        flag = getIntent().getExtras().getBoolean("flag");
        isred = getIntent().getExtras().getBoolean("isred");
        shopid = getIntent().getExtras().getInt("shopid");
        bangUserid = getIntent().getExtras().getString("bangUserid", "");
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgOrderStore = (ImageView) findViewById(R.id.img_Order_Store);
        imgOrderStore.setOnClickListener(this);
        if (isCream) {
            imgOrderStore.setVisibility(View.VISIBLE);
        } else {
            imgOrderStore.setVisibility(View.GONE);
        }

        pdHot = new ProgressDialog(this);
        pdHot.setMessage("请稍等...");
        pdHot.setCancelable(true);
        pdHot.show();
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("shopid", shopid + "");
        Http.post(this, Urls.GET_ADD_INFO, params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取数据信息-->" + response);
                StateParser parser = new StateParser();
                try {
                    NewBusinessBean businessBean = parseJson(response);
                    if (businessBean!=null) {
                        if (businessBean.getState() == 100) {
                            List<NewBusinessBean.CommonEntity> datas = businessBean.getDatas();
                            if (datas!=null&&datas.size()>0) {
                                mInfoAlbumsModule.setVisibility(View.VISIBLE);
                                commonEntity = datas.get(0);
                                if (commonEntity!=null) {
                                    List<NewBusinessBean.CommonEntity.DataEntity> data = commonEntity.getList();
                                    if (data.size() > 0) {
                                        mGridAlbum.setAdapter(new AlbumAdapter(transferee, BusinessActivity.this, data));
                                    } else {
                                        mGridAlbum.setVisibility(View.GONE);
                                        mShopAlbums.setVisibility(View.GONE);
                                    }
                                    mTxt_mystore_chat.setVisibility(View.GONE);
                                    mBriefIntro.setText(commonEntity.getMego());
                                    mMainCity.setText(commonEntity.getAddress());
                                    mShopAlbums.setText(commonEntity.getAlbum());
                                    if (!"".equals(commonEntity.getBusiness()) && commonEntity.getBusiness() != null) {
                                        mOpenTime.setText(commonEntity.getBusiness());
                                    } else {
                                        ll_open_time.setVisibility(View.GONE);
                                    }
                                    if (!"".equals(commonEntity.getRemark()) && commonEntity.getRemark() != null) {
                                        mShopRemark.setText(commonEntity.getRemark());
                                    } else {
                                        llShopRemark.setVisibility(View.GONE);
                                        llTwo.setVisibility(View.GONE);
                                    }
                                    if (("".equals(commonEntity.getBusiness()) && "".equals(commonEntity.getRemark()))) {
                                        ll_shop_overview.setVisibility(View.GONE);
                                    }
                                    ArrayList<String> cardInfo = getCardInfo(commonEntity);
                                    if (cardInfo.size() > 0) {
                                        mGridServiceInfo.setVisibility(View.VISIBLE);
                                        mGridServiceInfo.setAdapter(new ServiceInfoAdapter(BusinessActivity.this, cardInfo));
                                        mGridServiceInfo.setSelector(new ColorDrawable(Color.TRANSPARENT));
                                    } else {
                                        mGridServiceInfo.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                mInfoAlbumsModule.setVisibility(View.GONE);
                            }
                        } else {
                            mInfoAlbumsModule.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private ArrayList<String> getCardInfo(NewBusinessBean.CommonEntity bean) {
        ArrayList<String> list = new ArrayList<>();
        if (bean.getBaby().equals("1")) {
            list.add("baby");
        }
        if (bean.getCard().equals("1")) {
            list.add("card");
        }
        if (bean.getCassette().equals("1")) {
            list.add("cassette");
        }
        if (bean.getOuter().equals("1")) {
            list.add("outer");
        }
        if (bean.getPark().equals("1")) {
            list.add("park");
        }
        if (bean.getPerform().equals("1")) {
            list.add("perform");
        }
        if (bean.getPet().equals("1")) {
            list.add("pet");
        }
        if (bean.getRoom().equals("1")) {
            list.add("room");
        }
        if (bean.getSmoking().equals("1")) {
            list.add("smoking");
        }
        if (bean.getWifi().equals("1")) {
            list.add("wifi");
        }
        return list;
    }

    //解析相册数据
    private NewBusinessBean parseJson(String json) {
        NewBusinessBean bean = new NewBusinessBean();
        ArrayList<NewBusinessBean.CommonEntity.DataEntity> dataEntityList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            int state = jsonObject.optInt("state");
            ArrayList<NewBusinessBean.CommonEntity> commonEntityList = new ArrayList<>();
            bean.setState(state);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArrayInfo = jsonArray.optJSONArray(i);
                if (jsonArrayInfo.length() > 0) {
                    if (i == 0) {
                        JSONObject infoObject = jsonArrayInfo.optJSONObject(0);
                        if (infoObject!=null) {
                            String album = infoObject.optString("album");
                            String address = infoObject.optString("address");
                            String babyBean = infoObject.optString("baby");
                            String business = infoObject.optString("business");
                            String cardBean = infoObject.optString("card");
                            String cassette = infoObject.optString("cassette");
                            String mego = infoObject.optString("mego");
                            String outerBean = infoObject.optString("outer");
                            String parkBean = infoObject.optString("park");
                            String performBean = infoObject.optString("perform");
                            String petBean = infoObject.optString("pet");
                            String remark = infoObject.optString("remark");
                            String roomBean = infoObject.optString("room");
                            String smokingBean = infoObject.optString("smoking");
                            String wifiBean = infoObject.optString("wifi");
                            double lat = infoObject.optDouble("lat");
                            double lon = infoObject.optDouble("lon");
                            NewBusinessBean.CommonEntity commonEntity = new NewBusinessBean.CommonEntity();
                            commonEntity.setAlbum(album);
                            commonEntity.setAddress(address);
                            commonEntity.setBaby(babyBean);
                            commonEntity.setBusiness(business);
                            commonEntity.setCard(cardBean);
                            commonEntity.setCassette(cassette);
                            commonEntity.setMego(mego);
                            commonEntity.setOuter(outerBean);
                            commonEntity.setPark(parkBean);
                            commonEntity.setPerform(performBean);
                            commonEntity.setPet(petBean);
                            commonEntity.setRemark(remark);
                            commonEntity.setRoom(roomBean);
                            commonEntity.setSmoking(smokingBean);
                            commonEntity.setWifi(wifiBean);
                            commonEntity.setLon(lon);
                            commonEntity.setLat(lat);
                            commonEntity.setList(dataEntityList);
                            commonEntityList.add(commonEntity);
                        }
                    }
                    if (i == 1) {
                        for (int j = 0; j < jsonArrayInfo.length(); j++) {
                            JSONObject itemObject = jsonArrayInfo.optJSONObject(j);
                            if (itemObject!=null) {
                                String image = itemObject.optString("image");
                                String name = itemObject.optString("name");
                                Integer num = itemObject.optInt("number");
                                NewBusinessBean.CommonEntity.DataEntity dataEntity = new NewBusinessBean.CommonEntity.DataEntity();
                                dataEntity.setImage(image);
                                dataEntity.setName(name);
                                dataEntity.setNum(num);
                                dataEntityList.add(dataEntity);
                            }
                        }
                    }

                }
            }
            bean.setDatas(commonEntityList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBusinessActivity = this;
        try {
            Log.e("userId", App.getSharePreferenceUtil().loadStringSharedPreference("isTake") + "taks");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isfinish)
            finish();
        else
            handler.sendEmptyMessage(1);
    }

    //初始化控件
    @SuppressWarnings("deprecation")
    private void initView() throws Exception {
        functionRedprackage(false);
        mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border_busines);
        mTextSerchKey = (AutoCompleteTextView) findViewById(R.id.self_gods_serch);
        mTextSerchKey.setOnClickListener(this);
        mLayoutNew = (LinearLayout) findViewById(R.id.layout_busines_new);
        mLayoutNew.setOnClickListener(this);
        mLayoutHot = (LinearLayout) findViewById(R.id.look_more_gods);
        mLayoutHot.setOnClickListener(this);
        mTextIsCollection = (TextView) findViewById(R.id.txt_business_iscollection);
        mTextIsCollection.setOnClickListener(this);
        mTextCollection = (TextView) findViewById(R.id.txt_business_collection);
        mTextCollection.setOnClickListener(this);
        businesDistance = (TextView) findViewById(R.id.business_distance);
        businesName = (TextView) findViewById(R.id.business_shop_name);
        mImageHead = (ImageView) findViewById(R.id.self_head);
        mImageHead.setOnClickListener(this);
        businessFilter = (DrawableCenterButton) findViewById(R.id.business_fenlei);
        businessFilter.setOnClickListener(this);
        businessBack = (LinearLayout) findViewById(R.id.business_back);
        businessBack.setOnClickListener(this);
        ((DrawableCenterButton) findViewById(R.id.business_employ_btn)).setOnClickListener(this);
        hotGoodsGd = (ExpandGridView) findViewById(R.id.salor_shop_hot_gd);
        nearUpGd = (GridView) findViewById(R.id.salor_shop_near_gd);
        viewPager = (AutoViewPager) findViewById(R.id.business_banner);
        indicator = (CirclePageIndicator) findViewById(R.id.business_pager_indicator);
        share_shop = (ImageView) findViewById(R.id.share_shop);
        hotLinearLayout = (LinearLayout) findViewById(R.id.look_more_gods1);
        quickBuy = (DrawableCenterButton) findViewById(R.id.quick_to_buy);
        quickBuy.setOnClickListener(this);
        mTxt_mystore_chat = (TextView) findViewById(R.id.txt_mystore_chat);
        mImageHelpPin = (ImageView) findViewById(R.id.image_small_red_package);
        mTextHelpPinPolite = (TextView) findViewById(R.id.tv_help_pin_polite);
        mTextCanHelpPin = (TextView) findViewById(R.id.tv_canhelp_pin);
        mTextHelpPinFull = (TextView) findViewById(R.id.tv_help_pin_full);
        mTextIsHelpPin = (TextView) findViewById(R.id.tv_ishelp_pin);
        mTextImmediately = (TextView) findViewById(R.id.tv_immediately_help_pin);
        tv_refusehelp = (TextView) findViewById(R.id.tv_refusehelp);
        mTextImmediately.setOnClickListener(this);
        mInfoAlbumsModule = (LinearLayout) findViewById(R.id.info_albums_module);
        //简介
        mBriefIntro = (TextView) findViewById(R.id.brief_introduction);
        //城市
        mMainCity = (TextView) findViewById(R.id.main_city);
        mChatMystore = (TextView) findViewById(R.id.new_txt_mystore_chat);
        //相册
        mShopAlbums = (TextView) findViewById(R.id.shop_albums);
        mGridAlbum = (GridView) findViewById(R.id.grid_album);
        //商铺概述
        mShopOverView = (TextView) findViewById(R.id.shop_overview);
        mOpenTime = (TextView) findViewById(R.id.open_time);
        ll_open_time = (LinearLayout) findViewById(R.id.ll_open_time);
        llShopRemark = (LinearLayout) findViewById(R.id.ll_shop_remark);
        mShopRemark = (TextView) findViewById(R.id.shop_remark);
        //Server info
        mGridServiceInfo = (ExpandGridView) findViewById(R.id.grid_service_info);

        bottom_line = findViewById(R.id.bottom_line);
        ll_aalbums = (LinearLayout) findViewById(R.id.ll_aalbums);
        ll_shop_overview = (LinearLayout) findViewById(R.id.ll_shop_overview);
        llTwo = findViewById(R.id.two);
        RxView.clicks(mTxt_mystore_chat)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (dataEntityList != null && dataEntityList.size() == 1) {
                            startActivity(new Intent(BusinessActivity.this, ChatActivity.class)
                                    .putExtra("isAirLines", 3)
                                    .putExtra("tuserId", dataEntityList.get(0).getHxaccount())
                                    .putExtra("userID", PrefUtils.getInstance().getUserId())
                                    .putExtra("userId", dataEntityList.get(0).getHxaccount()));
                        } else {
                            if (shopInfo != null) {
                                startActivity(new Intent(BusinessActivity
                                        .this, ServiceListActivity.class)
                                        .putExtra("shopid", shopInfo.getId()));
                            }

                        }
                    }
                });
        RxView.clicks(mChatMystore)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (dataEntityList != null && dataEntityList.size() == 1) {
                            startActivity(new Intent(BusinessActivity.this, ChatActivity.class)
                                    .putExtra("isAirLines", 3)
                                    .putExtra("tuserId", dataEntityList.get(0).getHxaccount())
                                    .putExtra("userID", PrefUtils.getInstance().getUserId())
                                    .putExtra("userId", dataEntityList.get(0).getHxaccount()));
                        } else {
                            if (shopInfo != null) {
                                startActivity(new Intent(BusinessActivity
                                        .this, ServiceListActivity.class)
                                        .putExtra("shopid", shopInfo.getId()));
                            }

                        }
                    }
                });
        RxView.clicks(ll_aalbums)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (shopInfo != null && shopInfo.getFactoryid() != 0) {
                            startActivity(new Intent(BusinessActivity
                                    .this, AlbumActivity.class)
                                    .putExtra("factoryid", shopInfo.getFactoryid()));
                        }
                    }
                });
        mMainCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo == null || commonEntity == null) {
                    return;
                }
                String name = shopInfo.getName();
                String targepoint = commonEntity.getAddress();
                double[] doubles = ConversionUtils.bd09_To_Gcj02(commonEntity.getLat(), commonEntity.getLon());
                startActivity(new Intent(BusinessActivity.this, BaiduMapActivityNavigation.class)
                        .putExtra("endlatitude", doubles[0])
                        .putExtra("endlongitude", doubles[1]).putExtra("targepoint", targepoint)
                        .putExtra("targename", name));
            }
        });
    }

    @SuppressWarnings({"deprecation", "HardCodedStringLiteral"})
    private void setImage() {
        ImageView simg = (ImageView) findViewById(R.id.img_busines_detail_baner);
        simg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW / 2));
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW / 2));
        //有轮播图时隐藏默认图片
        if(listImg.size()>0){
            simg.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }else{
            simg.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < listImg.size(); i++) {
            GetImages images = listImg.get(i);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            App.getInstance().getImageLoader().displayImage(images.getImgpath(), imageView, UIUtils.getDisplayImageShopOpen());
            views.add(imageView);
        }
        viewPager.setAdapter(new AutoImageAdapter(views));
        indicator.setViewPager(viewPager);
        viewPager.startAutoScroll();
    }

    @SuppressWarnings("deprecation")
    private void setInfo() {
        personfavoritesid = shopInfo.getPersonfavoritesid();
        businesId = shopInfo.getId();
        if (shopInfo.getIscollection() == 0) {
            mTextCollection.setVisibility(View.VISIBLE);
            mTextIsCollection.setVisibility(View.GONE);
        } else {
            mTextCollection.setVisibility(View.GONE);
            mTextIsCollection.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(shopInfo.getLogo())) {
            App.getInstance().getImageLoader().displayImage(shopInfo.getLogo(), mImageHead, UIUtils.getDisplayImageShop());
        }
        int distance = shopInfo.getDistance();
        if (distance < 1000) {
            businesDistance.setText(distance + "米  ");
        } else {
            businesDistance.setText(distance / 1000.0 + "公里");
        }
        businesName.setText(shopInfo.getName() + "");
        if(shopInfo.getHelptype() == 1){
            mImageHelpPin.setVisibility(View.VISIBLE);
            mTextHelpPinPolite.setVisibility(View.VISIBLE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.VISIBLE);
            tv_refusehelp.setVisibility(View.GONE);
        }else if(shopInfo.getHelptype() == 2){
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.VISIBLE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.VISIBLE);
            tv_refusehelp.setVisibility(View.GONE);
        }else if(shopInfo.getHelptype() == 3){
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.VISIBLE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.GONE);
            tv_refusehelp.setVisibility(View.GONE);
        }else if(shopInfo.getHelptype() == 4){
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.VISIBLE);
            mTextImmediately.setVisibility(View.GONE);
            tv_refusehelp.setVisibility(View.GONE);
        }else if(shopInfo.getHelptype() == 5){
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.GONE);
            tv_refusehelp.setVisibility(View.VISIBLE);
        }

        subscribe = RxView.clicks(share_shop)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("7\u0001").append(shopInfo.getFactoryid());
                        String strcmd = builder.toString();
                        String ymnm = new clsBase().funGetYmnm("150");
                        clsChildThread threadstart = new clsChildThread();
                        threadstart.funCurrentDataThreadStart(BusinessActivity.this, BusActivityHandler.mUIHandler,
                                App.getInstance(), ymnm, "150", strcmd);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.business_back) {
            finish();
            return;
        }
        if (shopInfo != null) {
            switch (v.getId()) {
                case R.id.self_gods_serch:
                    startActivity(new Intent(this, PublicSearchPage.class).putExtra("busines", true)
                            .putExtra("shopid", shopInfo.getId()).putExtra("businesId", businesId));
                    break;
                case R.id.business_fenlei:
                    if (isorder) {
                        startActivityForResult(new Intent(this, MyStroeSelfGodsSearch.class)
                                .putExtra("shoporcity", "1")
                                .putExtra("isorder", true)
                                .putExtra("user", getNearUserInfo)
                                .putExtra("businesId", businesId)
                                .putExtra("isShop", true)
                                .putExtra("businesShop", true)
                                .putExtra("shopid", shopInfo.getId())
                                .putExtra("serchall", true), 10);
                    } else {
                        if (businesId != 0) {
                            startActivityForResult(new Intent(this, MyStroeSelfGodsSearch.class)
                                    .putExtra("shoporcity", "2")
                                    .putExtra("businesId", businesId)
                                    .putExtra("isShop", true)
                                    .putExtra("businesShop", true)
                                    .putExtra("shopid", shopInfo.getId())
                                    .putExtra("serchall", true), 10);
                        }
                    }
                    break;
                case R.id.business_employ_btn:
                    if (isorder) {
                        startActivity(new Intent(this, MainGoodsSearch.class)
                                .putExtra("classifyId", "")
                                .putExtra("namekeyword", "")
                                .putExtra("isorder", true)
                                .putExtra("user", getNearUserInfo)
                                .putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
                    } else {
                        if (businesId != 0) {
                            startActivity(new Intent(this, MainGoodsSearch.class)
                                    .putExtra("shoporcity", "2")
                                    .putExtra("shopid", shopInfo.getId())
                                    .putExtra("isShop", true)
                                    .putExtra("businesId", businesId)
                                    .putExtra("businessShop",true));
                        }
                    }
                    break;
                case R.id.quick_to_buy:
                        Intent intentQuickPay = new Intent();
                        intentQuickPay.setClass(this, QuickPayActivity.class);
                        intentQuickPay.putExtra("shopImg", shopInfo.getLogo());
                        intentQuickPay.putExtra("shopid", shopInfo.getId());
                        intentQuickPay.putExtra("data", shopInfo);
                        intentQuickPay.putExtra("isQuickPay", shopInfo.getIsopenpay());
                        intentQuickPay.putExtra("modelid",modelid);
                        intentQuickPay.putExtra("user", getNearUserInfo);
                        intentQuickPay.putExtra("isorder", isorder);
                        startActivity(intentQuickPay);
                    break;
                case R.id.txt_sharebtn:
                    StringBuilder builder = new StringBuilder();
                    builder.append("6\u0001").append(shopInfo.getFactoryid()).append('\u0001').append("");
                    String strcmd = builder.toString();
                    String ymnm = new clsBase().funGetYmnm("150");
                    clsChildThread threadstart = new clsChildThread();
                    threadstart.funCurrentDataThreadStart(this, BusActivityHandler.mUIHandler,
                            App.getInstance(), ymnm, "150", strcmd);
                    break;
                case R.id.self_head:
                    startActivity(new Intent(this, NearBusinessDetail.class)
                            .putExtra("data", shopInfo));
                    break;
                case R.id.tv_immediately_help_pin:
                        if (shopInfo != null) {
                            String recruitmentIdStr = shopInfo.getRecruitmentId();
                            if (recruitmentIdStr != null && !"".equals(recruitmentIdStr)) {
                                recruitmentId = Integer.valueOf(recruitmentIdStr);
                                if (shopInfo.getIshaveshop() == 0) {//没有开通
                                    ToastUtils.makeText(this, "你还没有开通帮城哦，请到首页开通帮城");
                                    clearClass();
                                } else if (shopInfo.getIshaveshop() == 1) {//已开通
                                    if (shopInfo.getHelptype() == 1) {
                                        startActivity(new Intent(this, RecruitmentDetails.class)
                                                .putExtra("recruitmentId", recruitmentId)
                                                .putExtra("isred", true).putExtra("shopid", shopid)
                                                .putExtra("helptype", shopInfo.getHelptype()));
                                    } else if (shopInfo.getHelptype() == 2) {
                                        startActivity(new Intent(this, RecruitmentDetails.class)
                                                .putExtra("recruitmentId", recruitmentId)
                                                .putExtra("isred", false).putExtra("shopid", shopid)
                                                .putExtra("helptype", shopInfo.getHelptype()));
                                    }
                                }
                            }
                        }
                    break;
                case R.id.txt_business_collection:
                            if (businesId != 0) {
                                pd = new ProgressDialog(this);
                                pd.setMessage("请稍等...");
                                pd.setCancelable(true);
                                pd.show();
                                colection();
                                if (flag == true) {
                                    CollectionBusiness.getInstance().adapter.clear();
                                    CollectionBusiness.getInstance().intData();
                                }
                            }
                    break;
                case R.id.txt_business_iscollection:
                        if (personfavoritesid != 0) {
                            pd = new ProgressDialog(this);
                            pd.setMessage("请稍等...");
                            pd.setCancelable(true);
                            pd.show();
                            cancelCollection();
                            if (flag == true) {
                                CollectionBusiness.getInstance().adapter.clear();
                                CollectionBusiness.getInstance().intData();
                            }
                        }
                    break;
                //            查看更多热销商品
                case R.id.look_more_gods:

                        if (isorder) {
                            startActivity(new Intent(this, MyStoreSelfGoods.class)
                                    .putExtra("Type", "最新上架")
                                    .putExtra("mystore", true)
                                    .putExtra("isorder", true)
                                    .putExtra("user", getNearUserInfo)
                                    .putExtra("userid", userid));
                        } else {
                            startActivity(new Intent(this, MyStoreSelfGoods.class)
                                    .putExtra("shoporcity", "2")
                                    .putExtra("mystore", false)
                                    .putExtra("shopid", shopInfo.getId())
                                    .putExtra("Type", "")
                                    .putExtra("isHot", true));
                        }
                    break;
                //            查看最新上架
                case R.id.layout_busines_new:
                        if (isorder) {
                            startActivity(new Intent(this, MyStoreSelfGoods.class)
                                    .putExtra("Type", "最新上架")
                                    .putExtra("mystore", true)
                                    .putExtra("isorder", true)
                                    .putExtra("user", getNearUserInfo)
                                    .putExtra("userid", userid));
                        } else {
                            startActivity(new Intent(this, MyStoreSelfGoods.class)
                                    .putExtra("shoporcity", "2")
                                    .putExtra("mystore", false)
                                    .putExtra("shopid", shopInfo.getId())
                                    .putExtra("Type", "")
                                    .putExtra("isHot", false)
                                    .putExtra("isorder", false));
                        }

                    break;
                case R.id.img_Order_Store:
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("shopid", shopid);
                    intent.putExtra("bangUserid", bangUserid);
                    intent.putExtra("isred", isred);
                    startActivity(intent);
                    break;

                case R.id.img_shopcart_subtract:
                            if (num > 1) {
                                num--;
                            } else {
                                num = 1;
                            }
                            txtshopcart.setText("" + num);
                    break;
                case R.id.img_shopcart_add:
                        if (getGoodsInfoBySku == null) {
                            ToastUtils.makeText(this, "请先选择属性");
                            return;
                        }
                        if (num >= getGoodsInfoBySku.getTamount()) {
                            ToastUtils.makeText(this, "库存已不足");
                        } else {
                            num++;
                        }
                        txtshopcart.setText("" + num);
                    break;
                case R.id.sure_buy:
                        Toast.makeText(BusinessActivity.this, "正在添加到购物车！", Toast.LENGTH_SHORT).show();
                        if (getGoodsInfoBySku == null) {
                            ToastUtils.makeText(this, "请选择完整的商品规格");
                            return;
                        }
                        GoodsData goodsData = new GoodsData();
                        goodsData.setName(getGoodsInfoById.getName());
                        goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                        goodsData.setIsrun(getGoodsInfoById.getIsrun());
                        goodsData.setIsservice(getGoodsInfoById.getIsservice());
                        goodsData.setImg(getGoodsInfoBySku.getImg());
                        goodsData.setId(Integer.parseInt(goodsId));
                        List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                        for (Map<String, String> images : goodsimages) {
                            if (!TextUtils.isEmpty(images.get("img"))) {
                                goodsData.setGoodsimage(images.get("img"));
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                            goodsData.setSku(txtpopuphint.getText().toString());
                        } else {
                            goodsData.setSku("");
                        }
                        buyData();
                        startActivity(new Intent(this, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle).putExtra("goodsdata", goodsData));
                        mPopupWindow.dismiss();

                    break;
            }

        }

    }



    //获取轮播图片
    private void getShopImages() {
        RequestParams params = new RequestParams();
        params.put("shopid", shopid + "");
        Http.post(this, Urls.GET_SHOP_IMG, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取轮播图-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        GetImagesPareser getImagesPareser = new GetImagesPareser();
                        listImg = getImagesPareser.parseJSON(response);
                        setImage();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));

                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取商家信息
     */
    public void getShopInfo() {
        RequestParams params = new RequestParams();
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        params.put("id", "" + shopid);
        if (modelid!=0) {
            params.put("modelid",modelid+"");
        }
        LogTool.d("shouldOverrideUrlLoading:" + shopid);
        Http.post(this, Urls.GET_SHOP_INFO + PrefUtils.getInstance().getUserId(), params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.d("获取商家信息-->" + response);
                LogTool.d("shouldOverrideUrlLoading:" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        GetShopInfoParser getShopInfoParser = new GetShopInfoParser();
                        shopInfo = getShopInfoParser.parseJSON(response);
                        if (shopInfo.getIsAirlines() == 0 || commonEntity!= null) {
                            mTxt_mystore_chat.setVisibility(View.GONE);
                        } else if (shopInfo.getIsAirlines() == 1) {
                            mTxt_mystore_chat.setVisibility(View.VISIBLE);
                        }
                        RequestParams params = new RequestParams();
                        params.put("shopid", shopInfo.getId() + "");
                        params.put("page", "1");
                        Http.post(BusinessActivity.this, Urls.GET_AIRLINES + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                super.onSuccess(statusCode, headers, responseBody);
                                String response = new String(responseBody);
                                try {
                                    Gson gson = new Gson();
                                    AirLinesBean airLinesBean = gson.fromJson(response, AirLinesBean.class);
                                    if (airLinesBean != null) {
                                        if (airLinesBean.getState() == 100) {
                                            dataEntityList = airLinesBean.getData();
                                            if (dataEntityList.size() == 0 && commonEntity!= null) {
                                                mChatMystore.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                            }
                        });
                        setInfo();
                        if (Integer.valueOf(clsBase.funStrToint(shopInfo.getTheRest())) > 0) {
                            functionRedprackage(true);
                            setred();
                        } else {
                            functionRedprackage(false);
                        }
                        if (shopInfo.getIsopenpay() ==1){
                            quickBuy.setVisibility(View.VISIBLE);
                        }else {
                            quickBuy.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        if (!isfinish) {
                            startActivity(new Intent(
                                    BusinessActivity.this,
                                    DialogActivity.class).
                                    putExtra("title", "提示").
                                    putExtra("msg", errorParser.parseJSON(response))
                                    .putExtra("goodsStatus", true));
                        }
                        isfinish = true;

                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setred() {
        try {
            funTextViewSetValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收藏商家
    private void colection() {
        RequestParams params = new RequestParams();
        params.put("favoritestype", "3");
        params.put("favoritesid", shopInfo.getId() + "");
        Http.post(this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("收藏身边的店铺-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        handler.sendEmptyMessage(1);
                        pd.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        personfavoritesid = dataObject.getInt("personfavoritesid");
                        mTextCollection.setVisibility(View.GONE);
                        mTextIsCollection.setVisibility(View.VISIBLE);
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    //取消商铺收藏
    private void cancelCollection() {
        RequestParams params = new RequestParams();
        params.put("personfavoritesid", personfavoritesid + "");
        Http.post(this, Urls.CANCEL_COLLECTION, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("取消收藏商家-->" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        pd.dismiss();
                        handler.sendEmptyMessage(1);
                        mTextCollection.setVisibility(View.VISIBLE);
                        mTextIsCollection.setVisibility(View.GONE);
                        if (CollectionBusiness.getInstance() != null) {
                            CollectionBusiness.getInstance().status = true;
                        }
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询热销商品
     */
    private void getHotGoods() {
        RequestParams params = new RequestParams();
        params.put("shopid", shopid + "");
        params.put("flag", 1 + "");
        Http.post(this, Urls.GET_HOT_GOODS, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("查询热卖商品-->" + response);
                StateParser stateParser = new StateParser();
                GetHotGoodsDao getHotGoodsDao = new GetHotGoodsDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        pdHot.dismiss();
                        getHotGoodsList = getHotGoodsDao.parseJSON(response);
                        if (getHotGoodsList.size() > 0) {
                            mLayoutHot.setVisibility(View.VISIBLE);
                            mLayoutBorder.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutHot.setVisibility(View.GONE);
                            mLayoutBorder.setVisibility(View.GONE);
                        }
                        handler.sendEmptyMessageDelayed(4, 500);
                        BusinesHotgdAdapter hotgdAdapter = new BusinesHotgdAdapter(isorder, shopid, getNearUserInfo, BusinessActivity.this, getHotGoodsList);
                        hotGoodsGd.setAdapter(hotgdAdapter);
                    } else if (state == 120) {
                        pdHot.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pdHot.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
                    } else {
                        pdHot.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    pdHot.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    //查询最新上架的商品商品
    public void getMyShopNewGoods() {
        RequestParams params = new RequestParams();
        params.put("shopid", shopid + "");
        params.put("flag", 1 + "");
        Http.post(this, Urls.GET_SHOP_NEW_SHELVES_GOODS, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取最新上架的商品" + response);
                StateParser stateParser = new StateParser();
                GetMyShopNewGoodDao getMyShopNewGoodDao = new GetMyShopNewGoodDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        getMyShopNewGoodsList = getMyShopNewGoodDao.parseJSON(response);
                        if (getMyShopNewGoodsList.size() > 0) {
                            mLayoutNew.setVisibility(View.VISIBLE);
                            hotLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutNew.setVisibility(View.GONE);
                            hotLinearLayout.setVisibility(View.GONE);
                        }
                        BusinesNeargdAdapter businesNeargdAdapter = new BusinesNeargdAdapter(isorder, getNearUserInfo,shopid, BusinessActivity.this, getMyShopNewGoodsList);
                        nearUpGd.setAdapter(businesNeargdAdapter);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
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
                LogTool.i("ComeHelpMe",error.toString());
            }
        });
    }

    public void getGoodsByid(String goodsid) {
        goodsId = goodsid;
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        if (modelid != 0) {
            params.put("modelid", modelid+"");
        }
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("BusinessActivity查询商品详情-->" + response);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao getGoodsInfoByIdDao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        getGoodsInfoById = getGoodsInfoByIdDao.parseJSON(response);
                        if (getGoodsInfoById != null) {
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodsid);
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, errorParser.parseJSON(response));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }

                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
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

    public void getSku(String id) {
        RequestParams params = new RequestParams();
        params.put("goodsid", id);
        Log.i("test", "开始调用" + id);
        Http.post(this, Urls.GET_SKU_BYGOODSID, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取SKU-->" + response);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao getSkuValuesDao = new GetSkuValuesDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(response);
                        getSkuValuesList = null;
                        map.clear();
                        keyValue.clear();
                        if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                            getSkuValuesList = getSkuValuesDao.parseJSON(response);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        int nextIndex = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> skuMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int nextIndex1 = getSkuValues.getValues().get(j).indexOf("=");
                                            skuMap.put(Integer.parseInt(getSkuValues.getValues().get(j)
                                                            .substring(0, nextIndex1)),
                                                    getSkuValues.getValues().get(j).substring(nextIndex1 + 1));
                                            keyValue.put(Integer.parseInt(getSkuValues.getKey().substring(0, nextIndex)) + "",
                                                    getSkuValues.getKey().substring(nextIndex + 1));
                                        }
                                        map.put(Integer.parseInt(getSkuValues.getKey()
                                                        .substring(0, nextIndex)),
                                                skuMap);
                                    }
                                }
                            }
                        }

                        showBuyDialog();
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }

                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }

            }
        });
    }

    private void showBuyDialog() {
        pd.dismiss();
        //默认购买一件
        Log.i("test", "展示购买的页面测试");
        num = 1;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView txtNosku = (TextView) popupView.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) popupView.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) popupView.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        //商品的数量
        txtshopcart = (TextView) popupView.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) popupView.findViewById(R.id.location_animations);
        imgpopup = (ImageView) popupView.findViewById(R.id.goods_popup_image);
        List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
        for (Map<String, String> images : goodsimages) {
            if (!TextUtils.isEmpty(images.get("img"))) {
                App.getInstance().getImageLoader().displayImage(images.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }

        txtpopupname = (TextView) popupView.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) popupView.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) popupView.findViewById(R.id.goods_popup_intentery);
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) popupView.findViewById(R.id.goods_popup_hint);
        IImageView popuClose = (IImageView) popupView.findViewById(R.id.popu_close);
        mListView = (ExpandListView) popupView.findViewById(R.id.lv_goods_popup);
        ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) popupView.findViewById(R.id.sure_buy);
        mTextSure.setText("选择一个帮销商");
        mTextSure.setOnClickListener(this);
        LinearLayout linearAdd = (LinearLayout) popupView.findViewById(R.id.goods_num_edit);
        linearAdd.setVisibility(View.VISIBLE);
        //获取popuwindow
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight((App.screenH * 2) / 3);
        }

        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        if (!isfinish)
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //没有sku属性时
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            txtNosku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, this, 1));
        }
        scrollView.smoothScrollTo(0, 0);

        popuClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void getGoodsInfoBySku(String sku) {
        if (location_animation != null)
            location_animation.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", sku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("获取businessgetGoodsInfoBySku->" + response);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao getGoodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {
                        getGoodsInfoBySku = getGoodsInfoBySkuDao.parseJSON(response);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            ToastUtils.makeText(BusinessActivity.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        location_animation.setVisibility(View.GONE);
                    } else {
                        location_animation.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    location_animation.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    public void setdata() {
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(BusinessActivity.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
            for (Map<String, String> images : goodsimages) {
                if (!TextUtils.isEmpty(images.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(images.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        if (getSkuValuesList != null) {

            String sku = getGoodsInfoBySku.getSku();
            String[] split = sku.split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer buffer = new StringBuffer();
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            int nextIndex;
            for (int i = 0; i < split.length; i++) {
                nextIndex = split[i].indexOf("=");
                int key = Integer.parseInt(split[i].substring(0, nextIndex));
                int positon = Integer.parseInt(split[i].substring(nextIndex + 1));
                buffer.append(keyValue.get(key + "") + ":" + map.get(key).get(positon) + " ");
            }

            txtpopuphint.setText(buffer.toString());

        }
        location_animation.setVisibility(View.GONE);
    }

    public void buyData() {
        myshopid = shopid;
        if (getGoodsInfoById != null) {
                getShopCartByUser2 = new GetShopCartByUser();
                getShopCartByUser2.setAppmyshopid(myshopid);
                    List<ShopList> list = new ArrayList<>();
                    ShopList shopList = new ShopList();
                    shopList.setShopid(getGoodsInfoById.getShopid());
                    shopList.setName(getGoodsInfoById.getShopname());
                    shopList.setAddress(getGoodsInfoById.getAddress());
                    shopList.setLogo(getGoodsInfoById.getLogo());
                    List<GoodsList> goodsLists = new ArrayList<>();
                    GoodsList goodsList = new GoodsList();
                    goodsList.setGoodsnum(num);
                    goodsList.setName(getGoodsInfoById.getName());
                    goodsList.setGoodsid(getGoodsInfoById.getId());
                    if (getGoodsInfoBySku != null) {
                        goodsList.setImg(getGoodsInfoBySku.getImg());
                        List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                        for(Map<String,String> goodImages:goodsimages){
                            if(!TextUtils.isEmpty(goodImages.get("img"))){
                                goodsList.setGoodsimage(goodImages.get("img"));
                                break;
                            }
                        }
                        goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                        goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                        goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");
                        goodsList.setCommission(getGoodsInfoBySku.getCommission());
                    } else {
                        goodsList.setPrice(getGoodsInfoById.getPrice());
                    }
                    goodsLists.add(goodsList);
                    shopList.setGoodslist(goodsLists);
                    list.add(shopList);
                    getShopCartByUser2.setShoplist(list);
                bundle.putInt("goodsNum", num);
                bundle.putInt("myshopid", myshopid);
                bundle.putString("address", getGoodsInfoById.getAddress());
                if (getGoodsInfoBySku != null) {
                    bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                    bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                    bundle.putString("comision", getGoodsInfoBySku.getCommission());
                    bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                    bundle.putString("img", getGoodsInfoBySku.getImg());
                    List<Map<String, String>> goodsimages = getGoodsInfoById.getGoodsimages();
                    for (Map<String, String> images : goodsimages) {
                        if (!TextUtils.isEmpty(images.get("img"))) {
                            bundle.putString("goodsImage", images.get("img"));
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(inventoryid)) {
                        if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                            bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                        } else {
                            bundle.putString("sku", "");
                        }
                    } else {
                        if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                            bundle.putString("sku", txtpopuphint.getText().toString());
                        } else {
                            bundle.putString("sku", "");
                        }
                    }

                } else {
                    bundle.putString("price", getGoodsInfoById.getPrice() + "");
                }
                bundle.putInt("shopid", getGoodsInfoById.getShopid());
                bundle.putString("shopname", getGoodsInfoById.getShopname());
                bundle.putString("logo", getGoodsInfoById.getLogo());
                bundle.putString("name", getGoodsInfoById.getName());
                bundle.putInt("goodsid", getGoodsInfoById.getId());
                bundle.putInt("type", 1);
                chatOrderCardData = new ChatOrderCardData();
                chatOrderCardData.setName(goodsList.getName());
                chatOrderCardData.setSkuValues(goodsList.getSku());
                chatOrderCardData.setImg(goodsList.getImg());
                chatOrderCardData.setGoodsid(goodsList.getGoodsid());
                chatOrderCardData.setInventoryid(goodsList.getInventoryid());
                chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
                chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
                chatOrderCardData.setOrderstate("咨询");
                chatOrderCardData.setType(0);
        }
    }

    private LinearLayout mLayoutBorder;
    private AutoCompleteTextView mTextSerchKey;
    private LinearLayout mLayoutNew;
    private LinearLayout mLayoutHot;
    private LinearLayout hotLinearLayout;
    //分享数据返回后的回调
    clsHandler BusActivityHandler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String result) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean conbean) {

        }

        @Override
        public void funThreadNoticTextview(TextView textview, String time, String timetype, String time2) {

        }

        @Override
        public void funThreadNoticImagview(String flag, String turlpath, String timetype) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void funThreadNoticNowData(String flag, boolean funresult, String[] funPageValue) {

                if (funresult) {
                    if ("150".equals(flag)) {//弹出分享窗口
                        LogTool.d("150", Arrays.toString(funPageValue));
                        String[] sharedata = clsBase.funSplitBychar(funPageValue[1], 1);
                        ShareModel model = new ShareModel();
                        model.setUrl(sharedata[3]);
                        model.setImageUrl(sharedata[2]);
                        model.setText(sharedata[1]);
                        model.setTitle(sharedata[0]);
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        share = new SharePopupWindow(BusinessActivity.this);
                        share.setPlatformActionListener(BusinessActivity.this);
                        share.initShareParams(model);
                        share.showShareWindow(0);
                        share.showAtLocation(mLayoutBorder, Gravity.BOTTOM, 0, 0);
                        share.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.alpha = 1f;
                                getWindow().setAttributes(lp);
                            }
                        });
                    }
                }
        }
    });

    protected void funTextViewSetValue() throws Exception {
        String result = new clsDataBase().getLocalTextValue(this, "10", "100");
        if (result != null && !"".equals(result)) {
            String[] sArrTvValue = result.split("\\^");
            for (int i = 0, nlens = sArrTvValue.length; i < nlens; i++) {
                LogTool.d("====>>" + sArrTvValue[i]);
            }
            title_red.setText(sArrTvValue[0]);
            title_restred.setText(sArrTvValue[1]+shopInfo.getBeTakeAway().toString().trim()+sArrTvValue[2]+sArrTvValue[3]+shopInfo.getTheRest().toString().trim()+sArrTvValue[4]);
        }
    }

    private void functionRedprackage(boolean isof) {
        relativeLayout = (RelativeLayout) findViewById(R.id.redRl);
        if (isof && App.isRedPackback) {
            relativeLayout.setVisibility(View.VISIBLE);
            title_red = (TextView) findViewById(R.id.txt_redone);
            title_restred = (TextView) findViewById(R.id.txt_rest);
            imagered = (ImageView) findViewById(R.id.imagered);
            String ymnm = new clsBase().funGetYmnm("20006");
            new clsDataBase().funLoadText(this, null, mBusinnessHandler, ymnm, "", "10", "100");
            new clsDataBase().funLoadImage(this, imagered, mBusinnessHandler, "", "", "10", "90");
            title_share = (TextView) findViewById(R.id.txt_sharebtn);
            title_share.setOnClickListener(this);

        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe!=null) {
            subscribe.unsubscribe();
        }
        if (mBusinessActivity == this) {
            mBusinessActivity = null;
        }
        if(transferee.isShown()){
            transferee = null;
        }
    }
}
