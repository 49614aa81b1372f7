/*
 * Binds BaseRequest to the fixed question loc endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class LocationRequest extends BaseRequest {

    public LocationRequest() {
        super("http://api.plantdoctor.example/question/loc");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
