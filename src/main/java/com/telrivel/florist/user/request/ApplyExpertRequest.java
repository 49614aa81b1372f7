/*
 * Request to the apply-expert submit endpoint, overriding getMethod so it is always sent as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ApplyExpertRequest extends BaseRequest {
    public ApplyExpertRequest() {
        super("http://t.service.example/user/submit/applyexpert");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
