package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetGrabTaskUser;

import java.util.List;

import org.json.JSONObject;

public class GetGrabTaskUserDao extends BaseParse<List<GetGrabTaskUser>> {
    @Override
    public List<GetGrabTaskUser> parseJSON(String json) throws JSONException {

        List<GetGrabTaskUser> getGrabTaskUserList = null;
        try {
            if (checkResponse(json)) {
                JSONObject object = new JSONObject(json);
                // A missing "data" key or unreadable json ends in null; fastjson errors while mapping
                // the array itself are not caught and reach the caller.
                getGrabTaskUserList = JSON.parseArray(object.getString("data"), GetGrabTaskUser.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getGrabTaskUserList;
    }
}
