package com.telrivel.florist.eshop.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.eshop.model.ShopOrderModel;

/** The order of a product of the points shop (extra BUNDLE_ProductModel): what and how many. */
public class EntityBuyActivity extends BaseSlideActivity {

    private ShopOrderModel order;

    @Override
    protected void parseIntent() {
        order = (ShopOrderModel) getIntent().getSerializableExtra("BUNDLE_ProductModel");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_shop_text);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("确认订单");
        TextView text = findViewById(R.id.shop_text);
        text.setText(String.format("%s*%s", order.goods.name, order.count));
    }
}
