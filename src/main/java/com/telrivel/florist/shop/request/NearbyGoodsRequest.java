/*
 * Fixed POST request for nearby goods; the URL is handed to BaseRequest and getMethod selects
 * POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class NearbyGoodsRequest extends BaseRequest {
    public NearbyGoodsRequest() {
        super("http://t.farmshop.example/shop/nearby4goods");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
