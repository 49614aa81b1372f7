package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class DiszanRequest extends BaseRequest {

    public DiszanRequest() {
        super("http://api.plantdoctor.example/question/submit/diszan");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
