/*
 * Fixed POST request for deleting a shop promotion; the URL is handed to BaseRequest and getMethod
 * selects POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeletePromotionRequest extends BaseRequest {
    public DeletePromotionRequest() {
        super("http://t.farmshop.example/shop/submit/deletepromotion");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
