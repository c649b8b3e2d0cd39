/*
 * Pulls a list of GoodsList from the "brandGoodsList" field nested inside the "data" object of a
 * response.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GoodsList;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取商品列表
 */
public class BrandGoodsListParser extends BaseParse<List<GoodsList>> {

	@Override
	public List<GoodsList> parseJSON(String jsonString) throws JSONException {
		List<GoodsList> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				// data must be a JSON object here; if it is an array or missing, org.json throws,
				// the exception is printed and null is returned.
				JSONObject data = jsonObject.getJSONObject("data");
				String brandlist = data.getString("brandGoodsList");
				news = JSON.parseArray(brandlist, GoodsList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
