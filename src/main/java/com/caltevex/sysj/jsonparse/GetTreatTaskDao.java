/*
 * Turns a server response into one GetTreatTask object, mapping the "data" field with fastjson
 * once checkResponse accepts the whole text; otherwise null comes back.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetTreatTask;

import org.json.JSONObject;

/***
 * 任务领取结果解析数据类
 */
public class GetTreatTaskDao extends BaseParse<GetTreatTask> {
    @Override
    public GetTreatTask parseJSON(String json) throws JSONException {
        GetTreatTask getTreatTask = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // If "data" is absent, getString throws org.json's exception, which is caught
                // below and leaves the result null.
                getTreatTask = JSON.parseObject(jsonObject.getString("data"), GetTreatTask.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getTreatTask;
    }
}
