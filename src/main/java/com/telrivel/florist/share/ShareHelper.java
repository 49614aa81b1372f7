package com.telrivel.florist.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a ShareData through the platform's share chooser: the title as subject, the text (or
 * else the content, or else the description) followed by the link as text. The chooser lists
 * every app that takes it, so the platform number the caller names is left to the user's pick.
 */
public class ShareHelper {

    public ShareHelper(Activity activity) {
    }

    public void share(int platform, ShareData data, Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.title)
                .putExtra(Intent.EXTRA_TEXT, (!TextUtils.isEmpty(data.text) ? data.text
                        : !TextUtils.isEmpty(data.content) ? data.content : data.description) + " " + data.url);
        activity.startActivity(Intent.createChooser(send, data.title));
    }
}
