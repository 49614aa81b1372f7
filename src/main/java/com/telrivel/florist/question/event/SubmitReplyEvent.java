/*
 * Carries the newly submitted answer as a ReplyModel to whoever receives the event.
 */
package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.ReplyModel;

/** A new answer was submitted. */
public class SubmitReplyEvent {
    public final ReplyModel reply;

    public SubmitReplyEvent(ReplyModel reply) {
        this.reply = reply;
    }
}
