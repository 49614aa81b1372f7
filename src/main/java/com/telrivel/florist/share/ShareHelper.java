// SKELETON issue 6
package com.telrivel.florist.share;

import android.app.Activity;

/** Shares a ShareData to the platform the number names. */
public class ShareHelper {

    public ShareHelper(Activity activity) {
    }

    public void share(int platform, ShareData data, Activity activity) {
    }
}
