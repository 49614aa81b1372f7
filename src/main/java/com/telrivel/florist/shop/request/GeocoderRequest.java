/*
 * Fixed POST request to the place geocoder endpoint; the URL goes to BaseRequest and getMethod
 * selects POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class GeocoderRequest extends BaseRequest {
    public GeocoderRequest() {
        super("http://t.farmshop.example/place/geocoder");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
