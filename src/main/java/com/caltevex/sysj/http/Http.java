/*
 * Sends the app's HTTP requests through one shared asynchronous client, App.client, after checking
 * connectivity with CommonUtils.isNetWorkConnected. When that check fails, nothing is sent and
 * ToastUtils.makeTextWifi is called instead, so the handler gets no callback at all. get and post
 * put Urls.BASE_URL in front of the given path, while postWX and downloadImage use the URL exactly
 * as passed. cancelRequests cancels by context through the same shared client, and results arrive
 * only through the handler supplied by the caller.
 */
package com.caltevex.sysj.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求
 */
public class Http {
    /**
     * Sends params as the query of the GET; the overload without params sends only the path.
     */
    public static void get(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler handler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            App.client.get(getAbsoluteUrl(url), params, handler);
        } else {
            ToastUtils.makeTextWifi(context);
        }
    }

    /**
     * Posts a JSON login body on its own new AsyncHttpClient rather than App.client, so
     * cancelRequests does not reach this request, and it only logs what comes back.
     */
    private void login(Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", "admin");
            jsonObject.put("password", "PASSWORD_PLACEHOLDER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            // Encodes the JSON text as UTF-8 bytes and tags the entity as application/json; the
            // post call passes the same content type again.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, "http://203.0.113.10:8000/api/v1/login", entity, "application/json",
                new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Lets the superclass handle the response first, then logs the raw body decoded
                // with the platform default charset.
                super.onSuccess(statusCode, headers, responseBody);
                LogTool.i("登录s-->" + new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Logs the error's string form under a timeout tag whatever the cause of the
                // failure.
                LogTool.d("登录超时错误", error.toString());
            }
        });
    }


    /**
     * Uses the same connectivity gate as get, but sends params as the POST body; the path is still
     * joined to the base URL.
     */
    public static void post(Context context, String url, RequestParams params,
                            AsyncHttpResponseHandler handler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            App.client.post(getAbsoluteUrl(url), params, handler);
        } else {
            ToastUtils.makeTextWifi(context);
        }
    }

    /**
     * Unlike post, url must already be absolute, because it goes to the client unchanged.
     */
    public static void postWX(Context context, String url, RequestParams params,
                              AsyncHttpResponseHandler handler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            App.client.post(url, params, handler);
        } else {
            ToastUtils.makeTextWifi(context);
        }
    }

    public static void get(Context context, String url,
                           AsyncHttpResponseHandler handler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            App.client.get(getAbsoluteUrl(url), handler);
        } else {
            ToastUtils.makeTextWifi(context);
        }
    }

    /**
     * The URL is used unchanged, and the binary handler receives the raw response bytes.
     */
    public static void downloadImage(Context context, String url,
                                     BinaryHttpResponseHandler handler) {
        if (CommonUtils.isNetWorkConnected(context)) {
            App.client.get(url, handler);
        } else {
            ToastUtils.makeTextWifi(context);
        }
    }

    /**
     * Skips the connectivity check, so it runs even when offline; mayInterruptIfRunning decides
     * whether requests already in flight may be interrupted.
     */
    public static void cancelRequests(Context context,
                                      boolean mayInterruptIfRunning) {
        App.client.cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * Plain string concatenation with no separator added, so the base URL and the path must supply
     * any slash between them; for example, a base ending in "/" plus "goods/list" gives base +
     * "goods/list".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return Urls.BASE_URL + relativeUrl;
    }
}
