// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A user's fans (BUNDLE_TYPE 0) or followed users (1); extra BUNDLE_UID. */
public class UserListActivity extends BaseSlideActivity {
}
