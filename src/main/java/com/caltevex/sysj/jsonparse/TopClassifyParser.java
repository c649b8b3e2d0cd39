/*
 * Parses the "data" array of an accepted response into TopClassifyData objects, and gives null
 * when checkResponse fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.TopClassifyData;

import java.util.List;

import org.json.JSONObject;

/***
 * 获取顶级分类
 */
public class TopClassifyParser extends BaseParse<List<TopClassifyData>> {
    @Override
    public List<TopClassifyData> parseJSON(String json) throws JSONException {
        List<TopClassifyData> topClassifyDataList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                topClassifyDataList = JSON.parseArray(jsonObject.getString("data"), TopClassifyData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null here means failure, while an empty "data" array would give an empty list instead.
        return topClassifyDataList;
    }
}
