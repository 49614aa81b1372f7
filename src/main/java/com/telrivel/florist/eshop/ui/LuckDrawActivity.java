// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The results of a lucky draw (extras BUNDLE_LUCK_LIST, BUNDLE_TYPE). */
public class LuckDrawActivity extends BaseSlideActivity {
}
