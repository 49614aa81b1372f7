package com.telrivel.florist.share;

import android.app.Activity;

/** Offers a ShareData to the apps of the platform's share chooser. */
public class ShareDialog {

    private final Activity activity;
    private final ShareData data;

    public ShareDialog(Activity activity, ShareData data) {
        this.activity = activity;
        this.data = data;
    }

    public void show() {
        new ShareHelper(activity).share(0, data, activity);
    }
}
