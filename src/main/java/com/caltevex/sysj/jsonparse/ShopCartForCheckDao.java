/*
 * Reads the "data" object of a checked response into a single ShopCartForCheck with fastjson, and
 * returns null if the check fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ShopCartForCheck;

import org.json.JSONObject;

/***
 * 购物车数据解析类
 */
public class ShopCartForCheckDao extends BaseParse<ShopCartForCheck> {
    @Override
    public ShopCartForCheck parseJSON(String json) throws JSONException {
        ShopCartForCheck shopCartForCheck = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // fastjson errors during mapping pass through, since only org.json's exception is
                // caught below.
                shopCartForCheck = JSON.parseObject(jsonObject.getString("data"), ShopCartForCheck.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return shopCartForCheck;
    }
}
