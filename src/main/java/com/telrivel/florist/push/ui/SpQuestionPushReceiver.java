package com.telrivel.florist.push.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrivel.florist.push.model.PushMessage;

/**
 * Receives the PUSH_SPCHAT_ACTION broadcast (extra BUNDLE_SP_CHATPUSH) that PushManager sends for
 * a chat push. The main screen's hands it to PushSubscriber; a chat screen's overrides onChatPush.
 */
public class SpQuestionPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onChatPush((PushMessage.ChatPush) intent.getSerializableExtra("BUNDLE_SP_CHATPUSH"));
    }

    protected void onChatPush(PushMessage.ChatPush push) {
        PushSubscriber.getInstance().onChatPush(push);
    }
}
