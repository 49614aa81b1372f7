package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.QuestionModel;

/** An expert took a question from the pool; the pool drops its card. */
public class GrabQuestionEvent {
    public final QuestionModel question;

    public GrabQuestionEvent(QuestionModel question) {
        this.question = question;
    }
}
