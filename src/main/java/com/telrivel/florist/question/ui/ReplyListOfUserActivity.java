// SKELETON issue 6
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A user's replies, of the kind BUNDLE_TYPE names; extra BUNDLE_UID. */
public class ReplyListOfUserActivity extends BaseSlideActivity {
}
