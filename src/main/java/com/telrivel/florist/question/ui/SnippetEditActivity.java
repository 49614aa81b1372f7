// SKELETON issue 6
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Adds or edits an answer snippet. */
public class SnippetEditActivity extends BaseSlideActivity {
}
