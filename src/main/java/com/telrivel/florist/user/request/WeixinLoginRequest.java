/*
 * Request to the WeChat social-login endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class WeixinLoginRequest extends BaseRequest {

    public WeixinLoginRequest() {
        super("http://t.service.example/user/sns/weixin");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
