// SKELETON issue 5
package com.telrivel.florist.share;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Invite friends, and the friends invited. */
public class YaoqingActivity extends BaseSlideActivity {
}
