package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class GoodsInfoRequest extends BaseRequest {

    public GoodsInfoRequest() {
        super("http://api.server.example:8088/market/goods/info");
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
