package com.telrivel.florist.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telrivel.florist.base.PDApplication;

/** Where this copy of the app came from, and which device it runs on. */
public class ChannelUtils {

    /** The distribution channel named by the manifest's "CHANNEL" meta-data. */
    public static String getChannelId() {
        try {
            ApplicationInfo info = PDApplication.getInstance().getPackageManager()
                    .getApplicationInfo(PDApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(PDApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
