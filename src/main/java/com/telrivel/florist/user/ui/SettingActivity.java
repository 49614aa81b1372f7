/*
 * Builds the settings screen. The push switch reads and writes the PUSH_OPEN preference, and the
 * sign-out row, guarded against repeated taps, hands the activity to UserHelper.checkLogout.
 */
package com.telrivel.florist.user.ui;

import android.widget.Switch;

import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ClickUtils;

/** The settings screen: the notification switch (PUSH_OPEN) and the sign-out. */
public class SettingActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("设置");
        Switch push = findViewById(R.id.setting_push);
        push.setChecked(AppPrefs.get("PUSH_OPEN", true));
        // The listener is attached after setChecked, so loading the stored value writes nothing
        // back. A value never stored reads as true, so the switch starts on.
        push.setOnCheckedChangeListener((v, checked) -> AppPrefs.put("PUSH_OPEN", checked));
        findViewById(R.id.setting_logout).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                UserHelper.getInstance().checkLogout(this);
            }
        });
    }
}
