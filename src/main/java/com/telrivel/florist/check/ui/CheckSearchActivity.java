// SKELETON issue 5
package com.telrivel.florist.check.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Searches the check database of the kind CheckSearchConfig.searchType names. */
public class CheckSearchActivity extends BaseSlideActivity {
}
