package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class LocationRequest extends BaseRequest {

    public LocationRequest() {
        super("http://api.plantdoctor.example/question/loc");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
