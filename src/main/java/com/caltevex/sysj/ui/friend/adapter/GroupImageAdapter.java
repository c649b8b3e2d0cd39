/*
 * Builds the avatar grid for the members of the group whose id is held in
 * ChatActivity.toChatUsername. The constructor turns that id into a list of User objects once,
 * through getGroupUsers. getView then shows each member's nickname (or username when the nickname
 * is empty) and avatar from that list. The list is never reloaded, so a change in group membership
 * only shows up in a newly created adapter.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息页的成员头像网格（当前群聊 ChatActivity.toChatUsername 的成员）
 */
public class GroupImageAdapter extends BaseAdapter {
	private Context context;
	private List<User> members;

	public GroupImageAdapter(Context context) {
		this.context = context;
		// The static group id is read at construction time, so the adapter reflects whatever group
		// ChatActivity had open at that moment.
		this.members = getGroupUsers(ChatActivity.toChatUsername);
	}

	/**
	 * 群成员：通讯录里有的用通讯录的资料，没有的只有账号
	 */
	public static List<User> getGroupUsers(String groupId) {
		List<User> users = new ArrayList<User>();
		// A null id, an unknown group or a group with no member list all give an empty list rather
		// than null, so getCount returns 0 and the grid is simply empty.
		EMGroup group = groupId == null ? null : EMGroupManager.getInstance().getGroup(groupId);
		if (group == null || group.getMembers() == null) {
			return users;
		}
		for (String username : group.getMembers()) {
			// Members are looked up in the contact list by username. A member who is not a contact
			// gets a bare User with only the username set, so its nickname and avatar may be
			// empty.
			User user = App.getInstance().getContactList().get(username);
			if (user == null) {
				user = new User();
				user.setUsername(username);
			}
			users.add(user);
		}
		return users;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public User getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_group_member_image, null);
		}
		User user = members.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.tv_member_name);
		// For a non-contact member the nickname is empty, so the label falls back to the username.
		name.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
		// The placeholder is set first because a recycled convertView may still show the previous
		// member's avatar. Loading from the URL only starts when the URL is non-empty.
		avatar.setImageResource(R.drawable.default_square);
		if (!TextUtils.isEmpty(user.getAvatar())) {
			App.getInstance().getImageLoader().displayImage(user.getAvatar(), avatar, UIUtils.getDisplayImageSquare());
		}
		return convertView;
	}
}
