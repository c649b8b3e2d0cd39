/*
 * Parses the array under "data" into PersonList entries once checkResponse passes, and returns
 * null when the check fails or org.json reports an error.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.PersonList;

import java.util.List;

import org.json.JSONObject;

/***
 * 名人阁用户（粉丝列表）解析类
 */
public class PersonListDao extends BaseParse<List<PersonList>> {
    @Override
    public List<PersonList> parseJSON(String json) throws JSONException {
        List<PersonList> personList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                personList = JSON.parseArray(jsonObject.getString("data"), PersonList.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // The result stays null unless the check and both parse steps succeed.
        return personList;
    }
}
