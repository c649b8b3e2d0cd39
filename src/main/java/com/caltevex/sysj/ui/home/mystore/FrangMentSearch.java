/*
 * Lists goods on a store search screen inside a pull-to-refresh layout, in one of two modes fixed
 * at construction. With ruku set it posts the proxy-goods request for the given shop pair;
 * otherwise it posts the own-warehouse request with location and the full filter set. A pull-down
 * or setProxySort reloads from page 1, and pulling up advances page and appends. Both request
 * paths parse the state code, feed one shared MyStoreGoodsSearchAdapter, send message 1 to the
 * owner's handler and end the layout's refresh or load animation. The last fragment whose view was
 * created is kept in a static field for getinstance.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetProxyGoods;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyWareHouseDao;
import com.caltevex.sysj.jsonparse.GetProxyGoodsDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreGoodsSearchAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Suppressed because the fragment takes its settings through a constructor with arguments instead
 * of a Bundle.
 */
@SuppressLint("ValidFragment")
public class FrangMentSearch extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Root view inflated in onCreateView; intentView looks up the list and the refresh layout
     * inside it.
     */
    private View v;
    private ProgressDialog pd;
    public List<GetProxyGoods> getProxyGoodsList = new ArrayList<>();//代理商的商品集合
    public List<GetMyWareHouse> getMyWareHouseList = new ArrayList<>();//我的库存的商品集合
    private int shopId;//商家id
    private int myShopId;//我的商家id
    private ListView myStoreGodsList;
    /**
     * One-based page number sent with each request. It is reset to 1 on refresh and raised on
     * load-more; on page 1 a response replaces the adapter rows, and on later pages it is
     * appended.
     */
    private int page = 1;
    /**
     * Passed to the adapter as its mode flag, in warehouse mode only.
     */
    private boolean isCangku;
    private ProgressDialog pd1;
    /**
     * Set in onCreateView, so it holds the most recently created view's fragment; nothing here
     * clears it.
     */
    private static FrangMentSearch instance;
    /**
     * Created by the first successful response of either mode and reused afterwards; null until
     * then.
     */
    public MyStoreGoodsSearchAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    /**
     * The filter values start as empty strings and are replaced as a group by setProxySort;
     * intData sends them as request parameters.
     */
    private String goodsstatus = "";//上架状态
    private String sort = "";//排序方式
    private String startPrice = "";//起始价格
    private String endPrice = "";//结束价格
    private String classifyId = "";//商品分类
    private String nameKeyWord = "";//关键字名字
    private String startDistance = "";//起始距离
    private String endDistance = "";//结束距离
    private String goodsStyle = "";//商品类型
    private String saleflag = "";//商品销售状态
    /**
     * Receives empty message 1 after each successful list update.
     */
    private Handler handler;
    /**
     * In warehouse mode, true makes intData default an empty saleflag to "1".
     */
    boolean isUp;
    /**
     * Null only for instances built with the no-argument constructor, which onCreateView removes.
     */
    private Context context;


    /**
     * Stores every setting. ruku selects the proxy-goods path in intData, and onCreateView needs a
     * non-null context to build the view.
     */
    @SuppressLint("ValidFragment")
    public FrangMentSearch(boolean ruku, int shopId, int myShopId, boolean isCangku, Handler hanlder, boolean isUp, Context context) {

        this.ruku = ruku;
        this.shopId = shopId;
        this.myShopId = myShopId;
        this.isCangku = isCangku;
        this.handler = hanlder;
        this.isUp = isUp;
        this.context = context;

    }

    /**
     * Needs onCreateView to have run, since it dereferences mRefreshLayout. beginRefreshing leads
     * to onBGARefreshLayoutBeginRefreshing, which sets page to 1 and calls intData with the stored
     * filters.
     */
    public void setProxySort(String goodsstatus, String sort, String startPrice, String endPrice, String classifyId, String nameKeyWord, String startDistance, String endDistance, String goodsStyle, String saleflag, int page) {
        this.sort = sort;
        this.goodsstatus = goodsstatus;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.classifyId = classifyId;
        this.nameKeyWord = nameKeyWord;
        this.goodsStyle = goodsStyle;
        this.saleflag = saleflag;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.page = page;
        mRefreshLayout.beginRefreshing();

    }


    /**
     * The system calls this when it recreates the screen. Such a list has no settings, and the
     * screen adds a new one with them, so this one removes itself in onCreateView.
     */
    public FrangMentSearch() {
    }

    boolean ruku;//是否是入库操作

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root.
        v = inflater.inflate(R.layout.mystore_serch_main_fragment, null);
        instance = this;
        intentView();

        return v;
    }

    public static FrangMentSearch getinstance() {
        return instance;
    }

    /**
     * 初始化view
     */
    private void intentView() {
        myStoreGodsList = (ListView) v.findViewById(R.id.mystore_goods_list);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh here makes the delegate callback load the first page as soon as the
        // view is built.
        mRefreshLayout.beginRefreshing();
    }




    /**
     * 获取入库商品
     *
     * @param params
     */
    private void getProxyShopGood(RequestParams params) {


        // State 100 fills the list and 120 calls App.getKey(). 101 toasts the server's error text,
        // and any other state toasts a generic error. A JSONException is only printed; pd1 is
        // dismissed on every outcome.
        Http.post(context, Urls.GET_PROXY_SHOPGOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("获取入库商品-->" + string);
                GetProxyGoodsDao getProxyGoodsDao = new GetProxyGoodsDao();
                StateParser parser = new StateParser();
                // Animations end before parsing, so a parse failure caught below cannot leave the
                // spinner running.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    Integer state = parser.parseJSON(string);
                    if (state == 100) {
                        if (null != pd1) {
                            pd1.dismiss();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Holds only this response's goods until the adapter exists.
                        getProxyGoodsList = getProxyGoodsDao.parseJSON(string);
                        // The first response creates the adapter around the parsed list, and later
                        // ones merge into it. Example: page 2 returning 10 goods after 10 already
                        // shown appends them, and the field then points at the adapter's list of
                        // 20.
                        if (adapter == null) {
                            adapter = new MyStoreGoodsSearchAdapter(context, ruku, getProxyGoodsList);
                            myStoreGodsList.setAdapter(adapter);
                        } else {
                            // A refresh on page 1 clears the old rows before appending, so filters
                            // changed by setProxySort replace the list rather than extend it.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addProxyMore(getProxyGoodsList);
                            getProxyGoodsList = adapter.getList2();
                            adapter.notifyDataSetChanged();
                        }

                        if (null != adapter) {
                            handler.sendEmptyMessage(1);
                        }

                        // resetView runs only while the flag is false, and the flag is set first
                        // so later loads skip it.
                        if (MyStoreGoodsSearch.isfilterCb == false) {
                            MyStoreGoodsSearch.isfilterCb = true;
                            LogTool.i("page+++++" + page);
                            MyStoreGoodsSearch.getInstance().resetView();
                        }


                    } else if (state == 120) {
                        if (null != pd1) {
                            pd1.dismiss();
                        }
                        App app = App.getInstance();
                        app.getKey();
                    } else if (state == 101) {
                        if (null != pd1) {
                            pd1.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(context, errorParser.parseJSON(string));
                    } else {
                        if (null != pd1) {
                            pd1.dismiss();
                        }
                        ToastUtils.makeTextError(context);
                    }
                } catch (JSONException e) {
                    if (null != pd1) {
                        pd1.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != pd1) {
                    pd1.dismiss();
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.makeTextError(context);
            }
        });
    }

    /**
     * 获取我的库存商品
     *
     * @param params
     */
    private void getMyWareHouse(RequestParams params) {


        // Same state handling as the proxy path, but results go into getMyWareHouseList and the
        // adapter is built with the warehouse constructor using isCangku.
        Http.post(context, Urls.GET_MY_WAREHOUSE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("获取我的商品库-->" + string);
                GetMyWareHouseDao getMyWareHouseDao = new GetMyWareHouseDao();
                StateParser parser = new StateParser();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {

                    Integer state = parser.parseJSON(string);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getMyWareHouseList = getMyWareHouseDao.parseJSON(string);
                        handler.sendEmptyMessage(1);
                        if (adapter == null) {
                            adapter = new MyStoreGoodsSearchAdapter(context, isCangku, false, getMyWareHouseList);
                            myStoreGodsList.setAdapter(adapter);
                        } else {
                            // Page 1 clears the rows so a refresh replaces the warehouse list.
                            // Later pages append, and the field then refers to the adapter's
                            // combined list.
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMyWareMore(getMyWareHouseList);
                            getMyWareHouseList = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }

                        if (null != adapter) {
                            handler.sendEmptyMessage(1);
                        }

                        if (MyStoreGoodsSearch.isfilterCb == false) {
                            MyStoreGoodsSearch.isfilterCb = true;
                            MyStoreGoodsSearch.getInstance().resetView();
                        }

                    } else if (state == 120) {
                        App app = App.getInstance();
                        app.getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(context, errorParser.parseJSON(string));
                    } else {
                        ToastUtils.makeTextError(context.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.makeTextError(context);
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a network nothing is requested and the refresh animation ends at once.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            // Waits about one second off the UI thread. onPostExecute then runs on the UI thread,
            // where page is reset and the request posted.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    page = 1;
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {

            // Half-second pause off the UI thread before the next page is requested on the UI
            // thread.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    // Page advances only if a goods list already holds entries. With both lists
                    // empty, the same page is requested again.
                    if (getMyWareHouseList != null && getMyWareHouseList.size() != 0)
                        page += 1;
                    if (getProxyGoodsList != null && getProxyGoodsList.size() != 0)
                        page += 1;
                    intData();

                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(getActivity());
            // With no network, nothing is requested and false is returned.
            mRefreshLayout.endLoadingMore();
            return false;
        }
        // Returning true lets the layout keep its loading-more state until a response handler ends
        // it.
        return true;
    }


    /**
     * Builds the request from the current fields and page, then posts it on the path chosen by
     * ruku. Results arrive asynchronously through the response handlers above.
     */
    public void intData() {

        RequestParams params = new RequestParams();
        if (ruku) {//入库
            // Proxy mode sends the two shop ids, page, sort, price range, classify and keyword.
            // The distance, style, status and saleflag filters are not sent.
            params.put("myshopid", "" + myShopId);
            params.put("shopid", "" + shopId);
            params.put("page", "" + page);
            params.put("sort", sort);
            params.put("startprice", startPrice);
            params.put("endprice", endPrice);
            params.put("classifyid", classifyId);
            params.put("namekeyword", nameKeyWord);
            getProxyShopGood(params);
        } else {//仓库
            // Warehouse mode takes its shop id from PrefUtils rather than myShopId. It adds
            // location from App plus the distance, style, status and saleflag filters, but no
            // price range.
            params.put("lon", "" + App.lontitude);
            params.put("lat", "" + App.latitude);
            params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
            params.put("page", "" + page);
            params.put("sort", sort);
            params.put("classifyid", classifyId);
            params.put("namekeyword", nameKeyWord);
            // The default is written back to the field, so it persists for later pages and
            // refreshes until setProxySort replaces it. Example: with isUp true, saleflag "" sends
            // "1", while saleflag "0" is sent unchanged.
            if (isUp && TextUtils.isEmpty(saleflag))
                saleflag = "1";
            params.put("saleflag", saleflag);
            params.put("goodsstatus", goodsstatus);
            params.put("startDistance", startDistance);
            params.put("endDistance", endDistance);
            params.put("goodsStyle", goodsStyle);
            LogTool.i("page" + page);
            getMyWareHouse(params);
        }
    }

}
