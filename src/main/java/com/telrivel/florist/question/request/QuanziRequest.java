package com.telrivel.florist.question.request;

import com.telrivel.florist.base.net.BaseRequest;

public class QuanziRequest extends BaseRequest {

    public QuanziRequest() {
        super("http://api.plantdoctor.example/question/quanzi");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
