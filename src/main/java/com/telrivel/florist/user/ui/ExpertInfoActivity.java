// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The signed-in expert's submitted information. */
public class ExpertInfoActivity extends BaseSlideActivity {
}
