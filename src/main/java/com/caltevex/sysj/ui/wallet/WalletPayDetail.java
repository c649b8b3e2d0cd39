/*
 * Shows the expense-detail layout with the title 支出详情 and the title menu hidden; it loads no data
 * of its own.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

public class WalletPayDetail extends BaseActivity {

    private LinearLayout mLayoutCash;
    private LinearLayout mLayoutDetail;
    private LinearLayout mLayoutRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_detail);
        initTitle();
        setBaseTitle("支出详情");
        setHideMenu();
    }
}
