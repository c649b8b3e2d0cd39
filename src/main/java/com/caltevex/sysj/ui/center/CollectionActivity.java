/*
 * Lists the user's collected goods, shops and businesses in three tabs and runs a buy popup for a
 * chosen goods item. Goods details are fetched by getGoodsByid, then getSku, then showBuyDialog
 * opens the popup; the popup or its adapter then calls getGoodsInfoBySku, whose result setdata
 * writes into the popup. Pressing the confirm button runs buyData to fill the shared bundle, then
 * starts SelectServiceActivity. The steps share state in fields: the progress dialog, the details
 * and SKU objects, the attribute lookup maps, the chosen quantity and the bundle. Each step reads
 * fields the step before it filled, so the calls only work in this order.
 */
package com.caltevex.sysj.ui.center;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.FragmentTabAdapter;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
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
 * Activity that also acts as the click listener for the popup's minus, plus and confirm buttons,
 * which showBuyDialog registers with this instance.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mRadioGroup;

    private List<Fragment> fragments;
    private PopupWindow mPopupWindow;
    private TextView txtpopupname;
    private TextView txtpopupprice;
    private TextView txtpopuphint;
    private TextView txtpopupintentery;
    private ImageView imgpopup;
    private ExpandListView mListView;
    public TextView mTextSure;
    private ImageView imgshopcartadd;
    private ImageView imgshopcartsuntract;
    private TextView txtshopcart;
    /**
     * Chosen quantity. showBuyDialog resets it to 1, the minus button keeps it at 1 or more, and
     * the plus button and setdata keep it at or below the SKU's stock. buyData sends it as
     * goodsNum.
     */
    private int num;
    private ProgressBar location_animation;
    /**
     * Null when the goods has no SKU data. That null sets the popup height and decides whether
     * showBuyDialog requests SKU info at once with an empty sku.
     */
    private List<GetSkuValues> getSkuValuesList;
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Null until a SKU lookup returns a parsed result. The plus and confirm handlers refuse to act
     * while it is null.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private ChatOrderCardData chatOrderCardData;
    private String goodsId;
    /**
     * When this is empty, buyData takes the "sku" value from the popup hint text instead of
     * getSkuvalues().
     */
    private String inventoryid;
    private boolean isorder;

    public GetShopCartByUser getShopCartByUser2;
    /**
     * onCreate points this at the newest instance. Because the field is public static, other
     * classes can reach the activity through it.
     */
    public static CollectionActivity collectionActivity;
    private int skugoodsid;
    public int myshopid;
    /**
     * Shop id from the goods details. buyData copies it into myshopid.
     */
    private int shopid;

    /**
     * A new dialog is created on each getGoodsByid call. The details handlers and SKU handlers
     * dismiss it in every branch they handle, and showBuyDialog dismisses it again.
     */
    private ProgressDialog pd;
    /**
     * A single Bundle per activity. buyData writes into it before each purchase. Keys that a later
     * call does not write keep the values from the earlier call.
     */
    private Bundle bundle = new Bundle();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        collectionActivity=this;
        initTitle();
        setBaseTitle("收藏");
        setHideMenu();
        mRadioGroup=(RadioGroup)findViewById(R.id.rg_collection);
        fragments=new ArrayList<Fragment>();
        fragments.add(new CollectionGoods());
        fragments.add(new CollectionShop());
        fragments.add(new CollectionBusiness());
        // The adapter gets the fragment list, the container id and the radio group. It is not kept
        // in a field.
        FragmentTabAdapter adapter=new FragmentTabAdapter(this,fragments,R.id.fl_collection,mRadioGroup);
    }



    /**
     * Maps an attribute id, as a string, to its name. getSku fills it from keys of the form
     * "id=name". It is never cleared, so ids from earlier goods stay in it, and a repeated id is
     * overwritten.
     */
    private Map<String, String> keyValue = new HashMap<String, String>();
    /**
     * Maps an attribute id to its value-id-to-name map. For key "3=Color" with values
     * ["7=Red","8=Blue"], it holds 3 -> {7:"Red", 8:"Blue"}. setdata reads this map together with
     * keyValue.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();

    /**
     * 查询商品详情接口
     */
    public void getGoodsByid(final String goodId) {
        // The dialog is dismissed as soon as the details response is handled, whatever the state.
        // This happens right after getSku is started, so it does not stay up while the SKU request
        // runs.
        pd = new ProgressDialog(CollectionActivity.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        // Kept for the confirm handler, which runs Integer.parseInt on it. The id must therefore
        // be a numeric string.
        goodsId = goodId;
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        // The user id is appended to the URL, not sent as a form parameter.
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);

                String result = new String(bytes);
                LogTool.i("查询商品详情-->" + result);
                StateParser stateParser = new StateParser();
                GetGoodsInfoByIdDao getGoodsInfoByIdDao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        getGoodsInfoById = getGoodsInfoByIdDao.parseJSON(result);
                        if (getGoodsInfoById != null) {
                            // The shop id is stored and the SKU request chained only when the
                            // details parse to a non-null object. Otherwise no popup opens.
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodId);
                        }

                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {
                        // For state 120 this calls App.getInstance().getKey() and closes the
                        // dialog. The details request is not sent again here.
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state.intValue() == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A network failure only logs the error and closes the dialog. The user sees no
                // message.
                LogTool.i("ComeHelpMe", throwable.toString());
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }
    /**
     * 获取商品的sku码
     */
    public void getSku(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsId);
        Log.i("test", "开始调用" + goodsId);
        // Only onSuccess is overridden for the SKU request, so this code shows no popup unless a
        // response arrives.
        Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                LogTool.i("获取SKU-->" + result);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao getSkuValuesDao = new GetSkuValuesDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(result);
                        //解析sku码
                        getSkuValuesList = null;
                        if(!TextUtils.isEmpty(jsonObject.getString("data"))){
                            getSkuValuesList = getSkuValuesDao.parseJSON(result);
                            if(getSkuValuesList.size()>0&&getSkuValuesList!=null){
                                //解析sku信息
                                for (int i1 = 0; i1 < getSkuValuesList.size(); i1++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i1);
                                    if (getSkuValues != null) {
                                        // Keys and values are split at the first '='.
                                        // Integer.parseInt throws NumberFormatException, which the
                                        // JSONException catch does not handle, if the text before
                                        // '=' is not a number.
                                        int index = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> keyValueMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int indexOf = getSkuValues.getValues().get(j).indexOf("=");
                                            keyValueMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, indexOf)), getSkuValues.getValues().get(j).substring(indexOf + 1));
                                            // keyValue is written inside the value loop. A key
                                            // with an empty values list therefore gets an empty
                                            // map in map but no name in keyValue.
                                            keyValue.put(Integer.parseInt(getSkuValues.getKey().substring(0, index)) + "", getSkuValues.getKey().substring(index + 1));
                                        }
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, index)), keyValueMap);
                                    }
                                }
                            }
                        }

                        // Runs for every state-100 response, including one with empty "data". In
                        // that case getSkuValuesList is still null and the popup uses its no-SKU
                        // form.
                        showBuyDialog();
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state.intValue() == 101) {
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
                    e.printStackTrace();
                    if (pd != null) {
                        pd.dismiss();
                    }
                }

            }
        });
    }


    /**
     * 显示布局信息
     */
    private void showBuyDialog() {
        // Depends on pd having been created by getGoodsByid, so the popup must come after that
        // call.
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        // Each popup starts at quantity 1 with no SKU chosen. Stale stock limits and prices from
        // an earlier popup therefore do not apply.
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Half-transparent window behind the popup. The dismiss listener set below restores alpha
        // to 1.
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View layoutView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.goods_details_popup_menu, null);
        TextView textView = (TextView) layoutView.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) layoutView.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) layoutView.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);

        txtshopcart = (TextView) layoutView.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) layoutView.findViewById(R.id.location_animations);
        imgpopup = (ImageView) layoutView.findViewById(R.id.goods_popup_image);
        // Uses the first goods image whose "img" entry is not empty. If none has one, the image
        // view is left unset.
        for (Map<String, String> imagemap:getGoodsInfoById.getGoodsimages()){
            if(!TextUtils.isEmpty(imagemap.get("img"))){
                App.getInstance().getImageLoader().displayImage(imagemap.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) layoutView.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) layoutView.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) layoutView.findViewById(R.id.goods_popup_intentery);
        // The details price is a string parsed with Double.parseDouble. A non-numeric price throws
        // here, before the popup is shown.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) layoutView.findViewById(R.id.goods_popup_hint);
        IImageView imgClose = (IImageView) layoutView.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layoutView.findViewById(R.id.lv_goods_popup);
        ScrollView s = (ScrollView) layoutView.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layoutView.findViewById(R.id.sure_buy);
        mTextSure.setText("选择一个帮销商");
        mTextSure.setOnClickListener(this);

        LinearLayout lay = (LinearLayout) layoutView.findViewById(R.id.goods_num_edit);
        lay.setVisibility(View.VISIBLE);


        // Height depends on whether SKU rows will be listed. With screenH 1920, a no-SKU popup is
        // 960 pixels tall and a SKU popup is 1280.
        mPopupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it. That fires the dismiss listener and restores the dimmed window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(true);
        // The price view only supplies the window to attach to. The popup sits at the bottom of
        // that window.
        mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


        // Without SKU data there is nothing to choose, so stock and price are requested at once
        // with an empty sku, and the no-SKU text is shown. Otherwise the SKU list adapter is given
        // this activity.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            textView.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(CollectionActivity.this, getSkuValuesList, true, false, this, 3));
        }

        // Scrolls the popup content to the top each time it opens.
        s.smoothScrollTo(0, 0);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_shopcart_subtract:
                // The minus button never takes the quantity below 1.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txtshopcart.setText(num + "");
                break;
            case R.id.img_shopcart_add:
                // The plus button needs the SKU stock first. With tamount 3 and num 3, a press
                // shows the low-stock toast and num stays at 3.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(CollectionActivity.this, "请先选择属性");
                    return;
                }
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(CollectionActivity.this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText(num + "");
                break;

            case R.id.sure_buy:
                // The confirm button needs a SKU result. It builds GoodsData, runs buyData to fill
                // the bundle, starts SelectServiceActivity with type 1, the bundle and the goods
                // data, and then closes the popup.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(CollectionActivity.this, "请选择完整的商品规格");
                } else {
                    GoodsData goodsData=new GoodsData();
                    goodsData.setName(getGoodsInfoById.getName());
                    goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                    goodsData.setIsrun(getGoodsInfoById.getIsrun());
                    goodsData.setIsservice(getGoodsInfoById.getIsservice());
                    goodsData.setImg(getGoodsInfoBySku.getImg());
                    goodsData.setId(Integer.parseInt(goodsId));
                    // The goods image is the first non-empty "img" among the detail images, the
                    // same rule the popup uses.
                    for (Map<String,String> map:getGoodsInfoById.getGoodsimages()){
                        if(!TextUtils.isEmpty(map.get("img"))){
                            goodsData.setGoodsimage(map.get("img"));
                            break;
                        }
                    }
                    // The sku label is the text setdata wrote into the hint, or an empty string if
                    // nothing was written.
                    if(!TextUtils.isEmpty(txtpopuphint.getText().toString())){
                        goodsData.setSku(txtpopuphint.getText().toString());
                    }else {
                        goodsData.setSku("");
                    }
                    // Must run before startActivity, because putExtras copies the bundle's
                    // contents at the moment the Intent is built.
                    buyData();
                    startActivity(new Intent(CollectionActivity.this, SelectServiceActivity.class).putExtra("type",1).putExtras(bundle).putExtra("goodsdata",goodsData));
                    mPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 获取商品SKU信息接口
     */
    public void getGoodsInfoBySku(String sku) {
        // The null check covers calls made before any popup has created the spinner.
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        // Reads the id from the loaded details, so getGoodsByid must have succeeded first.
        params.put("goodsid", getGoodsInfoById.getId() + "");
        params.put("sku", sku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);

                String result = new String(bytes);
                LogTool.i("获取getGoodsInfoBySku->" + result);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao getGoodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        // A parsed result stores its inventory id and fills the popup through
                        // setdata. A null result shows a stock toast and hides the spinner.
                        getGoodsInfoBySku = getGoodsInfoBySkuDao.parseJSON(result);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            ToastUtils.makeText(CollectionActivity.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state.intValue() == 101) {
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

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // After a failure the spinner is hidden and getGoodsInfoBySku keeps whatever value
                // it had before.
                location_animation.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 设置Dialog里面的数据
     */
    public void setdata() {
        // Needs a non-null getGoodsInfoBySku and the popup views built by showBuyDialog.
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        // Copies the SKU stock into the details object as its num.
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // Lowers the quantity to the stock only when some stock exists. With num 5 and tamount 3,
        // num becomes 3. With tamount 0, num stays as it is and the confirm button is disabled
        // instead.
        if (num > getGoodsInfoBySku.getTamount() && getGoodsInfoBySku.getTamount() > 0) {
            num = getGoodsInfoBySku.getTamount();
            txtshopcart.setText(num + "");
        }
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(CollectionActivity.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        }else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }


        // Shows the SKU image, or falls back to the first non-empty detail image when the SKU has
        // none.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> imagemap : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(imagemap.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(imagemap.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        txtpopupprice.setText("¥" + CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
        // The hint is built only for goods that have SKU attributes. An empty SKU string returns
        // early, after hiding the spinner, and leaves the hint as it was.
        if (getSkuValuesList != null) {

            // The SKU string has the form "attrId=valueId,...". For "3=7", map gives 3 -> 7 ->
            // "Red" and keyValue gives "3" -> "Color", so the label reads "Color:Red ".
            String[] skuPairs = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();

            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }

            for (int j = 0; j < skuPairs.length; j++) {
                String ss = skuPairs[j];
                int index = ss.indexOf("=");
                int attrId = Integer.parseInt(ss.substring(0, index));
                int valueId = Integer.parseInt(ss.substring(index + 1));

                // Every attribute id in the SKU string must already be a key of map. Otherwise
                // map.get(attrId) returns null and get(valueId) throws.
                sb.append(keyValue.get(attrId + "") + ":" + map.get(attrId).get(valueId) + " ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);
    }

    /**
     * 立即购买订单确认页面的数据
     */
    public void buyData() {
        // The shop id from the details becomes myshopid for the cart object and the bundle.
        myshopid = shopid;
        if (getGoodsInfoById != null) {

            // Builds a cart with one shop and one goods line, mirroring a cart built from the
            // user's cart data, for this single purchase.
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shoplists = new ArrayList<>();
            ShopList shopList = new ShopList();
            shopList.setShopid(getGoodsInfoById.getShopid());
            shopList.setName(getGoodsInfoById.getShopname());
            shopList.setAddress(getGoodsInfoById.getAddress());
            shopList.setLogo(getGoodsInfoById.getLogo());

            List<GoodsList> goodslist = new ArrayList<>();
            GoodsList goodsList = new GoodsList();
            goodsList.setGoodsnum(num);
            //添加商品名称  用于显示地方
            goodsList.setName(getGoodsInfoById.getName());


            goodsList.setGoodsid(getGoodsInfoById.getId());
            // With a SKU result, the price, image, commission, real money and inventory id come
            // from the SKU. Without one, only the price is taken from the details.
            if(getGoodsInfoBySku!=null){
                goodsList.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> imagemap : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(imagemap.get("img"))) {
                        goodsList.setGoodsimage(imagemap.get("img"));
                        break;
                    }
                }
                goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodsList.setPrice(getGoodsInfoBySku.getPrice()+"");
                goodsList.setCommission(getGoodsInfoBySku.getCommission());
            }else {
                goodsList.setPrice(getGoodsInfoById.getPrice());
            }

            goodslist.add(goodsList);
            shopList.setGoodslist(goodslist);
            shoplists.add(shopList);
            getShopCartByUser2.setShoplist(shoplists);


            // Bundle keys read by the next screen. "goodsNum" carries the quantity chosen in the
            // popup.
            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());

            if(getGoodsInfoBySku!=null){
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for (Map<String, String> imagemap : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(imagemap.get("img"))) {
                        bundle.putString("goodsImage", imagemap.get("img"));
                        break;
                    }
                }
                // When inventoryid is set, "sku" takes the server's skuvalues. Otherwise it takes
                // the readable label from the popup hint, for example "Color:Red ".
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
            }else {
                bundle.putString("price",getGoodsInfoById.getPrice()+"");
            }


            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());
            bundle.putString("logo", getGoodsInfoById.getLogo());
            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);

            // Builds an order card from the goods line. The price and commission strings are
            // parsed to double, the state is set to the fixed consult label, and the type is set
            // to 0.
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());
            chatOrderCardData.setImg(goodsList.getImg());
            //商品id
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            //商品规格号
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            //状态
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);
        }
    }

    /**
     * Adds a SKU item to the cart. The four values are posted as string form fields to
     * ADD_SHOPCART with the user id appended.
     */
    private void addShopCart(String skugoodsid, String pluralistid, String shopid, String goodsnum) {
        RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + pluralistid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsnum);
        params.put("skugoodsid", skugoodsid + "");
        params.put("pluralistid", pluralistid + "");
        params.put("shopid", shopid + "");
        params.put("goodsnum", goodsnum + "");
        Http.post(CollectionActivity.this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                LogTool.i("添加商品到购物车-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        // State 100 closes the buy popup, so mPopupWindow must already exist.
                        // State 101 shows the server's parsed error text, and any other state
                        // shows a generic error toast.
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(CollectionActivity.this, "添加购物车成功！");

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(CollectionActivity.this, errorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(CollectionActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
