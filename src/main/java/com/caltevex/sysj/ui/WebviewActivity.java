/*
 * Shows a shop's goods page in a WebView and turns the goods the page picks into an order screen.
 * onCreate reads the shop id and an optional bound user id from the intent, starts a background
 * request for the user's cart, sets up the WebView and loads the shop page. Links with the same
 * scheme, host and port as that first page stay in the WebView, and any other link goes to the
 * system. The page calls back through the JavaScript bridge with a JSON array of goods, which
 * becomes ChatOrderCardData items passed to ShopCartOrderMake.
 */
package com.caltevex.sysj.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.GetShopCartByUserDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 店铺商品  -->快速下单
 */
public class WebviewActivity extends AppCompatActivity {
    /**
     * Shop id from the intent, sent as the shopid query parameter of the start URL.
     */
    int shopid;
    WebView webview;
    /**
     * Stays empty when the intent has no bangUserid extra, and forAndroid then sends 0 as ruserid
     * instead of parsing it.
     */
    String bangUserid = "";
    /**
     * Replaced by the parsed response only when getShopCart gets state 100; otherwise it keeps its
     * last value.
     */
    public GetShopCartByUser getShopCartByUser = new GetShopCartByUser();
    /**
     * Shared across bridge calls: forAndroid clears it and refills it from each new JSON array.
     */
    private ArrayList<ChatOrderCardData> chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
    private ChatOrderCardData chatOrderCardData;

    public static WebviewActivity instance;


    /**
     * Return the static instance of WebviewActivity
     *
     * @return WebviewActivity
     */
    public static WebviewActivity getInstance() {
        return instance;
    }


    @RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getExtras() must not be null here; a missing shopid extra reads as 0.
        shopid = getIntent().getExtras().getInt("shopid");
        bangUserid = getIntent().getExtras().getString("bangUserid", "");
        webview = (WebView) findViewById(R.id.webview);
        // The cart request runs asynchronously while the page is set up, and its result only
        // updates getShopCartByUser.
        getShopCart();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString("User-Agent:Android");
        webSettings.setSupportMultipleWindows(false);//设置在Webview内部是否支持多窗口
        // Cached copies are used when present, but the cache is cleared just below, so the first
        // load still comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.clearCache(true);
        webview.clearHistory();
        // Page scripts reach JSInterface under the name ComeHelpMe, for example
        // ComeHelpMe.forAndroid(json).
        webview.addJavascriptInterface(new JSInterface(), "ComeHelpMe");
        // startUri is kept so shouldOverrideUrlLoading can compare every later link against the
        // origin of this first page.
        final String startUrl = Urls.BASE_URL + "web/common/forwardH5ShopQuickSelectGoods" + "?shopid=" + shopid + "&sUserid=" + PrefUtils.getInstance().getUserId();
        final Uri startUri = Uri.parse(startUrl);
        webview.loadUrl(startUrl);
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (isSameOrigin(startUri, target)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // If no app handles ACTION_VIEW, the exception is logged and the link is still
                    // consumed by returning true.
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

        });

    }


    /**
     * The target needs both a scheme and a host, so relative or opaque URIs such as mailto: count
     * as a different origin.
     */
    private static boolean isSameOrigin(Uri base, Uri target) {
        if (target == null || target.getScheme() == null || target.getHost() == null) {
            return false;
        }
        return target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost().equalsIgnoreCase(base.getHost())
                && portOf(target) == portOf(base);
    }

    private static int portOf(Uri uri) {
        int port = uri.getPort();
        if (port == -1) {
            return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        }
        return port;
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    /**
     * 用于从后台取得最新的购物车数据
     */
    public void getShopCart() {
        RequestParams params = new RequestParams();
        params.put("pluralistid", PrefUtils.getInstance().getUserId() + "");
        // The user id is sent twice: once appended to the URL and once as the pluralistid form
        // field.
        Http.post(this, Urls.GET_SHOPCART_BYUSER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                GetShopCartByUserDao getShopCartByUserDao = new GetShopCartByUserDao();
                LogTool.i("获取购物车小店商品明细" + result);
                StateParser stateParser = new StateParser();
                try {
                    // Only state 100 counts as success; a JSONException is logged and leaves the
                    // current cart unchanged.
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        getShopCartByUser = null;
                        getShopCartByUser = getShopCartByUserDao.parseJSON(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }
        });
    }

    /**
     * Page script calls its annotated method on a thread owned by the WebView rather than the main
     * thread.
     */
    private final class JSInterface {
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void forAndroid(String s) {
            Log.e("打印数据", s + "");
            Toast.makeText(WebviewActivity.this, s, Toast.LENGTH_LONG).show();
            chatOrderCardDataList.clear();
            try {
                JSONArray jsonArray = new JSONArray(s);
                // Each element must hold goodsid, skugoodsid, name, sSpecificat, price, img and
                // goodsnum; a missing key throws JSONException, which returns before the order
                // screen opens.
                for (int i = 0; i < jsonArray.length(); i++) {
                    chatOrderCardData = new ChatOrderCardData();
                    chatOrderCardData.setGoodsid(Integer.parseInt(jsonArray.getJSONObject(i).getString("goodsid")));
                    chatOrderCardData.setInventoryid(Integer.parseInt(jsonArray.getJSONObject(i).getString("skugoodsid")));
                    chatOrderCardData.setName(jsonArray.getJSONObject(i).getString("name"));
                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("sSpecificat")))
                        chatOrderCardData.setSkuValues(jsonArray.getJSONObject(i).getString("sSpecificat"));
                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("price")))
                        chatOrderCardData.setPrice(Double.valueOf(jsonArray.getJSONObject(i).getString("price")));
                    // Every item from the page is marked with the consultation state and type 0.
                    chatOrderCardData.setOrderstate("咨询");
                    chatOrderCardData.setImg(jsonArray.getJSONObject(i).getString("img"));
                    chatOrderCardData.setType(0);
                    chatOrderCardData.setSize(Integer.parseInt(jsonArray.getJSONObject(i).getString("goodsnum")));
                    // After the clear, inserting at index i appends, so the items keep the array's
                    // order.
                    chatOrderCardDataList.add(i, chatOrderCardData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // ruserid is 0 when no bound user id was given; the list built above is passed as the
            // chatOrderCardDataList extra.
            startActivity(new Intent(WebviewActivity.this, ShopCartOrderMake.class).putExtra("ruserid", TextUtils.isEmpty(bangUserid) ? 0 : Integer.parseInt(bangUserid)).putExtra("isShopCart", true).putExtra("isWebIntent", "1").putExtra("chatOrderCardDataList", chatOrderCardDataList));
        }
    }

}
