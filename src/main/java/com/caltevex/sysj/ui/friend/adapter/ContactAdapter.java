/*
 * Fills a recycled contact row for each position. The letter header depends on the previous item,
 * so the list must already be sorted by header for each letter to appear only once.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.utils.UIUtils;

import java.util.List;

/**
 * 联系人列表：头像、昵称（无昵称时显示账号），按首字母分组时显示字母头
 */
public class ContactAdapter extends ArrayAdapter<User> {

	public ContactAdapter(Context context, List<User> users) {
		// Passes 0 as the resource because getView inflates row_contact itself.
		super(context, 0, users);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_contact, null);
		}
		User user = getItem(position);
		TextView header = (TextView) convertView.findViewById(R.id.tv_contact_header);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_contact_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.tv_contact_name);

		String letter = user.getHeader();
		String before = position > 0 ? getItem(position - 1).getHeader() : null;
		// Shown only where the letter changes: headers A, A, B show it at positions 0 and 2. An
		// empty or null header never shows.
		if (!TextUtils.isEmpty(letter) && !letter.equals(before)) {
			header.setText(letter);
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		name.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
		// Reset before the load so a recycled row never keeps the previous contact's avatar while
		// the new one loads.
		avatar.setImageResource(R.drawable.default_square);
		if (!TextUtils.isEmpty(user.getAvatar())) {
			App.getInstance().getImageLoader().displayImage(user.getAvatar(), avatar, UIUtils.getDisplayImageSquare());
		}
		return convertView;
	}
}
