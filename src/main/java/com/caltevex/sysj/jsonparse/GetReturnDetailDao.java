/*
 * Maps the "data" object of an accepted reply onto a ReturnGoodsDetail, or returns null if
 * checkResponse rejects the reply.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ReturnGoodsDetail;

import org.json.JSONObject;

/**
 * 退货详情
 */
public class GetReturnDetailDao extends BaseParse<ReturnGoodsDetail> {
	@Override
	public ReturnGoodsDetail parseJSON(String json) throws JSONException {
		ReturnGoodsDetail returngoodsdetail = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				returngoodsdetail = JSON.parseObject(object.getString("data"), ReturnGoodsDetail.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return returngoodsdetail;
	}
}
