/*
 * Shows the "更多" menu for a profile: one row opens PeopleRemarksActivity and the other opens
 * PeopleReportActivity, and neither is given any extras.
 */
package com.caltevex.sysj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * @Description 基本信息界面，更多
 */
public class PeopleMoreActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLayoutRemarks,mLayoutReport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_more);
		initTitle();
		setBaseTitle("更多");
		setHideMenu();
		
		mLayoutRemarks=(LinearLayout) findViewById(R.id.people_more_remarks);
		mLayoutReport=(LinearLayout) findViewById(R.id.people_more_report);
		
		mLayoutRemarks.setOnClickListener(this);
		mLayoutReport.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the two rows are registered with this listener, so no other id reaches the switch.
		switch(v.getId()){
		case R.id.people_more_remarks:
			startActivity(new Intent(this,PeopleRemarksActivity.class));
			break;
		case R.id.people_more_report:
			startActivity(new Intent(this,PeopleReportActivity.class));
			break;
		}
	}

}
