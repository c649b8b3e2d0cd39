/*
 * Handles the return from an Alipay payment. When the activity resumes, it rebuilds the callback
 * URI it was opened with and reads its errCode query parameter. It then either shows a failure
 * toast or asks the shared CheckoutCounter to query the payment state with Urls.AliPayState. Any
 * exception, such as a missing data URI or a URI without the split marker, just closes the
 * activity.
 */
package com.caltevex.sysj.wxapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.order.CheckoutCounter;

/**
 * desc : 支付宝 支付 回调
 */
public class AlipayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
    }

    @Override
    protected void onResume() {

        if (getIntent() != null) {

            try {
                String url = getIntent().getData().toString();
                Log.e("打印数据", "" + url);
                String[] strArray = url.split("backfromalipay?");
                url = strArray[0] + strArray[1].substring(1);
                Log.e("打印数据s", "" + url);
                // finish only schedules the close, so the parsing and reporting below still run in
                // this call.
                finish();

                String errCode = Uri.parse(url).getQueryParameter("errCode");

                String info = "支付结果" + " ===》 errCode = " + errCode + " ------ errStr = "
                        + Uri.parse(url).getQueryParameter("errStr") + "\n 支付状态 ---> "
                        + errCode + "\n 截取数据 " + url;

                Log.e("支付宝回调参数", "Scheme url=" + getIntent().getData().toString() + "\n ------------ \n" + info);
                Log.e("debugalipay", CheckoutCounter.getInstance().szxOrderId + "+" + CheckoutCounter.getInstance().szxOrderId);
                // Only the exact code 1000 shows the failure toast. Any other value, including a
                // missing errCode (null), goes to the state query keyed by szxOrderId.
                if ("1000".equals(errCode)) {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();


                    finish();
                } else {
                    CheckoutCounter.getInstance().thirdPartyPayState(CheckoutCounter.getInstance().szxOrderId, CheckoutCounter.getInstance().szxOrderId + "", Urls.AliPayState);
                    finish();
                }


            } catch (Exception e) {
                e.getStackTrace();
                finish();
            }
        }

        super.onResume();
    }
}
