package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.QuestionModel;

/** A question changed; lists and the detail screen show the new copy. */
public class UpdateQuestionEvent {
    public final QuestionModel question;

    public UpdateQuestionEvent(QuestionModel question) {
        this.question = question;
    }
}
