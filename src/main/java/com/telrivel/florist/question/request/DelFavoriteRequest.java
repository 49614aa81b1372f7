package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class DelFavoriteRequest extends BaseRequest {

    public DelFavoriteRequest() {
        super("http://api.plantdoctor.example/question/submit/delfavo");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
