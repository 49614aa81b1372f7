package com.telrivel.florist.question.request;

import com.telrivel.florist.base.net.BaseRequest;

public class CurrentPayQuestionRequest extends BaseRequest {

    public CurrentPayQuestionRequest() {
        super("http://api.plantdoctor.example/payquestion/curquestion");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
