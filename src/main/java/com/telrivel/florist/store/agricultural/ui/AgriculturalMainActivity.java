// SKELETON issue 10
package com.telrivel.florist.store.agricultural.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The farm supply shop's main screen. */
public class AgriculturalMainActivity extends BaseSlideActivity {
}
