/*
 * Turns the "data" array of a response into a list of GetDistributeMode with fastjson, and returns
 * null for null or "error" text.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetDistributeMode;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取订单配送的方式
 */
public class GetDistributModeDao extends BaseParse<List<GetDistributeMode>> {

    @Override
    public List<GetDistributeMode> parseJSON(String jsonString)
            throws JSONException {
        List<GetDistributeMode> news = null;
        try {
            if (checkResponse(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                // getString hands the field to fastjson as text; a missing key throws org.json's
                // exception, which is caught below, so the method then returns null.
                String data = jsonObject.getString("data");
                news = JSON.parseArray(data, GetDistributeMode.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

}
