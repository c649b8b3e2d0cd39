/*
 * Maps the "data" array of an accepted response into Province objects, and returns null for a
 * rejected response or an org.json failure.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.Province;

import java.util.List;

import org.json.JSONObject;

/***
 * 获取地区
 */
public class ProvinceParser extends BaseParse<List<Province>> {

    @Override
    public List<Province> parseJSON(String json) throws JSONException {
        List<Province> cityList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // An empty "data" array gives an empty list here, not null.
                cityList = JSON.parseArray(jsonObject.getString("data"), Province.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }

}
