/*
 * GET request for the fans list, with rn, pn and uid encoded by ParamBuilder and appended to the
 * path.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class FansListRequest extends BaseRequest {
    public FansListRequest(int rn, int pn, int uid) {
        super("http://t.service.example/friends/fans" + new BaseRequest.ParamBuilder().add("rn", rn).add("pn", pn).add("uid", uid).build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
