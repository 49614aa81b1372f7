package com.telrivel.florist.question.event;

/** The likes of an answer changed; liked and marked count as true when positive. */
public class ZanUpdateEvent {
    public final int replyId;
    public final int likeCount;
    public final int liked;
    public final int marked;

    public ZanUpdateEvent(int replyId, int likeCount, int liked, int marked) {
        this.replyId = replyId;
        this.likeCount = likeCount;
        this.liked = liked;
        this.marked = marked;
    }
}
