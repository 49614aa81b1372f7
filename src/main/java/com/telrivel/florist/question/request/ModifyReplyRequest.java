/*
 * Binds BaseRequest to the fixed modifyreply submit endpoint and sends it as POST, with no query
 * parameters added here.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ModifyReplyRequest extends BaseRequest {

    public ModifyReplyRequest() {
        super("http://api.plantdoctor.example/question/submit/modifyreply");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
