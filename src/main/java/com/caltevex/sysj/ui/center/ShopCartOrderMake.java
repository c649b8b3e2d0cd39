/*
 * Runs the order confirmation screen. It takes the cart being checked out from the shopping-cart
 * screen, the web view, or the launching intent, shows it with the buyer's address and delivery
 * choice, and posts the order. onCreate first flattens the cart into comma-joined id strings
 * (setData) and totals prices per shop (initView). It then asks the server which delivery groups
 * each shop falls into (getLogistics), and that reply, handled by initData and count, builds the
 * list adapter, sets per-shop freight and fixes the grand total. Address picks, delivery choices
 * and the confirmation dialog return through onActivityResult, and placing the order always ends
 * in makeOrder, which serialises every shop with createJson.
 */
package com.caltevex.sysj.ui.center;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.DistributionWaysBean;
import com.caltevex.sysj.entity.DistributionWaysBeanCope;
import com.caltevex.sysj.entity.GetDistributeMode;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.entity.MakeOrder;
import com.caltevex.sysj.entity.MakeOrderData;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.SignAddress;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.DistributionWaysParser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetDefaultAddress;
import com.caltevex.sysj.jsonparse.GetDistributModeDao;
import com.caltevex.sysj.jsonparse.MakeOrderDataDao;
import com.caltevex.sysj.jsonparse.SignAddressPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.WebviewActivity;
import com.caltevex.sysj.ui.center.adapter.ShopCartOrderAdapter;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.FragmentShopCart;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 确认订单
 */
