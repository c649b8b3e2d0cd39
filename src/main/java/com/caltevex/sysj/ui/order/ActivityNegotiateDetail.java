/*
 * Loads the negotiation timeline for the return given by the "returngoodsid" extra as soon as the
 * screen is created, and shows it in a list. getfoundTimeLinRecod posts the id and parses the
 * response state. On state 100 it binds the parsed records through a ListNegotiateAdapter. Every
 * path dismisses the progress dialog it opened.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.TimeLinkRecordData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.TimeLinkRecordParser;
import com.caltevex.sysj.ui.order.adapter.ListNegotiateAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 售后流程协商记录详情
 */
public class ActivityNegotiateDetail extends BaseActivity {
    /**
     * Filled from getInt, so after onCreate it holds a boxed value and is not null. Concatenated
     * with "", it is sent as decimal text.
     */
    private Integer returngoodsid;
    private ProgressDialog pd;
    private ListView mListView;
    private List<TimeLinkRecordData> timeLinkRecordDataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.negotiate_detail);
        // getExtras() must be non-null; an absent key yields 0.
        returngoodsid = getIntent().getExtras().getInt("returngoodsid");
        initTitle();
        setBaseTitle("售后流程详情");
        mListView = (ListView) findViewById(R.id.list_negotiate_detail);
        // Called once from onCreate; the list stays empty until the response arrives.
        getfoundTimeLinRecod();
    }

    public void getfoundTimeLinRecod() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("returngoodsid", returngoodsid+"");

        Http.post(App.getInstance(), Urls.GET_REFOUND_TIME_LINRECORD, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("售后协商时间轴记录列表"+ response);
                StateParser stateParser = new StateParser();
                TimeLinkRecordParser timeLinkRecordParser = new TimeLinkRecordParser();

                // State 120 calls App.getKey() without requesting the timeline again. State 101
                // toasts the server's error message. Other states and JSON errors only dismiss the
                // dialog and leave the list empty.
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state == 100) {//获取成功
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Each successful response sets a new adapter over a freshly parsed list,
                        // replacing any earlier one.
                        timeLinkRecordDataList = timeLinkRecordParser.parseJSON(response);
                        mListView.setAdapter(new ListNegotiateAdapter(ActivityNegotiateDetail.this,
                                timeLinkRecordDataList));

                    } else if (state == 120) {    // 数据过期
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ActivityNegotiateDetail.this, errorParser.parseJSON(response));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only logs and dismisses; no toast is shown on a network failure, unlike the
                // error branches of the freight screen.
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }

            }
        });
    }
}
