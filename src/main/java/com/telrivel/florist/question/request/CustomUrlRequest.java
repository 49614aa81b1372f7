/*
 * Passes a caller-supplied URL to BaseRequest unchanged and always uses POST, so the caller owns
 * the whole address.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：自定义URL
 */

public class CustomUrlRequest extends BaseRequest {

    public CustomUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
