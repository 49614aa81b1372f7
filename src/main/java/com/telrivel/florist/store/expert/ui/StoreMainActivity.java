// SKELETON issue 10
package com.telrivel.florist.store.expert.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The expert store's market. */
public class StoreMainActivity extends BaseSlideActivity {
}
