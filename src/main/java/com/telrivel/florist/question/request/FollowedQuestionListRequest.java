/*
 * Builds a GET for the followquestion list with rn and pn query values, where pn is a long.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FollowedQuestionListRequest extends BaseRequest {

    /**
     * Both arguments keep their names in the query, with rn added first and then pn.
     */
    public FollowedQuestionListRequest(int rn, long pn) {
        super("http://api.plantdoctor.example/question/followquestion" + new ParamBuilder()
                .add("rn", rn)
                .add("pn", pn)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
