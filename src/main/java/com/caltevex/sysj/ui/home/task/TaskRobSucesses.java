/*
 * Shows a "details status" page after a task is grabbed, with one button that opens
 * PublicCenterTask on its first tab and closes this page.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 抢任务成功界面
 */
public class TaskRobSucesses extends BaseActivity {

    private Button mBtnTaskCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_rob_sucsess);
        initTitle();
        setBaseTitle("详情状态");
        mBtnTaskCenter = (Button) findViewById(R.id.goto_task_center);
        mBtnTaskCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskRobSucesses.this, PublicCenterTask.class).putExtra("tab", 0);
                // setFlags replaces any flags already on the intent, so the task center starts in
                // a new task and is kept out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                finish();
            }
        });
    }
}
