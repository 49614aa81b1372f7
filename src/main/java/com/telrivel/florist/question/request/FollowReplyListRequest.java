/*
 * Builds a GET for the followreply list, appending pn and rn query values.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FollowReplyListRequest extends BaseRequest {

    /**
     * index is sent as pn and rowNum as rn, so the caller's paging arguments map directly onto
     * those names.
     */
    public FollowReplyListRequest(int index, int rowNum) {
        super("http://api.plantdoctor.example/question/followreply" + new ParamBuilder()
                .add("pn", index)
                .add("rn", rowNum)
                .build());

    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
