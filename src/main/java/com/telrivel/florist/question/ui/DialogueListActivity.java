// SKELETON issue 7
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The dialogues an expert served. */
public class DialogueListActivity extends BaseSlideActivity {
}
