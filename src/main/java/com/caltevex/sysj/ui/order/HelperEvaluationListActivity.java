/*
 * Fetches the evaluations for the order number in the "orderno" extra from
 * GET_HELP_EVALUATION_ORDER and lists them with HelperEvaluationGoodsAdapter. getEvaluationList
 * runs in onCreate and again in every onResume, so a first launch requests twice, and each
 * status-100 response swaps in a new adapter. StateParser's status picks the branch, and only 100
 * changes the list. Other statuses, JSON errors and network failures keep the current adapter.
 */
package com.caltevex.sysj.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetEvaluationList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetEvaluationListDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.adapter.HelperEvaluationGoodsAdapter;
import com.caltevex.sysj.utils.LogTool;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 服务者订单评价列表的
 */
public class HelperEvaluationListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private List<GetEvaluationList> getEvaluationLists;//评价列表
    /**
     * Must be read in onCreate before the first request, since it is the only parameter sent.
     */
    private String orderno;//需求订单的编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        initTitle();
        setBaseTitle("评价");
        orderno = getIntent().getExtras().getString("orderno");
        mListView = (ListView) findViewById(R.id.lv_evaluation);
        getEvaluationList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also follows onCreate on first start, so two requests are sent and the later successful
        // one sets the final adapter.
        getEvaluationList();
    }

    /**
     * 获取服务者订单评论
     */
    public void getEvaluationList() {
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        // Posted with the application context, not this activity.
        Http.post(App.getInstance(), Urls.GET_HELP_EVALUATION_ORDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                GetEvaluationListDao getEvaluationListDao = new GetEvaluationListDao();
                // The log line inserts App.CITYHELP between the two literal pieces.
                LogTool.i("获取" + App.CITYHELP + "评价列表" + json);
                StateParser stateParser = new StateParser();
                try {
                    // A JSONException from here or from the list parse skips to the catch, which
                    // leaves the list untouched.
                    Integer i = stateParser.parseJSON(json);
                    if (i == 100) {
                        // The raw body is parsed again, this time into items, only after the
                        // status check passes.
                        getEvaluationLists = getEvaluationListDao.parseJSON(json);
                        // A new adapter replaces the previous one, so the list shows only the
                        // latest response.
                        mListView.setAdapter(new HelperEvaluationGoodsAdapter(HelperEvaluationListActivity.this, getEvaluationLists));

                    } else if (i == 120) {
                        App.getInstance().getKey();
                    } else if (i == 101) {
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }


}
