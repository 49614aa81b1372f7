package com.telrivel.florist.utils;

import android.util.Log;

/**
 * User actions the app counts. There is no analytics service here: this stand-in only writes each
 * action to the log.
 */
public class Analytics {

    public static void onQuickAskClick() {
        Log.i("Analytics", "quick_ask_click");
    }
}
