/*
 * Shows the above-limits layout under BaseActivity's title bar, using the same title text as
 * OverSalePeriod, and hides the menu.
 */
package com.caltevex.sysj.ui.order;

import android.os.Bundle;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 超出限额界面
 */

public class OverTime extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_above_limits);
		initTitle();
		setBaseTitle("已过售后期限");
		setHideMenu();
	}

}
