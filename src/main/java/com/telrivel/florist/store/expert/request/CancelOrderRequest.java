package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class CancelOrderRequest extends BaseRequest {

    public CancelOrderRequest() {
        super("http://api.server.example:8088/customer/order/submit/cancel");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public int getAuthType() {
        return 1;
    }
}
