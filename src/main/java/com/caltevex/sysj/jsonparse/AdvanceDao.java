/*
 * Turns a server response into one AdvanceRecived by reading its "data" field and binding it with
 * fastjson; rejected or malformed input gives null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.AdvanceRecived;

import org.json.JSONObject;

public class AdvanceDao extends BaseParse<AdvanceRecived> {

	@Override
	public AdvanceRecived parseJSON(String jsonString) throws JSONException {
		AdvanceRecived analyse=null;
		try {
		if (checkResponse(jsonString)) {
			JSONObject jsonObject=new JSONObject(jsonString);
			String data=jsonObject.getString("data");
			analyse=JSON.parseObject(data, AdvanceRecived.class);
		}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return analyse;
	}
}
