/*
 * Loads the detail of one income record. onCreate reads the order number from the launching
 * intent, and getIncomDetail posts it to the income-details endpoint together with the stored key
 * id and type "1". StateParser reads the reply's status: 101 toasts the message ErrorParser
 * extracts, 120 calls App.getInstance().getKey(), and any status other than 100 shows a generic
 * error toast.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class WalletIncomDetail extends BaseActivity {
    private TextView mTextMoney,mTextOrderNo,mTextTime,mTextPayType;
    /**
     * The field defaults to an empty string, and getString also falls back to "" when the intent
     * lacks the orderno key. In that case the request is still sent with an empty order number.
     */
    private String orderno = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_incom_detail);
        initTitle();
        setBaseTitle("收入详情");
        setHideMenu();
        mTextMoney = (TextView)findViewById(R.id.txt_detail_money);
        mTextOrderNo = (TextView)findViewById(R.id.txt_detail_orderno);
        mTextTime = (TextView)findViewById(R.id.txt_detail_time);
        mTextPayType = (TextView)findViewById(R.id.txt_detail_paytype);
        // The intent must carry an extras Bundle, because getExtras() is dereferenced directly;
        // only the "orderno" key inside it is optional.
        orderno = getIntent().getExtras().getString("orderno","");
        getIncomDetail();
    }

    private void getIncomDetail() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType","1");
        params.put("szxPaymentOrderNo",orderno);
        Http.post(this, Urls.INCOME_DETAILS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                LogTool.i("获取收益列表详情-->"+result);
                StateParser stateParser = new StateParser();
                try {
                    // parseJSON throws JSONException on an unreadable body. That skips every
                    // branch, and the exception is only printed, so the user sees nothing.
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100){//成功

                    }else if (state == 120){
                        //找不到钥匙
                        App.getInstance().getKey();
                    }else if (state == 101){
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(WalletIncomDetail.this,errorParser.parseJSON(result));
                    }else {
                        ToastUtils.makeTextError(WalletIncomDetail.this);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
