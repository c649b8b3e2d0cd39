/*
 * Reads the "data" field of a response into a single GetGoodsInfoBySku, and returns null for
 * rejected text.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetGoodsInfoBySku;

import org.json.JSONObject;

public class GetGoodsInfoBySkuDao extends BaseParse<GetGoodsInfoBySku> {

	@Override
	public GetGoodsInfoBySku parseJSON(String jsonString) throws JSONException {
		GetGoodsInfoBySku getGoodsInfoBySku=null;
		try {
			// org.json failures on the wrapper or a missing data key are printed and swallowed,
			// which also gives null; fastjson errors reach the caller.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject=new JSONObject(jsonString);
				String data=jsonObject.getString("data");
				getGoodsInfoBySku=JSON.parseObject(data, GetGoodsInfoBySku.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getGoodsInfoBySku;
	}

}
