/*
 * Passes a caller-supplied URL to BaseRequest unchanged and always uses POST; nothing is appended
 * to it.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class RawUrlRequest extends BaseRequest {

    public RawUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
