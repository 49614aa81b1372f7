package com.telrivel.florist.push.model;

import com.telrivel.florist.base.AppPrefs;

import java.io.Serializable;

/**
 * The unread counts that push messages bring, stored under "KEY_PUSH_MSG": replies, trends and
 * notices (as of msgTime) and the farm circle (as of quanTime, with the avatar of its latest
 * poster). Times are epoch milliseconds.
 */
public class PushMsgModel implements Serializable {
    private static final String KEY = "KEY_PUSH_MSG";
    private static final int REPLY = 0;
    private static final int TRENDS = 1;
    private static final int NOTICE = 2;

    public int replyCount;
    public int trendsCount;
    public int noticeCount;
    public long msgTime;
    public int quanCount;
    public long quanTime;
    public String quanAv = "";

    /** Unread replies, trends or notices; the farm circle count is not a message. */
    public boolean hasMsg() {
        return replyCount > 0 || trendsCount > 0 || noticeCount > 0;
    }

    public static void updateReplyCount(int count) {
        update(REPLY, count);
    }

    public static void updateTrendsCount(int count) {
        update(TRENDS, count);
    }

    public static void updateNoticeCount(int count) {
        update(NOTICE, count);
    }

    /** Sets one count of the stored model and stores it again, after earlier stores and before later reads. */
    private static void update(final int group, final int count) {
        AppPrefs.update(KEY, new PushMsgModel(), null, new AppPrefs.CacheCallback<PushMsgModel>() {
            @Override
            protected void onUpdate(PushMsgModel value) {
                if (group == REPLY) {
                    value.replyCount = count;
                } else if (group == TRENDS) {
                    value.trendsCount = count;
                } else {
                    value.noticeCount = count;
                }
            }
        });
    }
}
