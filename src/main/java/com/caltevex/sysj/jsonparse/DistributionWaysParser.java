/*
 * Binds the whole response text to DistributionWaysBean with fastjson, without unwrapping a "data"
 * field.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.DistributionWaysBean;

public class DistributionWaysParser  extends BaseParse<Object>{

	/**
	 * The class is typed on Object, so this override narrows the return type to
	 * DistributionWaysBean; null means checkResponse rejected the text.
	 */
	@Override
	public
	DistributionWaysBean parseJSON(String jsonString) throws JSONException {
		
		
		DistributionWaysBean gankNewsObject = null;
		try {
			if (checkResponse(jsonString)) {
				gankNewsObject = JSON.parseObject(jsonString, DistributionWaysBean.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return gankNewsObject;
	}

}
