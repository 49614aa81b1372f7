/*
 * POST request to the fixed dynamic-messages URL. No parameters are set here.
 */
package com.telrivel.florist.msg.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DynamicRequest extends BaseRequest {

    public DynamicRequest() {
        super("http://t.server.example/usermsg2/dynamic");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
