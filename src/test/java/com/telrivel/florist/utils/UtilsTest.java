/*
 * Unit tests for TimeUtils.formatTime and PhoneUtils.isValidPhone. The time cases measure every
 * input against one fixed "now" built by the at helper, so the expected strings never depend on
 * the real clock.
 */
package com.telrivel.florist.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class UtilsTest {

    /**
     * Builds epoch millis in the default time zone; clear() zeroes seconds and millis, and
     * Calendar months are zero-based, hence month - 1.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void formatTimeGoesFromAgoToDates() {
        long now = at(2024, 6, 15, 12, 0);
        // A zero timestamp must give an empty string, not an "ago" text.
        assertEquals("", TimeUtils.formatTime(0, now));
        assertEquals("刚刚", TimeUtils.formatTime(now - 30 * 1000L, now));
        assertEquals("5分钟前", TimeUtils.formatTime(now - 5 * 60 * 1000L, now));
        assertEquals("3小时前", TimeUtils.formatTime(now - 3 * 3600 * 1000L, now));
        // Older than a few hours but in the same year gives month-day and time; a previous year
        // (next line) gives the full date.
        assertEquals("03-01 08:30", TimeUtils.formatTime(at(2024, 3, 1, 8, 30), now));
        assertEquals("2023-12-31", TimeUtils.formatTime(at(2023, 12, 31, 23, 0), now));
    }

    @Test
    public void validPhoneIsElevenDigitMobile() {
        assertTrue(PhoneUtils.isValidPhone("13812345678"));
        // Eleven digits starting "12" are rejected, so the check looks at more than length; null
        // returns false instead of throwing.
        assertFalse(PhoneUtils.isValidPhone("12812345678"));
        assertFalse(PhoneUtils.isValidPhone("1381234567"));
        assertFalse(PhoneUtils.isValidPhone("138123456789"));
        assertFalse(PhoneUtils.isValidPhone(null));
    }
}
