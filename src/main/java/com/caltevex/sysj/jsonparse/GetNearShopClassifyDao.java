/*
 * Lists GetNearShopClassify entries from the reply's "data" array, or returns null if
 * checkResponse rejects the reply.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetNearShopClassify;

import java.util.List;

import org.json.JSONObject;

public class GetNearShopClassifyDao extends BaseParse<List<GetNearShopClassify>> {
	@Override
	public List<GetNearShopClassify> parseJSON(String json) throws JSONException {

		List<GetNearShopClassify> datas = null;
		JSONObject jsobj;
		try {
			if (checkResponse(json)) {
				jsobj = new JSONObject(json);
				datas = JSON.parseArray(jsobj.getString("data"), GetNearShopClassify.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
}
