/*
 * Reads the chat SDK's current options into four switches when the screen is created, then writes
 * every later toggle back. Each change fetches the options again, sets one field and hands the
 * whole object back with setChatOptions. The notification switch also shows or hides the sound and
 * vibration rows.
 */
package com.caltevex.sysj.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.SwitchButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 聊天设置: how new chat messages are announced (notification, sound, vibration) and whether voice
 * messages play through the speaker. The switches read and change the chat SDK's options.
 */
public class ChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton mSwitchNotify;//新消息提醒
    private SwitchButton mSwitchSound;//声音
    private SwitchButton mSwitchVibrate;//震动
    private SwitchButton mSwitchSpeaker;//扬声器播放语音
    /**
     * Rows that hold the sound and vibration switches; showNotifyRows hides and shows them
     * together.
     */
    private View mLayoutSound;
    private View mLayoutVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        initTitle();
        setHideMenu();
        setBaseTitle("聊天设置");
        mSwitchNotify = (SwitchButton) findViewById(R.id.switch_chat_notify);
        mSwitchSound = (SwitchButton) findViewById(R.id.switch_chat_sound);
        mSwitchVibrate = (SwitchButton) findViewById(R.id.switch_chat_vibrate);
        mSwitchSpeaker = (SwitchButton) findViewById(R.id.switch_chat_speaker);
        mLayoutSound = findViewById(R.id.layout_chat_sound);
        mLayoutVibrate = findViewById(R.id.layout_chat_vibrate);

        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        mSwitchNotify.setChecked(options.getNotificationEnable());
        mSwitchSound.setChecked(options.getNoticedBySound());
        mSwitchVibrate.setChecked(options.getNoticedByVibrate());
        mSwitchSpeaker.setChecked(options.getUseSpeaker());
        // Row visibility matches the stored notification setting from the start, before any
        // toggle.
        showNotifyRows(options.getNotificationEnable());

        // The listeners are attached only after the switches hold the stored values, so setting
        // those values above reaches no listener and writes nothing back.
        mSwitchNotify.setOnCheckedChangeListener(this);
        mSwitchSound.setOnCheckedChangeListener(this);
        mSwitchVibrate.setOnCheckedChangeListener(this);
        mSwitchSpeaker.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Options are fetched fresh on each change, so the object written back keeps every other
        // setting as the SDK currently holds it.
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        switch (buttonView.getId()) {
            case R.id.switch_chat_notify:
                options.setNotifyBySoundAndVibrate(isChecked);
                // Hiding the rows leaves the sound and vibration settings unchanged; the rows
                // reappear with their old values.
                showNotifyRows(isChecked);
                break;
            case R.id.switch_chat_sound:
                options.setNoticeBySound(isChecked);
                break;
            case R.id.switch_chat_vibrate:
                options.setNoticedByVibrate(isChecked);
                break;
            case R.id.switch_chat_speaker:
                options.setUseSpeaker(isChecked);
                break;
            default:
                break;
        }
        // Runs for every id, including the default case, so the options are written back even when
        // no field was changed.
        EMChatManager.getInstance().setChatOptions(options);
    }

    /** Sound and vibration only matter while new messages are announced. */
    private void showNotifyRows(boolean show) {
        // GONE rather than INVISIBLE, so the hidden rows take up no space.
        mLayoutSound.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayoutVibrate.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
