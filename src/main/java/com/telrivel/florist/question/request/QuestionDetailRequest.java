/*
 * Builds a GET for the detail2 question endpoint, appending qid and rn query values.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class QuestionDetailRequest extends BaseRequest {

    /**
     * questionId is sent as qid, and rn keeps its own name; both values come straight from the
     * caller.
     */
    public QuestionDetailRequest(int questionId, int rn) {
        super("http://api.plantdoctor.example/question/detail2" + new ParamBuilder()
                .add("qid", questionId)
                .add("rn", rn)
                .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
