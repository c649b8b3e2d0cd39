/*
 * Turns the "data" array of a buy-order response into a list of GetBuyOrder with fastjson, and
 * gives null if checkResponse rejects the text.
 */
package com.caltevex.sysj.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.sysj.entity.GetBuyOrder;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取购买订单列表
 */
public class GetBuyOrderDao extends BaseParse<List<GetBuyOrder>> {

    @Override
    public List<GetBuyOrder> parseJSON(String jsonString) throws JSONException {
        List<GetBuyOrder> news = null;
        try {
            if (checkResponse(jsonString)) {
                // org.json reads only the wrapper; if the wrapper or the data key is missing, the
                // exception is printed and the list stays null.
                JSONObject jsonObject = new JSONObject(jsonString);
                String data = jsonObject.getString("data");
                news = JSON.parseArray(data, GetBuyOrder.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return news;
    }

}
