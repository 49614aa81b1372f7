/*
 * Binds BaseRequest to the fixed payquestion eventstate endpoint and sends it as POST, with no
 * query parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class EventStateRequest extends BaseRequest {

    public EventStateRequest() {
        super("http://api.plantdoctor.example/payquestion/eventstate");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
