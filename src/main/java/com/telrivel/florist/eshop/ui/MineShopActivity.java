package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

/** The user's orders of the points shop, opened from a shop notification. */
public class MineShopActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_shop_text);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("我的订单");
    }
}
