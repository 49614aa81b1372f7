package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class ZanRequest extends BaseRequest {

    public ZanRequest() {
        super("http://api.plantdoctor.example/question/submit/zan");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
