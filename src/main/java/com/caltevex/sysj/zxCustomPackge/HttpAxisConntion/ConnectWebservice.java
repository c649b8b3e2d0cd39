package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.util.Log;

import com.caltevex.sysj.app.Urls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 框架与服务器的连接：每个编号请求（svc）和框架登录都经此发送。
 * 同步 POST 到 Urls.BASE_URL + "zx/webservice"，表单参数 type、svc、param（UTF-8），
 * 原样返回应答正文（其中带 \u0001..\u0004 分隔符），失败时返回 ""。
 * 调用者都在自己的线程里调用，不可在 UI 线程调用。
 */
public class ConnectWebservice {
    public static final String SERVICE_PATH = "zx/webservice";
    private static final int TIMEOUT = 30000;

    /**
     * @param context 上下文
     * @param sType   类型：0 取分流地址，1 业务请求
     * @param sSvcId  服务号
     * @param sParam  参数，可为 null（按 "" 发送）
     * @return 应答正文，失败为 ""
     */
    public String fungetWebserviceInfo(Context context, String sType, String sSvcId, String sParam) {
        HttpURLConnection conn = null;
        try {
            String body = "type=" + funEncode(sType) + "&svc=" + funEncode(sSvcId) + "&param=" + funEncode(sParam);
            byte[] out = body.getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(Urls.BASE_URL + SERVICE_PATH).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            is.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.w("ConnectWebservice", "svc " + sSvcId + ": " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 应答是否为错误信息：非空且不含任何分隔符（\u0001、\u0002）的文本，
     * 如 "分流地址不存在"。空应答不算，由调用者另行提示。
     */
    public boolean funErrorJc(String sReturn) {
        if (sReturn == null || sReturn.length() == 0) {
            return false;
        }
        return sReturn.indexOf((char) 1) < 0 && sReturn.indexOf((char) 2) < 0;
    }

    private static String funEncode(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
