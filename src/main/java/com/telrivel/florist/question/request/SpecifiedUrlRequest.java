/*
 * Passes a caller-supplied fixed URL to BaseRequest unchanged and always uses POST, adding no
 * parameters of its own.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：特殊的URL
 */

public class SpecifiedUrlRequest extends BaseRequest {

    public SpecifiedUrlRequest(String fixedUrl) {
        super(fixedUrl);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
