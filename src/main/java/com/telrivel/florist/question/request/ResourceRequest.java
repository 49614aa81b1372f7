package com.telrivel.florist.question.request;

import com.telrivel.florist.base.net.BaseRequest;

public class ResourceRequest extends BaseRequest {

    public ResourceRequest() {
        super("http://api.plantdoctor.example/res");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
