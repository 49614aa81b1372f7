package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class ResourceRequest extends BaseRequest {

    public ResourceRequest() {
        super("http://api.plantdoctor.example/res");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
