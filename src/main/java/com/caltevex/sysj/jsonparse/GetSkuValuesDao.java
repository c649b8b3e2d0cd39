/*
 * Turns the reply's "data" array into GetSkuValues objects once checkResponse accepts the reply,
 * and returns null if it does not.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetSkuValues;

import java.util.List;

import org.json.JSONObject;

public class GetSkuValuesDao extends BaseParse<List<GetSkuValues>> {
	@Override
	public List<GetSkuValues> parseJSON(String json) throws JSONException {

		List<GetSkuValues> getSkuValues = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				// fastjson failures while mapping the array are not caught and propagate.
				getSkuValues = JSON.parseArray(object.getString("data"), GetSkuValues.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getSkuValues;
	}
}
