package com.caltevex.sysj.wxapi;

/**
 * The answer of WeChat to a request of the app, posted on the EventBus by WXEntryActivity:
 * type 1 is a sign-in (its code is exchanged for a token by the checkout counter).
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
