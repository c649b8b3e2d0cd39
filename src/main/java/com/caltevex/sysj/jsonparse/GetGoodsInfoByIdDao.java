/*
 * Binds the "data" field of a goods response to one GetGoodsInfoById object with fastjson.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetGoodsInfoById;

import org.json.JSONObject;

public class GetGoodsInfoByIdDao extends BaseParse<GetGoodsInfoById> {

	@Override
	public GetGoodsInfoById parseJSON(String jsonString) throws JSONException {
		GetGoodsInfoById getGoodsInfoById=null;
		try {
			// Returns null if the text is null or "error", or if org.json cannot read the wrapper
			// or the data key.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject=new JSONObject(jsonString);
				String data=jsonObject.getString("data");
				getGoodsInfoById=JSON.parseObject(data, GetGoodsInfoById.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getGoodsInfoById;
	}

}
