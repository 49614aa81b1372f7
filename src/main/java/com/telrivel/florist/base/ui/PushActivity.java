// SKELETON issue 8
package com.telrivel.florist.base.ui;

import com.telrivel.florist.base.ui.BaseActivity;

/** Opens the Intent that a notification carries in BUNDLE_PUSH_INTENT. */
public class PushActivity extends BaseActivity {
}
