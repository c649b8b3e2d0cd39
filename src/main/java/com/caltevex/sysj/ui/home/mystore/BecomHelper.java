/*
 * Shows a screen with a single button from success_open_helper. Tapping it opens
 * HelperMainActivity and finishes this activity, so Back from there does not return here.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;

/**
 * 跳亲帮达人开通成功界面
 */
public class BecomHelper extends BaseActivity implements View.OnClickListener {

    private TextView mBtnBecomHelper;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_open_helper);
        mBtnBecomHelper = (TextView) findViewById(R.id.txt_success_open_helper);
        mBtnBecomHelper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No view id is checked, so any click that reaches this listener opens HelperMainActivity
        // and closes the screen.
        startActivity(new Intent(this, HelperMainActivity.class));
        finish();

    }
}
