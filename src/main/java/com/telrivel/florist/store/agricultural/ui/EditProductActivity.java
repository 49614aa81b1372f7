// SKELETON issue 10
package com.telrivel.florist.store.agricultural.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Edits a product (extra BUNDLE_ID). */
public class EditProductActivity extends BaseSlideActivity {
}
