/*
 * Defines the general user-feedback request, a fixed endpoint passed to BaseRequest, with
 * getMethod overriding the verb to POST.
 */
package com.telrivel.florist.feedback.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 意见反馈请求
 *
 */

public class UserFeedbackRequest extends BaseRequest {

    public UserFeedbackRequest() {
        super("http://t.app.example/user/feedback");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
