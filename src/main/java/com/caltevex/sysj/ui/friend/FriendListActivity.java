/*
 * Fills its list from the App's in-memory contact map on creation and on each refresh, sorted by
 * the same rule as SelectFriendActivity. The static instance lets other code reach the live screen
 * to call refresh.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（通讯录）：按字母头排列，点好友进入单聊。
 * 联系人资料更新后 App 调用 refresh() 重新显示。
 */
public class FriendListActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no list screen exists.
	 */
	private static FriendListActivity instance;
	/**
	 * The adapter holds this same list, so refilling it and notifying the adapter updates the
	 * rows.
	 */
	private final List<User> users = new ArrayList<User>();
	private ContactAdapter adapter;

	public static FriendListActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_list);
		instance = this;
		initTitle();
		setHideMenu();
		setBaseTitle("通讯录");
		ListView listView = (ListView) findViewById(R.id.lv_friend_list);
		listView.setEmptyView(findViewById(R.id.tv_friend_list_empty));
		adapter = new ContactAdapter(this, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(FriendListActivity.this, ChatActivity.class)
						.putExtra("userId", users.get(position).getUsername()));
			}
		});
		refresh();
	}

	/**
	 * 按内存中的通讯录重新显示
	 */
	public void refresh() {
		// Posting to the UI thread lets callers on other threads ask for a refresh, while the list
		// and adapter change only on that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				users.clear();
				users.addAll(App.getInstance().getContactList().values());
				SelectFriendActivity.sortByHeader(users);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only while it still points here, so destroying an older screen does not drop a
		// newer one.
		if (instance == this) {
			instance = null;
		}
	}
}
