// SKELETON issue 10
package com.telrivel.florist.store.agricultural.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** An order of the farm supply shop (extra "id"). */
public class AgriculturalDetailActivity extends BaseSlideActivity {
}
