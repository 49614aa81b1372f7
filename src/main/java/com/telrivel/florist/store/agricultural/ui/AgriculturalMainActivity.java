package com.telrivel.florist.store.agricultural.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

/**
 * 我的农资店 of a contracted shop. Nothing in the app says what the farm supply shop's screens
 * load, so each is a plain screen that shows what it was handed; this one was handed nothing.
 */
public class AgriculturalMainActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        show("我的农资店", "");
    }

    protected void show(String title, String text) {
        setContentView(R.layout.activity_shop_text);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle(title);
        ((TextView) findViewById(R.id.shop_text)).setText(text);
    }
}
