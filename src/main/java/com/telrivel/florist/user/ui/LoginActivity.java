package com.telrivel.florist.user.ui;

import android.content.Intent;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.utils.ClickUtils;

/** The sign-in screen: the entry to phone login and registration (Register1Activity). */
public class LoginActivity extends BaseSlideActivity {

    /** Set by the screens that complete a sign-in, so this screen can close. */
    public static boolean loginSuccess;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("登录");
        findViewById(R.id.login_button_phone).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                startActivity(new Intent(this, Register1Activity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginSuccess) {
            loginSuccess = false;
            finish();
        }
    }
}
