/*
 * Request to the get-by-code user endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class GetUserByCodeRequest extends BaseRequest {

    public GetUserByCodeRequest() {
        super("http://t.service.example/user/getbycode");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
