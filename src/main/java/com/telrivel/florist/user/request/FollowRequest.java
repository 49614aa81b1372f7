/*
 * Request to the follow submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FollowRequest extends BaseRequest {

    public FollowRequest() {
        super("http://t.service.example/friends/submit/follow");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
