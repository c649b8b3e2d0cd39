/*
 * Maps the array under "data" into TaskHistory objects once checkResponse approves the text, and
 * returns null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.TaskHistory;

import java.util.List;

import org.json.JSONObject;

/***
 * 首页任务大厅轮播数据类
 */
public class TaskHistoryDao extends BaseParse<List<TaskHistory>> {
    @Override
    public List<TaskHistory> parseJSON(String json) throws JSONException {
        List<TaskHistory> refreshTaskData = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // If "data" is absent, org.json throws, and the catch prints the trace so the
                // method returns null rather than an empty list.
                refreshTaskData = JSON.parseArray(jsonObject.getString("data"), TaskHistory.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return refreshTaskData;
    }
}
