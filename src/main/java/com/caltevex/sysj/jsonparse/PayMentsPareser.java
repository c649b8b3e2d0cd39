/*
 * Reads the "data" array of a checked response into PayMentsItem objects with fastjson, and a
 * rejected or unreadable response gives null instead of a list.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.PayMentsItem;

import java.util.List;

import org.json.JSONObject;

/***
 * 订单支付解析类
 */
public class PayMentsPareser extends BaseParse<List<PayMentsItem>> {

    @Override
    public List<PayMentsItem> parseJSON(String json) throws JSONException {
        List<PayMentsItem> payMentsList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A fastjson error here escapes the method, since the catch below handles only
                // org.json's exception.
                payMentsList = JSON.parseArray(jsonObject.getString("data"), PayMentsItem.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return payMentsList;
    }
}
