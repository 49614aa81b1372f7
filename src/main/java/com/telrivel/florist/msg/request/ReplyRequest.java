/*
 * POST request for reply messages. ReplyFragment adds the rn and pretime parameters before sending
 * it.
 */
package com.telrivel.florist.msg.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ReplyRequest extends BaseRequest {

    public ReplyRequest() {
        super("http://t.server.example/usermsg2/reply");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

}
