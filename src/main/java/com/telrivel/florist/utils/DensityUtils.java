package com.telrivel.florist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.telrivel.florist.base.PDApplication;

/** Screen sizes and unit conversions, and a few facts about the device and the app. */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return PDApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        int id = PDApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : PDApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    /** Whether the activity draws under a translucent status bar. */
    public static boolean isTranslucentStatus(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device's own phone number, or "" when it is not known or may not be read. */
    public static String getPhoneNumber() {
        try {
            TelephonyManager manager = (TelephonyManager) PDApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
