/*
 * Produces a list of NearShopEntity from the "data" array of a response that checkResponse
 * accepts, and returns null when it does not or when org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.NearShopEntity;

import java.util.List;

import org.json.JSONObject;

/***
 * 更多美食商铺解析数据类
 */
public class NearShopPareser extends BaseParse<List<NearShopEntity>> {
    @Override
    public List<NearShopEntity> parseJSON(String json) throws JSONException {
        List<NearShopEntity> nearShopList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Only the text of "data" reaches fastjson, so any other top-level fields of the
                // response are ignored here.
                nearShopList = JSON.parseArray(jsonObject.getString("data"), NearShopEntity.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return nearShopList;
    }
}
