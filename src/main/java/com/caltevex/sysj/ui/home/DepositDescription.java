package com.caltevex.sysj.ui.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;

/**
 * Explains a charge from the server's page: flag true explains the reward (赏金) set for a
 * store's errands, flag false the deposit (押金) held on the wallet and on orders.
 */
public class DepositDescription extends BaseActivity {

    /** Pages under Urls.BASE_URL, like the other explanation pages of the app. */
    private static final String COST_PAGE = "web/costdescription.jsp";
    private static final String DEPOSIT_PAGE = "web/depositdescription.jsp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_description);
        initTitle();
        setHideMenu();
        boolean isCost = getIntent().getBooleanExtra("flag", false);
        setBaseTitle(isCost ? "赏金说明" : "押金说明");
        WebView webView = (WebView) findViewById(R.id.web_deposit_description);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Urls.BASE_URL + (isCost ? COST_PAGE : DEPOSIT_PAGE));
    }
}
