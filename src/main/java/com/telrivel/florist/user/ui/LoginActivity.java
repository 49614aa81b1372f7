// SKELETON issue 4
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The sign-in screen: the entry to phone login and registration. */
public class LoginActivity extends BaseSlideActivity {

    /** Set by the screens that complete a sign-in, so this screen can close. */
    public static boolean loginSuccess;
}
