/*
 * Builds a GET for the chatn endpoint, with query values taken from the constructor arguments.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ChatListRequest extends BaseRequest {

    /**
     * questionId is sent as qid and replyUserId as ruid, while rn and pn keep their own names.
     */
    public ChatListRequest(int questionId, int replyUserId, int rn, int pn) {
        super("http://api.plantdoctor.example/question/chatn" + new ParamBuilder()
                .add("qid", questionId)
                .add("ruid", replyUserId)
                .add("rn", rn)
                .add("pn", pn)
                .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
