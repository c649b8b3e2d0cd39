/*
 * Produces the GetMyWareHouse list stored under "data" in an accepted reply; the result stays null
 * if checkResponse fails.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetMyWareHouse;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的仓库
 */
public class GetMyWareHouseDao extends BaseParse<List<GetMyWareHouse>> {
	@Override
	public List<GetMyWareHouse> parseJSON(String json) throws JSONException {
		List<GetMyWareHouse> getMyWareHouseList = null;
		JSONObject object;
		try {
			if (checkResponse(json)) {
				object = new JSONObject(json);
				getMyWareHouseList = JSON.parseArray(object.getString("data"), GetMyWareHouse.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getMyWareHouseList;
	}
}
