/*
 * Builds a GET for the user qfavo list, with rn and pn query values.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class UserFavoriteListRequest extends BaseRequest {

    /**
     * rowNum is sent as rn and pn keeps its own name, added in that order after the endpoint.
     */
    public UserFavoriteListRequest(int rowNum, int pn) {
        super("http://api.plantdoctor.example/user/qfavo" +
                new ParamBuilder()
                        .add("rn", rowNum)
                        .add("pn", pn)
                        .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
