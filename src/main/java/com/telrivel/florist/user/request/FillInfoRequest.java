/*
 * Request to the fill-info submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FillInfoRequest extends BaseRequest {

    public FillInfoRequest() {
        super("http://t.service.example/user/submit/fillinfo");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
