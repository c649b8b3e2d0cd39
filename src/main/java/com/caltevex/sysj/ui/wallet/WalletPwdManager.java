/*
 * Password management screen with two rows that each open ResetLoginPassword. The rows differ only
 * in the integer "flag" extra: 1 for the login password row and 2 for the payment password row.
 */
package com.caltevex.sysj.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 *密码管理类
 */
public class WalletPwdManager extends BaseActivity implements View.OnClickListener {

    private  LinearLayout mLayoutLogin;
    private LinearLayout mLayoutPay;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_pwd_pay:
                // flag 2 selects the payment-password mode of ResetLoginPassword; the login row
                // below passes 1.
                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("flag",2));
                break;
            case R.id.layout_pwd_login:
                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("flag",1));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pwd_manager);
        initTitle();
        setBaseTitle("密码管理");
        setHideMenu();
        mLayoutLogin = (LinearLayout) findViewById(R.id.layout_pwd_login);
        mLayoutLogin.setOnClickListener(this);
        mLayoutPay = (LinearLayout) findViewById(R.id.layout_pwd_pay);
        mLayoutPay.setOnClickListener(this);


    }

    /**
     * Separate from the onClick override above: this lower-case method handles only
     * wallet_freasepage_btn, which opens WalletOpenCardInfo, and it is not set as a listener in
     * this class.
     */
    public void onclick(View v){
        switch(v.getId()){
            case R.id.wallet_freasepage_btn:  //待开户

                startActivity(new Intent(this, WalletOpenCardInfo.class));
                break;

        }
    }

}
