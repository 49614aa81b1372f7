/*
 * Shows a static layout under a title bar that has a fixed title and no submit button, with no
 * other behaviour.
 */
package com.telrivel.florist.main.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

public class WhatIsCodeActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_whatiscode);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("什么是邀请码？");
        titleBar.hideSubmitButton();
    }
}
