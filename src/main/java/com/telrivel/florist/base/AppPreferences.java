/*
 * Wraps the private SharedPreferences file "app_preferences" in typed getters and setters behind a
 * lazily created singleton. Every call looks the file up again through the application instance,
 * so it works only once PDApplication exists.
 */
package com.telrivel.florist.base;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's simple settings: flags, counters and short strings. */
public class AppPreferences {

    private static AppPreferences instance;

    private static SharedPreferences preferences() {
        return PDApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * It is synchronized so that two threads calling first at the same time still share one
     * instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get right afterwards already sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
