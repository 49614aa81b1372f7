/*
 * Keeps the process-wide pieces: the application instance, a lazily built Volley RequestQueue and
 * RequestSender, and a list of live activities. The list is kept in step through lifecycle
 * callbacks that the application registers on itself. exit finishes every listed activity, and
 * each one's destruction then removes it from the list.
 */
package com.telrivel.florist.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.telrivel.florist.base.net.RequestSender;
import com.telrivel.florist.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class PDApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in the constructor, so getInstance returns null only before the application object
     * exists.
     */
    private static PDApplication instance;

    private final List<Activity> activities = new ArrayList<>();
    private RequestQueue requestQueue;
    private RequestSender requestSender;

    public PDApplication() {
        // Set here, because the content providers start before onCreate and read the preferences.
        instance = this;
    }

    public static PDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        PushManager.getInstance().init(this);
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // With NoCache no response is stored on disk, so every request goes to the network.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // A RequestQueue does nothing until it is started, and start launches its dispatcher
            // threads.
            requestQueue.start();
        }
        return requestQueue;
    }

    /** Sends the requests that belong to no screen. */
    public synchronized RequestSender getRequestSender() {
        if (requestSender == null) {
            requestSender = new RequestSender();
        }
        return requestSender;
    }

    /** The open screens, in the order they were created. */
    public List<Activity> getActivities() {
        // The live list itself is returned, not a copy, so callers see later additions and
        // removals.
        return activities;
    }

    /** Closes every open screen. */
    public void exit() {
        // Iterates over a copy because finishing an activity can lead to onActivityDestroyed
        // removing it from the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added on creation and removed on destruction, so the list holds each activity from
        // onCreate to onDestroy.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
