/*
 * Reads the "data" array of a response into a list of Area objects with fastjson, and returns null
 * when the response is rejected or has no data.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.Area;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取区县列表
 */
public class AreaParser extends BaseParse<List<Area>> {

    @Override
    public List<Area> parseJSON(String jsonString) throws JSONException {
        List<Area> news = null;
        try {
            if (checkResponse(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The field is taken as text and parsed again by fastjson, so org.json only checks
                // the outer object.
                String data = jsonObject.getString("data");
                news = JSON.parseArray(data, Area.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

}
