package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class FollowedQuestionListRequest extends BaseRequest {

    public FollowedQuestionListRequest(int rn, long pn) {
        super("http://api.plantdoctor.example/question/followquestion" + new ParamBuilder()
                .add("rn", rn)
                .add("pn", pn)
                .build());
    }

    @Override
    public int getRequestMethod() {
        return 0;
    }
}
