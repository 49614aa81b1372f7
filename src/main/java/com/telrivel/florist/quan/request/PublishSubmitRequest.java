/*
 * Sends a POST request to a fixed post-publishing endpoint; the constructor adds no parameters, so
 * any content is attached elsewhere.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 圈子发表
 */
public class PublishSubmitRequest extends BaseRequest {
    public PublishSubmitRequest() {
        super("http://t.server.example/quan/submit/publish");
    }
    
    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
