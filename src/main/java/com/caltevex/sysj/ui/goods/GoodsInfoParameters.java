/*
 * Shows a product's parameter page from the backend inside a WebView that is built in onCreateView
 * and torn down in onDestroy. The "goodsid" fragment argument selects the product and is appended
 * to the page address, so the fragment needs that argument before its view is created.
 */
package com.caltevex.sysj.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.LogTool;

/**
 * <p/>
 *
 * 商品参数
 */
public class GoodsInfoParameters extends Fragment {
    private WebView mWebView;
    private String goodsid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        goodsid = getArguments().getString("goodsid");
        LogTool.i("goodsid" + goodsid);
        // A rebuilt view for the same fragment first stops and destroys the WebView made last
        // time.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //加载优先等级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A missing "goodsid" argument puts the text null at the end of this address.
        mWebView.loadUrl(Urls.BASE_URL + "/web/factory/product/forwardGoodsParamIframe?goodsid=" + goodsid);
        return mWebView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.destroy();
    }
}
