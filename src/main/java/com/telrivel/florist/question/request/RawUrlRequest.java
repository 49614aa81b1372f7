package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class RawUrlRequest extends BaseRequest {

    public RawUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
