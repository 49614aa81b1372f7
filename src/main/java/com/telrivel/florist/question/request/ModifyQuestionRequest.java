/*
 * Binds BaseRequest to the fixed question modify submit endpoint and sends it as POST, with no
 * query parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ModifyQuestionRequest extends BaseRequest {

    public ModifyQuestionRequest() {
        super("http://api.plantdoctor.example/question/submit/modify");

    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
