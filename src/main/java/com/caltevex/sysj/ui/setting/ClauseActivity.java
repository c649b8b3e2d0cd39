package com.caltevex.sysj.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;

/**
 * 条款页面: shows a terms page or any web page in a WebView. The extra "state" picks the page:
 * 1 user agreement, 2 privacy policy, 3 terms of service (the register links), 4 payment terms,
 * 5 wallet terms, 6 help, 7 features, 8 privacy policy (About), 9 wallet introduction,
 * 10 business licence and 13 industry licence of the shop in the extra "factoryid",
 * 12 real-name verification notes. State 11 opens the address in the extra "urls" under the
 * title in the extra "title" (the page's own title when that is empty).
 */
public class ClauseActivity extends BaseActivity {
    /** The server page that renders the clause of a state. */
    private static final String CLAUSE_PAGE = "web/clause.jsp";
    private static final int STATE_URL = 11;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private boolean titleFromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        initTitle();
        setHideMenu();
        mWebView = (WebView) findViewById(R.id.wv_clause);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_clause);

        int state = getIntent().getIntExtra("state", 1);
        String url;
        String title;
        if (state == STATE_URL) {
            url = getIntent().getStringExtra("urls");
            title = getIntent().getStringExtra("title");
        } else {
            url = Urls.BASE_URL + CLAUSE_PAGE + "?state=" + state;
            // Callers pass the shop's factory id as a number or as text.
            Object factoryid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("factoryid");
            if (factoryid != null) {
                url += "&factoryid=" + factoryid;
            }
            title = titleOf(state);
        }
        titleFromPage = TextUtils.isEmpty(title);
        setBaseTitle(titleFromPage ? "" : title);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this page.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (titleFromPage && pageTitle != null) {
                    setBaseTitle(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private static String titleOf(int state) {
        switch (state) {
            case 1:
                return "用户协议";
            case 2:
            case 8:
                return "隐私政策";
            case 3:
                return "服务条款";
            case 4:
                return "支付服务协议";
            case 5:
                return "钱包服务协议";
            case 6:
                return "帮助";
            case 7:
                return "功能介绍";
            case 9:
                return "钱包说明";
            case 10:
                return "营业执照";
            case 12:
                return "实名认证说明";
            case 13:
                return "行业许可证";
            default:
                return "";
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
