// Stand-in for the China UMS pay plugin (com.chinaums.pppay.unify): takes WeChat's answer to a payment.
package com.chinaums.pppay.unify;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WXPayResultListener {
    void onResponse(Context context, BaseResp resp);
}
