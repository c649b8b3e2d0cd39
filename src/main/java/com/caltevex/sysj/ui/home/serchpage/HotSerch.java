/*
 * Hot-ranking screen: it loads goods, shop and brand rankings for either the buy side or the sale
 * side and shows each in a three-column grid. It also loads a category list that the detail screen
 * needs. onCreate starts a ranking request with status 1 and a category request, and every
 * successful ranking reply asks for the categories again. The type flag records the selected side:
 * the two tab labels flip it, restyle themselves and reload the rankings with status 1 or 2.
 * Tapping a ranking tile opens TopInfo with a tile index, the side and the category data, or
 * retries the category request while that data is still missing.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.HomeSerchData;
import com.caltevex.sysj.entity.TopClassifyData;
import com.caltevex.sysj.entity.TopMainData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.HomeSerchParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.TopClassifyParser;
import com.caltevex.sysj.ui.home.adapter.HomeSerchGoodsAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class HotSerch extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutTop, mLayoutGoods, mLayoutShop, mLayoutMain, mLayoutBrand;
    public TextView mTextSaleCloser, mTextBuyCloser;
    private RecyclerView mRecyclerviewGoods, mRecyclerviewBusines, mRecyclerviewBrand;
    private ProgressDialog pd;
    private HomeSerchData homeSerchData;
    /**
     * True while the buy tab (status 1) is selected and false for the sale tab (status 2). It
     * starts true to match the status 1 request in onCreate, and the grid adapters and TopInfo
     * receive it too.
     */
    private boolean type = true;//状态
    /**
     * Built only by a successful category reply; while it is null the tiles refuse to open
     * TopInfo.
     */
    private TopMainData topMainData;
    private List<TopClassifyData> topClassifyDataList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_buy_closer:
                // setNearBuyOrInfo runs before type is reassigned, so it still sees the old side.
                // Tapping the tab that is already selected changes nothing and sends no request.
                if (!type) {
                    setNearBuyOrInfo(1);
                }
                type = true;
                break;
            case R.id.txt_sale_closer:
                if (type) {
                    setNearBuyOrInfo(2);
                }
                type = false;
                break;
            case R.id.layout_brand://品牌
                // Without categories, the tap sends a fresh category request and asks the user to
                // tap again instead of opening TopInfo without data.
                if (topMainData == null) {
                    getClassify();
                    ToastUtils.makeText(this, "请重试...");
                    return;
                }
                // Index 2 is the brand tile; the goods and shop tiles below pass 0 and 1, the same
                // numbers the grids pass to their adapters.
                startActivity(new Intent(HotSerch.this, TopInfo.class).putExtra("index", 2).putExtra("type", type).putExtra("data", topMainData));

                break;
            case R.id.layout_hot_serch_goods://商品
                if (topMainData == null) {
                    getClassify();
                    ToastUtils.makeText(this, "请重试...");
                    return;
                }
                startActivity(new Intent(HotSerch.this, TopInfo.class).putExtra("index", 0).putExtra("type", type).putExtra("data", topMainData));
                break;
            case R.id.layout_hot_serch_shop://商家
                if (topMainData == null) {
                    getClassify();
                    ToastUtils.makeText(this, "请重试...");
                    return;
                }
                startActivity(new Intent(HotSerch.this, TopInfo.class).putExtra("index", 1).putExtra("type", type).putExtra("data", topMainData));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_serch_hot);
        initTitle();
        setBaseTitle("热门排行榜");
        initView();
        // Both requests are asynchronous, so setData's layout managers are in place before any
        // reply attaches adapters.
        serchData(1);
        setData();
        getClassify();
    }

    /**
     * orderCode is the status sent to the server, 1 for buy and 2 for sale. The styling reads type
     * before the caller flips it: on a switch to sale, type is still true, so the else branch
     * gives the sale label the red background and the deep text colour, and the mirror case does
     * the same for buy.
     */
    public void setNearBuyOrInfo(int orderCode) {
        if (!type) {
            mTextBuyCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_small_radio_bg_red));
            mTextSaleCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_small_radio_bg_wight));
            mTextBuyCloser.setTextColor(getResources().getColor(R.color.text_deepest_color));
            mTextSaleCloser.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTextBuyCloser.setTextColor(getResources().getColor(R.color.white));
            mTextSaleCloser.setTextColor(getResources().getColor(R.color.text_deepest_color));
            mTextBuyCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_small_radio_bg_wite));
            mTextSaleCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_small_radio_bg_red));
        }
        serchData(orderCode);
    }

    public void initView() {
        mLayoutTop = (LinearLayout) findViewById(R.id.layotu_hot_serch_top);
        mLayoutGoods = (LinearLayout) findViewById(R.id.layout_hot_serch_goods);
        mLayoutShop = (LinearLayout) findViewById(R.id.layout_hot_serch_shop);
        mLayoutMain = (LinearLayout) findViewById(R.id.layout_hot_serch_main);
        mTextBuyCloser = (TextView) findViewById(R.id.txt_buy_closer);
        mTextSaleCloser = (TextView) findViewById(R.id.txt_sale_closer);
        mTextBuyCloser.setOnClickListener(this);
        mTextSaleCloser.setOnClickListener(this);
        mLayoutBrand = (LinearLayout) findViewById(R.id.layout_brand);
        mRecyclerviewBusines = (RecyclerView) findViewById(R.id.rcycle_home_serch_business);
        mRecyclerviewGoods = (RecyclerView) findViewById(R.id.rcycle_home_serch_goods);
        mRecyclerviewBrand = (RecyclerView) findViewById(R.id.rcycle_home_serch_brand);
        mLayoutBrand.setOnClickListener(this);
        mLayoutGoods.setOnClickListener(this);
        mLayoutShop.setOnClickListener(this);
        // The top strip is a quarter of the screen width tall, e.g. 270 px on a 1080-wide screen.
        mLayoutTop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW, App.screenW / 4));

    }

    public void setData() {
        // Three columns per grid. These are set once, while each ranking reply replaces the
        // adapters.
        mRecyclerviewGoods.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerviewBusines.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerviewBrand.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * 搜索数据
     */
    private void serchData(final int status) {
        // Each request gets a new dialog. Every onSuccess branch dismisses it, including the JSON
        // error, and so does a network failure.
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage("请稍等...");
        pd.show();
        // myshopid is sent only when a shop id is stored; datastatus is always 1, and the location
        // comes from App's stored coordinates as strings.
        final RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(PrefUtils.getInstance().getAppshopid())) {
            params.put("myshopid", PrefUtils.getInstance().getAppshopid());
        }
        params.put("status", status + "");
        params.put("datastatus", 1 + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        Http.post(this, Urls.GET_TOP_RANKING, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取搜索界面热门排行榜-->" + json);
                StateParser stateParser = new StateParser();
                HomeSerchParser homeSerchParser = new HomeSerchParser();
                try {
                    // Status 100 is success, 120 calls App's getKey, 101 carries a server message
                    // that is shown as a toast, and any other code shows a generic error.
                    int state = stateParser.parseJSON(json);
                    switch (state) {
                        case 100://请求成功
                            pd.dismiss();
                            // The main layout becomes visible only after a successful reply.
                            mLayoutMain.setVisibility(View.VISIBLE);
                            homeSerchData = homeSerchParser.parseJSON(json);
                            // All three grids share one parsed HomeSerchData; the second argument
                            // picks goods (0), shops (1) or brands (2). type is read here, after
                            // the tab click has already updated it.
                            HomeSerchGoodsAdapter goodsAdapter = new HomeSerchGoodsAdapter(HotSerch.this, 0, homeSerchData, type);
                            mRecyclerviewGoods.setAdapter(goodsAdapter);
                            HomeSerchGoodsAdapter businessAdapter = new HomeSerchGoodsAdapter(HotSerch.this, 1, homeSerchData, type);
                            mRecyclerviewBusines.setAdapter(businessAdapter);
                            HomeSerchGoodsAdapter brandAdapter = new HomeSerchGoodsAdapter(HotSerch.this, 2, homeSerchData, type);
                            mRecyclerviewBrand.setAdapter(brandAdapter);
                            // Each successful ranking load also refreshes topMainData.
                            getClassify();
                            break;
                        case 120:
                            pd.dismiss();
                            App.getInstance().getKey();
                            break;
                        case 101:
                            pd.dismiss();
                            ErrorParser errorParser = new ErrorParser();
                            String error = errorParser.parseJSON(json);
                            ToastUtils.makeText(HotSerch.this, error);
                            break;
                        default:
                            pd.dismiss();
                            ToastUtils.makeTextError(HotSerch.this);
                            break;
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A network failure likewise leaves the previous grids and type in place.
                pd.dismiss();
            }
        });
    }

    /**
     * Fetches the ranking categories with no parameters and shows no dialog. Only a status 100
     * reply replaces topMainData, building a new one around the parsed list; other replies, parse
     * errors and network failures leave it as it was.
     */
    private void getClassify() {
        Http.post(this, Urls.GET_CLASSIFY_LIST, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("获取排行的分类-->" + json);
                StateParser stateParser = new StateParser();
                TopClassifyParser topClassifyParser = new TopClassifyParser();
                try {
                    int state = stateParser.parseJSON(json);
                    switch (state) {
                        case 100://请求成功
                            topClassifyDataList = topClassifyParser.parseJSON(json);
                            topMainData = new TopMainData();
                            topMainData.setTopClassifyDataList(topClassifyDataList);
                            break;
                        case 120:
                            App.getInstance().getKey();
                            break;
                        case 101:
                            ErrorParser errorParser = new ErrorParser();
                            String error = errorParser.parseJSON(json);
                            ToastUtils.makeText(HotSerch.this, error);
                            break;
                        default:
                            ToastUtils.makeTextError(HotSerch.this);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
