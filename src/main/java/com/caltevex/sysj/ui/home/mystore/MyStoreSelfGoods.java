/*
 * Shows a grid of goods for a shop and lets the user pick a specification and quantity in a popup,
 * then add the item to a cart or go on to purchase. onCreate reads the intent extras to choose
 * between the shop's newest or hot goods, the user's own newest goods and recommended goods, then
 * loads one list into the grid through GoodsAdapter2. getGoodsByid runs a chain of requests: goods
 * details, then the goods' SKU attributes, then showBuyDialog builds the popup, and
 * getGoodsInfoBySku fetches the stock record for a chosen SKU, which setdata shows. These methods
 * share state in fields: the details and SKU records, the attribute maps, the quantity num, the
 * progress dialog and the popup views. onClick reads that state to change the quantity or to
 * finish the purchase through buyData.
 */
package com.caltevex.sysj.ui.home.mystore;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.sysj.jsonparse.GetRecomendMore;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.adapter.GoodsAdapter2;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.sysj.utils.CommonUtils;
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
 * Acts as its own click listener for the popup's plus, minus and buy buttons, which showBuyDialog
 * registers each time it builds the popup.
 */
public class MyStoreSelfGoods extends BaseActivity implements View.OnClickListener {
    private GridView selfGodsGd;
    /**
     * Replaced by each successful response in getMyShopNewGoods, after entries whose id is 0 have
     * been removed.
     */
    private List<GetMyShopNewGoods> getMyShopNewGoodsList = new ArrayList<>();
    /**
     * Endpoint that getMyShopNewGoods posts to. onCreate sets it before calling that method; the
     * recommended-goods path uses its own fixed endpoint.
     */
    public String url;
    /**
     * Taken from the "shoporcity" extra. The value "2" changes the label of the popup's buy
     * button.
     */
    public String shoporcity = "";
    /**
     * Copied from shopid in buyData and passed on in both the cart object and the bundle.
     */
    public int myshopid;
    private boolean isHot;
    /**
     * First read from the "shopid" extra when not in my-store mode. getGoodsByid then overwrites
     * it with the shop of the fetched goods, and that value is what addShopCart and buyData use.
     */
    private int shopid;
    private boolean mystore;
    /**
     * Single-shop, single-goods cart object that buyData builds for the purchase.
     */
    public GetShopCartByUser getShopCartByUser2;
    /**
     * When true, onCreate also reads the recommend type and the user, the buy button adds to the
     * cart instead of opening SelectServiceActivity, and the flag is passed to GoodsAdapter2.
     */
    private boolean isorder;
    private int recomendid;
    /**
     * Only read from the extras when isorder is true, with a default of 1. Otherwise it stays 0.
     * getMyRecomendGoodsData sends it as "recommendtype".
     */
    private int recomendType;
    private PopupWindow mPopupWindow;
    private ExpandListView mListView;
    /**
     * Buy button of the popup that is currently built. showBuyDialog reassigns it, and setdata
     * enables or disables it according to stock.
     */
    public static TextView mTextSure;
    /**
     * Created and shown by getGoodsByid. Every branch of the following responses dismisses it, and
     * showBuyDialog dismisses it without a null check.
     */
    private ProgressDialog pd;
    private TextView txtpopupname;
    private TextView txtpopupprice;
    private ImageView imgpopup;
    private TextView txtpopuphint;
    private ImageView imgshopcartadd;
    private ImageView imgshopcartsuntract;
    private TextView txtshopcart;
    private TextView txtpopupintentery;
    private String goodsId;
    private GetGoodsInfoById getGoodsInfoById;
    private ProgressBar location_animation;
    public GetGoodsInfoBySku getGoodsInfoBySku;
    /**
     * Maps an attribute id to a map of value id to value name. getSku fills it and setdata reads
     * it to turn a SKU string into readable text. Entries are only ever added or replaced, so ids
     * seen for earlier goods remain.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    /**
     * Set to null when the SKU response has an empty "data" field. A null list gives a shorter
     * popup, an automatic request with an empty SKU, and no hint text in setdata.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Attribute id mapped to attribute name, used to prefix each value in the SKU hint.
     */
    private Map<String, String> keyValue = new HashMap<>();
    /**
     * Quantity shown in the popup. onClick keeps it at 1 or more and not above the stock of the
     * chosen SKU, and buyData sends it on.
     */
    private int num = 1;
    /**
     * Taken from the "inventoryid" extra. In buyData an empty value sends the popup's hint text as
     * the SKU text; any other value sends the SKU record's own values instead.
     */
    private String inventoryid;
    /**
     * Inventory id of the SKU record last fetched. addShopCart sends it as "skugoodsid".
     */
    private int skugoodsid;
    /**
     * Taken from the "userid" extra and sent to the cart endpoint as "pluralistid".
     */
    private int userid;
    /**
     * The popup is only shown while this is false. Nothing in this class sets it to true.
     */
    private boolean isfinish = false;
    /**
     * Extras handed to SelectServiceActivity. buyData fills this same instance each time, so any
     * key not written on a later purchase keeps its earlier value.
     */
    private Bundle bundle = new Bundle();
    private ChatOrderCardData chatOrderCardData;
    /**
     * The "user" parcelable, read only when isorder is true. Both my-store loading paths read its
     * shop id, so they depend on that extra being present.
     */
    private GetNearUserInfo getNearUserInfo;
    private GetRecomendGoods getRecomendGoods;
    /**
     * Set in onCreate and onResume, so it refers to the most recently shown screen, and cleared
     * in onDestroy.
     */
    public static MyStoreSelfGoods myStoreSelfGoods;

