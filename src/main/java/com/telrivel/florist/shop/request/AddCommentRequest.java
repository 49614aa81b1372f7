/*
 * Fixed POST request for adding a shop comment; the URL goes to BaseRequest and getMethod selects
 * POST.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class AddCommentRequest extends BaseRequest {
    public AddCommentRequest() {
        super("http://t.farmshop.example/shop/submit/addcomment");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
