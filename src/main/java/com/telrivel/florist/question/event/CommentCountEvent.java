package com.telrivel.florist.question.event;

/** The number of comments on an answer changed. */
public class CommentCountEvent {
    public final int replyId;
    public final int commentCount;

    public CommentCountEvent(int replyId, int commentCount) {
        this.replyId = replyId;
        this.commentCount = commentCount;
    }
}
