/*
 * Shows one hot ranking of goods, shops or brands for a single classify id, both taken from the
 * fragment arguments. onCreateView reads those arguments, sizes the header and picks the request
 * URL. onActivityCreated registers the pull-to-refresh listener and then starts an automatic
 * refresh. The refresh waits one second, posts the query with status "2" and the stored location,
 * and on state 100 rebuilds the list adapter from the parsed category.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.BrandList;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.entity.TopMainData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.BrandParser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GoodsParser;
import com.caltevex.sysj.jsonparse.ShopParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.TopFramAdapter;
import com.caltevex.sysj.utils.EmptyViewUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 排行Fragment（热门）
 */

public class TopFragment extends Fragment {
    /**
     * Only the list matching index is ever filled; the other two stay null.
     */
    private List<ShopList> shopLists;
    private List<BrandList> brandLists;
    private List<GoodsList> goodsList;
    /**
     * This is reused across refreshes, and each successful refresh replaces only the list for the
     * current index.
     */
    private TopMainData topMainData = new TopMainData();
    /**
     * Value 0 selects goods, 1 shops and 2 brands; any other value leaves url null because the
     * switch has no default.
     */
    private int index;
    private String topId;
    private String url;
    private PtrClassicFrameLayout mPtrLayout;
    private ListView mListTop;
    private FrameLayout mFlEmptyView;
    private FrameLayout mLayoutRefresh;
    private FrameLayout mLayoutTop;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_fram,container,false);
        index = getArguments().getInt("index");
        topId = getArguments().getString("topId");
        mLayoutRefresh = (FrameLayout)view.findViewById(R.id.layout_top_fram_refrshe);
        mPtrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mListTop = (ListView) view.findViewById(R.id.list_top_fram);
        mLayoutTop = (FrameLayout)view.findViewById(R.id.layout_top_fram_bg);
        //动态设置加载失败页面布局
        mLayoutTop.setLayoutParams(new FrameLayout.LayoutParams(App.screenW,App.screenW*2/5));
        // The refresh layout keeps its existing params but gets a top margin 100 px above the
        // header's bottom edge. For example, screenW 1080 gives a 432 px header and a 332 px
        // margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutRefresh.getLayoutParams());
        layoutParams.setMargins(20,App.screenW*2/5-100,20,0);
        mLayoutRefresh.setLayoutParams(layoutParams);

        switch (index){
            case 0:
                url = Urls.GET_HOT_GOODS_TOP_RANKING;
                break;
            case 1:
                url = Urls.GET_HOT_SHOP_TOP_RANKING;
                break;
            case 2:
                url = Urls.GET_HOT_BRAND_TOP_RANKING;
                break;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener must be set before autoRefresh, otherwise the first automatic refresh would
        // start no request.
        mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The Handler is created on the main thread, so serchData runs there 1000 ms after
                // the pull begins.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serchData();
                    }
                },1000);
            }
        });
        mPtrLayout.autoRefresh();
    }
    //获取热门商品排行 热门商家排行  热门品牌排行
    private void serchData(){
        RequestParams requestParams = new RequestParams();
        LogTool.i("topid"+topId);
        // Status "2" marks the hot ranking, and the coordinates are sent as their string forms.
        requestParams.put("classifyid",topId);
        requestParams.put("status","2");
        requestParams.put("lat",""+App.latitude);
        requestParams.put("lon",""+App.lontitude);
        Http.post(App.getInstance(),url,requestParams,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The response bytes are decoded with the platform default charset.
                String json = new String(bytes);
                LogTool.i("获取热门商品排行列表-->"+json);
                StateParser stateParser = new StateParser();
                GoodsParser goodsParser = new GoodsParser();
                ShopParser shopParser = new ShopParser();
                BrandParser brandParser = new BrandParser();
                //下拉刷新关闭
                mPtrLayout.onRefreshComplete();
                try {
                    // State 100 fills the list, 120 only calls App.getKey(), 101 shows the
                    // server's error text, and any other value shows the generic error toast.
                    Integer s = stateParser.parseJSON(json);
                    if(s==100){
                        switch (index){
                            case 0:
                                goodsList = goodsParser.parseJSON(json);
                                topMainData.setGoodslist(goodsList);
                                // An empty result shows the empty view over the fragment's root,
                                // but the adapter is still set below.
                                if(goodsList.size() == 0){
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            case 1:
                                shopLists = shopParser.parseJSON(json);
                                topMainData.setShoplist(shopLists);
                                if(shopLists.size() == 0){
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            case 2:
                                brandLists = brandParser.parseJSON(json);
                                topMainData.setBrandlist(brandLists);
                                if(brandLists.size() == 0){
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            default:
                                break;
                        }
                        // A new adapter is created after each successful refresh, with the flag
                        // true used for the hot ranking.
                        mListTop.setAdapter(new TopFramAdapter(getActivity(),index,topMainData,true));
                    }else if(s==120){
                        App.getInstance().getKey();
                    }else if(s==101){
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(App.getInstance(), errorParser.parseJSON(json));
                    }else {
                        ToastUtils.makeTextError(App.getInstance());
                    }
                } catch (JSONException e) {
                    // A parse error leaves the previous list on screen and shows only the generic
                    // error toast.
                    e.printStackTrace();
                    ToastUtils.makeTextError(App.getInstance());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                //下拉刷新关闭
                mPtrLayout.onRefreshComplete();
                ToastUtils.makeTextError(App.getInstance());
            }
        });
    }
}
