/*
 * Parses the "data" array of a checked response into SignAddress items with fastjson, and returns
 * null when the check fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SignAddress;

import java.util.List;

import org.json.JSONObject;

/***
 * 地址列表
 */
public class SignAddressPareser extends BaseParse<List<SignAddress>> {

    @Override
    public List<SignAddress> parseJSON(String json) throws JSONException {
        List<SignAddress> signAddressModelList = null;
        try {
            if (checkResponse(json)) {

                JSONObject jsonObject = new JSONObject(json);
                // An empty array gives an empty list while a rejected response gives null, so
                // callers should handle both.
                signAddressModelList = JSON.parseArray(jsonObject.getString("data"), SignAddress.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return signAddressModelList;
    }

}
