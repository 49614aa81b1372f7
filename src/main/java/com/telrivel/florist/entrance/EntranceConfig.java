package com.telrivel.florist.entrance;

import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.utils.DensityUtils;

import org.json.JSONObject;

/** Keeps the settings that the entrance answer gives: whether it offers a newer app version. */
public class EntranceConfig {

    static boolean updateOffered;

    /** Reads the answer's "ver", the newest version code, against the installed one. */
    public static void parse(JSONObject json) {
        updateOffered = json.optInt("ver") > DensityUtils.getVersionCode(PDApplication.getInstance());
    }
}
