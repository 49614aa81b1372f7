/*
 * Fixed POST request to the shop accuse-submit endpoint; BaseRequest gets the full URL from the
 * constructor and the method from getMethod.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class AccuseRequest extends BaseRequest {
    public AccuseRequest() {
        super("http://t.farmshop.example/shop/submit/accuse");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
