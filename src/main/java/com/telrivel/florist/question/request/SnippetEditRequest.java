/*
 * Binds BaseRequest to the fixed snippet edit submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class SnippetEditRequest extends BaseRequest {

    public SnippetEditRequest() {
        super("http://api.plantdoctor.example/snippet/submit/edit");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
