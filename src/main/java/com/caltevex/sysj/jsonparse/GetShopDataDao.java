/*
 * Reads one GetShopData from the reply's "data" object, giving null when checkResponse fails or
 * the reply is unreadable.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetShopData;

import org.json.JSONObject;

public class GetShopDataDao extends BaseParse<GetShopData> {
	@Override
	public GetShopData parseJSON(String json) throws JSONException {
		GetShopData shopData = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				// fastjson exceptions from this call reach the caller.
				shopData = JSON.parseObject(object.getString("data"), GetShopData.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return shopData;
	}
}
