// SKELETON issue 10
package com.telrivel.florist.store.expert.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A cancelled order (extras "pathurl", "id"). */
public class CancelDetailActivity extends BaseSlideActivity {
}
