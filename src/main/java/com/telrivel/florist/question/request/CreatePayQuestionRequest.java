package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class CreatePayQuestionRequest extends BaseRequest {

    public CreatePayQuestionRequest() {
        super("http://api.plantdoctor.example/payquestion/submit/create");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
