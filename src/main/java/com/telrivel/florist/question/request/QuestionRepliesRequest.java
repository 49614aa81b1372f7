/*
 * Builds a GET for a question's replies with qid, rn, prereplytime and pn query values.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 请求某个问题下面的回复
 *
 */
public class QuestionRepliesRequest extends BaseRequest {

    /**
     * preReplyTaTime, a long, is sent as prereplytime and added before pn, so the query order
     * differs from the argument order.
     */
    public QuestionRepliesRequest(int qid, int rn, int pn, long preReplyTaTime) {
        super("http://api.plantdoctor.example/question/replies" + new ParamBuilder()
                .add("qid", qid)
                .add("rn", rn)
                .add("prereplytime", preReplyTaTime)
                .add("pn", pn)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
