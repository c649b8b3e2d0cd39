/*
 * Converts a response whose "data" field holds an array into a list of Banks; the list is null
 * when checkResponse fails or org.json throws.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.Banks;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取银行列表
 */
public class BanksPaeser extends BaseParse<List<Banks>> {

	@Override
	public List<Banks> parseJSON(String jsonString) throws JSONException {
		List<Banks> news = null;
		try {
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				// fastjson errors are unchecked and are not caught here.
				news = JSON.parseArray(data, Banks.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
