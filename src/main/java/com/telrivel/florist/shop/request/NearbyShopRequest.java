/*
 * Fixed POST request for nearby shops; the URL is handed to BaseRequest and getMethod selects
 * POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class NearbyShopRequest extends BaseRequest {
    public NearbyShopRequest() {
        super("http://t.farmshop.example/shop/nearby");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
