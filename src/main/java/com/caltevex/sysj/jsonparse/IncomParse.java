/*
 * Produces one IncomeEntity from the "data" object of a response that passes checkResponse, and
 * returns null when the check fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.IncomeEntity;

import org.json.JSONObject;

/**
 * 服务与获取收益详情
 */
public class IncomParse extends BaseParse<IncomeEntity> {
    @Override
    public IncomeEntity parseJSON(String json) throws JSONException {

        IncomeEntity incomeEntity = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A fastjson mapping error is not covered by the catch below, which names only
                // org.json's exception type.
                incomeEntity = JSON.parseObject(jsonObject.getString("data"), IncomeEntity.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return incomeEntity;

    }
}
