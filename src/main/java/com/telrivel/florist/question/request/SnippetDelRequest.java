/*
 * Binds BaseRequest to the fixed snippet del submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class SnippetDelRequest extends BaseRequest {

    public SnippetDelRequest() {
        super("http://api.plantdoctor.example/snippet/submit/del");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
