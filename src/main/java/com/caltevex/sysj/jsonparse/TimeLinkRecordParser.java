/*
 * Turns the "data" array of a checked response into TimeLinkRecordData items, with org.json
 * reading the envelope and fastjson the items; null marks a rejected or unreadable response.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.TimeLinkRecordData;

import java.util.List;

import org.json.JSONObject;

/***
 * 申请退货退款历史纪录查询解析类
 */
public class TimeLinkRecordParser extends BaseParse<List<TimeLinkRecordData>> {
    @Override
    public List<TimeLinkRecordData> parseJSON(String json) throws JSONException {
        List<TimeLinkRecordData> linkRecordData = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Only org.json's exception is caught below, so a fastjson mapping error reaches
                // the caller.
                linkRecordData = JSON.parseArray(jsonObject.getString("data"), TimeLinkRecordData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return linkRecordData;
    }
}
