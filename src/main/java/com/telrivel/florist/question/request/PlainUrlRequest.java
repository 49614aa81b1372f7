package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class PlainUrlRequest extends BaseRequest {

    public PlainUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
