// SKELETON issue 6
package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The user's answer snippets (extra BUNDLE_SHOW_USERBUTTON). */
public class MySnippetListActivity extends BaseSlideActivity {
}
