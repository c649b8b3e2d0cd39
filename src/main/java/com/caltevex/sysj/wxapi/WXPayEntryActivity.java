/*
 * Receives WeChat payment results for the UnifyPayPlugin app id and reports them to the shared
 * CheckoutCounter. A cancelled payment (errCode -2) only closes the counter's progress dialog. Any
 * other result sends a JSON payload from creatJson for the current szxOrderId with
 * Urls.WechatState. For payment responses (type 5), a dialog shows the raw errCode, and the
 * activity finishes once that dialog is dismissed.
 */
package com.caltevex.sysj.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_result);
        api = WXAPIFactory.createWXAPI(this, UnifyPayPlugin.getInstance(this).getAppId());
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which is then dispatched the same way
        // as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "WXEntryActivity --- onRespssssss");
        // -2: the user backed out of the payment, so only the progress dialog is closed
        if (resp.errCode == -2) {
            CheckoutCounter.getInstance().funCloseProgressDialog("");
        } else {
            // The payload carries the order number plus the SDK's errCode and errStr, so every
            // code other than -2, success or failure, takes this path.
            CheckoutCounter.getInstance().thirdPartyPayState(CheckoutCounter.getInstance().szxOrderId,
                    creatJson(resp.errCode, resp.errStr) + "", Urls.WechatState);
        }
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(String.format("微信支付结果：%s", String.valueOf(resp.errCode)));
            AlertDialog dialog = builder.show();
            // finish is tied to the dialog's dismissal so the user sees the result first;
            // responses of other types leave the activity open.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    finish();
                }
            });
        }
    }

    /**
     * 创建发送json
     */
    private String creatJson(int code, String msg) {
        // Example: code 0 and msg ok give {"szxOrderPayNum":<order
        // id>,"szxReturnData":{"errCode":0,"errstr":"ok"}}. If building fails, the empty string is
        // returned and the caller passes it on unchanged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("szxOrderPayNum", CheckoutCounter.getInstance().szxOrderId);
            JSONObject returnData = new JSONObject();
            returnData.put("errCode", code);
            returnData.put("errstr", msg);
            jsonObject.put("szxReturnData", returnData);
            Log.i("微信向服务器传递的json：", jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
