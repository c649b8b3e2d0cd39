/*
 * Shows the fixed wallet-frozen confirmation opened after a successful freeze; it only sets the
 * layout and title and hides the menu.
 */
package com.caltevex.sysj.ui.wallet;

import android.os.Bundle;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**冻结钱包完成
 *
 */
public class WalletFrozend extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_frozened);
        initTitle();
        setBaseTitle("钱包冻结");
        setHideMenu();
    }

}
