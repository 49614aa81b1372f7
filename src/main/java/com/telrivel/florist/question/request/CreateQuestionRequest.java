/*
 * Binds BaseRequest to the fixed question create submit endpoint and sends it as POST; the
 * constructor adds no query parameters.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class CreateQuestionRequest extends BaseRequest {

    public CreateQuestionRequest() {
        super("http://api.plantdoctor.example/question/submit/create");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
