/*
 * Decodes an app version response: the "data" field of the outer object is bound to
 * SystemAppVersion with fastjson.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.SystemAppVersion;

import org.json.JSONObject;

/**
 * 解析app版本信息
 */
public class AppVersionPareser extends BaseParse<SystemAppVersion> {

	@Override
	public SystemAppVersion parseJSON(String jsonString)
			throws JSONException {
		SystemAppVersion news = null;
		try {
			// checkResponse rejects null and the literal "error" in any letter case, which leaves
			// null as the result.
			if (checkResponse(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String data = jsonObject.getString("data");
				news = JSON.parseObject(data,  SystemAppVersion.class);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return news;
	}

}
