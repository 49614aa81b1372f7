/*
 * Sends a POST request to a fixed like-submission endpoint with no constructor parameters, so the
 * target and state must be supplied elsewhere.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 圈子点赞提交
 */
public class ZanSubmitRequest extends BaseRequest {
    public ZanSubmitRequest() {
        super("http://t.server.example/quan/submit/zan");
    }
    
    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
