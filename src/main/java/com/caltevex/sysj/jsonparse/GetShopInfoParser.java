/*
 * Maps the "data" object of an accepted reply onto a GetShopInfo, returning null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetShopInfo;

import org.json.JSONObject;

public class GetShopInfoParser extends BaseParse<GetShopInfo> {
	@Override
	public GetShopInfo parseJSON(String json) throws JSONException {
		GetShopInfo shopinfo = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				shopinfo = JSON.parseObject(object.getString("data"), GetShopInfo.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return shopinfo;
	}
}
