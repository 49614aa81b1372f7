/*
 * Binds BaseRequest to the fixed payquestion curquestion endpoint and sends it as POST, with no
 * query parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class CurrentPayQuestionRequest extends BaseRequest {

    public CurrentPayQuestionRequest() {
        super("http://api.plantdoctor.example/payquestion/curquestion");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
