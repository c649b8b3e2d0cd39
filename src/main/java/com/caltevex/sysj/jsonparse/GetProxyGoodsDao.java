/*
 * Converts the reply's "data" array into GetProxyGoods objects through fastjson after org.json
 * opens the reply; callers get null on a rejected or unreadable reply.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetProxyGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 代理商商品
 */
public class GetProxyGoodsDao extends BaseParse<List<GetProxyGoods>> {
    @Override
    public List<GetProxyGoods> parseJSON(String json) throws JSONException {
        List<GetProxyGoods> data = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // An empty "data" array yields an empty list, not null.
                data = JSON.parseArray(jsonObject.getString("data"), GetProxyGoods.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
