// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The user's orders of the points shop. */
public class MineShopActivity extends BaseSlideActivity {
}
