/*
 * Request to the vcode submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class VcodeRequest extends BaseRequest {
    public VcodeRequest() {
        super("http://t.service.example/user/submit/vcode");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
