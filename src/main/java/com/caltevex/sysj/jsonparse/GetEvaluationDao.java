/*
 * Offers two readers for the same response shape: both take the "data" array, one as remark
 * objects and one as Evaluation objects. Both return null for rejected text or an org.json
 * failure, and both let fastjson's unchecked errors through.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.Evaluation;
import com.caltevex.sysj.entity.remark;

import java.util.List;

import org.json.JSONObject;

public class GetEvaluationDao extends BaseParse<List<Evaluation>> {
	/**
	 * This method is not declared in BaseParse, so callers need a GetEvaluationDao reference to
	 * use it; it differs from parseJSON only in the element class.
	 */
	public List<remark> parseJSON1(String jsonString) throws JSONException {
		List<remark> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				news = JSON.parseArray(data, remark.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

	@Override
	public List<Evaluation> parseJSON(String jsonString) throws JSONException {
		List<Evaluation> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				news = JSON.parseArray(data, Evaluation.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}
	
	
	

}
