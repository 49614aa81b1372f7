// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The points shop. */
public class NewShopActivity extends BaseSlideActivity {
}
