/*
 * Parses one ApplyReturnGoodsInfo from the "data" object of a checked response with fastjson, and
 * gives null when the check fails or org.json cannot read the text.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ApplyReturnGoodsInfo;

import org.json.JSONObject;

/***
 * 申请退货退款中的订单信息
 */
public class ReturnGoodsInfoParaser extends BaseParse<ApplyReturnGoodsInfo> {
    @Override
    public ApplyReturnGoodsInfo parseJSON(String json) throws JSONException {
        ApplyReturnGoodsInfo applyReturnGoodsInfo = null;
        try {
            if (checkResponse(json)) {
                JSONObject object = new JSONObject(json);
                // parseObject expects "data" to hold a single object, and any fastjson error here
                // is not handled by the catch below.
                applyReturnGoodsInfo = JSON.parseObject(object.getString("data"), ApplyReturnGoodsInfo.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return applyReturnGoodsInfo;
    }
}
