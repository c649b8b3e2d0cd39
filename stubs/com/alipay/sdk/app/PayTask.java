// Stand-in for the Alipay SDK (com.alipay.sdk.app): pays nothing. Every payment answers unpaid,
// with the status Alipay gives when it cannot reach its server (6002).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once, in Alipay's "resultStatus={..};memo={..};result={..}" form. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6002};memo={网络连接出错};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
