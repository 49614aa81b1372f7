/*
 * Request to the social-login bind-phone endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class BindPhoneRequest extends BaseRequest {
    public BindPhoneRequest() {
        super("http://t.service.example/user/sns/bindphone");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