public class ShopCartOrderMake extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ShopCartOrderMake.class.getSimpleName();
    private ListView mListView;
    private Button mBtnSubmit;
    private LinearLayout mLayoutAdress;
    private LinearLayout mLayoutTitle;
    private ImageView mImageRight;
    private ImageView mImageHead;
    private TextView mTextName;
    private TextView mTextAddressNmae, txt, wuliu;
    private TextView mTextAddressTel;
    private TextView mTextTag;
    private String addressName;
    private TextView mTextPrice;
    private ShopCartOrderAdapter adapter;
    /**
     * Address list from setAddress; only its first entry is copied into the header and
     * signAddress.
     */
    private List<SignAddress> listSignAddress;
    private int addressid;
    /**
     * Address whose fields createJson sends. It starts as the empty object created here, so early
     * reads find an object. It is later replaced by the setAddress or getAddressDefault reply or
     * by the picker result, or, for task orders, filled from the task data in initView.
     */
    private SignAddress signAddress = new SignAddress();
    /**
     * Shops in the order, each with its goods list. Positions here line up with totalList,
     * comisions and the totalPrices keys, and with the index used by the delivery popup.
     */
    private ArrayList<ShopList> shopListList;
    private int ruserid;
    private ProgressDialog pd;
    /**
     * Goods subtotal over all shops (price × quantity), without freight or task reward; freight
     * sums from count and the delivery picker are added on top for display.
     */
    private Double totalprice;
    private LayoutInflater inflater;
    /**
     * Per-shop goods subtotal in shop order; the delivery popup adds the chosen mode's price to
     * the entry at index to get that shop's total.
     */
    private List<Double> totalList = new ArrayList<Double>();
    private List<Logistics> logistics;
    private SubmitOrderWindowAdapter subAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Position in shopListList of the shop whose delivery popup is open; set by
     * getDistributionMode and read when the popup's OK is tapped.
     */
    private int index;
    private String sGoodNum;
    /**
     * Cart-line ids, each followed by a comma, e.g. "31,32,"; makeOrder drops the last character
     * before sending it as shopcartid.
     */
    private StringBuffer shopcartid;
    private boolean isShopCart;
    public GetShopCartByUser getShopCartByUser2;
    /**
     * Per-shop sum of realmoney × quantity, sent as totalcommission for the shop at the same index
     * in createJson.
     */
    private List<Double> comisions;
    private int mode = 0;
    private int consumptiontype;
    private Boolean isTask = false;
    private List<GetDistributeMode> getDistributeModes;
    private int totalrunnercost;
    private String taskMode;
    private int taskid;
    private boolean isall = false;
    private List<MakeOrderData> makeOrderDataList = new ArrayList<MakeOrderData>();
    private double toale;
    private StringBuffer goodsName;
    private DistributionWaysBean distributionWaysBean;
    /**
     * Slots 0, 1 and 2 become non-empty labels when the server reply holds a logistics-only, a
     * drop-in-only or a combined group; initData and count branch on which slots are filled.
     */
    private String[] types = new String[]{"", "", ""};
    private DistributionWaysBean.DataBean dataBean_dropInAndLogistics;//既有物流又上门
    private DistributionWaysBean.DataBean dataBean_logistics;//物流
    private DistributionWaysBean.DataBean dataBean_dropIn;//上门
    /**
     * Shop counts per delivery group, in a different order from types: slot 0 for the combined
     * group, 1 for logistics only, 2 for drop-in only.
     */
    private int[] nType = new int[]{0, 0, 0};
    private List<DistributionWaysBean.DataBean> zongData = new ArrayList<DistributionWaysBean.DataBean>();//所有数据的集合
    /**
     * Per-shop freight totals (shop id plus amount) for the combined group and the logistics-only
     * group; count matches shops across both lists by id and marks each match with type 1.
     */
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_dropInAndLogistics = new ArrayList<DistributionWaysBeanCope>();
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_logistics = new ArrayList<DistributionWaysBeanCope>();
    private String sWuliu;
    /**
     * Set near the end of onCreate so other classes can reach the running screen through this
     * static field.
     */
    public static ShopCartOrderMake instance = null;
    /**
     * When true, choosing in-store consumption hides the address block, allows submitting without
     * an address, and makes createJson send blank address fields.
     */
    private boolean ISADDRESS = true;
    public static final int CODE = 1;
    /**
     * Grand total text with freight, handed to the checkout screen as sMoney; written by initData
     * and again when a delivery choice returns.
     */
    public String TOTALPROCE = "";
    boolean isFirstOrder;
    public static final int GET_ADDRESS_INFO = 10;
    private Boolean isHaveComment = false;
    private ArrayList<ChatOrderCardData> chatOrderCardDataList;
    /**
     * Comma-joined ids and quantities built by setData and sent by getLogistics. They are static,
     * so each new screen resets them at the start of setData.
     */
    public static String shopId = "", goodsId = "", goodsNum, inventoryid;
    String bUserid;
    public static String type;
    public static Double money;

    /**
     * Assigned the very same list object as shopListList in onCreate, so freight, wuliuId and
     * freighttype changes made through this name are seen through both names and by the adapter.
     */
    public static List<ShopList> shopListListCope;

    /**
     * With isShopCart set, "2" (the default) takes the cart from ShopCartInfoActivity and "1"
     * takes it from WebviewActivity.
     */
    public String isWebIntent = "2";
    /**
     * Receives results of clsChildThread work on the UI thread; only funThreadNoticNowData does
     * anything here.
     */
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticTextview(TextView txt, String ResultCode, String ResultMessage, String strNumber) {
        }

        @Override
        public void funThreadNoticImagview(String Flag, String ResultCode, String ResultMessage) {
        }

        @Override
        public void funThreadNoticNowData(String Flag, boolean isSuccessful, String[] strReturn) {
            try {
                if (isSuccessful) {
                    // Flag "600" is the request that onClick starts before submitting. A first
                    // value of "1" shows DialogActivity under request code 11 with strReturn[1] as
                    // the message, and an OK result there makes onActivityResult call makeOrder.
                    // Any other first value shows nothing and places no order.
                    if ("600".equals(Flag)) {
                        if (strReturn != null && strReturn.length > 1) {
                            if ("1".equals(strReturn[0])) {
                                startActivityForResult(new Intent(ShopCartOrderMake.this, DialogActivity.class)
                                        .putExtra("is600","is600").putExtra("msg",strReturn[1])
                                        .putExtra("title","温馨提示"),11);

                            }
                        }
                    }
                } else {
                    // On failure the first returned string is shown as the toast; a null or empty
                    // array falls back to a generic network-failure message.
                    if (strReturn != null) {
                        if (strReturn.length > 0) {
                            ToastUtils.makeText(ShopCartOrderMake.this, "" + strReturn[0]);
                        } else
                            ToastUtils.makeText(ShopCartOrderMake.this, "网络连接失败");
                    } else
                        ToastUtils.makeText(ShopCartOrderMake.this, "网络连接失败");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean connectBean) {
        }

        @Override
        public void funThreadNoticeLoadView(String Flag) {
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart_ordermake);
        initTitle();
        App.getInstance().addBuyActivity(this);//重要
        setBaseTitle("确认订单");
        setHideMenu();

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        isShopCart = getIntent().getExtras().getBoolean("isShopCart", false);
        isWebIntent = getIntent().getExtras().getString("isWebIntent", "2");
        isFirstOrder = getIntent().getExtras().getBoolean("isFirstOrder", false);
        if (isFirstOrder) {
            bUserid = getIntent().getExtras().getString("bUserId", "");
        }

        try {
            // When App.isDingDan is set, the chat order cards come from the intent and are later
            // forwarded to the checkout screen. If the list is absent, the size() call throws and
            // the catch below absorbs it, leaving the field null.
            if (App.isDingDan) {//判断是否从订单跳转过来
                chatOrderCardDataList = getIntent().getExtras().getParcelableArrayList("chatOrderCardDataList");//多品牌实体数组
                if (chatOrderCardDataList == null) {
                    LogTool.d("看看规格", "空指针");
                }

                for (int i = 0; i < chatOrderCardDataList.size(); i++) {

                    if (TextUtils.isEmpty(chatOrderCardDataList.get(i).getSkuValues())) {

                        LogTool.d("看看规格", "没有规格");
                    }else {
                        LogTool.d("看看规格",   chatOrderCardDataList.get(i).getSkuValues().toString());
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cart comes from one of three places: a live shared object on the cart screen or the
        // web view when isShopCart is set, otherwise a parcel in the "list" extra.
        if (isShopCart && isWebIntent.equals("2")) {
            getShopCartByUser2 = ShopCartInfoActivity.getInstance().getShopCartByUser;
        } else if (isShopCart && isWebIntent.equals("1")) {
            getShopCartByUser2 = WebviewActivity.getInstance().getShopCartByUser;
        } else {
            getShopCartByUser2 = (GetShopCartByUser) getIntent().getParcelableExtra("list");
            sGoodNum = getIntent().getStringExtra("goodsNum");
            LogTool.i("查询商品详情-->订单" + getShopCartByUser2.toString());
        }


        // A task order packs extra data into the tel field. For example "A,true,42" gives isTask
        // true and taskid 42, and tel is cut back to "A". Values with two or fewer parts stay
        // untouched and leave isTask false.
        if (!TextUtils.isEmpty(getShopCartByUser2.getTel())) {
            LogTool.i("tel::::" + getShopCartByUser2.getTel());
            String[] tels = getShopCartByUser2.getTel().split(",");
            if (tels.length > 2) {
                //接单送货信息
                isTask = Boolean.parseBoolean(tels[1]);
                taskid = Integer.parseInt(tels[2]);
                getShopCartByUser2.setTel(tels[0]);
            }
        }


        // The cast assumes getShoplist() returns an ArrayList, since the list is later put into an
        // intent as a Serializable extra.
        shopListList = (ArrayList<ShopList>) getShopCartByUser2.getShoplist();
        shopListListCope=shopListList;

        if (isTask) {
            taskMode = "任务赏金 ¥" + getShopCartByUser2.getMoneyrewardset();
        }

        // getInt returns 0 when "ruserid" is absent, and that 0 is then sent with every shop.
        ruserid = getIntent().getExtras().getInt("ruserid");

        // Order matters. setData builds the id strings that getLogistics sends. initView creates
        // the views and wuliu label that the getLogistics reply writes to in initData.
        setData();
        initView();
        instance = this;
        getLogistics();


        // Task orders keep the address taken from the task data in initView, so the saved-address
        // request is skipped for them.
        if (!isTask) {
            setAddress();
        }

    }

    /**
     * Fetches the user's address list and shows its first entry. Result 100 is success, 120 calls
     * App.getKey(), 101 is ignored, and any other code shows a generic error toast.
     */
    private void setAddress() {

        Http.post(getApplicationContext(), Urls.SIGN_ADDRESS_BYUSERID + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("获取收货地址-->" + str);
                StateParser parser = new StateParser();
                try {
                    Integer result = parser.parseJSON(str);
                    if (result == 100) {
                        SignAddressPareser signAddressPareser = new SignAddressPareser();
                        listSignAddress = signAddressPareser.parseJSON(str);
                        // An empty list leaves the header texts and the submit button as they
                        // were.
                        if (listSignAddress.size() != 0) {
                            signAddress = listSignAddress.get(0);
                            mTextAddressTel.setText(signAddress.getTel());
                            mTextAddressNmae.setText(signAddress.getAddress() + signAddress.getDetailedaddress());
                            mTextName.setText(signAddress.getName());
                            addressid = signAddress.getId();
                            addressName = signAddress.getAddress();


                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        }
                    } else if (result == 120) {
                        App.getInstance().getKey();
                    } else if (result != 101) {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the static id strings from shopListList. For shop 5 with goods 11 (qty 2) and 12
     * (qty 1) and shop 7 with goods 13 (qty 3), the result is shopId "5,7", goodsId "11,12,13",
     * goodsNum "2,1,3", with inventoryid built the same way.
     */
    private void setData() {
        shopId = "";
        goodsId = "";
        goodsNum = "";
        inventoryid = "";
        for (int i = 0; i < shopListList.size(); i++) {
            if (i==shopListList.size()-1){
                shopId = shopId + shopListList.get(i).getShopid();

            }else {
                shopId = shopId + shopListList.get(i).getShopid() + ",";

            }



            for (int j = 0; j < shopListList.get(i).getGoodslist().size(); j++) {

                // The trailing comma is left off only for the last goods item of the last shop, so
                // earlier shops' final items still get one and the ids of all shops join into one
                // list.
                if (j == shopListList.get(i).getGoodslist().size() - 1&&i==shopListList.size()-1) {

                    goodsId = goodsId + shopListList.get(i).getGoodslist()
                            .get(j).getGoodsid();
                    goodsNum = goodsNum + shopListList.get(i).getGoodslist()
                            .get(j).getGoodsnum();
                    inventoryid = inventoryid + shopListList.get(i)
                            .getGoodslist().get(j).getInventoryid();
                } else {

                    goodsId = goodsId + shopListList.get(i).getGoodslist()
                            .get(j).getGoodsid() + ",";
                    goodsNum = goodsNum + shopListList.get(i).getGoodslist()
                            .get(j).getGoodsnum() + ",";
                    inventoryid = inventoryid + shopListList.get(i)
                            .getGoodslist().get(j).getInventoryid() + ",";
                }
            }
        }

    }

    /**
     * Computes per-shop commission and subtotal, shows the grand total, and builds the list header
     * with address, shop name, chat link and delivery label. The list adapter itself is set later,
     * in initData, after the delivery groups arrive.
     */
    public void initView() {
        goodsName = new StringBuffer();
        comisions = new ArrayList<Double>();
        totalPrices = new HashMap<Integer, Double>();
        shopcartid = new StringBuffer();
        totalprice = 0d;
        // The local toale hides the field of the same name; this one only holds the current shop's
        // commission.
        for (int i = 0; i < shopListList.size(); i++) {
            Double toale = 0d;
            double cost = 0d;
            for (int j = 0; j < shopListList.get(i).getGoodslist().size(); j++) {
                shopcartid.append(shopListList.get(i).getGoodslist().get(j).getShopcartid() + ",");
                // Example: realmoney "1.5" with quantity 4 adds 6.0 to the commission, and price
                // "10.5" with quantity 2 adds 21.0 to cost. Non-numeric strings make parseDouble
                // throw out of onCreate.
                toale += Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getRealmoney()) * (shopListList.get(i).getGoodslist().get(j).getGoodsnum());
                cost += shopListList.get(i).getGoodslist().get(j).getGoodsnum() * Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getPrice());
            }
            comisions.add(toale);
            totalPrices.put(i, cost);
            // For a task order the reward from getMoneyrewardset() is added to each shop's stored
            // total, and to the displayed grand total below.
            if (isTask) {
                shopListList.get(i).setTotalPrices(cost + getShopCartByUser2.getMoneyrewardset() + "");
            } else {
                shopListList.get(i).setTotalPrices(cost + "");
            }
            totalList.add(cost);
            totalprice += cost;
        }
        consumptiontype = 1;
        totalrunnercost = 1;
        mTextPrice = (TextView) findViewById(R.id.txt_submit_price);
        mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice));
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBtnSubmit = (Button) findViewById(R.id.btn_order_submit);
        mBtnSubmit.setOnClickListener(this);
        System.out.print(signAddress.getAddress() + "addressDCB");
        // signAddress still holds the object created with the field at this point, so a task order
        // gets an enabled submit button right away.
        if (isTask) {
            if (signAddress != null) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
            }
            mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice + getShopCartByUser2.getMoneyrewardset()));
        } else
            mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice));
        mListView = (ListView) findViewById(R.id.lv_shop_cart_order);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The address, delivery label and shop info live in a list header view, so they scroll
        // with the goods rows.
        View headView = inflater.inflate(R.layout.shop_cart_service_header, null);

        LinearLayout Address_select = (LinearLayout) headView.findViewById(R.id.Address_select);
        Address_select.setOnClickListener(this);

        mLayoutAdress = (LinearLayout) headView.findViewById(R.id.layout_adress);
        mLayoutAdress.setVisibility(View.VISIBLE);
        LinearLayout layoutOrderheader = (LinearLayout) headView.findViewById(R.id.layout_title_view);
        layoutOrderheader.setVisibility(View.GONE);
        LinearLayout linearLayout2 = (LinearLayout) headView.findViewById(R.id.layout_title_view2);
        linearLayout2.setVisibility(View.VISIBLE);

        wuliu = (TextView) headView.findViewById(R.id.wuliufangshiId);
        mImageRight = (ImageView) headView.findViewById(R.id.img_order_right);
        mImageHead = (ImageView) headView.findViewById(R.id.img_shopcart_head2);
        if (!TextUtils.isEmpty(getShopCartByUser2.getHeadimg()))
            App.getInstance().getImageLoader().displayImage(getShopCartByUser2.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());

        TextView mTextShopart = (TextView) headView.findViewById(R.id.txt_shopcart_name2);
        TextView chat = (TextView) headView.findViewById(R.id.txt_shop_cart_chat);
        chat.setOnClickListener(this);
        mTextAddressNmae = (TextView) headView.findViewById(R.id.txt_default_address_name);
        mTextAddressTel = (TextView) headView.findViewById(R.id.txt_default_tel);
        mTextName = (TextView) headView.findViewById(R.id.txt_default_name);
        mLayoutTitle = (LinearLayout) headView.findViewById(R.id.layout_shop_cart_orderhead);
        mLayoutTitle.setOnClickListener(this);
        mLayoutTitle.setVisibility(View.VISIBLE);
        mTextTag = (TextView) headView.findViewById(R.id.shop_cart_tag);

        ImageView arrow_up = (ImageView) headView.findViewById(R.id.img_order_top);
        ImageView arrow_down = (ImageView) headView.findViewById(R.id.img_order_botom);
        arrow_up.setVisibility(View.VISIBLE);
        arrow_down.setVisibility(View.VISIBLE);
        mTextTag.setVisibility(View.GONE);
        mListView.addHeaderView(headView);
        mTextShopart.setText(getShopCartByUser2.getNickname());
        // A task order shows the task's name, address and tel, copies them into signAddress for
        // createJson, and disables the address picker. Other orders ask for the default address.
        if (isTask) {
            mImageRight.setVisibility(View.GONE);
            mTextName.setText(getShopCartByUser2.getName());
            mTextAddressNmae.setText(getShopCartByUser2.getAddress());
            mTextAddressTel.setText(getShopCartByUser2.getTel());

            if (getShopCartByUser2.getAddress() != null)
                signAddress.setAddress(getShopCartByUser2.getAddress());
            signAddress.setTel(getShopCartByUser2.getTel());
            signAddress.setName(getShopCartByUser2.getName());

            mLayoutTitle.setClickable(false);
        } else {
            // onCreate also calls setAddress for non-task orders, so two address requests run, and
            // whichever reply lands last fills the header.
            getAddressDefault();
        }
    }


    /**
     * Serialises each shop into a JSON object with address, buyer name, commission, runner cost,
     * consumption type, freight, total and a goods array. Any exception is logged and an empty
     * string is returned.
     */
    public String createJson() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < shopListList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("shopid", shopListList.get(i).getShopid());
                if (ISADDRESS) {
                    // With the in-store label chosen, the five address fields go out empty; any
                    // other label sends signAddress.
                    if ("到店消费".equals(wuliu.getText().toString())) {
                        object.put("address", "");
                        object.put("tel", "");
                        object.put("province", "");
                        object.put("city", "");
                        object.put("county", "");
                    } else {
                        object.put("address", signAddress.getAddress() + signAddress.getDetailedaddress());
                        object.put("tel", signAddress.getTel());
                        object.put("province", signAddress.getProvince());
                        object.put("city", signAddress.getCity());
                        object.put("county", signAddress.getCounty());
                    }
                } else {
                    object.put("address", signAddress.getAddress() + signAddress.getDetailedaddress());
                    object.put("tel", signAddress.getTel());
                    object.put("province", signAddress.getProvince());
                    object.put("city", signAddress.getCity());
                    object.put("county", signAddress.getCounty());
                }

                // The buyer name is read from the header text, not from signAddress, so task
                // orders send the task's name.
                object.put("username", mTextName.getText().toString());

                object.put("ruserid", "" + ruserid);
                // comisions.get(i) relies on createJson's shop order matching the order initView
                // used to fill comisions.
                object.put("totalcommission", "" + comisions.get(i));
                // The shop's price field holds the delivery-mode price set from the popup; with no
                // choice made, 0 is sent.
                if (shopListList.get(i).getPrice() != null && !shopListList.get(i).getPrice().equals("")) {
                    object.put("totalrunnercost", "" + shopListList.get(i).getPrice());
                } else {
                    object.put("totalrunnercost", 0);
                }
                LogTool.i("totalcomission--->" + comisions.get(i));
                // wuliuId 0 (drop-in group in initData) maps to consumption type 3, and any other
                // value maps to 2.
                object.put("consumptiontype", (shopListListCope.get(i).getWuliuId() == 0 ? 3 : 2) + "");
                if (shopListListCope.get(i).getYunfei() == null) {
                    object.put("totalfreight", "0");
                } else {
                    // yunfei is stored as a currency sign followed by the amount, so for "￥12.0"
                    // the split's element 1 gives "12.0". A value without that sign has no element
                    // 1 and throws into the catch.
                    object.put("totalfreight", "" + shopListListCope.get(i).getYunfei().split("￥")[1]);
                }
                object.put("totalprice", "" + shopListList.get(i).getTotalPrices());
                JSONArray goodsArray = new JSONArray();
                JSONObject o = null;
                for (int j = 0; j < shopListList.get(i).getGoodslist().size(); j++) {
                    o = new JSONObject();
                    o.put("inventoryid", shopListList.get(i).getGoodslist().get(j).getInventoryid());
                    o.put("amount", shopListList.get(i).getGoodslist().get(j).getGoodsnum());
                    o.put("price", shopListList.get(i).getGoodslist().get(j).getPrice());
                    o.put("goodsid", shopListList.get(i).getGoodslist().get(j).getGoodsid());
                    // Goods marked "0" by initData (drop-in) map to 3, and other marks such as
                    // "10" map to 2; a null freighttype throws into the catch.
                    o.put("freighttype", (shopListListCope.get(i).getGoodslist().get(j).getFreighttype().equals("0")?3:2)+ "");
                    o.put("freightprice", shopListList.get(i).getGoodslist().get(j).getFreightprice());

                    o.put("commission", Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getRealmoney()));
                    LogTool.i("commission--->" + Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getRealmoney()));
                    goodsArray.add(o);

                }
                object.put("goods", goodsArray);
                array.add(object);
            }
            System.out.println(array.toString());
            Log.d("jason", array.toString());

            return array.toString();
        } catch (Exception ex) {
            Log.d("Exception", ex.toString());
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Opens a bottom popup listing the given delivery modes for the shop at index. Its OK button
     * is routed to onClick, which reads the checked entry from logistics.
     */
    public void showFilter(TextView textView, List<Logistics> info) {
        this.txt = textView;
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView select_ok = (TextView) view.findViewById(R.id.txt_select_ok);
        TextView mTitle = (TextView) view.findViewById(R.id.txt_filter_type);
        mTitle.setText("配送方式");
        select_ok.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_order_logistics);
        subAdapter = new SubmitOrderWindowAdapter(this, info, 1);
        listView.setAdapter(subAdapter);
        // The popup spans the screen width and half the screen height minus 100 px, using
        // App.screenH.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 2 - 100, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The window is dimmed to alpha 0.2 while the popup shows, and the dismiss listener sets
        // alpha back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.2f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(select_ok, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        subAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies the checked mode's id, price and name onto the shop at index. If several are
            // checked, the last one wins for both the shop and mode.
            case R.id.txt_select_ok:
                for (int i = 0; i < logistics.size(); i++) {
                    if (logistics.get(i).ischecked()) {
                        shopListList.get(index).setMode(logistics.get(i).getMode());
                        shopListList.get(index).setPrice(logistics.get(i).getPrice() + "");
                        shopListList.get(index).setTypeName(logistics.get(i).getName());
                        mode = logistics.get(i).getMode();
                    }
                }
                Double totalPrice = 0d;
                String shopPrice = shopListList.get(index).getPrice();
                // The shop total is its goods subtotal plus the mode price. With subtotal 50.0 and
                // price "8" it stores "58.0", and an empty price adds 0.
                totalPrice = totalList.get(index) + (TextUtils.isEmpty(shopPrice) ? 0d : Double.parseDouble(shopPrice));
                shopListList.get(index).setTotalPrices(totalPrice + "");
                adapter.notifyDataSetChanged();
                Double mMoney = 0d;
                // The display total is re-summed from every shop's stored total, so each total
                // must parse as a number.
                for (int i = 0; i < shopListList.size(); i++) {
                    mMoney += Double.parseDouble(shopListList.get(i).getTotalPrices());
                }
                mTextPrice.setText("¥" + CommonUtils.getDouble(mMoney));
                mPopupWindow.dismiss();
                isall = true;
                // isall becomes true only when every shop has a nonzero mode, and only then, with
                // an address name known, is submit enabled.
                for (int i = 0; i < shopListList.size(); i++) {
                    if (shopListList.get(i).getMode() == 0) {
                        isall = false;
                        break;
                    }
                }
                if (isall) {
                    if (!TextUtils.isEmpty(addressName)) {
                        mBtnSubmit.setEnabled(true);
                        mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                    }
                }
                break;
            case R.id.btn_order_submit:
                try {
                    // When App.isFendTishi is set, any non-empty delivery label other than "快递配送"
                    // needs a reserve time from the adapter. Without one, a "600" request runs
                    // first, and its callback may show a dialog that leads to makeOrder.
                    if (App.isFendTishi) {
                        String typeStr = "";
                        if (wuliu != null) {
                            typeStr = wuliu.getText().toString();
                        }
                        if (typeStr != null && !("").equals(typeStr)) {
                            if (("快递配送").equals(typeStr)) {
                                makeOrder();
                            } else {
                                if (adapter.getTvDataTimeResult() == null) {
                                    clsChildThread mChildThread = new clsChildThread();
                                    // The request runs on clsChildThread, and its result comes
                                    // back through Handler.mUIHandler to funThreadNoticNowData
                                    // above.
                                    mChildThread.funCurrentDataThreadStart(ShopCartOrderMake.this, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("600"), "600", "");
                                } else {
                                    makeOrder();
                                }
                            }
                        } else {
                            makeOrder();
                        }
                    } else {
                        makeOrder();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The address picker replies under GET_ADDRESS_INFO, and onActivityResult applies the
            // chosen address.
            case R.id.layout_shop_cart_orderhead:
                startActivityForResult(new Intent(ShopCartOrderMake.this, UserAdressManager.class).putExtra("ordermake", true),GET_ADDRESS_INFO);
                break;
            case R.id.txt_shop_cart_chat:
                startActivity(new Intent(ShopCartOrderMake.this, ChatActivity.class)
                        .putExtra("userId", getShopCartByUser2.getHxaccount()));
                break;
            // Opens the delivery mode screen; its reply is handled in onActivityResult under
            // request code 1.
            case R.id.Address_select:
                gointo();
                break;
        }
    }


    /**
     * Fetches the user's default address. Result 100 fills the header and signAddress, 120 calls
     * App.getKey(), 101 toasts the server's message, and anything else shows a generic error.
     */
    public void getAddressDefault() {

        Http.post(this, Urls.GET_DEFAULT_ADDRESS + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("获取收货地址-->" + str);
                StateParser parser = new StateParser();
                try {
                    Integer result = parser.parseJSON(str);
                    if (result == 100) {
                        GetDefaultAddress getDefaultAddress = new GetDefaultAddress();
                        // The parser may return null, which replaces the field; the checks below
                        // and in initData test for that.
                        signAddress = getDefaultAddress.parseJSON(str);
                        if (signAddress != null) {
                            mTextAddressTel.setText("" + signAddress.getTel());
                            mTextAddressNmae.setText(signAddress.getAddress());
                            mTextName.setText(signAddress.getName());
                            addressid = signAddress.getId();
                            addressName = signAddress.getAddress();

                        }

                        // The button is enabled here only after every shop has a delivery mode
                        // chosen through the popup.
                        if (isall) {
                            if (signAddress != null) {
                                mBtnSubmit.setEnabled(true);
                                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                            }
                        }
                    } else if (result == 120) {
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        ErrorParser error = new ErrorParser();
                        String errorStr = error.parseJSON(str);
                        ToastUtils.makeText(ShopCartOrderMake.this, errorStr);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Posts the order: shopgoods JSON from createJson plus flags for first-order/chat, task or
     * cart ids, and optional remark and reserve time from the adapter. A progress dialog shows
     * until the reply arrives.
     */
    public void makeOrder() throws Exception {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        String cartid = shopcartid.toString();
        // Drops the trailing comma from the cart ids; an empty buffer makes substring throw out to
        // the caller.
        cartid = cartid.substring(0, cartid.length() - 1);
        String json = createJson();
        Log.d("createJson", json);
        params.put("shopgoods", json);
        // A first order sends ipShopCar "0" and sets isChat to "1" only when the bUserId extra
        // equals ruserid as text; other orders send ipShopCar "1" and isChat "0".
        if (isFirstOrder) {
            params.put("ipShopCar", "0");
            if (bUserid.equals(String.valueOf(ruserid))) {
                Log.e("首单交易", "buserid" + bUserid + "resueid" + ruserid + "1");
                params.put("isChat", "1");
            } else {
                Log.e("首单交易", "buserid" + bUserid + "resueid" + ruserid + "0");
                params.put("isChat", "0");
            }
        } else {
            params.put("ipShopCar", "1");
            params.put("isChat", "0");
        }

        // A task order sends its taskid and no cart ids; cart ids are sent only for orders that
        // came from the cart.
        if (isTask) {
            params.put("taskid", "" + taskid);
            LogTool.i("taskid" + taskid);
        } else if (isShopCart) {
            params.put("shopcartid", cartid);
        }

        // Remark and reserve time are sent only when the adapter's values are non-blank after
        // trimming.
        if (adapter != null) {
            if (adapter.getEditResult() != null && !TextUtils.isEmpty(adapter.getEditResult().toString().trim())) {
                params.put("remark", adapter.getEditResult().toString());
            }

            if (adapter.getTvDataTimeResult() != null && !TextUtils.isEmpty(adapter.getTvDataTimeResult().toString().trim())) {
                params.put("reservetime", adapter.getTvDataTimeResult().toString());
            }
        }

        Http.post(this, Urls.ADD_ORDER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("生成订单-->" + str);
                StateParser parser = new StateParser();
                MakeOrderDataDao makeOrderData = new MakeOrderDataDao();
                try {
                    Integer result = parser.parseJSON(str);
                    // On success FragmentShopCart.changed is set so the cart screen knows to
                    // reload.
                    if (result == 100) {
                        FragmentShopCart.changed = true;
                        makeOrderDataList = makeOrderData.parseJSON(str);
                        boolean isCanPay = false; //是否可以直接付款
                        double totalrunnercost = 0;//跑腿费
                        // goodsName is rebuilt on each pass, so it ends with the last entry's
                        // string only. Totals of entries with consumption type 1 add up as the
                        // runner fee shown in the dialog.
                        for (int j = 0; j < makeOrderDataList.size(); j++) {
                            goodsName = new StringBuffer();
                            goodsName.append(makeOrderDataList.get(j).getString());
                            if (makeOrderDataList.get(j).getConsumptiontype() == 1) {
                                totalrunnercost = Double.parseDouble(makeOrderDataList.get(j).getTotalprice()) + totalrunnercost;
                            }
                        }
                        // Any entry whose consumption type is not 1 makes the order payable now.
                        for (int j = 0; j < makeOrderDataList.size(); j++) {
                            if (makeOrderDataList.get(j).getConsumptiontype() != 1) {
                                isCanPay = true;
                                break;
                            }
                        }
                        MakeOrder order = new MakeOrder();
                        order.setOrderDataList(makeOrderDataList);
                        pd.dismiss();
                        // Payable or task orders go to CheckoutCounter with the shop list, total
                        // text and parsed order data. Otherwise a dialog explains that the runner
                        // fee must be confirmed first, and this screen closes unless it is a task
                        // order.
                        if (isCanPay == true || isTask) {//可以直接付款或接单送货单
                            //需要跳转到订单支付页面
                            startActivity(new Intent(ShopCartOrderMake.this, CheckoutCounter.class)
                                    .putExtra("shopListList", shopListList)
                                    .putExtra("sMoney", TOTALPROCE)
                                    .putExtra("flag", true)
                                    .putExtra("orderMakeList", order)
                                    .putExtra("isTask", isTask)
                                    .putExtra("haxcount", getShopCartByUser2.getHxaccount())
                                    .putExtra("chatOrderCardDataList", chatOrderCardDataList)
                            );
                            if (isTask) {
                            }
                        } else {
                            //跳转到提示付款
                            startActivity(new Intent(ShopCartOrderMake.this, DialogActivity.class)
                                    .putExtra("title", "你有一笔" + App.CITYHELP + "送货的订单总金额为")
                                    .putExtra("msg", App.CITYHELP + "送货订单不能直接付款，需要在我的订单中待" + App.CITYHELP + "确认跑路费后，方可付款。")
                                    .putExtra("orderMake", true)
                                    .putExtra("totalrunnercost", totalrunnercost));
                            ToastUtils.makeText(ShopCartOrderMake.this, "生成订单成功！");
                            if (!isTask) {
                                finish();
                            }


                        }


                    } else if (result == 120) {
                        // Result 120 calls App.getKey() and places no order.
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (result == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        String errorStr = error.parseJSON(str);
                        ToastUtils.makeText(ShopCartOrderMake.this, errorStr);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(ShopCartOrderMake.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }


    /**
     * Request code 1 pairs with the resultCode 1 branch in onActivityResult.
     */
    public void gointo() {

        startActivityForResult(new Intent(ShopCartOrderMake.this, DistributionModeActivity.class), 1);
    }

    /**
     * Per-shop goods cost keyed by shop position, filled in initView.
     */
    private Map<Integer, Double> totalPrices;


    /**
     * Fetches delivery modes for one shop and shows them in the popup. goodsid, inventoryid and
     * nums each lose their last character, so callers pass comma-terminated lists such as
     * "11,12,".
     */
    public void getDistributionMode(int shopid, String goodsid, String inventoryid, String nums, final TextView textView, int i) {

        this.index = i;
        RequestParams params = new RequestParams();
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        params.put("appmyshopid", "" + getShopCartByUser2.getAppmyshopid());
        params.put("shopid", "" + shopid);

        params.put("goodsid", "" + goodsid.substring(0, goodsid.length() - 1));
        params.put("inventoryid", "" + inventoryid.substring(0, inventoryid.length() - 1));
        params.put("num", "" + nums.substring(0, nums.length() - 1));
        LogTool.i("myshopid" + getShopCartByUser2.getAppmyshopid());
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsid" + goodsid.substring(0, goodsid.length() - 1));
        LogTool.i("inventeryid" + inventoryid.substring(0, inventoryid.length() - 1));
        LogTool.i("num" + nums.substring(0, nums.length() - 1));

        Http.post(ShopCartOrderMake.this, Urls.GET_DISTRIBUTION_MODE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String str = new String(bytes);
                LogTool.i("选择送货方式-->" + str);
                StateParser state = new StateParser();
                GetDistributModeDao getDistributModeDao = new GetDistributModeDao();
                try {
                    Integer mState = state.parseJSON(str);
                    if (mState == 100) {
                        getDistributeModes = getDistributModeDao.parseJSON(str);
                        logistics = new ArrayList<Logistics>();
                        for (int i = 0; i < getDistributeModes.size(); i++) {
                            Logistics logisticsBean = new Logistics();
                            String mMode = "";
                            // Server modes 1, 2 and 3 get runner-delivery, logistics and drop-in
                            // labels; any other value keeps an empty name.
                            switch (getDistributeModes.get(i).getMode()) {
                                case 1:
                                    mMode = App.CITYHELP + "送货";
                                    break;
                                case 2:
                                    mMode = "物流送货";
                                    break;
                                case 3:
                                    mMode = "上门消费";
                                    break;
                            }

                            System.out.println("配送方式" + mMode);
                            logisticsBean.setName(mMode);
                            logisticsBean.setMode(getDistributeModes.get(i).getMode());
                            logisticsBean.setPrice(getDistributeModes.get(i).getMoney());
                            logistics.add(logisticsBean);
                        }
                        // An empty mode list only toasts and opens no popup, so the shop's mode
                        // stays unset.
                        if (getDistributeModes.size() == 0) {
                            ToastUtils.makeText(ShopCartOrderMake.this, "此商品暂无配送方式，请重新选择");
                        } else {
                            showFilter(textView, logistics);
                        }
                        pd.dismiss();
                    } else if (mState == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (mState == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        String errorStr = error.parseJSON(str);
                        ToastUtils.makeText(ShopCartOrderMake.this, errorStr);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {


            // Only RESULT_OK replies reach the address and confirmation branches; the delivery
            // mode reply uses resultCode 1 and is checked separately below.
            if (resultCode == RESULT_OK) {
                if (requestCode == GET_ADDRESS_INFO) {
                    data.getStringExtra("sdf");
                    // The picker returns the whole address as a parcel under "listSignAddress";
                    // the header shows region plus detail, and addressName keeps only the region
                    // part.
                    signAddress = data.getParcelableExtra("listSignAddress");
                    data.getStringExtra("asd");
                    mTextAddressTel.setText(signAddress.getTel());
                    mTextAddressNmae.setText(signAddress.getAddress() + signAddress.getDetailedaddress());
                    mTextName.setText(signAddress.getName());
                    addressid = signAddress.getId();
                    addressName = signAddress.getAddress();

                    // Submit is enabled only with a non-empty address name.
                    if (ISADDRESS) {
                        if (addressName == null || "".equals(addressName)) {
                            mBtnSubmit.setEnabled(false);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                        } else {
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        }
                    } else if (addressName != null && !"".equals(addressName)) {
                        mBtnSubmit.setEnabled(true);
                        mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                    }

                }

                // Code 11 is the confirmation dialog started by the "600" callback; OK there
                // places the order.
                if(requestCode == 11){
                    try {
                        makeOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            if (resultCode == 1 && requestCode == 1) {

                // The delivery screen returns the extra freight as "toale". With totalprice 58.0
                // and toale 10.0, the shown total and TOTALPROCE both become 68.0 as formatted by
                // CommonUtils.getDouble.
                toale = data.getDoubleExtra("toale", 0.0d);

                // The adapter is handed the shared shop list again, so edits made on the delivery
                // screen through the static shopListListCope show up.
                adapter.setGoodsListList(shopListListCope);
                adapter.notifyDataSetChanged();


                mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice + toale));
                TOTALPROCE = CommonUtils.getDouble(totalprice + toale) + "";
                sWuliu = data.getStringExtra("wuliu");
                wuliu.setText(sWuliu);
                if (ISADDRESS) {
                    // In-store consumption hides the address block, switches the adapter into its
                    // comment mode, and enables submit without an address. Any other choice shows
                    // the block and enables submit only with a known address name.
                    if ("到店消费".equals(sWuliu)) {
                        if (mLayoutAdress != null) {
                            mLayoutAdress.setVisibility(View.GONE);
                            isHaveComment = true;
                            adapter.setHaveComment(isHaveComment);

                            if (mBtnSubmit != null) {
                                mBtnSubmit.setEnabled(true);
                                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mLayoutAdress != null) {
                            mLayoutAdress.setVisibility(View.VISIBLE);
                            isHaveComment = false;
                            adapter.setHaveComment(isHaveComment);
                            adapter.notifyDataSetChanged();
                        }
                        if (addressName == null || "".equals(addressName)) {
                            mBtnSubmit.setEnabled(false);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                        } else {
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        }
                    }
                } else if (addressName != null && !"".equals(addressName)) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the static id strings from setData to get the delivery groups for the whole cart. On
     * result 100 it parses them and runs initData; other results toast a service error, and 120
     * also calls App.getKey().
     */
    private void getLogistics() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();


        params.put("goodsid", goodsId);
        params.put("inventoryid", inventoryid);
        params.put("shopid", shopId);
        params.put("num", goodsNum);


        Http.post(this, Urls.GETGOODSGROUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                StateParser stateParser = new StateParser();
                try {
                    Integer result = stateParser.parseJSON(str);
                    if (result == 100) {
                        DistributionWaysParser parser = new DistributionWaysParser();
                        distributionWaysBean = parser.parseJSON(str);

                        // An exception thrown in initData lands in the catch below and shows the
                        // generic exception toast.
                        initData();
                        if (pd != null)
                            pd.dismiss();
                    } else if (result == 120) {
                        ToastUtils.makeText(ShopCartOrderMake.this, "服务出现异常");
                        App.getInstance().getKey();
                        if (pd != null)
                            pd.dismiss();
                    } else if (result == 101) {
                        ToastUtils.makeText(ShopCartOrderMake.this, "服务出现异常");
                        if (pd != null)
                            pd.dismiss();
                    } else {
                        ToastUtils.makeText(ShopCartOrderMake.this, "服务出现异常");
                        if (pd != null)
                            pd.dismiss();
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(ShopCartOrderMake.this, "出现异常");
                    e.printStackTrace();
                    if (pd != null)
                        pd.dismiss();
                }
                // The dialog is dismissed again here so that every branch above ends with it
                // closed.
                if (pd != null) {
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() throws Exception {
        // Walks the delivery groups. Consume type "1" marks its shops as logistics, "2" as
        // drop-in, and any other value as the combined group. Matching shops and goods in
        // shopListListCope get wuliuId and freighttype marks that createJson later maps to
        // consumption and freight types.
        for (int i = 0; i < distributionWaysBean.getData().size(); i++) {
            if (distributionWaysBean.getData().get(i).getConsumetype().equals("1")) {
                types[0] = "物流";
                dataBean_logistics = distributionWaysBean.getData().get(i);
                for (int j = 0; j < dataBean_logistics.getShoplist().size(); j++) {
                    for (int k = 0; k < shopListListCope.size(); k++) {
                        if (dataBean_logistics.getShoplist()
                                .get(j).getShopid() == shopListListCope.get(k).getShopid()) {
                            // A wuliuId of 10 makes createJson send consumption type 2 for this
                            // shop.
                            shopListListCope.get(k).setWuliuId(10);
                           for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean:dataBean_logistics.getShoplist()
                                   .get(j).getGoodslist()){
                            for (int v=0;v<shopListListCope.get(k).getGoodslist().size();v++){
                                if (goodslistBean.getId()==shopListListCope.get(k).getGoodslist().get(v).getGoodsid()){
                                    shopListListCope.get(k).getGoodslist().get(v).setFreighttype("10");
                                }
                           }
                      }



                        }
                    }

                }

            } else if (distributionWaysBean.getData().get(i).getConsumetype().equals("2")) {
                types[1] = "上门";
                dataBean_dropIn = distributionWaysBean.getData().get(i);
                for (int j = 0; j < dataBean_dropIn.getShoplist().size(); j++) {
                    for (int k = 0; k < shopListListCope.size(); k++) {
                        if (dataBean_dropIn.getShoplist()
                                .get(j).getShopid() == shopListListCope.get(k).getShopid()) {
                            // A wuliuId of 0 makes createJson send consumption type 3, and
                            // freighttype "0" below sends freight type 3.
                            shopListListCope.get(k).setWuliuId(0);
                            for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean:dataBean_dropIn.getShoplist()
                                    .get(j).getGoodslist()) {
                                for (int v = 0; v < shopListListCope.get(k).getGoodslist().size(); v++) {
                                    if (goodslistBean.getId() == shopListListCope.get(k).getGoodslist().get(v).getGoodsid()) {
                                        shopListListCope.get(k).getGoodslist().get(v).setFreighttype("0");
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                types[2] = "物流和上门";
                dataBean_dropInAndLogistics = distributionWaysBean.getData().get(i);
                for (int j = 0; j < dataBean_dropInAndLogistics.getShoplist().size(); j++) {
                    for (int k = 0; k < shopListListCope.size(); k++) {
                        if (dataBean_dropInAndLogistics.getShoplist()
                                .get(j).getShopid() == shopListListCope.get(k).getShopid()) {
                            // The combined group starts with "￥10" as its freight text; count
                            // later replaces it with the server totals for shops it matches.
                            shopListListCope.get(k).setYunfei("￥10");
                            shopListListCope.get(k).setWuliuId(10);
                            for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goodslistBean:dataBean_dropInAndLogistics.getShoplist().get(j).getGoodslist()){
                                for (int v=0;v<shopListListCope.get(k).getGoodslist().size();v++){
                                    if (goodslistBean.getId()==(shopListListCope.get(k).getGoodslist().get(v).getGoodsid())){

                                        shopListListCope.get(k).getGoodslist().get(v).setFreighttype("10");

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        //自动选择上门消费
        if (types[1].equals("上门") && !types[0].equals("物流") && !types[2].equals("物流和上门")) {
            // When only drop-in exists, the label is forced to in-store consumption, the address
            // block is hidden, and submit is enabled without an address.
            wuliu.setText("到店消费");
            sWuliu = wuliu.getText().toString();
            if (ISADDRESS) {
                if (mLayoutAdress != null) {
                    mLayoutAdress.setVisibility(View.GONE);
                    isHaveComment = true;
                    // Both branches take the reservation date and time from the first group's
                    // first shop and create the list adapter here, which count and onClick depend
                    // on.
                    String dateStr = distributionWaysBean.getData().get(0).getShoplist().get(0).getDate();
                    String timeStr = distributionWaysBean.getData().get(0).getShoplist().get(0).getTime();

                    adapter = new ShopCartOrderAdapter(this, shopListListCope, isTask, taskMode, this, isHaveComment, dateStr, timeStr);
                    mListView.setAdapter(adapter);
                }
                if (mBtnSubmit != null) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                }
            }
        }

        else {
            if (ISADDRESS) {
                if (mLayoutAdress != null) {
                    mLayoutAdress.setVisibility(View.VISIBLE);
                    isHaveComment = false;
                    String dateStr = distributionWaysBean.getData().get(0).getShoplist().get(0).getDate();
                    String timeStr = distributionWaysBean.getData().get(0).getShoplist().get(0).getTime();
                    adapter = new ShopCartOrderAdapter(this, shopListListCope, isTask, taskMode, this, isHaveComment, dateStr, timeStr);
                    mListView.setAdapter(adapter);
                }
            }
        }

        // With drop-in and any logistics present, the label shows both options, and submit is
        // enabled once signAddress carries a region.
        if (types[1].equals("上门") && (types[0].equals("物流") || types[2].equals("物流和上门"))) {//两种都有
            wuliu.setText("快递配送及到店消费");
            sWuliu = wuliu.getText().toString();
            if (ISADDRESS) {
                if (signAddress != null && mBtnSubmit != null && signAddress.getAddress() != null) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));

                }
            }
        }

        // The combined and logistics-only groups get one freight entry per shop (shop id and
        // server total) for count; drop-in shops only record their count, since they carry no
        // freight.
        if (dataBean_dropInAndLogistics != null) {
            zongData.add(dataBean_dropInAndLogistics);
            nType[0] = dataBean_dropInAndLogistics.getShoplist().size();
            for (int i = 0; i < dataBean_dropInAndLogistics.getShoplist().size(); i++) {
                DistributionWaysBeanCope beanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_dropInAndLogistics.add(beanCope);
                distributionWaysBeanCope_dropInAndLogistics.get(i).setId
                        (dataBean_dropInAndLogistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_dropInAndLogistics.get(i).setdDouble
                        (dataBean_dropInAndLogistics.getShoplist().get(i).getTotal());
            }
        }

        if (dataBean_logistics != null) {
            zongData.add(dataBean_logistics);
            nType[1] = dataBean_logistics.getShoplist().size();
            for (int i = 0; i < dataBean_logistics.getShoplist().size(); i++) {
                DistributionWaysBeanCope beanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_logistics.add(beanCope);
                distributionWaysBeanCope_logistics.get(i).setId
                        (dataBean_logistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_logistics.get(i).setdDouble
                        (dataBean_logistics.getShoplist().get(i).getTotal());
            }
        }

        if (dataBean_dropIn != null) {
            zongData.add(dataBean_dropIn);
            nType[2] = dataBean_dropIn.getShoplist().size();
        }
        // The freight sum from count is added to the goods subtotal for both TOTALPROCE and the
        // shown total.
        Double sum = count();
        TOTALPROCE = CommonUtils.getDouble(totalprice + sum);
        if (ISADDRESS) {
            if (signAddress != null && signAddress.getAddress() != null) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
            }
        } else {
            if (signAddress != null) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
            }
        }
        mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice + sum));
    }

    /**
     * Sets each shop's freight text and returns the freight total over the combined and
     * logistics-only groups. It must run after the adapter exists, since it ends by refreshing it.
     */
    private Double count() {
        Double sum = 0d;

        // With both groups present, a shop in both gets freight equal to the sum of its two
        // totals. For example, shop 5 with combined 6.0 and logistics 4.0 shows "￥10.0". Both
        // lists are then fully added to sum, and unmatched shops get their own group's total.
        if (types[2].equals("物流和上门") && types[0].equals("物流")) {//运费计算
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                    if (distributionWaysBeanCope_dropInAndLogistics.get(i).getId()//判断两个list中是否有相同的卖家
                            ==
                            distributionWaysBeanCope_logistics.get(j).getId()) {
                        distributionWaysBeanCope_dropInAndLogistics.get(i).setType(1);
                        distributionWaysBeanCope_logistics.get(j).setType(1);
                        for (int k = 0; k < shopListListCope.size(); k++) {
                            if (shopListListCope.get(k).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                                shopListListCope.get(k).setYunfei("￥" +
                                        (distributionWaysBeanCope_logistics.get(j).getdDouble() +
                                                distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble()));
                            }

                        }
                    }

                }
            }

            for (int i = 0; i < (distributionWaysBeanCope_dropInAndLogistics.size()); i++) {
                sum += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();//所有运费的和
            }
            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {
                sum += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
            if (types[2].equals("物流和上门")) {
                for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                    for (int j = 0; j < shopListListCope.size(); j++) {
                        if (distributionWaysBeanCope_dropInAndLogistics.get(i).getType() != 1) {
                            if (shopListListCope.get(j).getShopid() == distributionWaysBeanCope_dropInAndLogistics.get(i).getId()) {
                                shopListListCope.get(j).setYunfei("￥" + distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble());
                            }
                        }
                    }
                }

            }
            if (types[0].equals("物流")) {
                for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {
                    for (int j = 0; j < shopListListCope.size(); j++) {
                        if (distributionWaysBeanCope_logistics.get(i).getType() != 1) {
                            if (shopListListCope.get(j).getShopid() == distributionWaysBeanCope_logistics.get(i).getId()) {
                                shopListListCope.get(j).setYunfei("￥" + distributionWaysBeanCope_logistics.get(i).getdDouble());
                            }
                        }
                    }
                }

            }

        }

        // Logistics only, with no combined group: each listed shop shows its own total, and all
        // totals are summed.
        if (types[0].equals("物流") && !types[2].equals("物流和上门")) {//只要物流,并且没有上门
            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {
                for (int j = 0; j < shopListListCope.size(); j++) {
                    if (distributionWaysBeanCope_logistics.get(i).getType() != 1) {
                        if (shopListListCope.get(j).getShopid() == distributionWaysBeanCope_logistics.get(i).getId()) {
                            shopListListCope.get(j).setYunfei("￥" + distributionWaysBeanCope_logistics.get(i).getdDouble());
                        }

                    }
                }

            }

            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {
                sum += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
        }

        // Combined group only, with no logistics-only group: each listed shop shows its own total,
        // overwriting the "￥10" set in initData, and all totals are summed.
        if (types[2].equals("物流和上门") && !types[0].equals("物流")) {//只有物流和上门，没有单独物流

            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                for (int j = 0; j < shopListListCope.size(); j++) {
                    if (distributionWaysBeanCope_dropInAndLogistics.get(i).getType() != 1) {
                        if (shopListListCope.get(j).getShopid() == distributionWaysBeanCope_dropInAndLogistics.get(i).getId()) {
                            shopListListCope.get(j).setYunfei("￥" + distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble());
                        }

                    }

                }
            }



            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                sum = sum + distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
        }
        // Refreshes the list so the new freight texts on the shared shop list are drawn.
        adapter.notifyDataSetChanged();

        return sum;
    }
}
