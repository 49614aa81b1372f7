/*
 * Binds BaseRequest to the fixed question sendchatmsg submit endpoint and sends it as POST, with
 * no query parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class SendChatMsgRequest extends BaseRequest {

    public SendChatMsgRequest() {
        super("http://api.plantdoctor.example/question/submit/sendchatmsg");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
