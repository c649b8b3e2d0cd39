/*
 * Builds GetMoneyList entries from the "data" array once checkResponse accepts the reply;
 * otherwise the method returns null.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetMoneyList;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取余额列表
 */
public class GetMoneyListDao extends BaseParse<List<GetMoneyList>> {
	@Override
	public List<GetMoneyList> parseJSON(String json) throws JSONException {

		List<GetMoneyList> getMoneyLists = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				getMoneyLists = JSON.parseArray(object.getString("data"), GetMoneyList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getMoneyLists;
	}
}
