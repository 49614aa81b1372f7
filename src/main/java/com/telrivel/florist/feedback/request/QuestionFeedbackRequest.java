/*
 * Describes the question-feedback request: the constructor fixes the endpoint handed to
 * BaseRequest, and getMethod makes it send as POST.
 */
package com.telrivel.florist.feedback.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 问答反馈请求
 *
 */

public class QuestionFeedbackRequest extends BaseRequest {
    public QuestionFeedbackRequest() {
        super("http://t.app.example/question/submit/feedback");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
