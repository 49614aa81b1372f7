package com.telrivel.florist.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the main screen while it lives, so that other parts can tell whether it is open. */
public class ActivityHelper {

    private static final ActivityHelper instance = new ActivityHelper();

    private WeakReference<Activity> mainActivity = new WeakReference<>(null);

    public static ActivityHelper getInstance() {
        return instance;
    }

    /** Called by the main screen when it is created. */
    public void attach(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public boolean isMainOpen() {
        Activity activity = mainActivity.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
