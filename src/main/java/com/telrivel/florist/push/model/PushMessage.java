package com.telrivel.florist.push.model;

import java.io.Serializable;
import java.util.Objects;

/** One push message as PushManager reads it from the message's extras ("mt" gives msgType). */
public class PushMessage implements Serializable {

    /** The part of a message about a paid question's chat, handed on to the chat screens. */
    public static class ChatPush implements Serializable {
        public int questionId;
        public int chatState;
        public int allUpdate;
        public int sendTime;
        public int msgId;
    }

    public int msgType;
    public int openType;
    public String title;
    public String text;
    public String h5Url;
    public int questionId;
    public int goodsId;
    public int state;
    public int orderId;
    public int replyUserId;
    public int articleId;
    public int articleType;
    public ChatPush chatPush = new ChatPush();

    /**
     * One notification per subject: a later message of the same type about the same question,
     * article, order or goods replaces the earlier one.
     */
    public int getNotifyId() {
        return Objects.hash(msgType, questionId, chatPush.questionId, articleId, orderId, goodsId);
    }

    /**
     * The screen a notification opens (PushManager.buildPendingIntent), 0 for none. The code names
     * no table for it; the notified types map in their order onto the screens in theirs, with 15
     * and 16 (the chat push that PushManager also broadcasts) on the chat: 2 question detail, 3
     * messages, 11 article, 12 shop, 13 farm order, 14 web page, 15 and 16 chat, 17 question pool,
     * 18 shop order, 19 product.
     */
    public int getRedirectType() {
        switch (msgType) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 11:
                return 3;
            case 12:
                return 4;
            case 13:
                return 5;
            case 14:
                return 6;
            case 15:
            case 16:
                return 7;
            case 17:
                return 8;
            case 18:
                return 9;
            case 19:
                return 10;
            default:
                return 0;
        }
    }
}
