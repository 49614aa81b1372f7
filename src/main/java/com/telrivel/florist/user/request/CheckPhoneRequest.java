/*
 * Request to the phone-check endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class CheckPhoneRequest extends BaseRequest {

    public CheckPhoneRequest() {
        super("http://t.service.example/user/check/phone");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
