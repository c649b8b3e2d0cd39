/*
 * Opens the report screen and starts SureReportActivity when the harassment row is tapped.
 */
package com.caltevex.sysj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

public class PeopleReportActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutHarass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_report);
        initTitle();
        setBaseTitle("拉黑举报");
        setHideMenu();
        mLayoutHarass = (LinearLayout) findViewById(R.id.report_harass);
        mLayoutHarass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_harass:
                // Only the harassment row has this activity as its click listener, so this is the
                // only case that can be reached.
                startActivity(new Intent(this, SureReportActivity.class));
                break;
        }
    }
}
