package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class FullUrlRequest extends BaseRequest {
    public FullUrlRequest(String pureUrl) {
        super(pureUrl);
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
