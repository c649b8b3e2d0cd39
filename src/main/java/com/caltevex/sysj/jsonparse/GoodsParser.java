/*
 * Reads the goods list nested one level down, at "data" then "goodslist", and maps it with
 * fastjson into GoodsList objects; null comes back when the response fails checkResponse.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GoodsList;

import java.util.List;

import org.json.JSONObject;

/***
 * 商铺详情页商品列表解析数据类
 */
public class GoodsParser extends BaseParse<List<GoodsList>> {

    @Override
    public List<GoodsList> parseJSON(String json) throws JSONException {
        List<GoodsList> goodsList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject needs "data" to be an object, so a missing or non-object "data",
                // or a missing "goodslist", makes org.json throw and the catch leaves null.
                goodsList = JSON.parseArray(jsonObject.getJSONObject("data").getString("goodslist"), GoodsList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return goodsList;
    }

}
