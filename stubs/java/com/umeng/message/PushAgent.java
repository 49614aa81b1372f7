/*
 * Stand-in for the Umeng push SDK (com.umeng.message), a push service that can't be had here.
 * Registration always succeeds with a device token made from the device; aliases are kept here,
 * so removing one that was never added fails; nothing arrives from outside: a message reaches the
 * registered handler when a caller hands it to deliver(UMessage). Like the SDK, it answers off
 * the caller's stack: every callback and message is posted to the main looper.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** The push client of the application: one per application. */
public class PushAgent {

    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Held aliases, as "type/alias". */
    private final Set<String> aliases = new HashSet<>();
    private UmengMessageHandler messageHandler;
    private boolean debugMode;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** A new application (a new process, or a new test) gets a new agent. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + androidId)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        log("registered, device token " + token);
        mainHandler.post(() -> callback.onSuccess(token));
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void addAlias(String alias, String type, final UTrack.ICallBack callback) {
        // Adding an alias that is already held succeeds again: the alias stays bound.
        final boolean added = alias != null && !alias.isEmpty() && type != null && !type.isEmpty();
        if (added) {
            aliases.add(type + "/" + alias);
        }
        final String message = added ? "alias added" : "alias or type empty";
        log(type + "/" + alias + ": " + message);
        mainHandler.post(() -> callback.onMessage(added, message));
    }

    public void removeAlias(String alias, String type, final UTrack.ICallBack callback) {
        final boolean removed = aliases.remove(type + "/" + alias);
        final String message = removed ? "alias removed" : "alias not found";
        log(type + "/" + alias + ": " + message);
        mainHandler.post(() -> callback.onMessage(removed, message));
    }

    /** Hands a message to the registered handler, as if the push service had sent it. */
    public void deliver(final UMessage msg) {
        log("message " + msg.title + " " + msg.extra);
        mainHandler.post(() -> {
            if (messageHandler != null) {
                messageHandler.handleMessage(context, msg);
            }
        });
    }

    private void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
