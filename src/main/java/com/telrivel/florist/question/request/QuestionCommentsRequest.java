/*
 * Binds BaseRequest to the fixed question comments endpoint and sends it as POST; the constructor
 * takes and adds no parameters.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class QuestionCommentsRequest extends BaseRequest {

    public QuestionCommentsRequest() {
        super("http://api.plantdoctor.example/question/comments");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
