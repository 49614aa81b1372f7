// SKELETON issue 10
package com.telrivel.florist.shop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Applies for a shop. */
public class ShopInfoCreateActivity extends BaseSlideActivity {
}
