/*
 * Binds BaseRequest to the fixed delfavo submit endpoint and sends it as POST; the constructor
 * adds no query parameters.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DelFavoriteRequest extends BaseRequest {

    public DelFavoriteRequest() {
        super("http://api.plantdoctor.example/question/submit/delfavo");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
