// SKELETON issue 5
package com.telrivel.florist.base.baidumap;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Chooses the user's address. */
public class SelectAddressActivity extends BaseSlideActivity {
}
