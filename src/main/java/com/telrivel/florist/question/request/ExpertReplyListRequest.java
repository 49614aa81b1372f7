/*
 * Builds a GET for the expertreply list, with pn, uid and rn query values from the constructor.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：专家回答列表
 */
public class ExpertReplyListRequest extends BaseRequest {

    /**
     * The arguments arrive as rn, pn, userId but are added to the query as pn, uid, rn.
     */
    public ExpertReplyListRequest(int rn, int pn, int userId) {
        super("http://api.plantdoctor.example/question/expertreply" + new ParamBuilder()
                .add("pn", pn)
                .add("uid", userId)
                .add("rn", rn)
                .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
