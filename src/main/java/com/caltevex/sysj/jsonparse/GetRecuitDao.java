/*
 * Turns the reply's "data" array into GetRecuit objects after checkResponse accepts it; otherwise
 * the return value is null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRecuit;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取招聘列表
 */
public class GetRecuitDao extends BaseParse<List<GetRecuit>>{
    @Override
    public List<GetRecuit> parseJSON(String json) throws JSONException {

        List<GetRecuit> getRecuits = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // Expects an array in "data"; an empty array gives an empty list, and a fastjson
                // error propagates.
                getRecuits = JSON.parseArray(object.getString("data"), GetRecuit.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRecuits;
    }
}
