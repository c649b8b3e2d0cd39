/*
 * Lists GetShopClassify entries from the "data" array of a reply, returning null when
 * checkResponse rejects it.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetShopClassify;

import java.util.List;

import org.json.JSONObject;

public class GetShopClassifyDao extends BaseParse<List<GetShopClassify>> {
	@Override
	public List<GetShopClassify> parseJSON(String json) throws JSONException {

		List<GetShopClassify> datas = null;
		JSONObject jsobj;
		try {
			if (checkResponse(json)) {
				jsobj = new JSONObject(json);
				// An empty array gives an empty list; a fastjson error is not caught below.
				datas = JSON.parseArray(jsobj.getString("data"), GetShopClassify.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
}
