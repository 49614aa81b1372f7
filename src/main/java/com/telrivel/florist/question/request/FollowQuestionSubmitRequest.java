/*
 * Builds a follow submit request with qid and type query values.
 */
package com.telrivel.florist.question.request;

import com.telrivel.florist.base.net.BaseRequest;

public class FollowQuestionSubmitRequest extends BaseRequest {

    /**
     * getMethod is not overridden here, so BaseRequest decides the HTTP method; followType is sent
     * as type.
     */
    public FollowQuestionSubmitRequest(int qid, int followType) {
        super("http://api.plantdoctor.example/question/submit/follow" +
                new ParamBuilder()
                        .add("qid", qid)
                        .add("type", followType)
                        .build());
    }
}
