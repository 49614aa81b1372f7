package com.telrivel.florist.eshop.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseTitleBar;

import org.json.JSONObject;

/**
 * A refused order of the points shop (extra "id"): loaded by its id as LogisticsActivity loads
 * it, showing the reason it was refused.
 */
public class ShopRefuseActivity extends LogisticsActivity {

    @Override
    protected void initViews() {
        super.initViews();
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("订单被拒绝");
    }

    @Override
    protected void showOrder(JSONObject order) {
        orderText.append(String.format("\n拒绝原因：%s", order.optString("reason")));
    }
}
