/*
 * Mirrors the push service's stopped flag in one switch: onCreate reads
 * JPushInterface.isPushStopped into the switch, and each later toggle calls stopPush or
 * resumePush, so the SDK keeps the setting and nothing is stored here.
 */
package com.caltevex.sysj.ui.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.SwitchButton;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送设置: whether the app receives push messages (trade notices, order and withdrawal news).
 * Off stops the push service; on resumes it.
 */
public class PushSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton mSwitchPush;//接收推送消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        initTitle();
        setHideMenu();
        setBaseTitle("推送设置");
        mSwitchPush = (SwitchButton) findViewById(R.id.switch_push);
        // Set before the listener is attached, so showing the current state does not itself stop
        // or resume push.
        mSwitchPush.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
        mSwitchPush.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }
}
