/*
 * Shows a confirmation screen after a task is sent. Its one button opens PublicCenterTask with the
 * extra "tab" set to 1, then finishes this screen so back does not return here.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

public class TaskSendSucsess extends BaseActivity {

	private Button mBtnTaskCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_send_sucsess);
		initTitle();
		setBaseTitle("详情状态");
		mBtnTaskCenter = (Button) findViewById(R.id.btn_publish_sucsess);
		mBtnTaskCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskSendSucsess.this,
						PublicCenterTask.class).putExtra("tab", 1);
				// NEW_TASK combined with EXCLUDE_FROM_RECENTS keeps the opened screen out of the
				// recent-apps list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				finish();
			}
		});
	
	}
}
