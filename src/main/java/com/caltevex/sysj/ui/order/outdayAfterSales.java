/*
 * Inflates its layout and sets up the base title bar with the "申请售后" title; it loads no data and
 * sends no requests.
 */
package com.caltevex.sysj.ui.order;

import android.os.Bundle;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 超期售后申请
 */
public class outdayAfterSales extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outday_after_sales);
        initTitle();
        setBaseTitle("申请售后");
    }
}
