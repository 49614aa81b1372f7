// SKELETON issue 6
package com.telrivel.florist.base.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Chooses the crops of a question (extra BUNDLE_CROPS). */
public class SelectCropActivity extends BaseSlideActivity {
}
