// SKELETON issue 6
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Asks a question. */
public class SubmitQuestionContentActivity extends BaseSlideActivity {
}
