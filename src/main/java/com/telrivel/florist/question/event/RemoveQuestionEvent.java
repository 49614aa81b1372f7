package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.QuestionModel;

/** A question was deleted; lists drop it. */
public class RemoveQuestionEvent {
    public final QuestionModel question;

    public RemoveQuestionEvent(QuestionModel question) {
        this.question = question;
    }
}
