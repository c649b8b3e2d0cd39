/*
 * Parses the "data" array of a response into City objects, using org.json for the outer object and
 * fastjson for the list.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.City;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取城市列表
 */
public class CityParser extends BaseParse<List<City>> {

    @Override
    public List<City> parseJSON(String jsonString) throws JSONException {
        List<City> news = null;
        try {
            // Rejected text, a malformed outer object or a missing data key all give null; only
            // fastjson's unchecked errors reach the caller.
            if (checkResponse(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String data = jsonObject.getString("data");
                news = JSON.parseArray(data, City.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

}
