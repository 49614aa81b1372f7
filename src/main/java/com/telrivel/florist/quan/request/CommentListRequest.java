/*
 * Sends a POST request for a page of circle comments, with rn and pn appended to the URL by
 * ParamBuilder rather than placed in a request body.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 圈子评论外拉
 */
public class CommentListRequest extends BaseRequest {
    
    public CommentListRequest(int rn, long pn) {
        super("http://t.server.example/quan/comments" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .add("pn", pn)
                .build());
    }
    
    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
