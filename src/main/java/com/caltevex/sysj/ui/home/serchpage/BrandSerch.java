/*
 * Searches within one brand for shops or goods and shows the results in a paged grid with
 * pull-to-refresh. Every load goes through getSerchBrand. A pull, the first autoRefresh, a tab
 * switch or a keyboard search starts a refresh, whose listener resets page to 1; scrolling to the
 * end raises page and appends. Each request remembers the status and page it was sent with, and
 * its response is applied only if both still match the fields. Failures and non-success states go
 * through endLoading, while a successful later page finishes through the delayed handler message.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.entity.ShopList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.BrandGoodsListParser;
import com.caltevex.sysj.jsonparse.BrandShopListParser;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.EmptyViewUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class BrandSerch extends BaseActivity implements View.OnClickListener {
    private EditText mEdtSerch;
    private PtrClassicFrameLayout mPtrLayout;
    private GridViewFinal mLvGames;
    private View mFlEmptyView;
    private String namekeyword;
    private BrandListAdapter adapter;
    /**
     * Second keyword typed in the search box. It stays null until the first keyboard search and is
     * then sent with every request, together with the brand keyword from the intent.
     */
    private String secondNameKeyWord;
    private RadioButton rb1;
    private RadioButton rb2;
    // 1: 店铺, 2: 商品
    private int status = 1;
    /**
     * One-based page of the list being loaded. Refresh sets it to 1, load-more raises it before
     * the request, and endLoading can lower it again.
     */
    private int page = 1;
    /**
     * Holds only the page most recently parsed for that tab, not the whole list. Page 1 hands it
     * to a new adapter, and later pages pass it to addMore.
     */
    private List<ShopList> shopLists = new ArrayList<>();
    private List<GoodsList> goodsLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_serch);
        initTitle();
        // The launching intent must carry extras with this key. Its value stays the brand filter
        // for the life of the screen, even after the title shows the second keyword.
        namekeyword = getIntent().getExtras().getString("namekeyword");
        setBaseTitle("在“"+namekeyword+"”下搜索");
        mFlEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_refresh, null);
        rb1 = (RadioButton) findViewById(R.id.rb_brand_serch_shop);
        rb2 = (RadioButton) findViewById(R.id.rb_brand_serch_goods);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        mEdtSerch = (EditText) findViewById(R.id.edt_brand_serch);
        mLvGames = (GridViewFinal) findViewById(R.id.lv_brand_serch);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        // This adapter is not attached to the grid. The first successful page-1 response replaces
        // it and calls setAdapter.
        adapter = new BrandListAdapter(this, status, shopLists, goodsLists);
        mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hideInput();
                // Page 1 is reset before the request so the success branch rebuilds the adapter
                // instead of appending.
                page = 1;
                getSerchBrand();
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mLvGames.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Page is raised before the request. If the load fails, endLoading steps it back
                // so the next scroll asks for the same page again.
                mLvGames.setHasLoadMore(true);
                page += 1;
                getSerchBrand();
            }
        });
        // Starts the first load through the refresh listener, so the initial request also uses
        // page 1 and the shop tab.
        mPtrLayout.autoRefresh();
        mEdtSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the search action is handled. Returning false for other actions leaves
                    // them to the default editor behaviour.
                    secondNameKeyWord = mEdtSerch.getText().toString().trim();
                    setBaseTitle("在“"+secondNameKeyWord+"”下搜索");
                    mPtrLayout.autoRefresh();
                    hideInput();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_brand_serch_shop:
                // The tab switch reloads from page 1. A response sent under another status is not
                // parsed, and the current tab is requested again instead.
                status = 1;
                mPtrLayout.autoRefresh();
                break;
            case R.id.rb_brand_serch_goods:
                status = 2;
                mPtrLayout.autoRefresh();
                break;
        }
    }

    public void hideInput(){
        InputMethodManager inputManager = (InputMethodManager)mEdtSerch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS, so the keyboard is not hidden if
        // the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(mEdtSerch.getWindowToken(), 2);
    }

    private void getSerchBrand() {
        RequestParams params = new RequestParams();
        params.put("brandNameKey", namekeyword);
        params.put("brandGoodsNameKey", secondNameKeyWord);
        params.put("status", "" + status);
        params.put("lat", "" + App.latitude);
        params.put("lon", "" + App.lontitude);
        params.put("page", "" + page);
        // Snapshots of status and page at send time. The response compares them with the live
        // fields to detect a tab switch, refresh or load-more that started after this request.
        final int reqStatus = status;
        final int reqPage = page;
        Http.post(this, Urls.GET_SERCH_BRAND_LIST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                if (reqStatus != status || reqPage != page) {
                    // This response belongs to a request that no longer matches the screen.
                    if (reqPage == 1 && page == 1) {
                        getSerchBrand();
                    } else if (reqPage == 1) {
                        mPtrLayout.onRefreshComplete();
                    } else {
                        mLvGames.onLoadMoreComplete();
                    }
                    return;
                }
                String result = new String(bytes);
                LogTool.i("获取搜索品牌的列表-->" + result);
                StateParser stateParser = new StateParser();
                BrandGoodsListParser goodsParser = new BrandGoodsListParser();
                BrandShopListParser shopListParser = new BrandShopListParser();
                Integer state;
                try {
                    state = stateParser.parseJSON(result);
                    // 100 is taken as success. Any other state, or a JSON error, ends loading
                    // through endLoading below, so the spinner never stays open.
                    if (state == 100) {
                        switch (status) {
                            case 1:
                                shopLists = shopListParser.parseJSON(result);
                                // The empty-data screen is shown only when the first page is
                                // empty. An empty later page keeps the data view and just turns
                                // load-more off at the next step.
                                if (page==1) {
                                    if (shopLists.size()==0) {
                                        EmptyViewUtils.showNoDataEmptyActivity(BrandSerch.this);
                                    }
                                    else {
                                        EmptyViewUtils.showDataActivity(BrandSerch.this);
                                    }
                                } else {
                                    EmptyViewUtils.showDataActivity(BrandSerch.this);
                                }
                                break;
                            case 2:
                                goodsLists = goodsParser.parseJSON(result);
                                if (page==1) {
                                    if (goodsLists.size()==0) {
                                        EmptyViewUtils.showNoDataEmptyActivity(BrandSerch.this);
                                    }
                                    else {
                                        EmptyViewUtils.showDataActivity(BrandSerch.this);
                                    }
                                } else {
                                    EmptyViewUtils.showDataActivity(BrandSerch.this);
                                }
                                break;
                        }
                        if (page==1) {
                            mPtrLayout.onRefreshComplete();
                            // Load-more stays enabled while the last page returned any rows. For
                            // example, page 2 with 10 shops keeps it on, and page 3 with 0 shops
                            // switches it off.
                            mLvGames.setHasLoadMore(status == 1 ? !shopLists.isEmpty() : !goodsLists.isEmpty());
                            adapter = new BrandListAdapter(BrandSerch.this,status,shopLists,goodsLists);
                            mLvGames.setAdapter(adapter);
                        }else {
                            if (status==1) {
                                // Appends only the freshly parsed page to the adapter. The grid is
                                // redrawn when the delayed message reaches the handler.
                                adapter.addMore(shopLists);
                            } else {
                                adapter.addMore2(goodsLists);
                            }
                            mLvGames.setHasLoadMore(status == 1 ? !shopLists.isEmpty() : !goodsLists.isEmpty());
                            // 延迟结束加载更多并刷新列表
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    } else if (state == 120) {// 获得秘钥
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BrandSerch.this, errorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(BrandSerch.this);
                    }
                    // Success paths close their spinner above, either directly for page 1 or
                    // through the handler message. Every other state ends loading here.
                    if (state != 100) {
                        endLoading(reqPage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endLoading(reqPage);
                    ToastUtils.makeTextError(BrandSerch.this);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                endLoading(reqPage);
                ToastUtils.makeTextError(BrandSerch.this);
            }
        });
    }

    /**
     * Ends the refresh or load-more started for reqPage, and steps the page back after a failed
     * load-more.
     */
    private void endLoading(int reqPage) {
        if (reqPage == 1) {
            mPtrLayout.onRefreshComplete();
        } else {
            // Rolls back only if no newer request has moved page on. For example, a failed page 3
            // sets page back to 2, so the next load-more requests 3 again.
            if (page == reqPage) {
                page -= 1;
            }
            mLvGames.onLoadMoreComplete();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mLvGames.onLoadMoreComplete();
                    adapter.notifyDataSetChanged();
            }
        }
    };
}
