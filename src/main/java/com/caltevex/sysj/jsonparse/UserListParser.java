/*
 * Returns the users only if checkResponse accepts the reply; org.json takes "data" as text and
 * fastjson maps it to User objects. A rejected reply or an org.json error, such as a missing
 * "data", gives null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.User;

import java.util.List;

import org.json.JSONObject;

/***
 * 用户列表解析类 (search by nickname: "data" is an array of users)
 */
public class UserListParser extends BaseParse<List<User>> {

    @Override
    public List<User> parseJSON(String json) throws JSONException {
        List<User> users = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                users = JSON.parseArray(jsonObject.getString("data"), User.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
