/*
 * Reads a list of BrandList entries straight from the "data" array of a response, unlike
 * BrandParser, which looks one level deeper under "brandlist".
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
public class BradListPareser extends BaseParse<List<BrandList>> {

	@Override
	public List<BrandList> parseJSON(String jsonString) throws JSONException {
		List<BrandList> news = null;
		try {
			// Returns null if checkResponse rejects the text or if the outer object or field
			// cannot be read.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				news = JSON.parseArray(data, BrandList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
