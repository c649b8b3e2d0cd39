/*
 * Maps the array under "data" into MyReleaseTask entries, and returns null for any response that
 * checkResponse does not accept.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.MyReleaseTask;

import java.util.List;

import org.json.JSONObject;

/***
 * 我发布的任务解析类
 */
public class MyReleaseTaskDao extends BaseParse<List<MyReleaseTask>> {
    @Override
    public List<MyReleaseTask> parseJSON(String json) throws JSONException {
        List<MyReleaseTask> myReleaseTasks = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // If "data" is missing, org.json throws, the catch prints it and null is returned;
                // fastjson errors are left uncaught here.
                myReleaseTasks = JSON.parseArray(jsonObject.getString("data"), MyReleaseTask.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return myReleaseTasks;
    }

}
