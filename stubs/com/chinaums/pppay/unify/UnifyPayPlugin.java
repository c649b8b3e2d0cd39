// Stand-in for the China UMS pay plugin (com.chinaums.pppay.unify): starts no payment, so every
// order stays unpaid (the app learns the state from its own server). No WeChat app id is set up.
package com.chinaums.pppay.unify;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class UnifyPayPlugin {

    private static final UnifyPayPlugin instance = new UnifyPayPlugin();

    private final WXPayResultListener wxListener = new WXPayResultListener() {
        @Override
        public void onResponse(Context context, BaseResp resp) {
            // No payment was started, so there is nobody to tell.
        }
    };

    public static UnifyPayPlugin getInstance(Context context) {
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
    }

    /** The WeChat app id the plugin uses: none. */
    public String getAppId() {
        return null;
    }

    public WXPayResultListener getWXListener() {
        return wxListener;
    }
}
