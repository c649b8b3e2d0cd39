/*
 * Reads the response's "data" array into GetCenterbackground objects; rejected text or org.json
 * errors give null, while fastjson errors propagate to the caller.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetCenterbackground;

import java.util.List;

import org.json.JSONObject;

public class GetCenterBgDao extends BaseParse<List<GetCenterbackground>> {

	@Override
	public List<GetCenterbackground> parseJSON(String jsonString)
			throws JSONException {
		List<GetCenterbackground> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				// Each element of the array becomes one GetCenterbackground.
				news = JSON.parseArray(data, GetCenterbackground.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
