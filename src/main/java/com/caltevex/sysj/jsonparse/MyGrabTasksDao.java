/*
 * Parses the "data" array of a checked response into MyGrabTasks items with fastjson, and hands
 * back null when checkResponse says no or org.json fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.MyGrabTasks;

import java.util.List;

import org.json.JSONObject;

/***
 * 获取我的抢的任务解析类
 */
public class MyGrabTasksDao extends BaseParse<List<MyGrabTasks>> {


    @Override
    public List<MyGrabTasks> parseJSON(String json) throws JSONException {
        List<MyGrabTasks> myGrabTasks = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                myGrabTasks = JSON.parseArray(jsonObject.getString("data"), MyGrabTasks.class);
            }
        } catch (org.json.JSONException e) {
            // The failure is only printed and no org.json error is rethrown, so the method returns
            // normally with null.
            e.printStackTrace();
        }
        return myGrabTasks;
    }
}
