/*
 * Maps the "data" object of a reply onto one GetNearMyShopInfo, returning null for a reply that
 * checkResponse does not accept.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetNearMyShopInfo;

import org.json.JSONObject;

/**
 * 获取店铺详情
 */
public class GetNearMyShopInfoDao extends BaseParse<GetNearMyShopInfo> {
	@Override
	public GetNearMyShopInfo parseJSON(String json) throws JSONException {
		GetNearMyShopInfo myShopInfo = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				// fastjson errors from this call are not caught below and reach the caller.
				myShopInfo = JSON.parseObject(object.getString("data"), GetNearMyShopInfo.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return myShopInfo;
	}
}
