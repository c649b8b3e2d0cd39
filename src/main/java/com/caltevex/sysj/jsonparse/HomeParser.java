/*
 * Converts the "data" array of an accepted response into a list of Home objects, with a null
 * return for both rejection and org.json failures.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.Home;

import java.util.List;

import org.json.JSONObject;

/***
 * 首页数据
 */
public class HomeParser extends BaseParse<List<Home>> {
    @Override
    public List<Home> parseJSON(String json) throws JSONException {
        List<Home> home = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // The outer object is read with org.json only to pull out "data", and fastjson
                // then maps the elements.
                home = JSON.parseArray(jsonObject.getString("data"), Home.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return home;
    }
}
