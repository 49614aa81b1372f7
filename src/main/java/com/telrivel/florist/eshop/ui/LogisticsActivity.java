// SKELETON issue 9
package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The delivery of an order (extra "id"). */
public class LogisticsActivity extends BaseSlideActivity {
}
