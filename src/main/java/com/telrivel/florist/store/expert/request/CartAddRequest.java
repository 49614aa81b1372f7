/*
 * Binds a request to one fixed server endpoint given to the base constructor; getMethod returns
 * Volley's POST and getAuthType returns 1.
 */
package com.telrivel.florist.store.expert.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class CartAddRequest extends BaseRequest {

    public CartAddRequest() {
        super("http://api.server.example:8088/market/cart/submit/add");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public int getAuthType() {
        return 1;
    }
}
