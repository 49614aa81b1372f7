// SKELETON issue 4
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The settings screen, with the sign-out. */
public class SettingActivity extends BaseSlideActivity {
}
