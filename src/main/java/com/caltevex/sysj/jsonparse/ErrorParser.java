/*
 * Returns the "data" field of a response as a string, or null when the text is null or "error".
 */
package com.caltevex.sysj.jsonparse;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorParser extends BaseParse<String> {

	@Override
	public String parseJSON(String jsonString) throws JSONException {
		String error=null;
		// There is no catch here, so a malformed body or a missing data key throws org.json's
		// JSONException to the caller.
		if (checkResponse(jsonString)) {
			JSONObject object=new JSONObject(jsonString);
			error=object.getString("data");
		}
		return error;
	}
	

}
