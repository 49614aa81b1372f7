// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Buys a product of the points shop (extra BUNDLE_ProductModel). */
public class EntityBuyActivity extends BaseSlideActivity {
}
