// SKELETON issue 7
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The chat of a paid question (extra BUNDLE_QID). */
public class SpQuestionChatActivity extends BaseSlideActivity {
}
