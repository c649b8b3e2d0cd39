/*
 * Maps a full response onto ScannerParameters with fastjson once checkResponse accepts it, so that
 * class's fields line up with top-level keys.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.ScannerParameters;

public class ScannerDao extends BaseParse<ScannerParameters> {
    @Override
    public ScannerParameters parseJSON(String json) throws JSONException {
        ScannerParameters parameters=null;
        try
        {
        if (checkResponse(json)){
          // the whole response is mapped, not only its "data" field
          parameters = JSON.parseObject(json, ScannerParameters.class);
        }
    }catch (org.json.JSONException e)
    {
        e.printStackTrace();
    }
        // Null is returned when checkResponse rejects the text or an org.json exception is caught.
        return parameters;
    }
}
