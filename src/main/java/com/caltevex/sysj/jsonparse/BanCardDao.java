/*
 * Binds the "data" field of a response to one BankCard; null comes back for rejected input or when
 * org.json cannot read the outer object or the field.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.BankCard;

import org.json.JSONObject;

public class BanCardDao extends BaseParse<BankCard> {

	@Override
	public BankCard parseJSON(String jsonString) throws JSONException {
		BankCard analyse=null;
		try {
		if (checkResponse(jsonString)) {
			JSONObject jsonObject=new JSONObject(jsonString);
			String data=jsonObject.getString("data");
			analyse=JSON.parseObject(data, BankCard.class);
		}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return analyse;
	}

}
