/*
 * Yields the GetImages list from the reply's "data" field, keeping null as the result when
 * checkResponse returns false or the json cannot be read.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetImages;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取图片
 */
public class GetImagesPareser extends BaseParse<List<GetImages>> {
    @Override
    public List<GetImages> parseJSON(String json) throws JSONException {
        List<GetImages> getImagesList = null;
        try {
            JSONObject jsonObject;
            if (checkResponse(json)) {
                jsonObject = new JSONObject(json);
                // Requires "data" to hold a JSON array; fastjson exceptions are not caught by the
                // handler below.
                getImagesList = JSON.parseArray(jsonObject.getString("data"), GetImages.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getImagesList;
    }
}
