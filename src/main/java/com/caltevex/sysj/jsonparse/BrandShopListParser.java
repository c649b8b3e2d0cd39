/*
 * Reads the "brandShopList" array from inside the response's "data" object and binds it to a list
 * of ShopList.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ShopList;

import java.util.List;

import org.json.JSONObject;

public class BrandShopListParser extends BaseParse<List<ShopList>> {

	@Override
	public List<ShopList> parseJSON(String jsonString) throws JSONException {
		List<ShopList> news = null;
		try {
			// Null or "error" text skips parsing, so callers must handle a null list; org.json
			// failures also end in null.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject data=jsonObject.getJSONObject("data");
				String brandlist=data.getString("brandShopList");
				news = JSON.parseArray(brandlist,ShopList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
