/*
 * Builds the GetShopCart list from "data" in an accepted reply; org.json reads the envelope and
 * fastjson maps each element.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetShopCart;

import java.util.List;

import org.json.JSONObject;

public class GetShopCartDao extends BaseParse<List<GetShopCart>> {
    @Override
    public List<GetShopCart> parseJSON(String json) throws JSONException {

        List<GetShopCart> getshopcart = null;
        try {
            if (checkResponse(json)) {
                JSONObject object = new JSONObject(json);
                getshopcart = JSON.parseArray(object.getString("data"), GetShopCart.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Null here means checkResponse failed or org.json could not read the reply or its "data"
        // key.
        return getshopcart;
    }
}
