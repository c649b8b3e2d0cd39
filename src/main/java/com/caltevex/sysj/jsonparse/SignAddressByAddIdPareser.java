/*
 * Maps the "data" object of an accepted response onto one SignAddressByAddressId, using org.json
 * to reach "data" and fastjson to fill the object; null marks rejection or an org.json error.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SignAddressByAddressId;

import org.json.JSONObject;

/***
 * 获取查看地址
 */
public class SignAddressByAddIdPareser extends BaseParse<SignAddressByAddressId> {
    @Override
    public SignAddressByAddressId parseJSON(String json) throws JSONException {
        SignAddressByAddressId signAddressByAddressId = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject= new JSONObject(json);
                // A fastjson failure is not covered by the catch below, so it reaches the caller.
                signAddressByAddressId = JSON.parseObject(jsonObject.getString("data"), SignAddressByAddressId.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return signAddressByAddressId;
    }
}
