/*
 * Binds BaseRequest to the fixed question delq submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeleteQuestionSubmitRequest extends BaseRequest {

    public DeleteQuestionSubmitRequest() {
        super("http://api.plantdoctor.example/question/submit/delq");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
