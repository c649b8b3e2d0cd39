/*
 * Extends SelectFriendActivity's list to forward a message: tapping a friend asks for
 * confirmation. Once that is confirmed, it opens a new chat with that friend carrying the
 * forwarded message id.
 */
package com.caltevex.sysj.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.entity.User;

public class ForwardMessageActivity extends SelectFriendActivity {

	private String forward_msg_id;
	private User selectUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.forward_msg_id = getIntent().getStringExtra("forward_msg_id");
	}
	
	@Override
	protected void onListItemClick(int position) {
		this.selectUser = this.adapter.getItem(position);
		// Falls back to the username when the nickname is empty or null.
		String name = TextUtils.isEmpty(this.selectUser.getNickname()) ? this.selectUser
				.getUsername() : this.selectUser.getNickname();
		startActivityForResult(
				new Intent(ForwardMessageActivity.this, DialogActivity.class)
						.putExtra("title", "转发消息")
						.putExtra("msg", "确定转发消息给[" + name + "]？")
						.putExtra("position", position), 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any request code is accepted, as long as the result is OK.
		if (resultCode == Activity.RESULT_OK) {
			try {
				// Closes a chat screen that is already open; any exception, such as when no
				// instance is held, is ignored.
				ChatActivity.activityInstance.finish();
			} catch (Exception e) {
			}
			Intent intent = new Intent(this, ChatActivity.class);
			if (selectUser == null) {
				// Returning here skips the super call below.
				return;
			}
			intent.putExtra("userId", selectUser.getUsername());
			intent.putExtra("forward_msg_id", forward_msg_id);
			startActivity(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
