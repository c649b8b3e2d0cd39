/*
 * Extracts the GetNearTask list from "data" once checkResponse accepts the reply; the list stays
 * null on rejection or when org.json cannot parse the text.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetNearTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取附近任务列表
 */
public class GetNearTaskDao extends BaseParse<List<GetNearTask>>{
    @Override
    public List<GetNearTask> parseJSON(String json) throws JSONException {

        List<GetNearTask> getNearTasks = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // fastjson mapping errors here are unchecked and bypass the catch below.
                getNearTasks = JSON.parseArray(object.getString("data"), GetNearTask.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getNearTasks;
    }
}
