package com.caltevex.sysj.wxapi;

/** WeChat settings: the app id of the payment in course (set by WxpayUtils from the order). */
public class Constants {
    public static String APP_ID = "";
}
