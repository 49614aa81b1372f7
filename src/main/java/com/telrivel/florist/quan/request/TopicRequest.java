/*
 * Requests circle topics with POST, putting rn in the URL query string through ParamBuilder.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 获取圈子的话题
 */
public class TopicRequest extends BaseRequest {
    
    public TopicRequest(int rn) {
        super("http://t.server.example/quan/topic" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .build());
    }
    
    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
