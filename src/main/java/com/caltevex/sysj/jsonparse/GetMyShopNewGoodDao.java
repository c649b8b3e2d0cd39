/*
 * Two-step parse: org.json opens the whole reply, and fastjson turns its "data" array into
 * GetMyShopNewGoods objects, with null left in place when checkResponse fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetMyShopNewGoods;

import java.util.List;

import org.json.JSONObject;

public class GetMyShopNewGoodDao extends BaseParse<List<GetMyShopNewGoods>>{
    @Override
    public List<GetMyShopNewGoods> parseJSON(String json) throws JSONException {

        List<GetMyShopNewGoods> getMyShopNewGoodses = null;
        JSONObject object;
        try {
            if (checkResponse(json)) {
                object = new JSONObject(json);
                // Errors thrown by fastjson here escape the catch, which handles only org.json
                // exceptions.
                getMyShopNewGoodses = JSON.parseArray(object.getString("data"), GetMyShopNewGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getMyShopNewGoodses;
    }
}
