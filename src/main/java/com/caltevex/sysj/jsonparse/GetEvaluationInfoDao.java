/*
 * Maps the response's "data" field onto one GetEvaluationInfo object using fastjson.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetEvaluationInfo;

import org.json.JSONObject;

public class GetEvaluationInfoDao extends BaseParse<GetEvaluationInfo> {

	@Override
	public GetEvaluationInfo parseJSON(String jsonString) throws JSONException {
		GetEvaluationInfo getEvaluationInfo=null;
		try {
			// Null or "error" text skips parsing; org.json errors on the wrapper or the data key
			// are printed and leave the result null.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject=new JSONObject(jsonString);
				String data=jsonObject.getString("data");
				getEvaluationInfo=JSON.parseObject(data, GetEvaluationInfo.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getEvaluationInfo;
	}

}
