/*
 * Turns the "data" array of an accepted reply into GetNearRecuitMent objects; null is returned
 * when checkResponse fails or org.json cannot read the reply or find "data".
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetNearRecuitMent;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取人才招聘列表
 */
public class GetNearRecuitMentDao extends BaseParse<List<GetNearRecuitMent>> {
    @Override
    public List<GetNearRecuitMent> parseJSON(String json) throws JSONException {

        List<GetNearRecuitMent> getNearRecuitMents = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // Only a JSON array fits here; any fastjson exception propagates to the caller.
                getNearRecuitMents = JSON.parseArray(object.getString("data"), GetNearRecuitMent.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getNearRecuitMents;
    }
}
