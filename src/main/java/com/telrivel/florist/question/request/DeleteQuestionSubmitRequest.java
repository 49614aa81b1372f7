package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class DeleteQuestionSubmitRequest extends BaseRequest {

    public DeleteQuestionSubmitRequest() {
        super("http://api.plantdoctor.example/question/submit/delq");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
