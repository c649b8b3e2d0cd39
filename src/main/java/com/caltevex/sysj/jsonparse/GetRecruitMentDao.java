/*
 * Maps the "data" object of an accepted reply onto a single GetRecruitmentInfo; rejected replies
 * and org.json failures both leave the result null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRecruitmentInfo;

import org.json.JSONObject;

/**
 * 获取招聘详情
 */
public class GetRecruitMentDao extends BaseParse<GetRecruitmentInfo>{
    @Override
    public GetRecruitmentInfo parseJSON(String json) throws JSONException {

        GetRecruitmentInfo getRecruitmentInfos = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // fastjson does the mapping, so its exceptions escape the catch below, which
                // handles only org.json errors.
                getRecruitmentInfos = JSON.parseObject(object.getString("data"), GetRecruitmentInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRecruitmentInfos;
    }
}
