/*
 * Builds a POST request for a page of favourited replies. ParamBuilder appends pn and rn to the
 * URL, and getMethod makes the request a POST.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ReplyFavoriteListRequest extends BaseRequest {

    public ReplyFavoriteListRequest(int rn, int pn) {
        super("http://api.plantdoctor.example/user/rfavo" +
                new ParamBuilder()
                        .add("pn", pn)
                        .add("rn", rn)
                        .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
