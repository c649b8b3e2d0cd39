/*
 * Shows the complaint details layout under a complaint title with the title menu hidden; initView
 * binds nothing, so the screen stays static.
 */
package com.caltevex.sysj.ui.friend;

import android.os.Bundle;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

public class ComplaintDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_details);
        initTitle();
        setBaseTitle("投诉");
        setHideMenu();
        initView();

    }

    private void initView() {

    }
}
