/*
 * Receives WeChat SDK callbacks for mini-program payments and login. Each incoming intent goes to
 * two IWXAPI instances, one created with the UnifyPayPlugin app id and one with the literal app
 * id, and both report to onResp. A mini-program result (type 19) is parsed from its extMsg JSON,
 * which either shows a failure toast or asks CheckoutCounter for the WeChat payment state, and the
 * result is then forwarded to the UnifyPayPlugin listener. A login result (type 1) is posted on
 * EventBus as a WeiXin event, and any other type finishes the activity.
 */
package com.caltevex.sysj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.utils.LogTool;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private Button button;
    private IWXAPI api;
    private static final String TAG = "debug";




    private IWXAPI mWeiXinApi;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "WXEntryActivity --- onCreate");

        // registerApp is called only on mWeiXinApi; api is built from the UnifyPayPlugin app id
        // and used without registering.
        api = WXAPIFactory.createWXAPI(this, UnifyPayPlugin.getInstance(this).getAppId());
        mWeiXinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWeiXinApi.registerApp("YOUR_WECHAT_APP_ID");

        mWeiXinApi.handleIntent(getIntent(), this);
        api.handleIntent(getIntent(), this);

        // The activity finishes right after dispatching the launching intent, so it never keeps a
        // screen of its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d(TAG, "WXEntryActivity --- onNewIntent");
        // setIntent keeps getIntent in step with the newest intent, which both handleIntent calls
        // below read.
        setIntent(intent);
        mWeiXinApi.handleIntent(getIntent(), this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        Log.d(TAG, "WXEntryActivity --- onReq");
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "WXEntryActivity --- onResp");
        // 19: result of launching a WeChat mini program
        if (resp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            Log.d(TAG, "onResp   ---   " + extraData );
            Log.d(TAG, "onResp   ---   " + "errStr：" + resp.errStr + " --- errCode： " + resp.errCode +
                            " --- transaction： " + resp.transaction + " --- openId：" + resp.openId + " --- extMsg：" + launchMiniProResp.extMsg );
            try {
                // extMsg must hold a JSON object with an errCode string. The value 1000 shows the
                // failure toast, and any other value reports the WeChat state for szxOrderId with
                // 1000 as the second argument. A JSONException is only printed, and the response
                // is still forwarded below.
                JSONObject jsonObject = new JSONObject(extraData);
                if (jsonObject.getString("errCode").equals("1000")) {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    CheckoutCounter.getInstance().thirdPartyPayState(CheckoutCounter.getInstance().szxOrderId,"1000", Urls.WechatState);
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs after the local handling of every type-19 response, so the UnifyPayPlugin
            // receives it as well.
            UnifyPayPlugin.getInstance(this).getWXListener().onResponse(this, resp);
        } else if (resp.getType() == 1) {
            final SendAuth.Resp wxResp = (SendAuth.Resp) resp;
            // The SendAuth code travels with errCode in a WeiXin event built with first argument
            // 1, for any subscriber on the default EventBus.
            WeiXin weiXin = new WeiXin(1,resp.errCode,wxResp.code);
            LogTool.i("登录s-->"+resp.errCode);
            EventBus.getDefault().post(weiXin);
        }
        else {
            finish();
        }
    }


    /**
     * Relaunches this app's launcher activity.
     */
    public void onGetMessageFromWXReq(WXMediaMessage req) {

        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // The toast appears only for a non-null message whose media object is a WXAppExtendObject;
        // other messages are ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }


}
