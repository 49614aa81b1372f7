/*
 * Binds BaseRequest to the fixed res endpoint at the service root, outside the question path, and
 * sends it as POST.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ResourceRequest extends BaseRequest {

    public ResourceRequest() {
        super("http://api.plantdoctor.example/res");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
