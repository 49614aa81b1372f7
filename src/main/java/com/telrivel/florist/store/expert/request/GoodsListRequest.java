/*
 * Binds a request to one fixed server endpoint set in the constructor; getMethod returns Volley's
 * POST and getAuthType returns 1.
 */
package com.telrivel.florist.store.expert.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class GoodsListRequest extends BaseRequest {

    public GoodsListRequest() {
        super("http://api.server.example:8088/market/goods/list");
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
