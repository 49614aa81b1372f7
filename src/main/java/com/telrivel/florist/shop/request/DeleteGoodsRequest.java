/*
 * Fixed POST request for deleting goods of a shop; the URL is handed to BaseRequest and getMethod
 * selects POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeleteGoodsRequest extends BaseRequest {
    public DeleteGoodsRequest() {
        super("http://t.farmshop.example/shop/submit/deletegoods");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
