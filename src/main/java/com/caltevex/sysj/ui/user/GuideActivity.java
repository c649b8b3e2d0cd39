package com.caltevex.sysj.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;

/**
 * 引导页: the landing screen for users who are offline, not logged in or guests. The splash and
 * the launch ad open it when no automatic login is possible, and the goods page sends guests here
 * after logging them out. From it the user goes on to log in or to register.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private Button mButtonLogin;
    private Button mButtonRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Kept in the App's list, so App.exit() (leaving the main screen, or a finished
        // registration) closes this screen too.
        App.getInstance().addActivity(this);
        mButtonLogin = (Button) findViewById(R.id.btn_guide_login);
        mButtonRegister = (Button) findViewById(R.id.btn_guide_register);
        mButtonLogin.setOnClickListener(this);
        mButtonRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_guide_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }
}
