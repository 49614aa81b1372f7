/*
 * Binds BaseRequest to the fixed payquestion create submit endpoint and sends it as POST; the
 * constructor adds no query parameters.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class CreatePayQuestionRequest extends BaseRequest {

    public CreatePayQuestionRequest() {
        super("http://api.plantdoctor.example/payquestion/submit/create");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
