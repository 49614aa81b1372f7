/*
 * Binds BaseRequest to the fixed zan submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ZanRequest extends BaseRequest {

    public ZanRequest() {
        super("http://api.plantdoctor.example/question/submit/zan");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
