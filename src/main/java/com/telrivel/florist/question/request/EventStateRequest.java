package com.telrivel.florist.question.request;

import com.telrivel.florist.base.net.BaseRequest;

public class EventStateRequest extends BaseRequest {

    public EventStateRequest() {
        super("http://api.plantdoctor.example/payquestion/eventstate");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
