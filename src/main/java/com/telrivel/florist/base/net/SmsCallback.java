package com.telrivel.florist.base.net;

import android.os.Handler;
import android.os.Looper;

/** A handler that runs the work handed to execute on its own thread. */
public class SmsCallback extends Handler {

    public SmsCallback(Looper looper) {
        super(looper);
    }

    public void execute(Runnable runnable) {
        post(runnable);
    }
}
