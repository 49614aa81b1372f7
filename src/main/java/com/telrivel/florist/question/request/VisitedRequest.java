package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class VisitedRequest extends BaseRequest {

    public VisitedRequest() {
        super("http://api.plantdoctor.example/question/visited");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
