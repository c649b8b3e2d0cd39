/*
 * Fetches the after-sales records for one order item and shows them in a list. onCreate reads the
 * order number and inventory ID extras, then getReturnRecode shows a cancelable progress dialog
 * and posts both values to the record URL with the user ID appended. The state code in the reply
 * picks the outcome: 100 parses and binds the records, 120 calls App getKey, 101 shows the
 * server's error message, and any other code or a JSON failure shows a generic error. The dialog
 * is dismissed on each of these paths.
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
import com.caltevex.sysj.entity.RefoundRecordData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.RefoundRecordParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.adapter.RefundRecodeAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Description - 售后记录
 */
public class RefundRecorde extends BaseActivity {

    /**
     * Kept as a field so the response callback can dismiss the dialog that getReturnRecode opened.
     */
    private ProgressDialog pd;
    private ListView mListRecode;
    private String orderno;
    private Integer inventoryID;
    private List<RefoundRecordData> refoundRecordDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_recorde);
        initTitle();
        setBaseTitle("售后记录");
        orderno=getIntent().getExtras().getString("orderno");
        // Bundle.getInt yields 0 when the extra is missing, and the value is boxed into the
        // Integer field.
        inventoryID=getIntent().getExtras().getInt("inventoryID");
        mListRecode= (ListView) findViewById(R.id.list_refund_recode);
        getReturnRecode();
    }

    /**
     * 获取售后记录
     */
    private void getReturnRecode() {
        //1. 弹出进度框
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        //2. 设置参数
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        // Sent as a string, so an inventory ID of 0 goes out as "0".
        params.put("inventoryID", inventoryID+"");
        // The user ID is appended directly to the URL path, while the order number and inventory
        // ID travel as form parameters.
        Http.post(this, Urls.GET_REFOUND_RECORD + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The response bytes are decoded with the platform default charset.
                String json = new String(responseBody);
                LogTool.i("获取售后记录-->" + json);
                RefoundRecordParser refoundRecordParser = new RefoundRecordParser();
                StateParser stateParser = new StateParser();
                try {
                    // The state code is read from the same JSON text before any record parsing is
                    // attempted.
                    Integer state = stateParser.parseJSON(json);
                    if (state == 100) {
                        // Only state 100 stores the records in the field and binds them to the
                        // list; every other outcome leaves the list without an adapter.
                        refoundRecordDatas = refoundRecordParser.parseJSON(json);
                        mListRecode.setAdapter(new RefundRecodeAdapter(RefundRecorde.this,refoundRecordDatas));
                        pd.dismiss();
                    } else if (state == 120) {
                        pd.dismiss();
                        // State 120 only closes the dialog and calls getKey on the App singleton;
                        // the records request is not sent again here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        // The toast text is whatever ErrorParser extracts from the response.
                        ToastUtils.makeText(RefundRecorde.this, errorParser.parseJSON(json));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(RefundRecorde.this);
                    }
        } catch (JSONException e) {
            // A JSONException from either parser ends up here and is reported like an unknown
            // state.
            pd.dismiss();
            ToastUtils.makeTextError(RefundRecorde.this);
            e.printStackTrace();
        }
    }
        });
        }
    }
