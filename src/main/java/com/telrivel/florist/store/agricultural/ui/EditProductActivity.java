package com.telrivel.florist.store.agricultural.ui;

/** A product of the farm supply shop to edit (extra BUNDLE_ID): a plain screen that shows the product's number. */
public class EditProductActivity extends AgriculturalMainActivity {

    @Override
    protected void initViews() {
        show("编辑商品", "商品编号：" + getIntent().getIntExtra("BUNDLE_ID", 0));
    }
}
