// SKELETON issue 11
package com.telrivel.florist.entrance;

import org.json.JSONObject;

/** Keeps the settings that the entrance answer gives. */
public class EntranceConfig {

    public static void parse(JSONObject json) {
    }
}
