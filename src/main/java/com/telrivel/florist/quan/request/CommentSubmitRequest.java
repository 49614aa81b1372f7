/*
 * Sends a POST request to a fixed comment-submission endpoint; the constructor adds no parameters,
 * so any payload must be supplied elsewhere.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 圈子评论提交
 */
public class CommentSubmitRequest extends BaseRequest {

    public CommentSubmitRequest() {
        super("http://t.server.example/quan/submit/comment");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
