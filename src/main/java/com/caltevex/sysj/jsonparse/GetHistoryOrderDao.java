/*
 * Maps the "data" array of a reply into HistoryOrder objects, or yields null when checkResponse
 * rejects the reply.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.HistoryOrder;

import java.util.List;

import org.json.JSONObject;

/**
 * 历史订单
 */
public class GetHistoryOrderDao extends BaseParse<List<HistoryOrder>> {
	@Override
	public List<HistoryOrder> parseJSON(String json) throws JSONException {

		List<HistoryOrder> list = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				list = JSON.parseArray(object.getString("data"), HistoryOrder.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
