/*
 * Builds a list of MakeOrderData from the array stored under "data", using org.json for the
 * envelope and fastjson for the items; null means the response was rejected or unreadable.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.MakeOrderData;

import java.util.List;

import org.json.JSONObject;

/***
 * 生成订单信息（订单具体商品）
 */
public class MakeOrderDataDao extends BaseParse<List<MakeOrderData>> {
    @Override
    public List<MakeOrderData> parseJSON(String json) throws JSONException {
        List<MakeOrderData> makeOrderData = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                makeOrderData = JSON.parseArray(jsonObject.getString("data"), MakeOrderData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // On failure this returns null, not an empty list, so callers must check for null before
        // iterating.
        return makeOrderData;
    }
}
