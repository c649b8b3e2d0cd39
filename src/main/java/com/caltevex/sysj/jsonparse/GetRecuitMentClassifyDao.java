/*
 * Produces GetRecuitMentClassify entries from the "data" array of a reply, with org.json reading
 * the envelope and fastjson mapping the entries; the result is null if checkResponse fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRecuitMentClassify;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取招聘分类
 */
public class GetRecuitMentClassifyDao extends BaseParse<List<GetRecuitMentClassify>>{
    @Override
    public List<GetRecuitMentClassify> parseJSON(String json) throws JSONException {

        List<GetRecuitMentClassify> getRecuitMentClassifies = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                getRecuitMentClassifies = JSON.parseArray(object.getString("data"), GetRecuitMentClassify.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getRecuitMentClassifies;
    }
}
