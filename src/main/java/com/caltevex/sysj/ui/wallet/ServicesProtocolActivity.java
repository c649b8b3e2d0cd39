/*
 * Shows the service agreement text. onCreate sets up the title and calls initData, which shows a
 * cancelable progress dialog and posts an empty request to Urls.ServicesProtocol. On status 100
 * the reply's "data" string fills the text view, and 120 calls App.getInstance().getKey(). Other
 * codes and any exception show a generic error, and each of these paths dismisses the dialog.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class ServicesProtocolActivity extends BaseActivity {

    private TextView textView;
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_protocol);
        // Must be found before initData runs, since the success callback writes into it.
        textView= (TextView) findViewById(R.id.service_protocol_textview);
        initTitle();
        setBaseTitle("服务协议");
        initData();
    }
   private void initData(){
       pd = new ProgressDialog(this);
       pd.setMessage("请稍等...");
       pd.setCancelable(true);
       pd.show();

       RequestParams params=new RequestParams();
       Http.post(ServicesProtocolActivity.this, Urls.ServicesProtocol, params, new AsyncHttpResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               String result=new String(responseBody);
               StateParser parser=new StateParser();
               try {
                   // Any exception here, including JSONException from parsing or a missing "data"
                   // key, goes to the catch below.
                   Integer error=parser.parseJSON(result);
                   if(error==100){
                       pd.dismiss();
                       JSONObject obj=new JSONObject(result);
                       String msg = obj.getString("data");
                       textView.setText(msg);
                       LogTool.i("服务协议-->"+msg);
                   }else if(error==120){
                       pd.dismiss();
                       App.getInstance().getKey();
                   }else{
                       pd.dismiss();
                      ToastUtils.makeTextError(ServicesProtocolActivity.this);
                   }
               } catch (Exception e) {
                   System.out.println(e.toString());
                   pd.dismiss();
                   ToastUtils.makeTextError(ServicesProtocolActivity.this);
               }

           }
       });
   }
}
