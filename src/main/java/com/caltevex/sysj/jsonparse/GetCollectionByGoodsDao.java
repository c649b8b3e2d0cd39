/*
 * Converts the "data" array of a response into a list of GetCollectionByGoods entries with
 * fastjson.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetCollectionByGoods;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取根据产品收藏信息
 */
public class GetCollectionByGoodsDao extends
		BaseParse<List<GetCollectionByGoods>> {

	@Override
	public List<GetCollectionByGoods> parseJSON(String jsonString)
			throws JSONException {
		List<GetCollectionByGoods> news = null;
		try {
			// checkResponse screens out null and "error" text, and org.json exceptions are printed
			// and swallowed, so in both cases the caller receives null.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				news = JSON.parseArray(data, GetCollectionByGoods.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
