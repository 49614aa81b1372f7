// SKELETON issue 7
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A paid question and its state (extra BUNDLE_QID). */
public class SpQuestionDetailActivity extends BaseSlideActivity {
}
