/*
 * Reads a single GetMyShopSetInfo from the reply's "data" object rather than a list, returning
 * null when checkResponse rejects the reply or org.json fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetMyShopSetInfo;

import org.json.JSONObject;

public class GetMyShopSetInfoDao extends BaseParse<GetMyShopSetInfo> {
    @Override
    public GetMyShopSetInfo parseJSON(String json) throws JSONException {
        GetMyShopSetInfo myShopSetInfo = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // Uses parseObject, so "data" is expected to be one JSON object.
                myShopSetInfo = JSON.parseObject(object.getString("data"), GetMyShopSetInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return myShopSetInfo;
    }
}
