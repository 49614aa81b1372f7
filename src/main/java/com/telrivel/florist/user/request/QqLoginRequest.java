/*
 * Request to the QQ social-login endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class QqLoginRequest extends BaseRequest {

    public QqLoginRequest() {
        super("http://t.service.example/user/sns/qq");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
