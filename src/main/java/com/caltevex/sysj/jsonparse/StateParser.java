/*
 * Returns the integer "state" of a response that checkResponse accepts, or null if it does not.
 */
package com.caltevex.sysj.jsonparse;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * state数据解析类
 */
public class StateParser extends BaseParse<Integer> {

    @Override
    public Integer parseJSON(String json) throws JSONException {
        Integer state = null;
        if (checkResponse(json)) {
            // There is no catch here, so a missing or non-numeric "state" makes org.json throw to
            // the caller.
            state = new JSONObject(json).getInt("state");
        }
        return state;
    }
}
