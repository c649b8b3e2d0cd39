/*
 * Shows a static after-sales-expired screen under BaseActivity's title bar, with initTitle called
 * before setBaseTitle.
 */
package com.caltevex.sysj.ui.order;

import android.os.Bundle;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 已过售后期限
 */
public class OverSalePeriod extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over_sale_period);
		initTitle();
		setBaseTitle("已过售后期限");
	}
}
