/*
 * Binds the "data" field to a single GetClassifyList object, not a list.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetClassifyList;

import org.json.JSONObject;

/**
 * 获取商品分类信息
 */
public class GetClassifyDao extends BaseParse<GetClassifyList> {

	@Override
	public GetClassifyList parseJSON(String jsonString) throws JSONException {
		GetClassifyList news = null;
		try {
			// Null or "error" input, or org.json failing on the wrapper or the field, leaves the
			// result null.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				news = JSON.parseObject(data, GetClassifyList.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
