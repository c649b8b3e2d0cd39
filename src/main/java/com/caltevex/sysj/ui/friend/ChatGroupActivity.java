/*
 * Runs the group chat screen, switching the input bar between text, voice and an extra menu grid.
 * The showMenu flag is shared by onClick and isShowMenu and decides whether the next menu tap
 * opens or closes the grid. A text watcher swaps the send label and the voice icon as the box
 * fills or empties. Tapping the fourth grid item opens SelectFriendActivity, and its reply comes
 * back through onActivityResult as a toast.
 */
package com.caltevex.sysj.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.ui.friend.adapter.ChatMenuAdapter;
import com.caltevex.sysj.utils.ToastUtils;

public class ChatGroupActivity extends BaseActivity implements View.OnClickListener , TextWatcher{

	private IImageView mImageUserInfo,mImageMenu,mImageSound,mImageExpression,mImageInput;
	private ListView mListView;
	private GridView mGridMenu;
	private EditText mEditChat;
	private TextView mTextSend;
	private Button mButtonRecording;
	/**
	 * True means the next isShowMenu call opens the grid, and false means it closes it; onCreate's
	 * call flips it from false to true, so the first menu tap opens the grid.
	 */
	private boolean showMenu = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initTitle();
		setBaseTitle("小朋友");
		setHideMenu();
		initViews();
		// Starts in text mode, with the grid hidden, the box enabled and the voice icon shown.
		isShowMenu();
		
	}
	private void initViews() {
		this.mImageUserInfo = (IImageView) findViewById(R.id.chat_info);
		this.mListView = (ListView) findViewById(R.id.lv_chat);
		this.mImageMenu = (IImageView) findViewById(R.id.chat_expand_menu);
		this.mImageSound = (IImageView) findViewById(R.id.chat_sound);
		this.mImageExpression = (IImageView) findViewById(R.id.chat_expression);
		this.mImageInput = (IImageView) findViewById(R.id.chat_input);
		this.mGridMenu = (GridView) findViewById(R.id.ll_chat_menu);
		this.mEditChat = (EditText) findViewById(R.id.chat_text);
		this.mTextSend = (TextView) findViewById(R.id.chat_send);
		this.mButtonRecording = (Button) findViewById(R.id.btn_sound_recording);
		this.mImageMenu.setOnClickListener(this);
		this.mImageSound.setOnClickListener(this);
		this.mImageUserInfo.setOnClickListener(this);
		this.mImageExpression.setOnClickListener(this);
		this.mImageInput.setOnClickListener(this);
		this.mButtonRecording.setOnClickListener(this);
		this.mEditChat.addTextChangedListener(this);
		this.mGridMenu.setAdapter(new ChatMenuAdapter(this, 4));
		this.mGridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the cell at index 3 reacts; request code 1 ties the reply to the check in
				// onActivityResult.
				if (position == 3) {
					startActivityForResult(new Intent(ChatGroupActivity.this, SelectFriendActivity.class), 1);
				}
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_info:
			startActivity(new Intent(this, ChatGroupInfoActivity.class));
			break;
		case R.id.chat_sound:
			// Voice mode disables the text box and sets showMenu true so a later menu tap reopens
			// the grid.
			this.mGridMenu.setVisibility(View.GONE);
			this.mImageInput.setVisibility(View.VISIBLE);
			this.mImageSound.setVisibility(View.GONE);
			this.mEditChat.setEnabled(false);
			this.showMenu = true;
			break;
		// Leaves showMenu unchanged, so after voice mode it stays true and the next menu tap opens
		// the grid.
		case R.id.chat_input:
			this.mGridMenu.setVisibility(View.GONE);
			this.mImageSound.setVisibility(View.VISIBLE);
			this.mImageInput.setVisibility(View.GONE);
			this.mEditChat.setEnabled(true);
			break;
		case R.id.chat_expand_menu:
			isShowMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an accepted reply to request 1 is used, and its "select" extra is shown as a toast.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			ToastUtils.makeText(this, data.getStringExtra("select"));
		}
	}
	
	/**
	 * Each call first resets the voice and keyboard icons to text mode, then flips between the two
	 * modes. Example: with showMenu true it shows the grid, disables typing and sets the flag
	 * false; the next call hides the grid, enables typing and sets it true.
	 */
	private void isShowMenu() {
		this.mImageSound.setVisibility(View.VISIBLE);
		this.mImageInput.setVisibility(View.GONE);
		if (this.showMenu) {
			this.mGridMenu.setVisibility(View.VISIBLE);
			this.mEditChat.setEnabled(false);
			this.showMenu = false;
		} else {
			this.mGridMenu.setVisibility(View.GONE);
			this.mEditChat.setEnabled(true);
			this.showMenu = true;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trims before testing, so text of only spaces, such as "  ", still counts as empty and
		// keeps the voice icon instead of the send label.
		if (s.toString().trim().length() > 0) {
			this.mTextSend.setVisibility(View.VISIBLE);
			this.mImageSound.setVisibility(View.GONE);
		} else {
			this.mTextSend.setVisibility(View.GONE);
			this.mImageSound.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
