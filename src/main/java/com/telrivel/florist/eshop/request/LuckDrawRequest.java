package com.telrivel.florist.eshop.request;

import com.telrivel.florist.base.net.BaseRequest;

/** Draws prizes of the points shop (good_id, lucktype); the answer holds the new "scores". */
public class LuckDrawRequest extends BaseRequest {

    public LuckDrawRequest() {
        super("http://t.app.example/shop/submit/luckdraw");
    }
}
