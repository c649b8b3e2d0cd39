/*
 * Builds a filtered, sorted copy of the contact map once at creation. A tap goes through
 * onListItemClick, which reads the user from the adapter by position. sortByHeader is shared with
 * FriendListActivity.
 */
package com.caltevex.sysj.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择好友：列出通讯录（不含 extra "toChatUsername" 所指的当前聊天对象），
 * 点一位好友后以 "select"（其聊天账号）返回 RESULT_OK。转发消息页沿用此列表。
 */
public class SelectFriendActivity extends BaseActivity {

	protected ContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_friend);
		initTitle();
		setHideMenu();
		setBaseTitle("选择好友");

		String except = getIntent().getStringExtra("toChatUsername");
		List<User> users = new ArrayList<User>();
		for (User user : App.getInstance().getContactList().values()) {
			// A missing extra excludes nobody.
			if (except == null || !except.equals(user.getUsername())) {
				users.add(user);
			}
		}
		sortByHeader(users);
		adapter = new ContactAdapter(this, users);
		ListView listView = (ListView) findViewById(R.id.lv_select_friend);
		listView.setEmptyView((TextView) findViewById(R.id.tv_select_friend_empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(position);
			}
		});
	}

	/**
	 * 按字母头、再按昵称排序
	 */
	public static void sortByHeader(List<User> users) {
		Collections.sort(users, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				// String.valueOf turns a null header into the text "null", which sorts after
				// upper-case letters, so headers B, null, A come out as A, B, null. Nicks break
				// ties in the same way.
				int c = String.valueOf(a.getHeader()).compareTo(String.valueOf(b.getHeader()));
				return c != 0 ? c : String.valueOf(a.getNick()).compareTo(String.valueOf(b.getNick()));
			}
		});
	}

	/**
	 * Protected so a subclass can act on the chosen user instead of returning it.
	 */
	protected void onListItemClick(int position) {
		setResult(RESULT_OK, new Intent().putExtra("select", adapter.getItem(position).getUsername()));
		finish();
	}
}