    /**
     * Returns the screen most recently registered by onCreate or onResume. If none is registered,
     * it stores and returns an instance made with the plain constructor, which the system has not
     * started.
     */
    public static MyStoreSelfGoods getMyStoreSelfGoods() {
        if (myStoreSelfGoods == null) {
            myStoreSelfGoods = new MyStoreSelfGoods();
        }
        return myStoreSelfGoods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_self_goods);
        // Registers this instance before any request starts, so the static reference already
        // points here when responses arrive.
        myStoreSelfGoods = this;
        initTitle();
        // getExtras() is dereferenced directly, so this screen must be started with an extras
        // bundle.
        shoporcity = getIntent().getExtras().getString("shoporcity");
        String title = getIntent().getExtras().getString("Type");
        // Sets the title from the "Type" extra. In non-my-store mode it is replaced below, and in
        // my-store mode the same string chooses which list to load, so it must not be null there.
        setBaseTitle(title);
        inventoryid = getIntent().getExtras().getString("inventoryid");
        initView();
        App.getInstance().addActivity(this);
        userid = getIntent().getExtras().getInt("userid");
        mystore = getIntent().getExtras().getBoolean("mystore", false);
        isorder = getIntent().getExtras().getBoolean("isorder", false);
        // Order mode needs the recommend type and the user, which provides the my-shop id for the
        // later requests.
        if (isorder == true) {
            recomendType = getIntent().getExtras().getInt("recomendType", 1);
            getNearUserInfo = (GetNearUserInfo) getIntent().getParcelableExtra("user");
        }
        if (mystore == false) {
            isHot = getIntent().getExtras().getBoolean("isHot", false);
            shopid = getIntent().getExtras().getInt("shopid");

            // isHot chooses both the endpoint and the fixed title. For example, isHot true posts
            // shopid and flag "2" to the hot-goods URL.
            if (isHot) {
                url = Urls.GET_HOT_GOODS;
                setBaseTitle("热卖的商品");
            } else {
                url = Urls.GET_SHOP_NEW_SHELVES_GOODS;
                setBaseTitle("最新上架");
            }
            getMyShopNewGoods();

        } else {
            // In my-store mode the "Type" title decides the request. Only the newest-goods title
            // uses getMyShopNewGoods; every other title loads recommended goods. recomendid is
            // read here, but that request does not send it.
            if (title.equals("最新上架")) {
                url = Urls.GET_MYSHOP_NEWSHELVES_GOODS;
                getMyShopNewGoods();
            }else {
                recomendid = getIntent().getExtras().getInt("recomendid", 0);
                getMyRecomendGoodsData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here. A screen that registered
        // itself later in onResume must stay registered.
        if (myStoreSelfGoods == this) {
            myStoreSelfGoods = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on resume, so returning to an earlier instance makes it the current one.
        myStoreSelfGoods = this;
    }

    private void initView() {
        selfGodsGd = (GridView) findViewById(R.id.self_goods_grid);
    }

    /**
     * Description:获取指定推荐的商品
     */
    public void getMyRecomendGoodsData() {
        // Builds the request from the user's my-shop id and the recommend type. For example, shop
        // 42 and type 1 send myshopid "42" and recommendtype "1".
        RequestParams params = new RequestParams();
        params.put("myshopid", "" + getNearUserInfo.getAppmyshopid());
        params.put("recommendtype", "" + recomendType);
        getMyRecomendGoods(params);
    }

    /**
     * Description:获取指定推荐的商品
     */
    private void getMyRecomendGoods(RequestParams params) {
        // State 100 parses the recommended goods and sets a new grid adapter, 120 calls
        // App.getKey(), 101 shows the server's error message, and any other state shows a generic
        // error. There is no onFailure override here, so a failed request shows nothing.
        Http.post(this, Urls.GET_RECOMMEND_TYPE_GOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取指定推荐商品-->" + json);
                GetRecomendMore recomendMore = new GetRecomendMore();
                StateParser stateParser = new StateParser();
                try {
                    Integer status = stateParser.parseJSON(json);
                    if (status == 100) {
                        getRecomendGoods = recomendMore.parseJSON(json);
                        GoodsAdapter2 goodsAdapter = new GoodsAdapter2(isorder,MyStoreSelfGoods.this, getRecomendGoods,getNearUserInfo);
                        selfGodsGd.setAdapter(goodsAdapter);
                    } else if (status == 120) {
                        App.getInstance().getKey();
                    } else if (status == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfGoods.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(MyStoreSelfGoods.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Description:获取本店最新/热销/上架的商品
     */
    public void getMyShopNewGoods() {
        RequestParams params = new RequestParams();
        // Both modes send flag "2". Only the shop id differs: the "shopid" extra for other shops,
        // or the user's my-shop id in my-store mode.
        if (mystore == false) {
            params.put("shopid", "" + shopid);
            params.put("flag", "2");
        } else {
            params.put("myshopid", "" + getNearUserInfo.getAppmyshopid());
            params.put("flag", "2");
        }
        Http.post(this, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        super.onSuccess(statusCode, headers, bytes);
                        String json = new String(bytes);
                        LogTool.i("获取最新上架的商品" + json);
                        StateParser stateParser = new StateParser();
                        GetMyShopNewGoodDao newGoodDao = new GetMyShopNewGoodDao();
                        try {
                            Integer state = stateParser.parseJSON(json);
                            if (state == 100) {
                                // Parses the goods list and replaces the previous one before the
                                // id-0 entries are removed.
                                getMyShopNewGoodsList = newGoodDao.parseJSON(json);
                                // Walks from the end so that a removal never shifts an index still
                                // to be visited. The loop runs down to index 0, so every entry
                                // is examined.
                                for (int i = getMyShopNewGoodsList.size() - 1; i >= 0; i--) {
                                    if (getMyShopNewGoodsList.get(i).getId() == 0) {
                                        getMyShopNewGoodsList.remove(i);
                                    }
                                }
                                // A fresh adapter is set on each successful load, so the grid
                                // shows only this response's goods.
                                GoodsAdapter2 goodsAdapte = new GoodsAdapter2(isorder,MyStoreSelfGoods.this, getMyShopNewGoodsList ,getNearUserInfo);
                                selfGodsGd.setAdapter(goodsAdapte);
                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(MyStoreSelfGoods.this, errorParser.parseJSON(json));
                            } else {
                                ToastUtils.makeTextError(MyStoreSelfGoods.this.getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, bytes, throwable);
                        // A network failure is only logged, and the grid keeps whatever it showed
                        // before.
                        LogTool.i("ComeHelpMe", throwable.toString());

                    }
                }
        );


    }

    /**
     * 通过商品id获取商品详情并展示弹窗
     *
     * @param goodId
     */
    public void getGoodsByid(final String goodId) {
        // The dialog is cancelable, and every branch of the details response dismisses it. It does
        // not stay up while the SKU request that follows is running.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        // Stored for onClick, which parses it with Integer.parseInt, so the id must be numeric.
        goodsId = goodId;
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        // The user id is appended to the URL itself instead of being sent as a parameter.
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String json = new String(bytes);
                LogTool.i("MyStore查询商品详情-->" + json);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao getGoodsInfoDao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        getGoodsInfoById = getGoodsInfoDao.parseJSON(json);
                        if (getGoodsInfoById != null) {
                            // The goods' own shop replaces the shop id from the extras before the
                            // SKU request starts. getSku is only called when details were parsed,
                            // so no popup opens without them.
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodId);
                        }//获取规格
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
                        // State 101 shows a fixed notice instead of the server's message and does
                        // not open the popup.
                        ToastUtils.makeText(MyStoreSelfGoods.this, "商品已下架");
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
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * 获取商品规格并展示购买弹窗
     * param goodsid
     */
    public void getSku(final String goodsid) {
        // Turns the goods' SKU attributes into map and keyValue, then opens the popup through
        // showBuyDialog. Any state other than 100 only dismisses the dialog, so the popup does not
        // open.
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        Log.i("test", "开始调用" + goodsid);
        Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取SKU-->" + json);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao getSkuValuesDao = new GetSkuValuesDao();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {

                        JSONObject jsonObj = new JSONObject(json);
                        // getString throws JSONException if "data" is missing, and the catch below
                        // then only dismisses the dialog. An empty "data" leaves the list null and
                        // opens the popup without attributes.
                        if (!TextUtils.isEmpty(jsonObj.getString("data"))) {
                            getSkuValuesList = getSkuValuesDao.parseJSON(json);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {

                                for (int i = 0; i < getSkuValuesList.size(); i++) {

                                    GetSkuValues skuValues = getSkuValuesList.get(i);
                                    if (skuValues != null) {

                                        // Keys and values arrive as "id=name" strings. For
                                        // example, a key "3=Color" with values "12=Red" and
                                        // "15=Blue" adds map{3 → {12 → Red, 15 → Blue}} and
                                        // keyValue{3 → Color}.
                                        int key = skuValues.getKey() != null ? skuValues.getKey().indexOf("=") : 0;
                                        Map<Integer, String> vlueMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < skuValues.getValues().size(); j++) {

                                            int values = skuValues.getValues().get(j).indexOf("=");
                                            // Each value must look like a numeric id, then "=",
                                            // then a name. The text after the first "=" becomes
                                            // the value name.
                                            vlueMap.put(Integer.parseInt(skuValues.getValues().get(j).substring(0, values)), skuValues.getValues().get(j).substring(values + 1));
                                            // keyValue maps the attribute id to the attribute name.
                                            keyValue.put(Integer.parseInt(skuValues.getKey().substring(0, key)) + "", skuValues.getKey().substring(key + 1));
                                        }
                                        // Attribute ids are the outer keys, so a later attribute
                                        // with the same id replaces the value map of an earlier
                                        // one.
                                        map.put(Integer.parseInt(skuValues.getKey().substring(0, key)), vlueMap);
                                    }
                                }
                            }
                        } else {
                            getSkuValuesList = null;
                        }
                        // The popup opens whether or not any attributes were found. The list state
                        // set above decides its layout.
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
                        ToastUtils.makeText(MyStoreSelfGoods.this, errorParser.parseJSON(json));
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else {

                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }
        });
    }

    private void showBuyDialog() {
        // pd is dereferenced without a check, so this method relies on getGoodsByid having created
        // the dialog first.
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        // The quantity resets to 1 each time the popup opens, and SKU details of an earlier goods
        // are cleared. setdata lowers the quantity when a SKU with less stock is chosen.
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open. The dismiss listener below
        // sets it back to 1.
        params.alpha = (float) 0.5;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView txtnosku = (TextView) view.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) view.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) view.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) view.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) view.findViewById(R.id.location_animations);
        imgpopup = (ImageView) view.findViewById(R.id.goods_popup_image);
        // Shows the first goods image whose "img" entry is not empty and skips the rest.
        for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
            if (!TextUtils.isEmpty(map.get("img"))) {
                App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) view.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) view.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) view.findViewById(R.id.goods_popup_intentery);
        // The details price is a string parsed with Double.parseDouble, so it must be numeric.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) view.findViewById(R.id.goods_popup_hint);
        IImageView imgclose = (IImageView) view.findViewById(R.id.popu_close);
        mListView = (ExpandListView) view.findViewById(R.id.lv_goods_popup);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) view.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        LinearLayout goodsnumbers = (LinearLayout) view.findViewById(R.id.goods_num_edit);
        goodsnumbers.setVisibility(View.VISIBLE);
        // Built as focusable so the popup takes key and touch focus while open.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The popup takes half the screen height without attributes and two thirds with them. For
        // example, with screenH 1920 it is 960 or 1280 pixels tall.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        // A value of 0 is fully transparent. A background is set together with outside touch so
        // that a tap outside can close the popup.
        ColorDrawable dw = new ColorDrawable(0000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(true);
        if (isfinish == false) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = (float) 1;
                getWindow().setAttributes(params);
            }
        });
        // Without attributes there is nothing to choose, so the single stock record is requested
        // at once with an empty SKU and the no-SKU label is shown. Otherwise MyStoreSelectAdapter
        // lists the attributes and receives this screen as its listener.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            txtnosku.setVisibility(View.VISIBLE);
        } else {
            MyStoreSelectAdapter adapter = new MyStoreSelectAdapter(MyStoreSelfGoods.this, getSkuValuesList, true, false, this);
            mListView.setAdapter(adapter);
        }
        // Scrolls the popup to its top each time it opens.
        scrollView.smoothScrollTo(0, 0);
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 商品库存表商品点击事件
     */
    public void getGoodsInfoBySku(String getsku) {
        // The request handlers below use location_animation and setdata uses the popup views
        // without null checks, so this must run only after showBuyDialog has built the popup.
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        // Always sends the id from the fetched details, so getGoodsByid must have succeeded first.
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", getsku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取getGoodsInfoBySku->" + json);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao getGoodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        getGoodsInfoBySku = getGoodsInfoBySkuDao.parseJSON(json);
                        System.out.print(json);
                        if (getGoodsInfoBySku != null) {
                            // Remembers the inventory id for the cart request, then setdata
                            // refreshes the popup from the new record.
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            // A null record means no stock entry matched. The previous SKU record
                            // stays in place, so the buttons act on the last record that did
                            // match.
                            ToastUtils.makeText(MyStoreSelfGoods.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfGoods.this, errorParser.parseJSON(json));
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

        // Shows this SKU's stock and also copies it into the details object.
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // Lowers the quantity only when stock is positive. For example, num 5 with stock 3 becomes
        // 3 and the label shows "3"; with stock 0, num stays as it is and the buy button is
        // disabled below.
        if (getGoodsInfoBySku.getTamount() > 0 && num > getGoodsInfoBySku.getTamount()) {
            num = getGoodsInfoBySku.getTamount();
            txtshopcart.setText(num + "");
        }
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(MyStoreSelfGoods.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // Uses the SKU's own image when it has one, otherwise the first non-empty goods image.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(map.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }

        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());

        }


        txtpopupprice.setText("¥" + CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
        if (getSkuValuesList != null) {
            String sku = getGoodsInfoBySku.getSku();
            // The split runs before the emptiness check, but the empty case returns below without
            // using its result.
            String[] s = sku.split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {

                for (int j = 0; j < s.length; j++) {
                    String item = s[j];
                    int equalsIndex = item.indexOf("=");
                    int k = Integer.parseInt(item.substring(0, equalsIndex));
                    int v = Integer.parseInt(item.substring(equalsIndex + 1));
                    // Turns each "attributeId=valueId" pair into "name:value ". For example,
                    // "3=12,5=20" becomes "Color:Red Size:L " when keyValue and map hold those
                    // ids.
                    stringBuffer.append(keyValue.get(k + "") + ":" + map.get(k).get(v) + " ");
                }
            } else {
                // An empty SKU hides the progress bar and returns before the hint is updated.
                location_animation.setVisibility(View.GONE);
                return;
            }
            // The hint text built here is what onClick and buyData later send as the SKU label.
            txtpopuphint.setText(stringBuffer.toString());
        }

        location_animation.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shopcart_subtract:
                // The minus button stops at 1. For example, num 1 stays 1.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }

                txtshopcart.setText(num + "");
                break;
            case R.id.img_shopcart_add:
                // Stock is known only after a SKU record has been fetched, so the quantity cannot
                // grow before that.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(MyStoreSelfGoods.this, "请先选择属性");
                    return;
                }
                // With stock 3 and num 3, a tap shows a notice and num stays 3. Otherwise num
                // rises by one.
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(MyStoreSelfGoods.this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText(num + "");

                break;
            case R.id.sure_buy:
                // The purchase needs a SKU record. Without attributes that record comes from the
                // empty-SKU request, so the button only works once that response has arrived.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(MyStoreSelfGoods.this, "请选择完整的商品规格");
                    return;
                }
                GoodsData goodsData = new GoodsData();
                goodsData.setName(getGoodsInfoById.getName());
                goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                goodsData.setIsrun(getGoodsInfoById.getIsrun());
                goodsData.setIsservice(getGoodsInfoById.getIsservice());
                goodsData.setImg(getGoodsInfoBySku.getImg());
                goodsData.setId(Integer.parseInt(goodsId));
                // The GoodsData image is the first non-empty goods image, while setImg above
                // stores the SKU's own image.
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsData.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                    goodsData.setSku(txtpopuphint.getText().toString());
                } else {
                    goodsData.setSku("");

                }
                // buyData fills the bundle and cart object before either branch runs. The order
                // path only uses skugoodsid, userid, shopid and num.
                buyData();
                if (isorder) {
                    addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");
                } else {
                    startActivity(new Intent(MyStoreSelfGoods.this, SelectServiceActivity.class).putExtra("type", 1).putExtras(bundle).putExtra("goodsdata", goodsData));
                }

                // The popup closes right away, whatever the result of the cart request.
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 添加商品到购物车
     *
     * @param skugoodsid
     * @param pluralistid
     * @param shopid
     * @param goodsnum
     */
    private void addShopCart(String skugoodsid, String pluralistid, String shopid, String goodsnum) {
        // All four values are posted as strings. The seller id arrives as pluralistid, taken from
        // the "userid" extra in onClick.
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + pluralistid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsnum);
        params.put("skugoodsid", "" + skugoodsid);
        params.put("pluralistid", "" + pluralistid);
        params.put("shopid", "" + shopid);
        params.put("goodsnum", "" + goodsnum);

        // The user id is appended to the URL, as in getGoodsByid.
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String json = new String(bytes);
                LogTool.i("添加商品到购物车-->" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        // onClick has already dismissed the popup by the time this response
                        // arrives, so the toast is the visible result of success.
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(MyStoreSelfGoods.this, "添加购物车成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfGoods.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(MyStoreSelfGoods.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //购买跳转的数据
    public void buyData() {
        // Uses the shop of the goods fetched by getGoodsByid, not the shop from the intent extras.
        myshopid = shopid;
        if (getGoodsInfoById != null) {
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shoplist = new ArrayList<>();
            ShopList shoplists = new ShopList();
            shoplists.setShopid(getGoodsInfoById.getShopid());
            shoplists.setName(getGoodsInfoById.getShopname());
            shoplists.setAddress(getGoodsInfoById.getAddress());
            shoplists.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodlist = new ArrayList<>();
            GoodsList goodsList = new GoodsList();
            goodsList.setGoodsnum(num);
            goodsList.setName(getGoodsInfoById.getName());
            goodsList.setGoodsid(getGoodsInfoById.getId());
            // With a SKU record, image, real money, inventory id, price and commission come from
            // it. Otherwise only the details price is set.
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsList.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");

                goodsList.setCommission(getGoodsInfoBySku.getCommission());//佣金
            } else {
                goodsList.setPrice(getGoodsInfoById.getPrice());

            }
            goodlist.add(goodsList);
            shoplists.setGoodslist(goodlist);
            shoplist.add(shoplists);
            getShopCartByUser2.setShoplist(shoplist);
            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);

            bundle.putString("address", getGoodsInfoById.getAddress());

            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());//库存id
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());//成本价格
                bundle.putString("comision", getGoodsInfoBySku.getCommission());//佣金
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");//成交价格
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        bundle.putString("goodsImage", map.get("img"));
                        break;
                    }
                }

                // Without an "inventoryid" extra, the SKU text is the popup's readable hint. With
                // one, it is the SKU record's own values string.
                if (TextUtils.isEmpty(inventoryid)) {
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        bundle.putString("sku", txtpopuphint.getText().toString());
                    } else {
                        bundle.putString("sku", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
                        bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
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
            // The commission and price are parsed as doubles, so this step relies on the SKU
            // branch having set them as numeric strings, which onClick ensures by requiring a SKU
            // record.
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


}
