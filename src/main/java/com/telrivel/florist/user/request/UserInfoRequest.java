/*
 * Request for the user-info endpoint, sent as GET; UserHelper.fetchUserInfo stores its response.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest() {
        super("http://t.service.example/user/info");
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
