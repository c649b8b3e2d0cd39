/*
 * Reads a single GetNearTaskById from the "data" object of an accepted reply; rejection by
 * checkResponse or an org.json failure leaves the result null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetNearTaskById;

import org.json.JSONObject;

/**
 * 获取任务详情
 */
public class GetTaskByIdDao extends BaseParse<GetNearTaskById>{
    @Override
    public GetNearTaskById parseJSON(String json) throws JSONException {

        GetNearTaskById getTaskById = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // parseObject needs one object in "data"; fastjson errors here escape the catch
                // below.
                getTaskById = JSON.parseObject(object.getString("data"), GetNearTaskById.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getTaskById;
    }
}
