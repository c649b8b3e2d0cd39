/*
 * Shows a preview of the user's own shop in a ProgressWebView. The page address is the base URL
 * plus the shop id stored in PrefUtils.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.Button;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ProgressWebView;
import com.caltevex.sysj.utils.PrefUtils;

public class StorePreview extends BaseActivity {

	private ProgressWebView webview;
	private Button mBtnEmployment;
	private String url,name,path;
	private int states,recruitmentId,shopid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_web);
		initTitle();
		setBaseTitle("帮城预览");
		setHideMenu();
		
		webview=(ProgressWebView)findViewById(R.id.webviews);
        	    
        WebSettings webSettings=webview.getSettings(); 

        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode scales the page to fit the screen width, and
        // built-in zoom lets the user enlarge it.
        webSettings.setUseWideViewPort(true);
    	webSettings.setBuiltInZoomControls(true); 
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        // For example, if getAppshopid() returns 42, this loads BASE_URL +
        // "/app/user/previewMyShop?myshopid=42".
        webview.loadUrl(Urls.BASE_URL+"/app/user/previewMyShop?myshopid="+PrefUtils.getInstance().getAppshopid());      
	}

}
