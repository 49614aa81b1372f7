/*
 * Binds BaseRequest to the fixed diszan submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DiszanRequest extends BaseRequest {

    public DiszanRequest() {
        super("http://api.plantdoctor.example/question/submit/diszan");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
