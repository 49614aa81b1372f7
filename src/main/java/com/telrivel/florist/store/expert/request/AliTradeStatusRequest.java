package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class AliTradeStatusRequest extends BaseRequest {

    public AliTradeStatusRequest() {
        super("http://api.server.example:8088/pay/getalitradestatus");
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
