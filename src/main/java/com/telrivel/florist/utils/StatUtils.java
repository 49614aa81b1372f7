package com.telrivel.florist.utils;

import android.util.Log;

/**
 * Named events the app counts. There is no statistics service here: this stand-in only writes
 * each event to the log.
 */
public class StatUtils {

    public static void onEvent(String event) {
        Log.i("StatUtils", event);
    }
}
