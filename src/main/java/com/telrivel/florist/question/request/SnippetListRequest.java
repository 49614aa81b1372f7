package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class SnippetListRequest extends BaseRequest {

    public SnippetListRequest(int rn, int pn) {
        super("http://api.plantdoctor.example/snippet/list" +
                new ParamBuilder()
                        .add("rn", rn)
                        .add("pn", pn)
                        .build()
        );
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
