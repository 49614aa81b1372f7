// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Blocks a user (admin): extras BUNDLE_UID and BUNDLE_BLOCK_TYPE. */
public class BlockUserActivity extends BaseSlideActivity {
}
