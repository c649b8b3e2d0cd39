/*
 * Maps the response's "data" field onto one DepositeRecordMainData with fastjson, after org.json
 * has taken off the outer wrapper.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.DepositeRecordMainData;

import org.json.JSONObject;

public class DepositeRecodeParser extends BaseParse<DepositeRecordMainData> {

	@Override
	public DepositeRecordMainData parseJSON(String jsonString) throws JSONException {
		DepositeRecordMainData depositeRecordMainData=null;
		try {
			// Text that is null or "error" skips all parsing, and any org.json failure is printed
			// and also yields null.
			if (checkResponse(jsonString)) {
				
				JSONObject jsonObject=new JSONObject(jsonString);
				String data=jsonObject.getString("data");
				depositeRecordMainData=JSON.parseObject(data, DepositeRecordMainData.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return depositeRecordMainData;
	}

	
}
