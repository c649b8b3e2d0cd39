/*
 * Shows a paged list of records for one factory id, under a header with an image, a name and a
 * second text, all passed in as extras by toActivity. onCreate reads the five extras, and initView
 * then binds the views and calls beginRefreshing, which makes the refresh layout call
 * onBGARefreshLayoutBeginRefreshing. That callback resets page to 0 and, after a one-second
 * background sleep, calls intData. Pull-to-load-more goes through
 * onBGARefreshLayoutBeginLoadingMore, which advances page and calls intData again. The response
 * handler in intData fills getCollectionByShopList, creates or feeds the DimensionAdapter, and
 * sends row clicks to DimensionQueryDetailActivity.
 */
package com.caltevex.sysj.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.Dimension;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.DimensionAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 分账查询
 **/
public class DimensionQueryActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    String bangsir;
    String factoryid;
    String imgOne;
    String imgTwo;
    String name;
    /**
     * Zero-based page index sent with each request; 0 also means the next response replaces the
     * list instead of extending it.
     */
    private int page = 0;
    private ListView mListView;
    /**
     * Rows backing the list; item clicks index into this list by adapter position, so it must stay
     * in step with what the adapter shows.
     */
    List<Dimension.DataBean.RowsBean> getCollectionByShopList = new ArrayList<>();
    /**
     * Stays null until a first-page response arrives with non-null rows.
     */
    DimensionAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    ImageView home_page_back;
    TextView tvDes;
    TextView sweep_code_collection;
    TextView not_collection_busines;
    TextView home_page_title_content;
    ImageView home_page_image;
    TextView home_page_name;
    TextView home_page_people;
    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void toActivity(Activity activity, String imgone, String imgtwo, String name, String bangsir, String factoryid) {
        Intent intent = new Intent(activity, DimensionQueryActivity.class);
        intent.putExtra("imgone", imgone);
        intent.putExtra("imgtwo", imgtwo);
        intent.putExtra("name", name);
        intent.putExtra("bangsir", bangsir);
        intent.putExtra("factoryid", factoryid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources()
                .getColor(R.color.blue_manager));
        setContentView(R.layout.activity_dimension_query);

        Intent intent = getIntent();
        imgOne = intent.getStringExtra("imgone");
        imgTwo = intent.getStringExtra("imgtwo");
        name = intent.getStringExtra("name");
        bangsir = intent.getStringExtra("bangsir");
        factoryid = intent.getStringExtra("factoryid");
        Log.e("打印数据", imgOne + imgTwo + name + bangsir + factoryid);
        // initView must run first, because initData writes into views that initView looks up;
        // initView also starts the first refresh.
        initView();
        initData();

    }

    /**
     * Posts one page request and handles the reply on the response handler; callers set page
     * beforehand.
     */
    private void intData() {
        // A first-page load drops previously collected rows before the request goes out.
        if (page == 0) {
            getCollectionByShopList.clear();
        }
        RequestParams params = new RequestParams();
        // The page and size go as strings, for example page 2 sends "2" with a pagesize of "10".
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("factoryId", factoryid);
        LogTool.i("获取分账查询-->发起请求" + Urls.DIMENSIONQUERY);
        Http.post(DimensionQueryActivity.this, Urls.DIMENSIONQUERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                String jsonStr = new String(body);
                LogTool.i("获取分账查询-->" + jsonStr);
                StateParser parser = new StateParser();
                // The refresh and load-more indicators are stopped for every response.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    // Status codes handled: 100 parses the rows, 120 calls App.getKey, 101 shows
                    // the message from the body, and anything else shows a generic error.
                    Integer flag = parser.parseJSON(jsonStr);
                    if (flag == 100) {
                        Gson gson = new Gson();
                        Dimension mApplyPartnerEntity = gson.fromJson(jsonStr, Dimension.class);
                        // page is read when the response arrives, not when the request was sent.
                        if (page == 0) {
                            // An empty first page shows the empty-state text and leaves adapter as
                            // it was, possibly null.
                            if (mApplyPartnerEntity.getData().getRows() == null) {
                                not_collection_busines.setVisibility(View.VISIBLE);
                            } else {
                                not_collection_busines.setVisibility(View.GONE);
                                // The field now refers to the server's row list, so later
                                // load-more appends go into that same list.
                                getCollectionByShopList = mApplyPartnerEntity.getData().getRows();
                                if (adapter == null) {
                                    adapter = new DimensionAdapter(DimensionQueryActivity.this, getCollectionByShopList);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.addMore(getCollectionByShopList);
                                }
                            }

                        } else if (mApplyPartnerEntity.getData().getRows() != null) {

                            // Each new row is appended to the accumulated list before it is handed
                            // to the adapter.
                            for (int i = 0; i < mApplyPartnerEntity.getData().getRows().size(); i++) {
                                getCollectionByShopList.add(mApplyPartnerEntity.getData().getRows().get(i));
                            }
                            adapter.addMore(getCollectionByShopList);
                        }
                        // no adapter exists yet when the first page came back without rows
                        if (adapter != null) {
                            // The listener is attached again after every successful response; both
                            // callbacks look up the clicked row's collect date in
                            // getCollectionByShopList.
                            adapter.setOnItemClickListener(new DimensionAdapter.OnItemClickListener() {
                                @Override
                                public void clickTransactionDetailsListenr(View v, int position) {
                                    // The final true marks the transaction-details click; the
                                    // other callback passes false for the same row.
                                    DimensionQueryDetailActivity.toActivity(DimensionQueryActivity.this,
                                            imgOne, imgTwo, name, bangsir, factoryid, getCollectionByShopList.get(position).getCollect_date(), true);
                                }

                                @Override
                                public void clickEZTListener(View v, int position) {
                                    DimensionQueryDetailActivity.toActivity(DimensionQueryActivity.this,
                                            imgOne, imgTwo, name, bangsir, factoryid,getCollectionByShopList.get(position).getCollect_date(), false);
                                }
                            });
                        }

                    } else if (flag == 120) {
                        App.getInstance().getKey();
                    } else if (flag==101){
                        ErrorParser errorParser = new ErrorParser();
                        // On code 101 the body carries a user-facing message, which ErrorParser
                        // extracts for the toast.
                        String msg = errorParser.parseJSON(jsonStr);
                        ToastUtils.makeText(DimensionQueryActivity.this, msg);
                    }else{
                        ToastUtils.makeTextError(DimensionQueryActivity.this);
                    }
                } catch (JSONException e) {
                    // A response that fails to parse is printed and reported to the user.
                    e.printStackTrace();
                    ToastUtils.makeTextError(DimensionQueryActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(DimensionQueryActivity.this, "连接超时");
                // Stops both indicators on a network failure too, so neither spinner is left
                // running.
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    /**
     * Every callback is empty; only its mUIHandler is used, as the handler passed to the header
     * image load.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

        }

        @Override
        public void funThreadNoticNowData(String id,
                                          boolean autoThreadItem,
                                          String[] strMsg) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView,
                                           String vID,
                                           String aandM,
                                           String autoThreadItem) {

        }

        @Override
        public void funThreadNoticImagview(String vID,
                                           String aandM,
                                           String autoThreadItem) {


        }

        @Override
        public void funThreadNoticeLoadView(String ids){

        }
    });

    private void initData() {
        // Loads the header image from imgOne and imgTwo, with two empty strings in the remaining
        // slots.
        new clsDataBase().funLoadImage(this, home_page_image, Handler.mUIHandler, "", "", imgOne, imgTwo);
        home_page_name.setText(name);
        home_page_people.setText(bangsir);
    }

    private void initView() {
        home_page_back = (ImageView) findViewById(R.id.home_page_back);
        tvDes = (TextView) findViewById(R.id.tvDes);
        // The note is built from HTML with font tags, so the marked characters and numbers render
        // in red.
        tvDes.setText(Html.fromHtml("<font color='#DC2C14'>注</font>：本表中，仅仅包含已经分配到账的有效订单（即包含<font color='#DC2C14'>7</font>天售后完结的订单和无<font color='#DC2C14'>7</font>天售后的订单），不含未分配到账的订单及售中失败的订单。（银联结算时间为<font color='#DC2C14'>T+1</font>)"));
        sweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        not_collection_busines = (TextView) findViewById(R.id.not_collection_busines);
        home_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        home_page_image = (ImageView) findViewById(R.id.home_page_image);
        home_page_name = (TextView) findViewById(R.id.home_page_name);
        home_page_people = (TextView) findViewById(R.id.home_page_people);
        home_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_business_collection);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which makes the layout call
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh here calls the delegate, and that is how the first page is requested.
        mRefreshLayout.beginRefreshing();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // When offline, the refresh is ended at once and no request is made.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second pause runs on the background thread, so the UI is not
                        // blocked while the indicator shows.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the UI thread, so resetting page and clearing the
                    // adapter happen before intData reads them.
                    page = 0;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();

        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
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
                protected void onPostExecute(Void aVoid) {
                    // After a first page of 10 rows, page goes from 0 to 1; with an empty list,
                    // page stays 0 and the request is treated as a fresh first page.
                    if (getCollectionByShopList.size() != 0) {
                        page++;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            // Returning false tells the layout that no load-more was started.
            return false;
        }

        // true is returned when a load has been started.
        return true;
    }
}
