// SKELETON issue 10
package com.telrivel.florist.shop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The shops nearby. */
public class ShopNearByLbsActivity extends BaseSlideActivity {
}
