/*
 * Reads the "data" array of a response into a list of GetEvaluationList items; null is returned
 * when checkResponse fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetEvaluationList;

import java.util.List;

import org.json.JSONObject;

public class GetEvaluationListDao extends BaseParse<List<GetEvaluationList>> {

	@Override
	public List<GetEvaluationList> parseJSON(String jsonString)
			throws JSONException {
		List<GetEvaluationList> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				// fastjson's exceptions are unchecked and are not caught here.
				news = JSON.parseArray(data, GetEvaluationList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
