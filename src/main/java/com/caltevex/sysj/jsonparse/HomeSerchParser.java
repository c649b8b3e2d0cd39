/*
 * Maps the "data" object of a response into a single HomeSerchData with fastjson once
 * checkResponse approves the full text, and returns null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.HomeSerchData;

import org.json.JSONObject;

/***
 * 首页搜索框搜索结果解析类
 */
public class HomeSerchParser extends BaseParse<HomeSerchData> {
    @Override
    public HomeSerchData parseJSON(String json) throws JSONException {
        HomeSerchData homeSerchData = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // This uses parseObject, not parseArray, so "data" is expected to hold one object
                // here.
                homeSerchData = JSON.parseObject(jsonObject.getString("data"), HomeSerchData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return homeSerchData;
    }
}
