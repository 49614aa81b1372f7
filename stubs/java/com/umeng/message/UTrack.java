/*
 * Stand-in for the Umeng push SDK's UTrack, which can't be had here (see PushAgent). Only its
 * callback type is used.
 */
package com.umeng.message;

/** Holds the callback that answers PushAgent.addAlias and removeAlias. */
public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
