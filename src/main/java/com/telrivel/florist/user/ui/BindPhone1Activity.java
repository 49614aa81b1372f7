// SKELETON issue 4
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Binds a phone number to the account (extra BUNDLE_JUMP). */
public class BindPhone1Activity extends BaseSlideActivity {
}
