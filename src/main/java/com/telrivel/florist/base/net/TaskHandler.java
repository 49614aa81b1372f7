package com.telrivel.florist.base.net;

import android.os.Looper;

/** Runs work on the UI thread for one screen's requests and tasks. */
public class TaskHandler extends SmsCallback {

    public TaskHandler() {
        super(Looper.getMainLooper());
    }
}
