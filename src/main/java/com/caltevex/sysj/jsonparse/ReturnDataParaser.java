/*
 * Maps the "data" array into Logistics objects when checkResponse approves the response, and
 * returns null otherwise.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.Logistics;

import java.util.List;

import org.json.JSONObject;

/***
 * 申请退货退款中的退货快递公司
 */
public class ReturnDataParaser extends BaseParse<List<Logistics>> {

    @Override
    public List<Logistics> parseJSON(String json) throws JSONException {
        List<Logistics> logisticsList = null;
        try {
            if (checkResponse(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "data" key makes org.json throw, and the catch prints the trace so the
                // method still returns null rather than failing.
                logisticsList = JSON.parseArray(jsonObject.getString("data"), Logistics.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return logisticsList;
    }
}
