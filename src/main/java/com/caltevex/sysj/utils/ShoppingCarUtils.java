/*
 * Fetches a goods item's spec (SKU) list, turns it into id-to-name tables and shows a bottom popup
 * with the item's image, name, price, stock and chosen spec. getSku posts the goods id and, on a
 * state-100 reply, fills map and keyValue and then calls showBuyDialog. showBuyDialog inflates the
 * popup and binds its views into fields. With no spec list it at once requests the spec-less SKU
 * via getGoodsInfoBySku(""), otherwise it hands the list to ParametersSelectAdapter. setdata
 * renders that request's reply using the views from showBuyDialog and the tables from getSku, so
 * the calls depend on that order.
 */
package com.caltevex.sysj.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.sysj.jsonparse.GetSkuValuesDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.adapter.ParametersSelectAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加到购物车时选择SKU
 *
 */
public class ShoppingCarUtils implements View.OnClickListener {

    /**
     * activity supplies the window that is dimmed, the inflater, the resources and the context of
     * the second request. context serves the progress dialog, the first request and the toasts.
     */
    private Activity activity;
    private Context context;
    /** 弹框商品图片 **/
    private ImageView imgpopup;
    /** 弹框商品名 **/
    private TextView txtpopupname;
    /** 弹框商品价格 **/
    private TextView txtpopupprice;
    /** 弹框库存 **/
    private TextView txtpopupintentery;
    /** 弹框提示点击可选择sku规格 **/
    private TextView txtpopuphint;

    /** 弹框购物数量显示 **/
    private TextView txtshopcart;
    /** 商品详情弹框 **/
    private PopupWindow mPopupWindow;
    /** 商品详情 **/
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Latest parsed reply of getGoodsInfoBySku. setdata reads stock, image, price and the sku
     * string from it, so it must be set before setdata runs.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    /** 弹框确定按钮 **/
    public static TextView mTextSure;

    /**
     * Stays null until a state-100 reply with non-empty data is parsed. showBuyDialog uses null to
     * pick the shorter popup and the no-spec path, and setdata then skips the spec hint.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Filled by getSku and read by setdata to turn the numeric pairs of a sku string into value
     * names. A later getSku reply overwrites entries that have the same spec id.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
    private Map<String, String> keyValue = new HashMap<String, String>();// 规格值对应的规格名
    /**
     * Shown while getSku's request runs. Each state branch and the JSONException path dismiss it,
     * and setCancelable lets the user close it too.
     */
    private ProgressDialog pd;
    private String goodsId;

    /**
     * Quantity, set back to 1 each time showBuyDialog builds the popup.
     */
    private int num = 1;// 默认提交一个数据
    /** 加载进度 **/
    private ProgressBar location_animation;

    /** 弹框显示的参照控件 **/
    private TextView mTextBuy;
    private TextView mTextEnterShop;
    private TextView mTextCollection;
    private TextView mTextShare;
    private ImageView mImageLogo;
    private TextView mTextName;
    private ImageView mImageRight;
    private ImageView mImageCollected;
    private TextView mTextSize;
    private TextView mTextIndex;
    /**
     * showBuyDialog displays the popup only while this is false.
     */
    private boolean isfinish = false;
    // ExpandListView 商品规格列表;
    private ExpandListView mListView;
    private ImageView imgshopcartadd;
    private ImageView imgshopcartsuntract;
    private ImageView mImageCollec;

    /**
     * Only stores the references; nothing is requested until getSku is called. getGoodsInfoById
     * must not be null by the time showBuyDialog or getGoodsInfoBySku runs, since both read it
     * without a check.
     */
    public ShoppingCarUtils(Activity activity, Context context, String goodsId, GetGoodsInfoById getGoodsInfoById)
    {
        this.activity = activity;
        this.context = context;
        this.goodsId = goodsId;
        this.getGoodsInfoById = getGoodsInfoById;
    }

    /**
     * Entry point. Shows a progress dialog and posts goodsid to the SKU endpoint, then parses the
     * reply in onSuccess and opens the popup on success.
     */
    public void getSku()
    {
        /** 获取商品的规格 **/
        pd = new ProgressDialog(context);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsId);

