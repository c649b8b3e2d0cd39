/*
 * Builds a list of RefoundRecordData from the "data" array of an accepted response, with org.json
 * reading the envelope and fastjson mapping the records; null signals failure.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.RefoundRecordData;

import java.util.List;

import org.json.JSONObject;

/***
 * 申请退货退款历史纪录
 */
public class RefoundRecordParser extends BaseParse<List<RefoundRecordData>> {
    @Override
    public List<RefoundRecordData> parseJSON(String json) throws JSONException {
        List<RefoundRecordData> refoundRecordList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Errors thrown by fastjson are not caught by the org.json catch below, so they
                // propagate to the caller.
                refoundRecordList = JSON.parseArray(jsonObject.getString("data"), RefoundRecordData.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return refoundRecordList;
    }
}
