/*
 * Builds a GET for a user's userhotreply list, with pn, rn and uid query values.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：个人热门回答列表
 */

public class UserHotReplyListRequest extends BaseRequest {

    /**
     * All three arguments keep their names in the query and are added in argument order, starting
     * with pn.
     */
    public UserHotReplyListRequest(int pn, int rn, int uid) {
        super("http://api.plantdoctor.example/question/userhotreply" + new ParamBuilder()
                .add("pn", pn)
                .add("rn", rn)
                .add("uid", uid)
                .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
