/*
 * Binds BaseRequest to the fixed question del endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：删除问题
 */

public class DeleteQuestionRequest extends BaseRequest {

    public DeleteQuestionRequest() {
        super("http://api.plantdoctor.example/question/del");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
