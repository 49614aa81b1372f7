/*
 * Fixed POST request to the shop statuscode endpoint; the URL goes to BaseRequest and getMethod
 * selects POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class StatusCodeRequest extends BaseRequest {
    public StatusCodeRequest() {
        super("http://t.farmshop.example/shop/statuscode");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
