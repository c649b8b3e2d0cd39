/*
 * Shows one advance-receipt entry, which the caller passes in as a Parcelable ExpandarBallItem
 * under the Intent key "list". onCreate binds six TextViews, then posts the entry's seller number
 * as "orderno" to look up the shop. Every field is filled only inside the status-100 reply, once
 * the shop name has arrived. Other statuses dismiss the dialog, then either refresh the key or
 * show a toast.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.caltevex.sysj.ui.home.mystore.ExpandarBallItem;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预收款详情
 */
public class AdvancesReceivedDetail extends BaseActivity {


    private ProgressDialog pd;


    private TextView mTextShopName;
    private TextView mTextProductName;
    private TextView mTextPayNumber,mTextSellerNumber;
    private TextView mTextMoney;
    private TextView mTextConfirmTime;

    private ExpandarBallItem expandarBallItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_receive_detail);
        initTitle();
        setBaseTitle("预收款详情");
        setHideMenu();

        // getShopInfo reads this item's seller number right away, so the caller has to supply the
        // extra.
        expandarBallItem=getIntent().getParcelableExtra("list");

        mTextMoney= (TextView) findViewById(R.id.txt_adv_detail_money);
        mTextPayNumber= (TextView) findViewById(R.id.txt_adv_detail_paynumber);
        mTextSellerNumber= (TextView) findViewById(R.id.txt_adv_detail_sellernumber);
        mTextProductName= (TextView) findViewById(R.id.txt_adv_detail_product);
        mTextShopName= (TextView) findViewById(R.id.txt_adv_detail_shopname);
        mTextConfirmTime= (TextView) findViewById(R.id.txt_adv_detail_confirtime);

        getShopInfo();

    }



    private void getShopInfo() {
        //显示提示对话框
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params=new RequestParams();
        // The seller number serves as the order number for the shop lookup.
        params.put("orderno",expandarBallItem.getSzxSellerNumber());
        Http.post(this, Urls.GET_ORDER_SHOPINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String val= new String(responseBody);
                LogTool.i("获取商家信息-->" + val);
                StateParser parser=new StateParser();

                try {
                    Integer status=parser.parseJSON(val);
                    if (status == 100) {
                        // The reply is parsed a second time as a JSONObject, and the shop name is
                        // read from data.name. A missing key throws JSONException, which the catch
                        // below handles.
                        JSONObject json=new JSONObject(val);
                        String shopName=json.getJSONObject("data").getString("name");
                        mTextShopName.setText(shopName);


                        if (!TextUtils.isEmpty(expandarBallItem.getMoney())) {

                            // CommonUtils.getDouble formats the parsed amount and a "+" is put in
                            // front; an empty money value shows "-.--" instead.
                            mTextMoney.setText("+" + CommonUtils.getDouble(Double.parseDouble(expandarBallItem.getMoney())));
                        } else {
                            mTextMoney.setText("-.--");
                        }
                        mTextPayNumber.setText(expandarBallItem.getSzxPayNumber());
                        mTextSellerNumber.setText(expandarBallItem.getSzxSellerNumber());
                        // The product name shown here comes from the item's getName.
                        mTextProductName.setText(expandarBallItem.getName());
                        // The confirm time is reformatted through getStringDate4 before display.
                        mTextConfirmTime.setText(DateFormat.getStringDate4(expandarBallItem.getSzxConfirmTime()));

                        // The dialog closes only after every field in this branch has been set.
                        pd.dismiss();
                    } else if (status == 120) {//120: 重新获取key
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (status == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(AdvancesReceivedDetail.this, errorParser.parseJSON(val));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // On a JSON failure the dialog closes with no toast, and the fields keep their
                    // layout defaults.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

}
