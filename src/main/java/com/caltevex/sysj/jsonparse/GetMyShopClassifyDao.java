/*
 * Parses a reply whose "data" field holds an array of GetMyShopClassify records; a rejected or
 * unreadable reply gives null, so callers must check before use.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetMyShopClassify;

import java.util.List;

import org.json.JSONObject;

public class GetMyShopClassifyDao extends BaseParse<List<GetMyShopClassify>> {
    @Override
    public List<GetMyShopClassify> parseJSON(String json) throws JSONException {
        List<GetMyShopClassify> data = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // An empty array in "data" gives an empty list rather than null.
                data = JSON.parseArray(jsonObject.getString("data"), GetMyShopClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
