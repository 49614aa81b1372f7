/*
 * Passes a caller-supplied URL to BaseRequest unchanged and uses POST, so the caller builds the
 * whole address, including any query.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FullUrlRequest extends BaseRequest {
    public FullUrlRequest(String pureUrl) {
        super(pureUrl);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
