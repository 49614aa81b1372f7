// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The daily sign-in of the points shop. */
public class ShopLoginDayActivity extends BaseSlideActivity {
}
