/*
 * Builds the GetProxyShop list found under "data", returning null whenever checkResponse rejects
 * the reply.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetProxyShop;

import java.util.List;

import org.json.JSONObject;

/**
 * 代理商
 */
public class GetProxyShopDao extends BaseParse<List<GetProxyShop>> {
    @Override
    public List<GetProxyShop> parseJSON(String json) throws JSONException {
        List<GetProxyShop> data = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // If fastjson cannot map the array, its exception is not caught here and reaches
                // the caller; org.json errors, by contrast, are swallowed.
                data = JSON.parseArray(jsonObject.getString("data"), GetProxyShop.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
