/*
 * Shows a paged list of recruitment entries for one shop, with pull-to-refresh and load-more
 * driven by a BGARefreshLayout. onCreate reads two int extras and calls initView, which registers
 * this activity as the layout's delegate and starts a refresh at once. The refresh callback resets
 * page to 1, empties the adapter and calls intData, while the load-more callback may advance page
 * first. intData builds the request and getRecuit posts it, then either creates the adapter on the
 * first successful reply or appends to it. The fields page, adapter and getRecuitList are shared
 * by these callbacks and the response handler.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetRecuit;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetRecuitDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class BusinessRecuit extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
{
    /**
     * Read from the "businesId" extra and sent as the request's "shopid" field; it is a separate
     * value from shopid below.
     */
    private int                   businessId;
    public BGARefreshLayout       mRefreshLayout;
    private ListView              businessLv;
    private int                   page        = 1;
    private BusinessRecuitAdapter adapter;
    /**
     * Holds the entries of the most recent reply, or an empty list after a failed or unparsed one;
     * load-more reads its size to decide whether to advance page.
     */
    private List<GetRecuit>       getRecuitList;
    /**
     * Read from the "shopid" extra and only handed to the adapter, which forwards it to the detail
     * screen.
     */
    private int                   shopid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        // getExtras() must be non-null, so the starting Intent has to carry extras; a missing key
        // yields 0.
        businessId = getIntent().getExtras().getInt("businesId");
        shopid = getIntent().getExtras().getInt("shopid");
        initTitle();
        initView();
        setBaseTitle("招募列表");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout)
    {
        if (CommonUtils.isNetWorkConnected(this))
        {
            // The background task only waits one second, then onPostExecute resets the state and
            // fetches on the UI thread, so the refresh indicator stays visible at least that long.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    // Clearing before the fetch lets the success handler append page 1 into an
                    // empty adapter instead of after the old rows.
                    page = 1;
                    if (adapter != null)
                    {
                        adapter.clear();
                    }
                    intData();
                }
            }.execute();
        }
        else
        {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout)
    {
        if (CommonUtils.isNetWorkConnected(this))
        {
            // Same delay pattern with half a second; page is only changed in onPostExecute, on the
            // UI thread.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params)
                {

                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    // page advances only when the previous reply had rows; e.g. if page 2 came
                    // back empty, the next load-more asks for page 2 again rather than 3.
                    if (getRecuitList.size() != 0)
                    {
                        page++;
                    }
                    intData();
                }
            }.execute();
        }
        else
        {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            // false is returned when no request was started; true after the delayed fetch has been
            // scheduled.
            return false;
        }
        return true;
    }

    private void initView()
    {
        businessLv = (ListView) findViewById(R.id.business_zhaoping_lv);
        // 下拉刷新控件
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // The delegate is set before beginRefreshing so that the initial refresh reaches
        // onBGARefreshLayoutBeginRefreshing and loads page 1.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
    }

    public void intData()
    {
        RequestParams params = new RequestParams();
        // Both values are sent as strings; e.g. businessId 7 and page 2 give shopid=7 and page=2.
        params.put("shopid", businessId + "");
        params.put("page", page + "");
        getRecuit(params);
    }

    public void getRecuit(RequestParams params)
    {
        // The handler is created on the UI thread, so the async-http library delivers onSuccess
        // and onFailure there, which lets them touch views and fields directly.
        Http.post(BusinessRecuit.this, Urls.GET_RECRUITMENT_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                super.onSuccess(statusCode, headers, response);
                String str = new String(response);
                GetRecuitDao getRecuitDao = new GetRecuitDao();
                LogTool.i("商店招聘列表" + str);
                StateParser stateParser = new StateParser();
                try
                {
                    // A failed page is asked for again on the next load-more.
                    getRecuitList = new ArrayList<GetRecuit>();
                    Integer parseJSON = stateParser.parseJSON(str);
                    // Both indicators are ended for every status.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (parseJSON.intValue() == 100)
                    {
                        // On the first success the parsed list becomes the adapter's backing list;
                        // later successes copy their elements into it through addMore, so page 1
                        // then page 2 shows both pages in order.
                        getRecuitList = getRecuitDao.parseJSON(str);
                        if (adapter == null)
                        {
                            adapter = new BusinessRecuitAdapter(BusinessRecuit.this, getRecuitList, shopid);
                            businessLv.setAdapter(adapter);
                        }
                        else
                        {
                            adapter.addMore(getRecuitList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else if (parseJSON.intValue() == 120)
                    {
                        App.getInstance().getKey();
                    }
                    else if (parseJSON.intValue() == 101)
                    {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(BusinessRecuit.this, errorParser.parseJSON(str));
                    }
                    else
                    {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                }
                catch (JSONException e)
                {
                    // A reply that cannot be parsed shows the generic error toast; getRecuitList
                    // stays the empty list set above, so page does not advance next time.
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                super.onFailure(statusCode, headers, errorResponse, e);
                LogTool.i("ComeHelpMe", e.toString());
                getRecuitList = new ArrayList<GetRecuit>();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.makeTextError(getApplicationContext());

            }
        });
    }
}
