/*
 * Reads one GetNearUserInfo from the "data" object of a reply, giving null when checkResponse
 * fails or the json is unreadable.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetNearUserInfo;

import org.json.JSONObject;

/**
 * 获取会员详细信息
 */
public class GetNearUserInfoDao extends BaseParse<GetNearUserInfo> {
	@Override
	public GetNearUserInfo parseJSON(String json) throws JSONException {
		GetNearUserInfo userInfo = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				// parseObject expects "data" to hold a single object, not an array.
				userInfo = JSON.parseObject(object.getString("data"), GetNearUserInfo.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}
}
