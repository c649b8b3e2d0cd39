/*
 * Starts a WeChat app payment from the szxAppPayData field of payMessage. The field is split into
 * seven parts, and the first part is the app id used to create and register the static IWXAPI. A
 * PayReq built from the parts is sent only after checking that WeChat is installed and supports
 * the API.
 */
package com.caltevex.sysj.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxpayUtils {
    private static IWXAPI wxApi;

    public static void wxPay(Context context, JSONObject payMessage) {
        // Parts are separated by the character with code 7. Fewer than seven parts make a later
        // index throw, and the catch only prints it.
        try {
            //字符串分割
            String[] wxApiStr = payMessage.getString("szxAppPayData").split(String.valueOf((char) 7));
            //对应appId
            String appId = wxApiStr[0];
            //注册APPID
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            // Constants.APP_ID is a static value overwritten with each payment's app id.
            Constants.APP_ID = appId;
            wxApi.registerApp(appId);
            //先判断是否安装微信APP，判断微信版本是否支持API
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!wxApi.isWXAppSupportAPI()) {
                Toast.makeText(context, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                return;
            }
            //拉起微信支付
            PayReq request = new PayReq();
            // The part order is appId, timeStamp, packageValue, nonceStr, partnerId, prepayId,
            // sign, so the indices below are not sequential.
            request.appId = wxApiStr[0];
            request.partnerId = wxApiStr[4];
            request.prepayId = wxApiStr[5];
            request.nonceStr = wxApiStr[3];
            request.timeStamp = wxApiStr[1];
            request.packageValue = wxApiStr[2];
            request.sign = wxApiStr[6];
            request.extData = "app data"; // optional
            wxApi.sendReq(request);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }
}
