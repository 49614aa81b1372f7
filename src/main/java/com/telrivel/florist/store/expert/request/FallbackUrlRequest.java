/*
 * Passes the caller's url unchanged to the base constructor, and sends it as a Volley POST with
 * getAuthType returning 1.
 */
package com.telrivel.florist.store.expert.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FallbackUrlRequest extends BaseRequest {

    public FallbackUrlRequest(final String url) {
        super(url);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public int getAuthType() {
        return 1;
    }
}
