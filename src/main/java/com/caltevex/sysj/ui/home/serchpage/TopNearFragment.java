/*
 * Shows one recent-consumption ranking of goods, shops or brands for a single classify id, both
 * taken from the fragment arguments. onCreateView reads the arguments, sizes the header image and
 * picks the request URL. onActivityCreated sets the pull-to-refresh listener and then starts an
 * automatic refresh. The refresh waits one second, posts the query with status "1" and the stored
 * location, and on state 100 rebuilds the list adapter from the parsed category.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 最近消费fragment（商品排行,商家,品牌）
 */

public class TopNearFragment extends Fragment {
    private int index;
    private String topId;
    private String url;
    /**
     * Only the list matching index is filled; the other two stay null.
     */
    private List<ShopList> shopLists;
    private List<BrandList> brandLists;
    private List<GoodsList> goodsList;
    /**
     * This is reused across refreshes, and each successful refresh replaces only the list for the
     * current index.
     */
    private TopMainData topMainData = new TopMainData();
    private PtrClassicFrameLayout mPtrLayout;
    private ListView mListTop;
    private ImageView mImageTopNear;
    private FrameLayout mFlEmptyView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_near_fram,container,false);
        index = getArguments().getInt("index");
        topId = getArguments().getString("topId");
        mPtrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mListTop = (ListView) view.findViewById(R.id.list_top_fram);
        mImageTopNear = (ImageView)view.findViewById(R.id.img_top_near_head);
        // The header image spans the screen width at two fifths of that as height, for example
        // 1080 × 432 px. The LinearLayout params type assumes the image sits in a LinearLayout.
        mImageTopNear.setLayoutParams(new LinearLayout.LayoutParams(App.screenW,App.screenW*2/5));
        // The URLs match the hot-ranking page; only the status parameter sent later tells the
        // server which ranking to return. An index outside 0 to 2 leaves url null.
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
        // The listener is registered before autoRefresh so that the first automatic refresh starts
        // the request.
        mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
              // The Handler is bound to the main thread, so serchData runs there one second after
              // the pull starts.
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

    //获取最近消费品牌排行 最近消费商家排行  最近消费商品排行
    private void serchData(){
        RequestParams requestParams = new RequestParams();
        LogTool.i("topid"+topId);
        requestParams.put("classifyid",topId);
        // Status "1" asks for the recent-consumption ranking, where the hot page sends "2".
        requestParams.put("status","1");
        requestParams.put("lat",""+App.latitude);
        requestParams.put("lon",""+App.lontitude);
        Http.post(App.getInstance(),url,requestParams,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The response is decoded with the platform default charset.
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
                    // server's error text, and any other state shows the generic error toast.
                    Integer s = stateParser.parseJSON(json);
                    if(s==100){
                        switch (index){
                            case 0:
                                goodsList = goodsParser.parseJSON(json);
                                topMainData.setGoodslist(goodsList);
                                // An empty result shows the empty view, yet an adapter is still
                                // attached below.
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
                        // A new adapter is built after each successful refresh, with the flag
                        // false used for the recent-consumption rows.
                        mListTop.setAdapter(new TopFramAdapter(getActivity(),index,topMainData,false));
                    }else if(s==120){
                        App.getInstance().getKey();
                    }else if(s==101){
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(App.getInstance(), errorParser.parseJSON(json));
                    }else {
                        ToastUtils.makeTextError(App.getInstance());
                    }
                } catch (JSONException e) {
                    // The error is logged and shown as a toast, and the current list stays on screen.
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
