package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetShopGoods;

import java.util.List;

import org.json.JSONObject;

public class GetShopGoodsDao extends BaseParse<List<GetShopGoods>> {
	@Override
	public List<GetShopGoods> parseJSON(String json) throws JSONException {

		List<GetShopGoods> getshopgoods = null;
		try {
			if (checkResponse(json)) {
				JSONObject object = new JSONObject(json);
				// data must hold an array; a fastjson failure here is not caught, unlike org.json
				// errors from reading json.
				getshopgoods = JSON.parseArray(object.getString("data"), GetShopGoods.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return getshopgoods;
	}
}
