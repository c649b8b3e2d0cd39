/*
 * Maps the array under "data" into HlperSubClassify objects with fastjson, and returns null both
 * when checkResponse fails and when org.json cannot read the text or find "data".
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.HlperSubClassify;

import java.util.List;

import org.json.JSONObject;

/***
 * 帮买商品分类查询结果解析
 */
public class HlperClassifyDao extends BaseParse<List<HlperSubClassify>> {
    @Override
    public List<HlperSubClassify> parseJSON(String json) throws JSONException {
        List<HlperSubClassify> hlperSearchClassifyDaoList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                hlperSearchClassifyDaoList = JSON.parseArray(jsonObject.getString("data"), HlperSubClassify.class);
            }
        } catch (org.json.JSONException e) {
            // The stack trace is printed and parsing stops, so callers see null, the same value as
            // for a rejected response, and cannot tell the two cases apart.
            e.printStackTrace();
        }
        return hlperSearchClassifyDaoList;
    }
}
