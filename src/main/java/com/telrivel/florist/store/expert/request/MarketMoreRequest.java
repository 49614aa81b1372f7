package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class MarketMoreRequest extends BaseRequest {

    public MarketMoreRequest() {
        super("http://api.server.example:8088/market/more");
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
