// Stand-in for the China UMS pay plugin (com.chinaums.pppay.unify): a payment to start.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    /** "01" WeChat, "04" Alipay. */
    public String payChannel;
    /** The payment data that the app's server gave. */
    public String payData;
}
