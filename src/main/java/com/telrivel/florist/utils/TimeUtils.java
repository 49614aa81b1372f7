package com.telrivel.florist.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Texts shown for times, counts and snippet contents. */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A time in epoch milliseconds as it reads in a list: "" for none (0), "刚刚" within a minute,
     * then minutes and hours ago, then the date with the time this year, else the date alone.
     */
    public static String formatTime(long time) {
        return formatTime(time, System.currentTimeMillis());
    }

    static String formatTime(long time, long now) {
        if (time <= 0) {
            return "";
        }
        long ago = now - time;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        boolean thisYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** Counts from ten thousand on are shown in 万 with one decimal, e.g. 12345 gives "1.2万". */
    public static String formatCount(int count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /** A snippet's text as it goes into an edit box: without surrounding blanks. */
    public static String toEditText(String content) {
        return content == null ? "" : content.trim();
    }

    /** A snippet's text as its card shows it: one paragraph, line breaks read as spaces. */
    public static String toDisplayText(String content) {
        return toEditText(content).replaceAll("\\s*\\n\\s*", " ");
    }
}
