/*
 * Parses the "data" array of an accepted reply into GetRecomendGoods objects; the method returns
 * null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRecomendGoods;

import java.util.List;

import org.json.JSONObject;

public class GetRecomendGoodsDao extends BaseParse<List<GetRecomendGoods>> {
	@Override
	public List<GetRecomendGoods> parseJSON(String json) throws JSONException {

		List<GetRecomendGoods> getinterestgoodses = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				getinterestgoodses = JSON.parseArray(object.getString("data"), GetRecomendGoods.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getinterestgoodses;
	}

}
