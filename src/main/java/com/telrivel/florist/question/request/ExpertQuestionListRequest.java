/*
 * Builds a GET for the expertquestion list, appending uid, rn and pn query values taken from the
 * constructor.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：查询专家问题列表
 */
public class ExpertQuestionListRequest extends BaseRequest {

    /**
     * userId is sent as uid, and pn is a long, so values beyond the int range pass through.
     */
    public ExpertQuestionListRequest(int rn, long pn, int userId) {
        super("http://api.plantdoctor.example/question/expertquestion" +
                new ParamBuilder()
                        .add("uid", userId)
                        .add("rn", rn)
                        .add("pn", pn)
                        .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
