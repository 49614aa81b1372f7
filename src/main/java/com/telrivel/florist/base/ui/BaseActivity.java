package com.telrivel.florist.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telrivel.florist.base.net.RequestSender;
import com.telrivel.florist.base.net.TaskHandler;

import java.lang.ref.WeakReference;

/**
 * The base of every screen. Inside onCreate it makes the screen's request sender, then calls
 * parseIntent (read the extras) and initViews (set the content view and find the views).
 */
public class BaseActivity extends FragmentActivity {

    /** Sends this screen's requests; what is still in flight is dropped when the screen closes. */
    public RequestSender requestManager;
    /** Runs work on the UI thread while the screen lives. */
    public WeakReference<TaskHandler> uiThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new RequestSender();
        uiThread = new WeakReference<>(requestManager.getHandler());
        parseIntent();
        initViews();
    }

    /** Reads what the screen was started with. Runs before initViews. */
    protected void parseIntent() {
    }

    /** Sets the content view and binds the views. */
    protected void initViews() {
    }

    /** Whether a swipe from the left edge closes the screen. */
    protected boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        requestManager.cancel();
        super.onDestroy();
    }
}
