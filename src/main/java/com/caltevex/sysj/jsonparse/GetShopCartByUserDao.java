/*
 * Reads a single GetShopCartByUser from the reply's "data" object, with null returned for a reply
 * that checkResponse rejects.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetShopCartByUser;

import org.json.JSONObject;

public class GetShopCartByUserDao extends BaseParse<GetShopCartByUser> {
	@Override
	public GetShopCartByUser parseJSON(String json) throws JSONException {
		GetShopCartByUser getshopcartbyuser = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				// Errors thrown by fastjson during mapping bypass the catch below.
				getshopcartbyuser = JSON.parseObject(object.getString("data"), GetShopCartByUser.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getshopcartbyuser;
	}
}
