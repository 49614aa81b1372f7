/*
 * Holds the edited answer's ReplyModel in a final field set once at construction.
 */
package com.telrivel.florist.question.event;

import com.telrivel.florist.question.model.ReplyModel;

/** An answer was edited. */
public class SubmitUpdateReplyEvent {
    public final ReplyModel reply;

    public SubmitUpdateReplyEvent(ReplyModel reply) {
        this.reply = reply;
    }
}
