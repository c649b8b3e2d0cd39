/*
 * Reads the "data" array into a list of GetCollectionByMyShop; the list is null for rejected text
 * or an org.json failure.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetCollectionByMyShop;

import java.util.List;

import org.json.JSONObject;

public class GetCollectionByMyShopDao extends BaseParse<List<GetCollectionByMyShop>>{

	@Override
	public List<GetCollectionByMyShop> parseJSON(String jsonString)
			throws JSONException {
		List<GetCollectionByMyShop> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				// The raw text of the field goes to fastjson, whose unchecked exceptions are not
				// caught.
				news = JSON.parseArray(data, GetCollectionByMyShop.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}
	

}
