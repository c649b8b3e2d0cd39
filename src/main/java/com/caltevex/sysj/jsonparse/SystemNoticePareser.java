/*
 * Builds a list of SystemNotice from the "data" array of an accepted response, and returns null
 * when checkResponse rejects it or org.json fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SystemNotice;

import java.util.List;

import org.json.JSONObject;

/***
 * 系统公告解析类
 */
public class SystemNoticePareser extends BaseParse<List<SystemNotice>> {
    @Override
    public List<SystemNotice> parseJSON(String json) throws JSONException {
        List<SystemNotice> systemNotice = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // fastjson reads only the "data" text, and its errors escape because the catch
                // below is for org.json alone.
                systemNotice = JSON.parseArray(jsonObject.getString("data"), SystemNotice.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return systemNotice;
    }
}
