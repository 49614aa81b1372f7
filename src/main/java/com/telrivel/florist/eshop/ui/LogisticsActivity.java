package com.telrivel.florist.eshop.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

/** The delivery of an order of the points shop (extra "id"). */
public class LogisticsActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_shop_text);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("物流信息");
        TextView text = findViewById(R.id.shop_text);
        text.setText(String.format("订单号：%s", getIntent().getIntExtra("id", 0)));
    }
}
