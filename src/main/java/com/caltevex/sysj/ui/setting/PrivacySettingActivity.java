package com.caltevex.sysj.ui.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.SwitchButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 隐私设置: whether others need my confirmation to add me as a friend. Off, friend requests are
 * accepted at once. The switch reads and changes the chat SDK's option.
 */
public class PrivacySettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton mSwitchVerify;//加我为好友时需要验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        initTitle();
        setHideMenu();
        setBaseTitle("隐私设置");
        mSwitchVerify = (SwitchButton) findViewById(R.id.switch_friend_verify);
        mSwitchVerify.setChecked(!EMChatManager.getInstance().getChatOptions().getAcceptInvitationAlways());
        mSwitchVerify.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setAcceptInvitationAlways(!isChecked);
        EMChatManager.getInstance().setChatOptions(options);
    }
}
