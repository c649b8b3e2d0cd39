/*
 * Extracts the "brandlist" array nested inside the response's "data" object and binds each entry
 * to BrandList with fastjson.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.BrandList;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取品牌列表
 */
public class BrandParser extends BaseParse<List<BrandList>> {

	@Override
	public List<BrandList> parseJSON(String jsonString) throws JSONException {
		List<BrandList> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				// A data value that is not an object, or a missing brandlist key, makes org.json
				// throw; the exception is caught and the method returns null.
				JSONObject data = jsonObject.getJSONObject("data");
				String brandlist = data.getString("brandlist");
				news = JSON.parseArray(brandlist, BrandList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
