package com.telrivel.florist.utils;

import android.os.SystemClock;

/** Tells a repeated tap from a new one. */
public class ClickUtils {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime = -INTERVAL_MS;

    /** True when the previous tap was less than half a second ago; such a tap is ignored. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now >= lastClickTime && now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
