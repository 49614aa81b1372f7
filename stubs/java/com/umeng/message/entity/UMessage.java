/*
 * Stand-in for the Umeng push SDK's message, which can't be had here (see PushAgent).
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** One push message: its title, its text and the custom key/value pairs the server sent. */
public class UMessage {

    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
