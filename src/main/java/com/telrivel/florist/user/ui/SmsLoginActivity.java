// SKELETON issue 4
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Sign in with a code sent by SMS. */
public class SmsLoginActivity extends BaseSlideActivity {
}
