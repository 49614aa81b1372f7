package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class PushResultRequest extends BaseRequest {

    public PushResultRequest() {
        super("http://api.plantdoctor.example/question/pushresult");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
