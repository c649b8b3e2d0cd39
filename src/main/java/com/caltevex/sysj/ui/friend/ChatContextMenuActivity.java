/*
 * Turns a tap on a menu entry into this activity's result code and finishes, passing back the
 * message position it was opened with.
 */
package com.caltevex.sysj.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.R;

/**
 * 长按聊天消息的菜单：复制（仅文字）、删除、转发。
 * 选中项作为结果码（ChatActivity.RESULT_CODE_COPY / DELETE / FORWARD）连同 "position" 返回聊天页。
 */
public class ChatContextMenuActivity extends Activity implements View.OnClickListener {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_context_menu);
		// Defaults to -1 when the caller gave no position; the value is returned unchanged.
		position = getIntent().getIntExtra("position", -1);
		TextView copy = (TextView) findViewById(R.id.tv_menu_copy);
		copy.setVisibility(getIntent().getBooleanExtra("copy", false) ? View.VISIBLE : View.GONE);
		copy.setOnClickListener(this);
		findViewById(R.id.tv_menu_delete).setOnClickListener(this);
		findViewById(R.id.tv_menu_forward).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int code;
		switch (v.getId()) {
			case R.id.tv_menu_copy:
				code = ChatActivity.RESULT_CODE_COPY;
				break;
			case R.id.tv_menu_delete:
				code = ChatActivity.RESULT_CODE_DELETE;
				break;
			// Every view other than copy and delete maps to forward.
			default:
				code = ChatActivity.RESULT_CODE_FORWARD;
				break;
		}
		// The code itself carries the choice, not RESULT_OK; leaving with the back key returns the
		// default cancelled result.
		setResult(code, new Intent().putExtra("position", position));
		finish();
	}
}
