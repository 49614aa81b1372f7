// SKELETON issue 10
package com.telrivel.florist.shop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Edits the user's shop: goods and promotions. */
public class ShopDetailEditActivity extends BaseSlideActivity {
}
