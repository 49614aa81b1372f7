/*
 * Binds BaseRequest to the fixed question pushresult endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class PushResultRequest extends BaseRequest {

    public PushResultRequest() {
        super("http://api.plantdoctor.example/question/pushresult");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
