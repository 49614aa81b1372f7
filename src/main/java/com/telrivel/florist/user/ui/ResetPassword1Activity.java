// SKELETON issue 4
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Reset the password with a code sent by SMS. */
public class ResetPassword1Activity extends BaseSlideActivity {
}
