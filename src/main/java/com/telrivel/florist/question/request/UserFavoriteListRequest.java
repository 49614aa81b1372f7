package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class UserFavoriteListRequest extends BaseRequest {

    public UserFavoriteListRequest(int rowNum, int pn) {
        super("http://api.plantdoctor.example/user/qfavo" +
                new ParamBuilder()
                        .add("rn", rowNum)
                        .add("pn", pn)
                        .build()
        );
    }

    @Override
    public int getRequestMethod() {
        return 0;
    }
}
