// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** Applies to become an expert. */
public class SubmitExpertInfoActivity extends BaseSlideActivity {
}
