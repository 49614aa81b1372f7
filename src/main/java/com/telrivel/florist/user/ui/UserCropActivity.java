// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Chooses the crops the user follows. */
public class UserCropActivity extends BaseSlideActivity {
}
