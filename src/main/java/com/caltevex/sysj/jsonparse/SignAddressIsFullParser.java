/*
 * Produces a single SignAddressIsFull from the "data" object once checkResponse passes, and
 * returns null if it does not or if reading the envelope fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SignAddressIsFull;

import org.json.JSONObject;

/***
 * 获取当前用户最后一次收货地址 ip判断地址
 */
public class SignAddressIsFullParser extends BaseParse<SignAddressIsFull> {
    @Override
    public SignAddressIsFull parseJSON(String json) throws JSONException {
        SignAddressIsFull signAddressIsFull = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "data" throws inside org.json, and that exception is caught, printed
                // and leaves the result null.
                signAddressIsFull = JSON.parseObject(jsonObject.getString("data"), SignAddressIsFull.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return signAddressIsFull;
    }
}
