/*
 * Binds BaseRequest to the fixed question interested endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class InterestedRequest extends BaseRequest {

    public InterestedRequest() {
        super("http://api.plantdoctor.example/question/interested");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
