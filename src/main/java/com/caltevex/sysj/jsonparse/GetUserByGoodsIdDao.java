/*
 * Parses a response whose "data" field is a JSON array into a list of User objects, and returns
 * null when checkResponse rejects the text or org.json fails to read it.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.User;

import java.util.List;

import org.json.JSONObject;

/***
 * 获取购物分享的人数解析类
 */
public class GetUserByGoodsIdDao extends BaseParse<List<User>> {
    @Override
    public List<User> parseJSON(String json) throws JSONException {
        List<User> getUserByGoodsIdDaoList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Only org.json errors are caught below, so a fastjson error from parseArray is
                // not caught here and reaches the caller.
                getUserByGoodsIdDaoList = JSON.parseArray(jsonObject.getString("data"), User.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getUserByGoodsIdDaoList;
    }
    }
