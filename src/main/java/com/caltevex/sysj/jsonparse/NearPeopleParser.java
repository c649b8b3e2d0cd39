/*
 * Turns the "data" array of an accepted response into User objects, the same way as the other list
 * parsers in this package, and returns null on rejection or an org.json error.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.User;

import java.util.List;

import org.json.JSONObject;

/***
 * 获取当前位置附近的人解析类
 */
public class NearPeopleParser extends BaseParse<List<User>> {
    @Override
    public List<User> parseJSON(String json) throws JSONException {
        List<User> nearPeopleList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // parseArray maps each array element to one User, keeping the order in which they
                // appear in "data".
                nearPeopleList = JSON.parseArray(jsonObject.getString("data"), User.class);            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return nearPeopleList;
    }
}
