/*
 * Reads one GetRefundDetail from the reply's "data" object; null comes back when checkResponse
 * fails or org.json cannot parse the reply.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetRefundDetail;

import org.json.JSONObject;

/**
 * 退款详情
 */
public class GetRefundDetailDao extends BaseParse<GetRefundDetail> {
	@Override
	public GetRefundDetail parseJSON(String json) throws JSONException {
		GetRefundDetail getrefunddetail = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				// Only a single JSON object in "data" fits parseObject here.
				getrefunddetail = JSON.parseObject(object.getString("data"), GetRefundDetail.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getrefunddetail;
	}
}
