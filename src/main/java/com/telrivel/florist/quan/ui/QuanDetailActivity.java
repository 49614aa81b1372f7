// SKELETON issue 10
package com.telrivel.florist.quan.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A post of the farm circle and its comments (extra BUNDLE_ID). */
public class QuanDetailActivity extends BaseSlideActivity {
}
