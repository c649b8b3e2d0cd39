/*
 * Shows the 备注 editor, gives its text field focus, and raises the soft keyboard half a second
 * after the screen is created.
 */
package com.caltevex.sysj.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 基本信息界面，更多，备注
 */
public class PeopleRemarksActivity extends BaseActivity {
	private TextView mTextOK;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_remarks);
		initTitle();
		setBaseTitle("备注");
		setHideMenu();

		mTextOK = (TextView) findViewById(R.id.people_remark_ok);
		mEditText = (EditText) findViewById(R.id.people_remark_edit);

		// The field must be focusable in touch mode, or requestFocus does not take focus while the
		// device is in touch mode.
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		// 调用键盘
		final Timer timer = new Timer();
		// A one-shot Timer delays the keyboard by 500 ms; the task cancels its timer on the first
		// run, and showSoftInput is called from the timer's thread.
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText, 0);
			}
		}, 500);
	}

}
