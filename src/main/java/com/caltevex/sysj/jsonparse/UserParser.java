/*
 * Returns the user only if checkResponse accepts the reply; org.json takes "data" as text and
 * fastjson maps it to a User. A rejected reply or an org.json error, such as a missing "data",
 * gives null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.User;

import org.json.JSONObject;

/***
 * 用户信息解析类 (login, register and user-info replies: the user is the "data" object)
 */
public class UserParser extends BaseParse<User> {

    @Override
    public User parseJSON(String json) throws JSONException {
        User user = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                user = JSON.parseObject(jsonObject.getString("data"), User.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return user;
    }
}
