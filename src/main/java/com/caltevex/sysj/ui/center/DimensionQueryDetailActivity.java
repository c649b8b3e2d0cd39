/*
 * Shows a paged list of detail rows for one factory and one query date, with a header image, a
 * name and a second label. The extras that toActivity packs are read in onCreate, and the type
 * flag picks one of two endpoints, response classes and adapters. Pull-to-refresh and load-more
 * callbacks wait briefly on an AsyncTask, set page, and call intData. intData posts the request,
 * and its response handler fills the list for the current type or shows the empty-state view. All
 * callbacks run on the UI thread and share page, type and the two row lists.
 */
package com.caltevex.sysj.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.caltevex.sysj.entity.DimensionDetails;
import com.caltevex.sysj.entity.DimensionTwoDetails;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.DimensionDetailsAdapter;
import com.caltevex.sysj.ui.home.adapter.DimensionTwoDetailsAdapter;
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

public class DimensionQueryDetailActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Zero-based page index sent as the page parameter. Refresh resets it to 0, and load-more
     * raises it only while the current list holds rows.
     */
    private int page = 0;

    private ListView mListView;

    public BGARefreshLayout mRefreshLayout;
    ImageView home_page_image;
    TextView tvDes;
    ImageView home_page_back;
    TextView home_page_name;
    TextView home_page_people;

    TextView not_collection_busines;

    DimensionDetailsAdapter adapter;


    /**
     * Status code from the latest response. It is set by StateParser, then overwritten by the
     * parsed entity's own getState() on success.
     */
    int state;
    TextView sweep_code_collection;
    /**
     * Rows shown when type is true. On page 0 this field is replaced by the response's own list,
     * and later pages append to it.
     */
    List<DimensionDetails.DataBean.RowsBean> getCollectionByShopList = new ArrayList<>();
    /**
     * Rows shown when type is false, kept the same way as getCollectionByShopList.
     */
    List<DimensionTwoDetails.DataBean.RowsBean> twoBean = new ArrayList<>();

    String imgOne;
    String imgTwo;
    String name;
    String bangsir;
    String factoryid;
    String querydate;
    /**
     * True selects Urls.TRANSACTIONDETAIL, DimensionDetails and DimensionDetailsAdapter. False
     * selects Urls.UNIONPAYDETAIL, DimensionTwoDetails and DimensionTwoDetailsAdapter, plus the
     * other captions.
     */
    boolean type;

    DimensionTwoDetailsAdapter dimensionTwoDetailsAdapter;

    /**
     * The extra keys here must match the ones onCreate reads. A missing string extra reads back as
     * null, and a missing type reads back as false.
     */
    public static void toActivity(Activity activity, String imgOne, String imgTwo, String name, String bangsir, String factoryid, String querydate, boolean type) {
        Intent intent = new Intent(activity, DimensionQueryDetailActivity.class);
        intent.putExtra("imgone", imgOne);
        intent.putExtra("imgtwo", imgTwo);
        intent.putExtra("name", name);
        intent.putExtra("bangsir", bangsir);
        intent.putExtra("factoryid", factoryid);
        intent.putExtra("querydate", querydate);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    TextView home_page_title_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_dimension_query_detail);
        imgOne = getIntent().getStringExtra("imgone");
        imgTwo = getIntent().getStringExtra("imgtwo");
        name = getIntent().getStringExtra("name");
        bangsir = getIntent().getStringExtra("bangsir");
        factoryid = getIntent().getStringExtra("factoryid");
        querydate = getIntent().getStringExtra("querydate");
        // type must be set before initView, because initView picks its captions from it.
        type = getIntent().getBooleanExtra("type", false);
        Log.e("打印数据", imgOne + imgTwo + name + bangsir + factoryid + querydate);
        // initView must run before initData, because initData writes into the header views that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * The list is cleared only when page is 1. For example, after page 0 has loaded rows, the
     * first load-more sets page to 1, so this list is emptied and then filled with that response's
     * rows.
     */
    private void intData() {
        String s = "";
        if (type) {
            s = Urls.TRANSACTIONDETAIL;
        } else {
            s = Urls.UNIONPAYDETAIL;
        }
        if (page == 1) {
            getCollectionByShopList.clear();
        }
        // The refresh and load-more indicators are stopped here, before the request goes out, so
        // they do not stay visible while it is in flight.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();

        // Each request asks for ten rows of the given page for querydate and factoryid.
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("pagesize", "10");
        params.put("pagedate", querydate);
        params.put("factoryId", factoryid);
        LogTool.i("获取交易查询-->发起请求" + s);
        Http.post(this, s, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // Decodes the body with the platform default charset.
                String str = new String(bytes);
                LogTool.i("获取分账查询-->" + str);
                try {
                    StateParser stateParser = new StateParser();
                    // 100 means success. 120 triggers App.getKey(), 101 carries a server message,
                    // and any other code shows a generic error toast.
                    state = stateParser.parseJSON(str);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if (type) {
                            DimensionDetails dimensionDetails = new Gson().fromJson(str, DimensionDetails.class);
                            state = dimensionDetails.getState();
                            // Page 0 builds a fresh adapter on the received list. An empty or null
                            // row list shows not_collection_busines instead and leaves the list
                            // view's current adapter in place.
                            if (page == 0) {
                                if (dimensionDetails.getData().getRows() == null || dimensionDetails.getData().getRows().size() == 0) {
                                    not_collection_busines.setVisibility(View.VISIBLE);
                                } else {
                                    not_collection_busines.setVisibility(View.GONE);
                                    // The field now refers to the response's list, so later pages
                                    // append to that same list.
                                    getCollectionByShopList = dimensionDetails.getData().getRows();
                                    adapter = new DimensionDetailsAdapter(DimensionQueryDetailActivity.this, getCollectionByShopList, true);
                                    mListView.setAdapter(adapter);
                                }

                            } else {
                                // Later pages copy each row into the accumulated list and then
                                // pass the whole accumulated list to addMore.
                                for (int i1 = 0; i1 < dimensionDetails.getData().getRows().size(); i1++) {

                                    getCollectionByShopList.add(dimensionDetails.getData().getRows().get(i1));
                                }
                                adapter.addMore(getCollectionByShopList);
                            }
                        } else {
                            // Same flow as the branch above, but parsed into DimensionTwoDetails
                            // and kept in twoBean with DimensionTwoDetailsAdapter.
                            DimensionTwoDetails dimensionTwoDetails = new Gson().fromJson(str, DimensionTwoDetails.class);
                            state = dimensionTwoDetails.getState();
                            if (page == 0) {
                                if (dimensionTwoDetails.getData().getRows() == null || dimensionTwoDetails.getData().getRows().size() == 0) {
                                    not_collection_busines.setVisibility(View.VISIBLE);
                                } else {
                                    not_collection_busines.setVisibility(View.GONE);
                                    twoBean = dimensionTwoDetails.getData().getRows();
                                    dimensionTwoDetailsAdapter = new DimensionTwoDetailsAdapter(DimensionQueryDetailActivity.this, twoBean, false);
                                    mListView.setAdapter(dimensionTwoDetailsAdapter);
                                }

                            } else {
                                for (int i1 = 0; i1 < dimensionTwoDetails.getData().getRows().size(); i1++) {

                                    twoBean.add(dimensionTwoDetails.getData().getRows().get(i1));
                                }
                                dimensionTwoDetailsAdapter.addMore(twoBean);
                            }
                        }

                    } else if (state == 120) {
                        // No list update or toast follows this call. The user gets new rows only
                        // from a later refresh or load-more.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        // ErrorParser pulls the server's message out of the same body and shows it
                        // as a toast.
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DimensionQueryDetailActivity.this, errorParser.parseJSON(str));
                    } else {
                        ToastUtils.makeTextError(DimensionQueryDetailActivity.this);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed. The list and the empty view keep their
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Every failure shows the same connection-timeout toast, whatever the status or
                // exception.
                ToastUtils.makeText(DimensionQueryDetailActivity.this, "连接超时");
                // The indicators are stopped again here, since the callback may arrive after the
                // layout state has changed.
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    private void initView() {
        home_page_back = (ImageView) findViewById(R.id.home_page_back);
        not_collection_busines = (TextView) findViewById(R.id.not_collection_busines);
        tvDes = (TextView) findViewById(R.id.tvDes);
        // The caption under the header and the page title both depend on type.
        if (type) {
            tvDes.setText(querydate + "的交易明细");
        } else {
            tvDes.setText(querydate + "的银联结算明细");
        }

        sweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        home_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        if (type) {
            home_page_title_content.setText("结算明细");
        } else {
            home_page_title_content.setText("分账明细");
        }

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
        // This activity is the layout's delegate, so pull and load-more gestures arrive at the two
        // callbacks at the end of the class.
        mRefreshLayout.setDelegate(this);
        /**
         * 设置refreshlayout可以上下刷新
         */
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This starts the first load through onBGARefreshLayoutBeginRefreshing, which resets page
        // to 0 and calls intData.
        mRefreshLayout.beginRefreshing();
    }

    private void initData() {
        clsDataBase mDataBases = new clsDataBase();
        // Handler is a field initializer, so it already exists when onCreate reaches this call.
        // Its mUIHandler is handed to the image loader together with imgOne and imgTwo.
        mDataBases.funLoadImage(this, home_page_image, Handler.mUIHandler, "", "", imgOne, imgTwo);
        home_page_name.setText(name);
        home_page_people.setText(bangsir);

    }

    /**
     * Every callback is empty. The object is used here only for its mUIHandler in initData.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean connectBean) {

        }

        @Override
        public void funThreadNoticImagview(String psTag, String psPath, String psNetPath) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String psTag, String psPath, String psNetPath) {

        }

        @Override
        public void funThreadNoticNowData(String psTag, boolean isNoMore, String[] psValues) {

        }

        @Override
        public void funThreadNoticeLoadView(String psMessage) {

        }
    });


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a connection, no request is made. A toast is shown and the refresh indicator
        // stops.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The one-second pause runs off the UI thread, and onPostExecute then runs
                        // back on the UI thread, where touching views and adapters is allowed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Both adapters are cleared, whichever type is active, before page 0 is
                    // requested again.
                    page = 0;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (dimensionTwoDetailsAdapter != null) {
                        dimensionTwoDetailsAdapter.clear();
                        dimensionTwoDetailsAdapter.notifyDataSetChanged();
                    }

                    // With page at 0, the response handler builds a new adapter rather than
                    // appending.
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // A shorter half-second pause before a load-more request, handled the same
                        // way as the refresh pause.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // The page counter advances only while the list for the current type holds rows.
                    // When it is empty, the same page number is requested again.
                    if ((type ? getCollectionByShopList.size() : twoBean.size()) != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            // Returning false tells the layout that no load-more was started, and the indicator is
            // ended here as well.
            return false;
        }

        // Returning true tells the layout that loading is under way. intData or its response
        // handler later calls endLoadingMore.
        return true;
    }
}
