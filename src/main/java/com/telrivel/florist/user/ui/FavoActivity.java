// SKELETON issue 5
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The user's favourite questions. */
public class FavoActivity extends BaseSlideActivity {
}
