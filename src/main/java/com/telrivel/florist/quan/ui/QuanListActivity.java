// SKELETON issue 10
package com.telrivel.florist.quan.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The farm circle: the latest posts. */
public class QuanListActivity extends BaseSlideActivity {
}
