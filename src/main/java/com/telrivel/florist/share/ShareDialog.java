// SKELETON issue 6
package com.telrivel.florist.share;

import android.app.Activity;

/** Shares a ShareData. */
public class ShareDialog {

    public ShareDialog(Activity activity, ShareData data) {
    }

    public void show() {
    }
}
