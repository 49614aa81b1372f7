/*
 * Binds a request to one fixed server endpoint set in the constructor; getMethod returns Volley's
 * POST and getAuthType returns 1.
 */
package com.telrivel.florist.store.expert.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class MarketMainRequest extends BaseRequest {

    public MarketMainRequest() {
        super("http://api.server.example:8088/market/main2");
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
