/*
 * Binds BaseRequest to the sendchatmsg submit endpoint under the payquestion path and sends it as
 * POST; SendChatMsgRequest targets the question path instead.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：发送简单消息
 */
public class PayChatMsgRequest extends BaseRequest {

    public PayChatMsgRequest() {
        super("http://api.plantdoctor.example/payquestion/submit/sendchatmsg");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
