// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Shows the signed-in user's profile and opens its editors. */
public class EditUserInfoActivity extends BaseSlideActivity {
}
