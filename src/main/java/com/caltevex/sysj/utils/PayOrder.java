package com.caltevex.sysj.utils;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ReturnGoodsDetail;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.GetReturnDetailDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Looks up an order's status before the checkout opens, so that an order paid meanwhile (on
 * another device, or by a payment whose answer was lost) is not paid twice. The listener gets
 * the order status as text ("3" waits for payment), or "0" when the status could not be read.
 */
public class PayOrder {
    public static final String UNKNOWN = "0";

    public interface OnFetchDataListener {
        void onFetch(String result);
    }

    public static void checkPayOrder(String orderno, final OnFetchDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderno", "" + orderno);
        Http.post(App.getInstance(), Urls.GET_BUYORDER_BYORDERNO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                String result = UNKNOWN;
                try {
                    int state = new StateParser().parseJSON(json);
                    if (state == 100) {
                        ReturnGoodsDetail detail = new GetReturnDetailDao().parseJSON(json);
                        if (detail != null) {
                            result = String.valueOf(detail.getOrderstatus());
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onFetch(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                listener.onFetch(UNKNOWN);
            }
        });
    }
}
