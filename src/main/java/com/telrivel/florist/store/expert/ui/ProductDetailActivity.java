// SKELETON issue 10
package com.telrivel.florist.store.expert.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A product of the store (extra BUNDLE_PID). */
public class ProductDetailActivity extends BaseSlideActivity {
}
