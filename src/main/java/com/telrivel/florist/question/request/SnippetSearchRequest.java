/*
 * Binds BaseRequest to the fixed snippet search endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class SnippetSearchRequest extends BaseRequest {
    public SnippetSearchRequest() {
        super("http://api.plantdoctor.example/snippet/search");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
