/*
 * Shows a group's info page: a grid of member images and four rows for members, the group name,
 * the user's nickname in the group and a scan-code page. The name and nickname rows open the same
 * DialogActivity editing dialog with different titles, and request codes 1 and 2 tell the two
 * apart.
 */
package com.caltevex.sysj.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.center.MyScanCodeActivity;
import com.caltevex.sysj.ui.friend.adapter.GroupImageAdapter;

public class ChatGroupInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private GridView mGridView;
	private LinearLayout mLayoutGroupName,mLayoutNick,mLayoutScan,mLayoutMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_info);
		initTitle();
		setBaseTitle("聊天信息");
		setHideMenu();
		this.mGridView = (GridView) findViewById(R.id.gv_group_info_user);
		this.mGridView.setAdapter(new GroupImageAdapter(this));
		this.mLayoutGroupName = (LinearLayout) findViewById(R.id.btn_group_info_name);
		this.mLayoutNick = (LinearLayout) findViewById(R.id.btn_group_info_nick);
		this.mLayoutScan = (LinearLayout) findViewById(R.id.btn_group_info_scan);
		this.mLayoutMember = (LinearLayout) findViewById(R.id.btn_group_member);
		this.mLayoutGroupName.setOnClickListener(this);
		this.mLayoutScan.setOnClickListener(this);
		this.mLayoutNick.setOnClickListener(this);
		this.mLayoutMember.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_group_member:
			startActivity(new Intent(this, GroupMemberActivity.class));
			break;
		case R.id.btn_group_info_name:
			// The extras ask the dialog for an edit field with a hint and no message text; request
			// code 1 marks a group name edit.
			startActivityForResult(new Intent(this, DialogActivity.class)
				.putExtra("title", "群聊名称")
				.putExtra("edit_hint", "名称")
				.putExtra("isMsg", false)
				.putExtra("isEdit", true), 1);
			break;
		case R.id.btn_group_info_nick:
			// Same dialog as the name row, but request code 2 marks a nickname edit.
			startActivityForResult(new Intent(this, DialogActivity.class)
				.putExtra("title", "我在本群的昵称")
				.putExtra("edit_hint", "名称")
				.putExtra("isMsg", false)
				.putExtra("isEdit", true), 2);
			break;
		case R.id.btn_group_info_scan:
			startActivity(new Intent(this, MyScanCodeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request codes 1 and 2 are passed to the base class only; no edited text is
		// read here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
