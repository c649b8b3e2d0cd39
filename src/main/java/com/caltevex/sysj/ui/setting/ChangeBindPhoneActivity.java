/*
 * Shows whether a phone is bound and routes the single button. An empty "tel" extra puts the
 * screen in unbound mode, and the button opens BindPhoneActivity. Otherwise the number stored in
 * PrefUtils is shown and the button opens ValidationPhoneActivity with that "tel". onResume
 * refreshes the label when returning from those screens.
 */
package com.caltevex.sysj.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.PrefUtils;

/**
 * 更改绑定手机号
 */
public class ChangeBindPhoneActivity extends BaseActivity {

    private TextView mTextPhone;
    private Button mButtonEditPhone;
    private String tel, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone);
        initTitle();
        setBaseTitle("绑定手机号");

        // tel fixes the mode for the life of this screen; phone is a snapshot of the stored
        // number, used later to spot a change.
        tel = getIntent().getStringExtra("tel");
        phone = PrefUtils.getInstance().getPhone();

        mButtonEditPhone = (Button) findViewById(R.id.edit_bind_phone);
        mTextPhone = (TextView) findViewById(R.id.tv_change_phone);
        if (TextUtils.isEmpty(tel)) {
            mButtonEditPhone.setText("绑定手机号");
            mTextPhone.setText("未绑定手机号");
        } else {
            // The label shows the number stored in preferences, not the "tel" extra.
            mTextPhone.setText("已绑定手机号：" + PrefUtils.getInstance().getPhone());
        }
        mButtonEditPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tel)) {
                    // tel is empty in this branch, so the extra passed on is empty or null.
                    startActivity(new Intent(ChangeBindPhoneActivity.this, BindPhoneActivity.class).putExtra("tel", tel));
                } else {
                    startActivity(new Intent(ChangeBindPhoneActivity.this, ValidationPhoneActivity.class).putExtra("tel", tel));
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes when bound, or when the stored number differs from the creation snapshot.
        // Example: opened unbound with the snapshot null; after binding stores a number, the label
        // updates. The button text and target still follow the unchanged tel.
        if (!TextUtils.isEmpty(tel) || !TextUtils.equals(phone, PrefUtils.getInstance().getPhone())) {
            mTextPhone.setText("已绑定手机号：" + PrefUtils.getInstance().getPhone());
        }
    }
}
