/*
 * Parses the "data" array of a response into GetCollectionByShop objects, first through org.json
 * for the wrapper and then through fastjson for the items.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetCollectionByShop;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取店铺收藏信息
 */
public class GetCollectionByShopDao extends BaseParse<List<GetCollectionByShop>> {

    @Override
    public List<GetCollectionByShop> parseJSON(String jsonString)
            throws JSONException {
        List<GetCollectionByShop> news = null;
        try {
            // When the text is null or "error", nothing is parsed; a missing data key throws
            // inside the try, is printed, and also ends in null.
            if (checkResponse(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String data = jsonObject.getString("data");
                news = JSON.parseArray(data, GetCollectionByShop.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

}
