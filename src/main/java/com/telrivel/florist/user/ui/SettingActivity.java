package com.telrivel.florist.user.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ClickUtils;

/** The settings screen, with the sign-out. */
public class SettingActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("设置");
        findViewById(R.id.setting_logout).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                UserHelper.getInstance().checkLogout(this);
            }
        });
    }
}
