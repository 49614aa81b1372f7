/*
 * Fetches circle messages with GET, passing rn in the URL.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 圈子消息外拉
 */
public class MsgListRequest extends BaseRequest {
    
    public MsgListRequest(int rn) {
        super("http://t.server.example/quan/msg/list" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .build());
    }
    
    /**
     * Adds pretime to the query so the caller can fetch messages relative to an earlier time
     * instead of the newest batch.
     */
    public MsgListRequest(int rn, long pretime) {
        super("http://t.server.example/quan/msg/list" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .add("pretime", pretime)
                .build());
    }
    
    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
