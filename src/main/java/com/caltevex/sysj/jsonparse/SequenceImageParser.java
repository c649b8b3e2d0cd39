/*
 * Converts the "data" array of an accepted response into SequenceImage objects, and returns null
 * on rejection or on any exception during parsing.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SequenceImage;

import java.util.List;

import org.json.JSONObject;

/***
 * 首页图片解析数据类
 */
public class SequenceImageParser extends BaseParse<List<SequenceImage>> {
    @Override
    public List<SequenceImage> parseJSON(String json) throws JSONException {
        List<SequenceImage> images = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                images = JSON.parseArray(jsonObject.getString("data"), SequenceImage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }
}
