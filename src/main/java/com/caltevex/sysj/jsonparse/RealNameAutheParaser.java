/*
 * Turns the "data" object of a response into one RealNameAuthData with fastjson once checkResponse
 * accepts the text, and returns null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.RealNameAuthData;

import org.json.JSONObject;

/***
 * 实名认证解析类
 */
public class RealNameAutheParaser extends BaseParse<RealNameAuthData> {

    @Override
    public RealNameAuthData parseJSON(String json) throws JSONException {
        RealNameAuthData realNameAuthData = null;
        try {
            if (checkResponse(json)) {
                JSONObject jasonObject = new JSONObject(json);
                // jasonObject is only the envelope, so if "data" is absent org.json throws, the
                // catch prints it and null comes back.
                realNameAuthData = JSON.parseObject(jasonObject.getString("data"), RealNameAuthData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return realNameAuthData;
    }
}
