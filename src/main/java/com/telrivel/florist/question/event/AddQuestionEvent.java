package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.QuestionModel;

/** A question was asked; the "new" channel puts it on top. */
public class AddQuestionEvent {
    public final QuestionModel question;

    public AddQuestionEvent(QuestionModel question) {
        this.question = question;
    }
}
