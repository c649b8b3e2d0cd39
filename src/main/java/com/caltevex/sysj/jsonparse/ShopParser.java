/*
 * Extracts the array found at "data" then "shoplist" and maps it into ShopList objects, returning
 * null when checkResponse rejects the response.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ShopList;

import java.util.List;

import org.json.JSONObject;

/***
 * 某个分类下列表（下级分类）解析数据类
 */
public class ShopParser extends BaseParse<List<ShopList>> {
    @Override
    public List<ShopList> parseJSON(String json) throws JSONException {
        List<ShopList> shopList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Here "data" must be an object, not an array, or getJSONObject throws; a missing
                // "shoplist" also throws, and null is returned after the trace.
                shopList = JSON.parseArray(jsonObject.getJSONObject("data").getString("shoplist"), ShopList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return shopList;
    }
}
