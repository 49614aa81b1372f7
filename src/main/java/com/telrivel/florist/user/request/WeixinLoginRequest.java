package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;

public class WeixinLoginRequest extends BaseRequest {

    public WeixinLoginRequest() {
        super("http://t.service.example/user/sns/weixin");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
