/*
 * Request to the unfollow submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class UnfollowRequest extends BaseRequest {

    public UnfollowRequest() {
        super("http://t.service.example/friends/submit/unfollow");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
