/*
 * Binds BaseRequest to the fixed snippet add submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class SnippetAddRequest extends BaseRequest {

    public SnippetAddRequest() {
        super("http://api.plantdoctor.example/snippet/submit/add");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
