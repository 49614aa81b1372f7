// SKELETON issue 8
package com.telrivel.florist.push.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the PUSH_MSGCOUNT_REFRSH_UI_ACTION broadcast and refreshes the counts of its screen. */
public class MsgCountPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
