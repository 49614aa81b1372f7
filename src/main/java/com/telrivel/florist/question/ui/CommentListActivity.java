// SKELETON issue 6
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A reply's comments, the asker-replier thread or the disagree list, as BUNDLE_TITLE says. */
public class CommentListActivity extends BaseSlideActivity {

    public static final int TITLE_COMMENT = 0;
    public static final int TITLE_REPLY = 1;
    public static final int TITLE_DISAGREE = 2;
}
