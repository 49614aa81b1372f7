/*
 * POST request for notice messages. NoticeFragment adds the rn and pretime parameters before
 * sending it.
 */
package com.telrivel.florist.msg.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class NoticeRequest extends BaseRequest {

    public NoticeRequest() {
        super("http://t.server.example/usermsg2/notice");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

}
