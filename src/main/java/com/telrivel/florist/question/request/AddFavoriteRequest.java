package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class AddFavoriteRequest extends BaseRequest {

    public AddFavoriteRequest() {
        super("http://api.plantdoctor.example/question/submit/addfavo");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
