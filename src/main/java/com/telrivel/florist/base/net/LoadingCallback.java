package com.telrivel.florist.base.net;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.ui.BaseActivity;

/**
 * A callback that shows the screen's loading dialog, with an optional message, while its request
 * is out and, when the server accepted the request (errorCode 0), calls onSuccess.
 */
public class LoadingCallback extends ResponseCallback {

    protected final BaseActivity activity;
    private final String message;

    public LoadingCallback(BaseActivity activity) {
        this(activity, null);
    }

    public LoadingCallback(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onStart() {
        activity.showLoading(message);
    }

    @Override
    public void onError(VolleyError error) {
        activity.hideLoading();
    }

    @Override
    public void onResponse(String response, boolean fromCache) {
        activity.hideLoading();
        if (errorCode == 0) {
            onSuccess();
        }
    }

    /** The server accepted the request; runs on the UI thread. */
    protected void onSuccess() {
    }
}
