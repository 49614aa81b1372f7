/*
 * Stand-in for the Umeng push SDK's registration callback, which can't be had here (see PushAgent).
 */
package com.umeng.message;

/** Answers PushAgent.register: the device token, or why registration failed. */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
