/*
 * Loads a shop's recommendations for all four recommendation types in one request and shows them
 * in a grid. The response is mapped onto four fixed slots for types 1 to 4, so a type the shop has
 * not set still appears as an empty slot. The grid adapter is created only inside the success
 * callback. A static instance is exposed through getInstance and cleared in onDestroy.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetRecomendGoodsDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.RecomendAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class RecommendedSettings extends BaseActivity {

    /**
     * 商店推荐的四个选项,空表是没有,有表示已经添加
     */
    private List<GetRecomendGoods> mListRecomendGoods;

    /**
     * 推荐商品列表
     */
    private GridView mGridRecomend;

    /**
     * 推荐商品自己的adapter
     */
    private RecomendAdapter adapter;
    private ProgressDialog pd;
    /**
     * Raw list parsed from the response; its entries are copied into the four slots of
     * mListRecomendGoods.
     */
    private List<GetRecomendGoods> getRecomendGoodsList;

    /**
     * 单例
     */
    private static RecommendedSettings instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_recomend_set);
        initTitle();
        setBaseTitle("推荐商品设置");
        setHideMenu();
        getRecomendGoods();
        // getInstance returns null until this assignment runs.
        instance = this;

    }

    /**
     * 获得实例
     */
    public static RecommendedSettings getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points to this screen, so destroying an older screen does
        // not drop a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 加载布局
     */
    private void intentView() {
        // Called only after a successful load, so until then the grid has no adapter.
        mGridRecomend = (GridView) findViewById(R.id.grid_recomend);
        adapter = new RecomendAdapter(RecommendedSettings.this, mListRecomendGoods);
        mGridRecomend.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    public void getRecomendGoods() {
        RequestParams requestParams = new RequestParams();
        pd = new ProgressDialog(RecommendedSettings.this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // Only the shop id is sent; the server returns entries for every type at once.
        requestParams.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        Http.post(RecommendedSettings.this, Urls.GET_RECOMMEND_GOODS, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取推荐商品" + str);
                GetRecomendGoodsDao recomendGoodsDao = new GetRecomendGoodsDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        getRecomendGoodsList = recomendGoodsDao.parseJSON(str);
                        mListRecomendGoods = new ArrayList<GetRecomendGoods>();
                        // Builds four placeholders with empty goods, an empty goodsid and types 1
                        // to 4 in order, so each slot's index equals its type minus 1.
                        for (int i = 0; i < 4; i++) {
                            GetRecomendGoods GetRecomendGoods = new GetRecomendGoods();
                            GetRecomendGoods.setGoods(new ArrayList<GetRecomendGoodsMore>());
                            GetRecomendGoods.setGoodsid("");
                            GetRecomendGoods.setRecommendtype(i + 1);
                            mListRecomendGoods.add(GetRecomendGoods);
                        }
                        for (int i = 0; i < getRecomendGoodsList.size(); i++) {

                            //设置集合里面的ID
                            mListRecomendGoods.get(getRecomendGoodsList.get(i).getRecommendtype() - 1).setAppgoodsrecommendid(getRecomendGoodsList.get(i).getAppgoodsrecommendid());

                            // Goods and goodsid replace the placeholder's only when the entry has
                            // at least one item. An empty entry keeps the empty list and the ""
                            // id.
                            if (getRecomendGoodsList.get(i).getGoods().size() > 0) {
                                mListRecomendGoods.get(getRecomendGoodsList.get(i).getRecommendtype() - 1).setGoods(getRecomendGoodsList.get(i).getGoods());
                                mListRecomendGoods.get(getRecomendGoodsList.get(i).getRecommendtype() - 1).setGoodsid(getRecomendGoodsList.get(i).getGoodsid());
                            }
                        }
                        intentView();
                        pd.dismiss();
                    } else if (state == 120) {
                        // State 120 calls App getKey, 101 shows the server's message, and any
                        // other state shows a generic error. Every path dismisses pd.
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(RecommendedSettings.this, errorParser.parseJSON(str));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A malformed response shows a generic error and leaves the grid without an
                    // adapter.
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });

    }
}