        Log.i("test", "开始调用"+goodsId);
        Http.post(context, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // new String(byte[]) decodes the body with the platform default charset.
                String json = new String(responseBody);
                LogTool.i("获取SKU-->" + json);
                StateParser stateParser = new StateParser();
                GetSkuValuesDao skuValuesDao = new GetSkuValuesDao();

                try {
                    // 100 is the only state whose data is parsed and the only one that opens the
                    // popup. 120 calls App.getKey, 101 toasts the server's error text, and any
                    // other state just closes the dialog.
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100)
                    {
                        // getString throws JSONException when the reply has no data field, which
                        // lands in the catch: the dialog closes and no popup opens. An empty data
                        // string skips parsing but still opens the popup with getSkuValuesList
                        // unchanged, which on a first call is null and leads to the no-spec path.
                        if (!TextUtils.isEmpty(new JSONObject(json).getString("data")))
                        {
                            getSkuValuesList = skuValuesDao.parseJSON(json);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null)
                            {
                                for (int i = 0; i < getSkuValuesList.size(); i++)
                                {
                                    GetSkuValues skuValues = getSkuValuesList.get(i);
                                    if (skuValues != null)
                                    {
                                        // Keys and values are "id=name" strings split at the first
                                        // '='. For key "3=Color" with value "12=Red", map gets 3
                                        // -> {12 -> "Red"} and keyValue gets "3" -> "Color". A
                                        // non-integer id throws NumberFormatException, which the
                                        // JSONException catch does not handle.
                                        int indexk = skuValues.getKey().indexOf("=");
                                        Map<Integer, String> itemMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < skuValues.getValues().size(); j++)
                                        {
                                            int indexv = skuValues.getValues().get(j).indexOf("=");
                                            itemMap.put(Integer.parseInt(skuValues.getValues().get(j).substring(0, indexv)),
                                                    skuValues.getValues().get(j).substring(indexv + 1));
                                            // keyValue is keyed by the spec id, so each spec keeps
                                            // its own name.
                                            keyValue.put(Integer.parseInt(skuValues.getKey().substring(0, indexk)) + "", skuValues.getKey().substring(indexk + 1));
                                        }
                                        // Each spec's value table is stored under its id once all
                                        // its values are read. A repeated spec id replaces the
                                        // earlier table.
                                        map.put(Integer.parseInt(skuValues.getKey().substring(0, indexk)), itemMap);
                                    }
                                }
                            }
                        }
                        // The popup opens before the dialog is dismissed.
                        showBuyDialog();  //弹出购买页面对话框
                        if (pd != null)
                        {
                            pd.dismiss();
                        }
                    } else if (state == 120)
                    {
                        App.getInstance().getKey();
                        if (pd != null)
                        {
                            pd.dismiss();
                        }
                    } else if (state == 101)
                    {
                        ToastUtils.makeText(context, new ErrorParser().parseJSON(json));
                        if (pd != null)
                        {
                            pd.dismiss();
                        }
                    } else
                    {
                        if (pd != null)
                        {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pd != null)
                    {
                        pd.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 展示自定义的弹出层
     */
    private void showBuyDialog() {
        // Builds and shows the purchase popup and binds its views into fields. setdata and the
        // spinner handling in getGoodsInfoBySku need those fields, so this must run before them.
        Log.i("test", "展示购买的页面测试");
        num = 1;
        // Window alpha 0.5 dims the activity behind the popup; the dismiss listener below sets it
        // back to 1.0.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.5F;
        Log.i("test", "展示购买的页面测试1");
        activity.getWindow().setAttributes(params);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView txt_nosku = (TextView) contentView.findViewById(R.id.txt_nosku);
        /** 数量加减 **/
        imgshopcartadd = (ImageView) contentView.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) contentView.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        /** 数量 **/
        txtshopcart = (TextView) contentView.findViewById(R.id.txt_shopcart_num);

        /** 加载进度 **/
        location_animation = (ProgressBar) contentView.findViewById(R.id.location_animations);
        /** 商品图片 **/
        imgpopup = (ImageView) contentView.findViewById(R.id.goods_popup_image);
        // Shows the first goods image with a non-empty img entry. If there is none, imgpopup is
        // left unset.
        for (Map<String, String> image : getGoodsInfoById.getGoodsimages())
        {
            if (!TextUtils.isEmpty(image.get("img")))
            {
                App.getInstance().getImageLoader().displayImage(image.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        /** 商品名 **/
        txtpopupname = (TextView) contentView.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        /** 商品价格 **/
        txtpopupprice = (TextView) contentView.findViewById(R.id.goods_popup_price);
        /** 库存 **/
        txtpopupintentery = (TextView) contentView.findViewById(R.id.goods_popup_intentery);
        // The price string is parsed with Double.parseDouble, so a non-numeric price throws
        // NumberFormatException here.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getGoodsInfoById.getPrice()))));
        /** sku规格 **/
        txtpopuphint = (TextView) contentView.findViewById(R.id.goods_popup_hint);
        /** 弹框关闭 **/
        IImageView popupclose = (IImageView) contentView.findViewById(R.id.popu_close);
        mListView = (ExpandListView) contentView.findViewById(R.id.lv_goods_popup);
        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) contentView.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);
        /** 选择数量的显示框 **/
        LinearLayout goods_num_edit = (LinearLayout) contentView.findViewById(R.id.goods_num_edit);
        goods_num_edit.setVisibility(View.VISIBLE);
        // Focusable, full-width popup. The height set below is half the screen without specs and
        // two thirds with them, multiplied before dividing; for example, screenH 1000 gives 500 or
        // 666.
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        if (getSkuValuesList == null)
        {
            mPopupWindow.setHeight(App.screenH / 2);
        } else
        {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // Android versions; color 0 keeps it transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        if (!isfinish)
        {
            // showAtLocation uses the decor view only for its window token. Position comes from
            // Gravity.BOTTOM with zero offsets.
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        // 弹框消失时恢复窗口透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0F;
                activity.getWindow().setAttributes(params);
            }
        });
        // With no spec list there is nothing to choose, so the spec-less SKU is requested at once
        // with an empty sku and the no-spec notice is shown. Otherwise the adapter lists the specs
        // for selection.
        if (getSkuValuesList == null)
        {
            getGoodsInfoBySku("");
            txt_nosku.setVisibility(View.VISIBLE);
        } else
        {
            mListView.setAdapter(new ParametersSelectAdapter(activity, getSkuValuesList, true, false));
        }

        // Starts the popup's content scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        popupclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    /** 获取SKU商品属性 **/
    public void getGoodsInfoBySku(String sku) {
        // Posts goodsid and sku to the goods-by-SKU endpoint; a state-100 reply that parses to a
        // result is passed to setdata. The spinner is shown only if showBuyDialog has already
        // bound it.
        if (location_animation != null)
        {
            location_animation.setVisibility(View.VISIBLE);
        }

        RequestParams params = new RequestParams();
        // goodsid is taken from getGoodsInfoById here, not from the goodsId passed to the
        // constructor.
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", sku);

        Http.post(activity, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                LogTool.i("获取SKU-->" + json);
                StateParser stateParser = new StateParser();
                GetGoodsInfoBySkuDao infoBySkuDao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = stateParser.parseJSON(json);

                    // Every non-success branch and the JSON-error path hide the spinner; on
                    // success, setdata hides it on each of its exits.
                    if (state == 100)
                    {
                        getGoodsInfoBySku = infoBySkuDao.parseJSON(json);
                        if (getGoodsInfoBySku != null)
                        {
                            setdata();
                        } else
                        {
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120)
                    {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101)
                    {
                        ToastUtils.makeText(context, new ErrorParser().parseJSON(json));
                        location_animation.setVisibility(View.GONE);
                    } else
                    {
                        location_animation.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    location_animation.setVisibility(View.GONE);
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Renders a SKU reply into the popup: stock and buy button, image, price and, when specs
     * exist, a readable spec line. It reads the fields bound by showBuyDialog and the tables
     * filled by getSku.
     */
    public void setdata() {
        // 库存
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount()
                + "件(个)");
        // Stock is written back onto the goods record and then sets the sure button. At or below
        // zero the button is disabled with the grey background; otherwise it is enabled with the
        // red one.
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0)
        {
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.btn_gray_rob_corners_big_selector));
        }else{
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.btn_red_corners_big_selector));   //大红色
        }

        // 规格
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg()))
        {
            // No SKU image: fall back to the first goods image with a non-empty img, as
            // showBuyDialog does.
            for (Map<String, String> image : getGoodsInfoById.getGoodsimages())
            {
                if (!TextUtils.isEmpty(image.get("img")))
                {
                    App.getInstance().getImageLoader().displayImage(image.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else
        {
            App.getInstance().getImageLoader()
                    .displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        /** 商品价格 **/
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        /** sku规格 **/
        if (getSkuValuesList != null)
        {
            // The sku string is a comma list of specId=valueId pairs. For "3=12,5=7", each pair is
            // split at its first '=', parsed as ints and becomes keyValue["3"] + ":" + map[3][12],
            // then the same for 5, each followed by a space.
            StringBuffer buffer = new StringBuffer();
            String sku = getGoodsInfoBySku.getSku();
            String skuItems[] = sku.split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            // An empty sku leaves the previous hint text as it is and only hides the spinner.
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku()))
            {
                location_animation.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < skuItems.length; i++)
            {
                String keyValue = skuItems[i];
                int index = keyValue.indexOf("=");
                int key = Integer.parseInt(keyValue.substring(0, index));
                int value = Integer.parseInt(keyValue.substring(index + 1));
                // ShoppingCarUtils.this is needed to reach the keyValue field, because the local
                // String keyValue above shadows it.
                String hint = ShoppingCarUtils.this.keyValue.get(key + "") + ":" + map.get(key).get(value);
                buffer.append(hint + " ");
            }
            txtpopuphint.setText(buffer.toString());
        }
        location_animation.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        
    }
}
