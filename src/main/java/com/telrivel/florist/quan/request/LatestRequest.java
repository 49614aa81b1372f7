/*
 * Fetches circle posts with GET, passing rn in the URL query.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 获取圈子内容
 */
public class LatestRequest extends BaseRequest {

    public LatestRequest(int rn) {
        super("http://t.server.example/quan/latest" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .build());
    }

    /**
     * Sends precreatetime as well, so the caller can ask for posts relative to an earlier creation
     * time instead of just the newest.
     */
    public LatestRequest(int rn, long precreatetime) {
        super("http://t.server.example/quan/latest" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .add("precreatetime", precreatetime)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
