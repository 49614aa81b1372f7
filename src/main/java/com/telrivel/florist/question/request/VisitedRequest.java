/*
 * Binds BaseRequest to the fixed question visited endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class VisitedRequest extends BaseRequest {

    public VisitedRequest() {
        super("http://api.plantdoctor.example/question/visited");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
