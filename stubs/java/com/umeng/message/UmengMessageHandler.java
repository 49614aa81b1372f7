/*
 * Stand-in for the Umeng push SDK's message handler, which can't be had here (see PushAgent).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Receives the messages handed to PushAgent.deliver; the app overrides handleMessage. */
public class UmengMessageHandler {

    /** The stand-in shows nothing by itself: a message does only what the override does with it. */
    public void handleMessage(Context context, UMessage msg) {
    }
}
