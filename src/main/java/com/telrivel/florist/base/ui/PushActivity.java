package com.telrivel.florist.base.ui;

import android.content.Intent;

import com.telrivel.florist.main.ui.MainActivity;
import com.telrivel.florist.utils.ActivityHelper;

/**
 * Opens the Intent that a notification carries in BUNDLE_PUSH_INTENT and closes. When the main
 * screen is not open, it is started first, so BACK from the target leads into the app.
 */
public class PushActivity extends BaseActivity {

    @Override
    protected void parseIntent() {
        Intent target = getIntent().getParcelableExtra("BUNDLE_PUSH_INTENT");
        if (target != null) {
            if (ActivityHelper.getInstance().isMainOpen()) {
                startActivity(target);
            } else {
                startActivities(new Intent[]{new Intent(this, MainActivity.class), target});
            }
        }
        finish();
    }
}
