package com.telrivel.florist.question.request;

import com.telrivel.florist.base.request.BaseRequest;

public class SnippetSearchRequest extends BaseRequest {
    public SnippetSearchRequest() {
        super("http://api.plantdoctor.example/snippet/search");
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}
