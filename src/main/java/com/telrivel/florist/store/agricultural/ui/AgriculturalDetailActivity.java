package com.telrivel.florist.store.agricultural.ui;

import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.store.expert.request.GenericUrlRequest;
import com.telrivel.florist.store.expert.ui.OrderDetailActivity;

/**
 * An order of the farm supply shop (extra "id", from a push): loaded and shown as the expert
 * store shows an order, without the buyer's actions.
 */
public class AgriculturalDetailActivity extends OrderDetailActivity {

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.order_actions).setVisibility(View.GONE);
    }

    @Override
    protected BaseRequest createDetailRequest() {
        return new GenericUrlRequest("http://api.server.example:8088/shop/order/detail");
    }
}
