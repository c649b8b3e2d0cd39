/*
 * Maps the "data" array into UnresulveRecruitment entries once checkResponse accepts the response,
 * using org.json for the envelope and fastjson for the items, and returns null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.UnresulveRecruitment;

import java.util.List;

import org.json.JSONObject;

/***
 * 未完成招募列表（待招募）解析类
 */
public class UnresulveRecruitDao extends BaseParse<List<UnresulveRecruitment>> {

    @Override
    public List<UnresulveRecruitment> parseJSON(String json) throws JSONException {
        List<UnresulveRecruitment> unresulveRecruitment = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                unresulveRecruitment = JSON.parseArray(jsonObject.getString("data"), UnresulveRecruitment.class);
            }
        } catch (org.json.JSONException e) {
            // The trace is only printed, so callers get null and cannot tell a missing "data" from
            // a rejected response.
            e.printStackTrace();
        }
        return unresulveRecruitment;
    }
}
