/*
 * Reads a single GetRecomendGoods from the reply's "data" object, using the same entity as
 * GetRecomendGoodsDao but via parseObject instead of parseArray.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRecomendGoods;

import org.json.JSONObject;

public class GetRecomendMore extends BaseParse<GetRecomendGoods> {
	@Override
	public GetRecomendGoods parseJSON(String json) throws JSONException {
		GetRecomendGoods moregoods = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				moregoods = JSON.parseObject(object.getString("data"), GetRecomendGoods.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		// Null here means checkResponse failed or org.json could not read the reply.
		return moregoods;
	}
}
