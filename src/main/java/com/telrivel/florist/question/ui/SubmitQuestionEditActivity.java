// SKELETON issue 6
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Edits a question (extra BUNDLE_QUESTION_EDIT_MODEL). */
public class SubmitQuestionEditActivity extends BaseSlideActivity {
}
