/*
 * Request for the popular-users endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class PopularUsersRequest extends BaseRequest {
    public PopularUsersRequest() {
        super("http://t.service.example/user/popular");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
