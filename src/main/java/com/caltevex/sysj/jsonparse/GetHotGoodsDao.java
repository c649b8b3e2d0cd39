/*
 * Reads the reply with org.json, then hands the "data" array text to fastjson to build GetHotGoods
 * objects; null comes back whenever checkResponse fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetHotGoods;

import java.util.List;

import org.json.JSONObject;

public class GetHotGoodsDao extends BaseParse<List<GetHotGoods>> {
    @Override
    public List<GetHotGoods> parseJSON(String json) throws JSONException {

        List<GetHotGoods> getshopgoods = null;
        try {
            if (checkResponse(json)) {
                JSONObject object = new JSONObject(json);
                // A fastjson mapping error is not caught here and reaches the caller.
                getshopgoods = JSON.parseArray(object.getString("data"), GetHotGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getshopgoods;
    }
}
