/*
 * Request to the update-info submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class UpdateInfoRequest extends BaseRequest {
    public UpdateInfoRequest() {
        super("http://t.service.example/user/submit/updateinfo");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
