/*
 * Builds a GET request for a shop's comment list, appending offset, sid and limit, in that order,
 * to the fixed URL through ParamBuilder.
 */
package com.telrivel.florist.shop.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class CommentListRequest extends BaseRequest {
    public CommentListRequest(int offset, int limit, int sid) {
        super("http://t.farmshop.example/shop/commentlist"
                + new ParamBuilder()
                .add("offset", offset)
                .add("sid", sid)
                .add("limit", limit)
                .build());
    }

    /**
     * GET, so the three parameters travel only in the URL built by the constructor.
     */
    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
