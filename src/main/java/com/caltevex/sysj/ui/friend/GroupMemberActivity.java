/*
 * Reads the member list once at creation, titles the screen with its size, and opens a one-to-one
 * chat with the member tapped.
 */
package com.caltevex.sysj.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.adapter.ContactAdapter;
import com.caltevex.sysj.ui.friend.adapter.GroupImageAdapter;

import java.util.List;

/**
 * 群成员列表（extra "groupId"，缺省为当前群聊）；点成员与其单聊（自己除外）
 */
public class GroupMemberActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		initTitle();
		setHideMenu();
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null) {
			groupId = ChatActivity.toChatUsername;
		}
		// The list is fetched once; members who join later appear only when the screen is opened
		// again.
		final List<User> members = GroupImageAdapter.getGroupUsers(groupId);
		// The count is fixed at creation; for example, 8 members give the title 群成员(8).
		setBaseTitle("群成员(" + members.size() + ")");
		ListView listView = (ListView) findViewById(R.id.lv_group_member);
		listView.setAdapter(new ContactAdapter(this, members));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = members.get(position).getUsername();
				// Compared by username with the App's current user name, so the row matching the
				// logged-in account opens nothing.
				if (!username.equals(App.getInstance().getUserName())) {
					startActivity(new Intent(GroupMemberActivity.this, ChatActivity.class).putExtra("userId", username));
				}
			}
		});
	}
}
