/*
 * Binds BaseRequest to the fixed question quanzi endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class QuanziRequest extends BaseRequest {

    public QuanziRequest() {
        super("http://api.plantdoctor.example/question/quanzi");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
