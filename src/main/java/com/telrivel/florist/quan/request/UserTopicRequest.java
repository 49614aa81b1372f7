/*
 * Fetches one user's circle posts with GET; the two-argument constructor sends uid and rn, while
 * the three-argument one also sends pn.
 */
package com.telrivel.florist.quan.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 获取个人圈子
 */
public class UserTopicRequest extends BaseRequest {

    /**
     * 获取最新
     */
    public UserTopicRequest(int rn, int uid) {
        super("http://t.server.example/quan/usertopic" + new BaseRequest.ParamBuilder()
                .add("uid", uid)
                .add("rn", rn)
                .build());
    }

    /**
     * 获取历史
     */
    public UserTopicRequest(int rn, int pn, int uid) {
        // The signature order is rn, pn, uid, and all three are ints, so swapped arguments still
        // compile but query the wrong user or page.
        super("http://t.server.example/quan/usertopic" + new BaseRequest.ParamBuilder()
                .add("rn", rn)
                .add("uid", uid)
                .add("pn", pn)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
