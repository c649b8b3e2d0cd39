/*
 * Binds the "data" field of a response to a single DepositeCardData; null is returned when
 * checkResponse rejects the text or org.json cannot read it.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.DepositeCardData;

import org.json.JSONObject;

public class DepositeParser extends BaseParse<DepositeCardData> {
	@Override
	public DepositeCardData parseJSON(String jsonString) throws JSONException {
		DepositeCardData depositeCardData=null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject=new JSONObject(jsonString);
				String data=jsonObject.getString("data");
				// fastjson fills the object from the text of the field.
				depositeCardData=JSON.parseObject(data, DepositeCardData.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		
		return depositeCardData;
	}

}
