/*
 * Builds a POST to the inviteuser endpoint, carrying its paging values pn and rn as query values
 * even though the method is POST.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * Class: 邀请可回答该问题的人
 */
public class InviteUserRequest extends BaseRequest {

    /**
     * index is sent as pn, and rn keeps its own name.
     */
    public InviteUserRequest(int index, int rn) {
        super("http://api.plantdoctor.example/question/inviteuser" + new ParamBuilder()
                .add("pn", index)
                .add("rn", rn)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
