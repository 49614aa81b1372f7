/*
 * Fixed POST request for shop info; the URL goes to BaseRequest and getMethod selects POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ShopInfoRequest extends BaseRequest {
    public ShopInfoRequest() {
        super("http://t.farmshop.example/shop/info");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
