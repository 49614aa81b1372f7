// SKELETON issue 7
package com.telrivel.florist.push.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the PUSH_SPCHAT_ACTION broadcast (extra BUNDLE_SP_CHATPUSH). */
public class SpQuestionPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
