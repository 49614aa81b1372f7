// SKELETON issue 10
package com.telrivel.florist.quan.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** One user's posts (extra BUNDLE_UID). */
public class QuanUserListActivity extends BaseSlideActivity {
}
