/*
 * Binds the "data" field of a response to one SignAddress; the result is null if checkResponse
 * fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SignAddress;

import org.json.JSONObject;

public class GetDefaultAddress extends BaseParse<SignAddress> {

	@Override
	public SignAddress parseJSON(String jsonString) throws JSONException {
		// The local variable has the same name as the class but only holds the parsed address.
		SignAddress GetDefaultAddress = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				GetDefaultAddress = JSON.parseObject(data,
						SignAddress.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return GetDefaultAddress;
	}

}
