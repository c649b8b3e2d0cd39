/*
 * Maps the "data" object of an accepted response into one ReturnGoodsInfo, and returns null when
 * checkResponse rejects it or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ReturnGoodsInfo;

import org.json.JSONObject;

/***
 * 申请退货退款
 */
public class ReturnGoodsInfoParser extends BaseParse<ReturnGoodsInfo> {
    @Override
    public ReturnGoodsInfo parseJSON(String json) throws JSONException {
        ReturnGoodsInfo returnGoodsInfo = null;
        try {
            if (checkResponse(json)) {
                JSONObject object = new JSONObject(json);
                // The envelope steps match the other single-object parsers here, and only the
                // target class differs.
                returnGoodsInfo = JSON.parseObject(object.getString("data"), ReturnGoodsInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return returnGoodsInfo;
    }
}
