/*
 * Lists GetRefund records from the "data" array of an accepted reply, returning null when
 * checkResponse says no.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRefund;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取退款列表
 */
public class GetRefundDao extends BaseParse<List<GetRefund>> {
	@Override
	public List<GetRefund> parseJSON(String json) throws JSONException {

		List<GetRefund> getrefundlist = null;
		try {
			if (checkResponse(json)) {
				JSONObject object = new JSONObject(json);
				// fastjson exceptions raised while mapping are not caught here and reach the
				// caller.
				getrefundlist = JSON.parseArray(object.getString("data"), GetRefund.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getrefundlist;
	}
}
