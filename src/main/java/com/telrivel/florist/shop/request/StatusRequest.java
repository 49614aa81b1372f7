/*
 * Fixed POST request to the shop status endpoint; the URL goes to BaseRequest and getMethod
 * selects POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class StatusRequest extends BaseRequest {
    public StatusRequest() {
        super("http://t.farmshop.example/shop/status");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
