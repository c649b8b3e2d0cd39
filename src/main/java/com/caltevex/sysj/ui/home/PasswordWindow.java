/*
 * Collects the digits in a hidden EditText and mirrors how many have been typed as dots in six
 * TextViews. The activity finishes as soon as the text reaches six characters. The result carries
 * the typed string unchanged.
 */
package com.caltevex.sysj.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.R;

/**
 * Asks for the six-digit pay password (checkout, confirm receipt, withdrawal, card unbinding).
 * The title comes from the "title" extra. The sixth digit returns RESULT_OK with the password as
 * "password"; the callers hash it themselves. Cancel returns RESULT_CANCELED.
 */
public class PasswordWindow extends Activity implements View.OnClickListener {

    private static final int LENGTH = 6;

    private EditText mEditPassword;
    /**
     * Dot i is filled while the text has more than i characters.
     */
    private TextView[] mTextDots = new TextView[LENGTH];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_window);

        TextView mTextTitle = (TextView) findViewById(R.id.txt_password_title);
        String title = getIntent().getStringExtra("title");
        mTextTitle.setText(title == null ? "请输入支付密码" : title);

        // The order of these ids sets which dot lights for each digit: the i-th id belongs to the
        // (i+1)-th digit.
        int[] dotIds = {R.id.txt_password_1, R.id.txt_password_2, R.id.txt_password_3,
                R.id.txt_password_4, R.id.txt_password_5, R.id.txt_password_6};
        for (int i = 0; i < LENGTH; i++) {
            mTextDots[i] = (TextView) findViewById(dotIds[i]);
        }
        findViewById(R.id.txt_password_cancel).setOnClickListener(this);

        mEditPassword = (EditText) findViewById(R.id.edt_password);
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One dot per digit typed; the sixth digit hands the password back.
                for (int i = 0; i < LENGTH; i++) {
                    // Every dot is rewritten after each change. With three digits, dots 0 to 2
                    // show "●" and dots 3 to 5 are blank, so deleting a digit also clears its dot.
                    mTextDots[i].setText(i < s.length() ? "●" : "");
                }
                // The result is sent once the sixth character arrives, and the activity closes at
                // the same moment.
                if (s.length() == LENGTH) {
                    setResult(RESULT_OK, new Intent().putExtra("password", s.toString()));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_password_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
