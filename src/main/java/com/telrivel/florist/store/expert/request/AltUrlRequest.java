package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class AltUrlRequest extends BaseRequest {

    public AltUrlRequest(final String url) {
        super(url);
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
