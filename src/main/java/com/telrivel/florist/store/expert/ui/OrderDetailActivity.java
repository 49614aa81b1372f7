// SKELETON issue 10
package com.telrivel.florist.store.expert.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** An order of the store (extra "id"). */
public class OrderDetailActivity extends BaseSlideActivity {
}
