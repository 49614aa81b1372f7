package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class CurrentPayQuestionRequest extends BaseRequest {

    public CurrentPayQuestionRequest() {
        super("http://api.plantdoctor.example/payquestion/curquestion");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
