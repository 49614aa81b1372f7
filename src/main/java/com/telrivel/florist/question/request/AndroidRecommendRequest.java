/*
 * Binds BaseRequest to the fixed androidrecmd endpoint under the question path and sends it as
 * POST, with no query parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class AndroidRecommendRequest extends BaseRequest {

    public AndroidRecommendRequest() {
        super("http://api.plantdoctor.example/question/androidrecmd");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
