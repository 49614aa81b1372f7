package com.telrivel.florist.store.agricultural.ui;

/** An order of the farm supply shop (extra "id"): a plain screen that shows the order's number. */
public class AgriculturalDetailActivity extends AgriculturalMainActivity {

    @Override
    protected void initViews() {
        show("订单详情", "订单号：" + getIntent().getIntExtra("id", 0));
    }
}
