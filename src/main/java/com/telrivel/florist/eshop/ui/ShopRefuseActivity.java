// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A refused order (extra "id"). */
public class ShopRefuseActivity extends BaseSlideActivity {
}
