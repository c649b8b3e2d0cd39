/*
 * Shows a static learn-more page: its layout, a title bar with the menu hidden, and the page
 * title.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 了解更多界面
 *
 */
public class LernMore extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lern_more);

		initTitle();
		setHideMenu();
		setBaseTitle("了解更多");
	}
}
