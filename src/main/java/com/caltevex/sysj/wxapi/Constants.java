package com.caltevex.sysj.wxapi;

/**
 * WeChat settings: the app id of the payment in course (set by WxpayUtils from the order), and the
 * address of WeChat's API (the system property sysj.weixin_api; the tests point it at this machine).
 */
public class Constants {
    public static String APP_ID = "";
    public static final String API_URL = System.getProperty("sysj.weixin_api", "https://api.weixin.qq.com/");
}
