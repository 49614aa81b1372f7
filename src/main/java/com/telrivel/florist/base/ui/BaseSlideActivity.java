package com.telrivel.florist.base.ui;

/** A screen that a swipe from the left edge closes, unless it turns that off. */
public class BaseSlideActivity extends BaseActivity {

    @Override
    protected boolean isSlideBackEnabled() {
        return true;
    }
}
